/*
 * Converts between longitude/latitude and Web Mercator (OSM slippy-map) positions at one fixed
 * zoom level, where n tiles of 256 pixels span each axis. convertCoordinate returns tile units,
 * either fractional or truncated to tile indices depending on rational. toWorldCoordinate takes
 * world pixel positions instead and rejects results outside the valid latitude or longitude
 * ranges.
 */
package onyx.map;

import fendelor.location.Coordinate;
import fendelor.location.ICoordinateConverter;
import onyx.util.MathUtil;

public class OsmTileCoordinateConverter implements ICoordinateConverter
{
	private boolean rational;
	private int zoom;

	public OsmTileCoordinateConverter(int zoom)
	{
		this.zoom = zoom;
	}

	public OsmTileCoordinateConverter setRational(boolean rational)
	{
		this.rational = rational;
		return this;
	}

	@Override
	public double[] convertCoordinate(double longitude, double latitude)
	{
		return toXyPoint(new Coordinate(latitude, longitude, 0), zoom);
	}

	public Coordinate toWorldCoordinate(double x, double y)
	{
		// For zoom of 1 or more, 2 << (zoom - 1) equals 2^zoom, and x and y are divided by 256
		// pixels per tile.
		double n = 2 << zoom - 1;
		double lat = (MathUtil.atan(MathUtil.exp(Math.PI * (1 - 2 * y / 256 / n))) * 2 - Math.PI / 2) * 180 / Math.PI;
		double lon = ((x / 256 / n) * 360.0) - 180.0;

		if(lat < -90 || lat > 90)
		{
			throw new RuntimeException("toCoordinate: " + x + "," + y + " Invalid Latitude: " + lat);
		}
		if(lon < -180 || lon > 180)
		{
			throw new RuntimeException("toCoordinate: " + x + "," + y + " Invalid Longitude: " + lon);
		}

		return new Coordinate(lat, lon, 0);
	}

	private double[] toXyPoint(Coordinate coordinate, final int zoomLevel)
	{
		final double latitude = coordinate.getLatitude();
		final double longitude = coordinate.getLongitude();

		final double n = 2 << (zoomLevel - 1);
		final double lonMin = 0;
		final double tileNumberMin = lonMin / 360.0 * n;
		final double tileNumber = ((longitude + 180.0) / 360.0 * n);
		final double zoomOffset = tileNumber - tileNumberMin;
		final double latRad = latitude * Math.PI / 180.0;
		final double dataValRad = MathUtil.log(Math.tan((Math.PI / 4) + (latRad / 2)));
		final double dataValNorm = dataValRad / Math.PI;
		final double stretch = (1 - dataValNorm) / 2;
		final double stretchedCenter = stretch * n;

		// Each value is rounded to the nearest pixel; for example, at zoom 1 (n = 2) longitude 0
		// gives tileNumber 1 and xPel 256, and latitude 0 gives stretchedCenter 1 and yPel 256.
		final int xPelOfTile = (int)((zoomOffset - 0) * 256 + 0.5);
		final int yPelOfTile = (int)((stretchedCenter - 0) * 256 + 0.5);

		// Rational mode returns fractional tile units, so 256 px gives 1.0, while the other mode
		// truncates to the tile index.
		if(rational)
		{
			return new double[] {xPelOfTile / (double)256, yPelOfTile / (double)256};
		}
		else
		{
			return new double[] {(int)(xPelOfTile / (double)256), (int)(yPelOfTile / (double)256)};
		}
	}
}
