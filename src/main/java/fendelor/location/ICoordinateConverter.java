/*
 * Converts a longitude and latitude pair; NoCoordinateConversion is a null converter.
 */
package fendelor.location;

public interface ICoordinateConverter
{
	public static final ICoordinateConverter NoCoordinateConversion = null;

	double[] convertCoordinate(double osm_lon, double osm_lat);
}
