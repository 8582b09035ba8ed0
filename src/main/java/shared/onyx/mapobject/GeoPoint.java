/*
 * Map point wrapping a coordinate, which stays null after the no-argument constructor. The public
 * pixel position fields are separate from the coordinate and are not updated by these methods.
 */
package shared.onyx.mapobject;

import fendelor.location.Coordinate;
import onyx.mapobject.GeoObject;

public class GeoPoint extends GeoObject
{

	public GeoPoint()
	{
		mCoordinate = null;
	}

	public GeoPoint(Coordinate coord)
	{
		mCoordinate = coord;
	}

	public GeoPoint(double latitude, double longitude, float altitude)
	{
		mCoordinate = new Coordinate(latitude, longitude, altitude);
	}

	public Coordinate getCoordinate()
	{
		return mCoordinate;
	}

	public void setCoordinate(Coordinate coordinate)
	{
		mCoordinate = coordinate;
	}

	private Coordinate mCoordinate;
	public int mPixelPosX;
	public int mPixelPosY;

}
