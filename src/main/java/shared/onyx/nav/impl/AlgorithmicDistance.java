/*
 * Computes a speed-dependent trigger distance as the larger of meters and seconds times speed.
 * Speed counts only when strictly between 1 and 30 m/s. For example, with 100 m and 10 s, 15 m/s
 * yields 150, while 40 m/s yields 100.
 */
package shared.onyx.nav.impl;

public class AlgorithmicDistance {
	
	private static final int MinSpeedMetersPerSeconds = 1;
	private static final int MaxSpeedMetersPerSeconds = 30;

	private int meters;
	private int seconds;

	public AlgorithmicDistance(int meters, int seconds) {
		this.meters = meters;
		this.seconds = seconds;
	}
	
	public int getDistanceInMeters(double speedMetersPerSeconds){
		double distanceSec;
		if(speedMetersPerSeconds>MinSpeedMetersPerSeconds && speedMetersPerSeconds<MaxSpeedMetersPerSeconds){
			distanceSec = seconds * speedMetersPerSeconds;
		}else{
			distanceSec = 0;
		}
		return Math.max(meters, (int)distanceSec);
	}
}
