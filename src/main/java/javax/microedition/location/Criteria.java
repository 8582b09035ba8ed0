/*
 * Plain holder of requirement flags and a power level; of these, only the cost flag is read back,
 * through isAllowedToCost.
 */
package javax.microedition.location;

/**
 * What a LocationProvider is asked for. Costs (network positions) are allowed unless switched off.
 */
public class Criteria {
	public static final int NO_REQUIREMENT = 0;
	public static final int POWER_USAGE_LOW = 1;
	public static final int POWER_USAGE_MEDIUM = 2;
	public static final int POWER_USAGE_HIGH = 3;

	/**
	 * Starts true, so only setCostAllowed(false) forbids costs.
	 */
	private boolean mCostAllowed = true;
	private boolean mSpeedAndCourseRequired;
	private boolean mAltitudeRequired;
	private int mPowerConsumption = NO_REQUIREMENT;

	public void setCostAllowed(boolean costAllowed) {
		mCostAllowed = costAllowed;
	}

	public boolean isAllowedToCost() {
		return mCostAllowed;
	}

	public void setSpeedAndCourseRequired(boolean required) {
		mSpeedAndCourseRequired = required;
	}

	public void setAltitudeRequired(boolean required) {
		mAltitudeRequired = required;
	}

	public void setPreferredPowerConsumption(int level) {
		// Expects NO_REQUIREMENT or one of the POWER_USAGE_ levels; the value is stored unchecked.
		mPowerConsumption = level;
	}
}
