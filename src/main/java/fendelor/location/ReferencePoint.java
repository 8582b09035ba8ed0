/*
 * A plain value holder. The constructor derives the UTM form once, in the zone that the point's
 * own longitude falls in, and other code reads the public fields directly.
 */
package fendelor.location;

/**
 * A calibration point of a map: an image pixel and the world position that belongs to it, also
 * kept in UTM (in the zone of the point) for the grid based calibration of ReferenceSection.
 */
public class ReferencePoint {
	public int mImageX;
	public int mImageY;
	public Coordinate mWorldCoordinate;
	public UTMPoint mWorldCoordinateUtm;

	public ReferencePoint(int x, int y, Coordinate coord) {
		mImageX = x;
		mImageY = y;
		mWorldCoordinate = coord;
		mWorldCoordinateUtm = UTMUtils.LLtoUTM(UTMUtils.WGS84, coord.getLatitude(), coord.getLongitude());
	}

	/**
	 * Distance in pixels between the image positions of both points.
	 */
	public double distanceImage(ReferencePoint other) {
		// E.g. (0,0) to (3,4) gives 5.
		double dx = other.mImageX - mImageX;
		double dy = other.mImageY - mImageY;
		return Math.sqrt(dx * dx + dy * dy);
	}

	public String toString() {
		// Gives x,y,latitude,longitude.
		return mImageX + "," + mImageY + "," + mWorldCoordinate.getLatitude() + "," + mWorldCoordinate.getLongitude();
	}
}
