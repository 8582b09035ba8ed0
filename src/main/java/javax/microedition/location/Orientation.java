/*
 * Holds one heading, pitch and roll reading and makes every new instance the shared one. Each
 * constructor call overwrites both the static instance and the static magnetic flag, so the newest
 * orientation decides both. getOrientation builds a zeroed, non-magnetic instance only when none
 * has been built yet. The float fields stay writable within the package, while each instance's
 * magnetic choice is fixed.
 */
package javax.microedition.location;

/**
 * The device's heading (azimuth, degrees from north), pitch and roll. The orientation created
 * last is the one getOrientation returns and LocationProvider keeps up to date from the sensor.
 */
public class Orientation {
	/**
	 * Set by the constructor: whether the orientation wants the magnetic sensor.
	 */
	static boolean mNeedMagnetic;
	/**
	 * Whether LocationProvider has the magnetic sensor registered.
	 */
	static boolean mIsMagnetic;

	/**
	 * Null until the first Orientation is built; every later constructor call replaces it.
	 */
	private static Orientation This;

	/**
	 * Package-private and not final so that code in this package can refresh the reading on the
	 * shared instance.
	 */
	float mAzimuth;
	float mPitch;
	float mRoll;
	/**
	 * Fixed per instance, unlike the static mNeedMagnetic, which the next constructor call may
	 * overwrite.
	 */
	private final boolean mMagnetic;

	public Orientation(float azimuth, boolean isMagnetic, float pitch, float roll) {
		mAzimuth = azimuth;
		mMagnetic = isMagnetic;
		mPitch = pitch;
		mRoll = roll;
		mNeedMagnetic = isMagnetic;
		This = this;
	}

	/**
	 * Creates a non-magnetic orientation when none exists yet.
	 */
	public static synchronized Orientation getOrientation() {
		if (This == null) {
			// The result need not be kept because the constructor has already stored itself in
			// This.
			new Orientation(0, false, 0, 0);
		}
		return This;
	}

	public float getCompassAzimuth() {
		return mAzimuth;
	}

	public boolean isOrientationMagnetic() {
		return mMagnetic;
	}
}
