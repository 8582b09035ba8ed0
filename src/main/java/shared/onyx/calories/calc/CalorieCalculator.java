package shared.onyx.calories.calc;

import fendelor.statistic.calories.CalorieCalculatorConfiguration;

public abstract class CalorieCalculator {
	/**
	 * Contains configuration data for a {@link CalorieCalculator}
	 */
	public CalorieCalculatorConfiguration mConfig;

	protected CalorieCalculator(final CalorieCalculatorConfiguration config) {
		mConfig = config;
	}

	/**
	 * Returns elapsed minutes as a fraction, with seconds truncated first; e.g. 90500 ms gives 1 +
	 * 30/60 = 1.5.
	 */
	public double getPartTrackTime(long prevTimestamp, long timestamp) {
		long duration = (timestamp - prevTimestamp);

		// convert milliseconds to min and sec;
		double d_s = (duration / 1000) % 60;
		double d_min = (duration / 60000) % 60;
		// get duration in min
		return d_min += d_s / 60;
	}
}
