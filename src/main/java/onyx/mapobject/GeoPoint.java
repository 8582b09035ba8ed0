/*
 * Wraps one Coordinate, which stays null after the no-argument constructor, together with public
 * pixel positions that callers set and read directly, since nothing here computes them.
 */
package onyx.mapobject;

import fendelor.location.Coordinate;

public class GeoPoint extends GeoObject {

	private Coordinate mCoordinate;

	public int mPixelPosX;
	public int mPixelPosY;

	public GeoPoint() {
		mCoordinate = null;
	}

	public GeoPoint(Coordinate coord) {
		mCoordinate = coord;
	}

	public GeoPoint(double latitude, double longitude, float altitude) {
		mCoordinate = new Coordinate(latitude, longitude, altitude);
	}

	public Coordinate getCoordinate() {
		return mCoordinate;
	}

	public void setCoordinate(Coordinate coordinate) {
		this.mCoordinate = coordinate;
	}

}
