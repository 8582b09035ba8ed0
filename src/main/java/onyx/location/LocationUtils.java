/*
 * Shifts latitude and longitude into non-negative ranges, so they can index grids without negative
 * values.
 */
package onyx.location;

/**
 * Maps positions into positive ranges for grids: latitude to 0..180, longitude to 0..360.
 */
public class LocationUtils {
	/**
	 * -90 becomes 0 and 90 becomes 180; values beyond the poles are clamped.
	 */
	public static double normalizeLatitude(double latitude) {
		return Math.max(-90.0, Math.min(90.0, latitude)) + 90.0;
	}

	/**
	 * -180 becomes 0; longitudes wrap around, so 190 becomes 10.
	 */
	public static double normalizeLongitude(double longitude) {
		// Java's % keeps the sign of the dividend, so -190 gives -10 here and the next line turns
		// it into 350; 180 maps to 0, the same as -180.
		double lon = (longitude + 180.0) % 360.0;
		return lon < 0 ? lon + 360.0 : lon;
	}
}
