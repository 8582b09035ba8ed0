/*
 * Wraps an android.location.Location and builds its QualifiedCoordinates once, in the constructor.
 * Speed, course and time are read from the wrapped fix on each call. The satellite count and extra
 * info come from a Bundle, taken from the caller or else from the fix, which setExtras can
 * replace. The location method is a bit set of the MTE_ and MTY_ constants, by default satellite
 * and terminal based.
 */
package javax.microedition.location;

import android.os.Bundle;

/**
 * One fix from Android's LocationManager as the J2ME layer hands it to LocationListener. Values
 * that the fix lacks are NaN; the satellite count comes from the extras ("satellites"), -1 when
 * unknown.
 */
public class Location {
	public static final int MTE_SATELLITE = 1;
	public static final int MTY_TERMINALBASED = 65536;
	public static final int MTY_NETWORKBASED = 131072;

	private final android.location.Location mLocation;
	private final boolean mValid;
	private final QualifiedCoordinates mCoordinates;
	private Bundle mExtras;
	private int mLocationMethod = MTE_SATELLITE | MTY_TERMINALBASED;

	public Location(android.location.Location location, boolean valid, Bundle extras) {
		mLocation = location;
		mValid = valid;
		// The caller's extras win over the fix's own; both may be null, which getSatellites and
		// getExtraInfo allow for.
		mExtras = extras != null ? extras : location.getExtras();
		// Missing altitude and accuracies become NaN; latitude and longitude are copied as values,
		// so later changes to the fix don't reach the coordinates.
		mCoordinates = new QualifiedCoordinates(location.getLatitude(), location.getLongitude(),
				location.hasAltitude() ? (float) location.getAltitude() : Float.NaN,
				location.hasAccuracy() ? location.getAccuracy() : Float.NaN,
				location.hasVerticalAccuracy() ? location.getVerticalAccuracyMeters() : Float.NaN);
	}

	public Location(android.location.Location location, boolean valid) {
		this(location, valid, null);
	}

	public boolean isValid() {
		return mValid;
	}

	public QualifiedCoordinates getQualifiedCoordinates() {
		return mCoordinates;
	}

	public void setAltitude(float altitude) {
		// Changes the object that getQualifiedCoordinates returns, so holders of it see the new
		// altitude.
		mCoordinates.setAltitude(altitude);
	}

	/**
	 * Time of the fix in milliseconds since the epoch.
	 */
	public long getTimestamp() {
		return mLocation.getTime();
	}

	public long getTime() {
		return getTimestamp();
	}

	/**
	 * Ground speed in m/s.
	 */
	public float getSpeed() {
		return mLocation.hasSpeed() ? mLocation.getSpeed() : Float.NaN;
	}

	/**
	 * Course over ground in degrees from true north.
	 */
	public float getCourse() {
		return mLocation.hasBearing() ? mLocation.getBearing() : Float.NaN;
	}

	public int getSatellites() {
		// -1 both when there are no extras and when the key is missing.
		return mExtras != null ? mExtras.getInt("satellites", -1) : -1;
	}

	public void setExtras(Bundle extras) {
		mExtras = extras;
	}

	/**
	 * The extra value stored under the MIME type, e.g. NMEA sentences; null when there is none.
	 */
	public String getExtraInfo(String mimeType) {
		return mExtras != null ? mExtras.getString(mimeType) : null;
	}

	public int getLocationMethod() {
		return mLocationMethod;
	}

	public void setLocationMethod(int method) {
		mLocationMethod = method;
	}
}
