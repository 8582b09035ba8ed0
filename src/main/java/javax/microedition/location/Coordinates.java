/*
 * Mutable holder of a position. distance and azimuthTo both call
 * android.location.Location.distanceBetween, taking its first and second result slots.
 */
package javax.microedition.location;

/**
 * A point on the WGS84 ellipsoid: latitude and longitude in degrees, altitude in metres (NaN when
 * unknown).
 */
public class Coordinates {
	private double mLatitude;
	private double mLongitude;
	/**
	 * float, unlike latitude and longitude, so NaN stays a float NaN.
	 */
	private float mAltitude;

	public Coordinates(double latitude, double longitude, float altitude) {
		mLatitude = latitude;
		mLongitude = longitude;
		mAltitude = altitude;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	public float getAltitude() {
		return mAltitude;
	}

	public void setLatitude(double latitude) {
		mLatitude = latitude;
	}

	public void setLongitude(double longitude) {
		mLongitude = longitude;
	}

	public void setAltitude(float altitude) {
		mAltitude = altitude;
	}

	/**
	 * Distance in metres along the ellipsoid, without altitude.
	 */
	public float distance(Coordinates to) {
		float[] results = new float[1];
		android.location.Location.distanceBetween(mLatitude, mLongitude, to.mLatitude, to.mLongitude, results);
		return results[0];
	}

	/**
	 * Initial bearing towards to, in degrees clockwise from true north, 0 up to 360.
	 */
	public float azimuthTo(Coordinates to) {
		float[] results = new float[2];
		// Two slots are needed, because distanceBetween puts the bearing in the second.
		android.location.Location.distanceBetween(mLatitude, mLongitude, to.mLatitude, to.mLongitude, results);
		// distanceBetween gives -180 to 180; negative values are shifted, e.g. -90 becomes 270.
		return results[1] < 0 ? results[1] + 360 : results[1];
	}
}
