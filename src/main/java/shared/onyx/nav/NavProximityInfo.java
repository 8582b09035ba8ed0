/*
 * Holds the outcome of one proximity check: whether the target counts as close, its distance, the
 * estimated approach speed in m/s, and whether it is being approached.
 */
package shared.onyx.nav;

public class NavProximityInfo {

	private boolean mIsClose;
	private double mDistance;
	private double mSpeedMeterPerSecond;
	private boolean mIsApproaching;

	public NavProximityInfo(boolean isClose, double distance,
			double speedMeterPerSecond, boolean isApproaching) {
		super();
		mIsClose = isClose;
		mDistance = distance;
		mSpeedMeterPerSecond = speedMeterPerSecond;
		mIsApproaching = isApproaching;
	}

	public boolean isClose() {
		return mIsClose;
	}

	public double getDistance() {
		return mDistance;
	}

	public double getSpeedMetersSecond() {
		return mSpeedMeterPerSecond;
	}

	public boolean isApproaching() {
		return mIsApproaching;
	}
}
