/*
 * Converts between latitude/longitude and transverse Mercator grid metres. ll2tm and tm2ll do the
 * raw projection about any central meridian. LLtoUTM and UTMtoLL add and remove the 500 km false
 * easting and, south of the equator, the 10000 km false northing, and choose the zone and band.
 * All methods are static and stateless, and the ellipsoid argument indexes ELLIPSOIDS, whose only
 * row is WGS84.
 */
package fendelor.location;

/**
 * Transverse Mercator maths (Krueger series as given by Snyder) between geographic coordinates and
 * the UTM grid, on the ellipsoid chosen by index from ELLIPSOIDS.
 */
public class UTMUtils {
	public static final int WGS84 = 0;

	/** Semi-major axis in metres and inverse flattening. */
	private static final double[][] ELLIPSOIDS = { { 6378137.0, 298.257223563 } };

	public static final double K0 = 0.9996;
	public static final double FALSE_EASTING = 500000.0;
	public static final double FALSE_NORTHING_SOUTH = 10000000.0;

	/**
	 * One letter per 8 degree band from -80. X appears twice, so that every latitude from 72 up
	 * maps to X.
	 */
	private static final String BAND_LETTERS = "CDEFGHJKLMNPQRSTUVWXX";

	/**
	 * Zone 1 starts at 180 degrees west; each zone is 6 degrees wide. 180 east falls into zone 60.
	 */
	public static int lon2zone(double lon) {
		// E.g. 7.44 gives floor(187.44/6)+1 = 32; 180 gives 61, clamped to 60; values below -180
		// clamp to 1.
		int zone = (int) Math.floor((lon + 180.0) / 6.0) + 1;
		return zone > 60 ? 60 : (zone < 1 ? 1 : zone);
	}

	/**
	 * The latitude band letter: 8 degree bands from 80 south (C) up to 84 north, X spans 72..84.
	 */
	public static char lat2band(double lat) {
		// E.g. 48 gives floor(128/8) = 16, which is U; south of -80 gives C.
		int idx = (int) Math.floor((lat + 80.0) / 8.0);
		if (idx < 0)
			idx = 0;
		if (idx > 20)
			idx = 20;
		return BAND_LETTERS.charAt(idx);
	}

	public static double centralMeridian(int zone) {
		// The centre of the zone: zone 32 gives 31*6 - 180 + 3 = 9 degrees east.
		return (zone - 1) * 6.0 - 180.0 + 3.0;
	}

	public static UTMPoint LLtoUTM(int ellipsoid, double lat, double lon) {
		return LLtoUTM(ellipsoid, lat, lon, lon2zone(lon));
	}

	/**
	 * Projects into the given zone, also when the position lies outside of it.
	 */
	public static UTMPoint LLtoUTM(int ellipsoid, double lat, double lon, int zone) {
		double[] en = ll2tm(ellipsoid, lat, lon, centralMeridian(zone), K0);
		double northing = en[1];
		// Only lat < 0 gets the false northing. The band of such a latitude is M or lower, so
		// UTMtoLL removes it again; latitude 0 gives N and no offset.
		if (lat < 0)
			northing += FALSE_NORTHING_SOUTH;
		return new UTMPoint(northing, en[0] + FALSE_EASTING, zone, lat2band(lat));
	}

	public static Coordinate UTMtoLL(int ellipsoid, UTMPoint p) {
		double northing = p.isSouthern() ? p.northing - FALSE_NORTHING_SOUTH : p.northing;
		double[] ll = tm2ll(ellipsoid, p.easting - FALSE_EASTING, northing, centralMeridian(p.zone_number), K0);
		return new Coordinate(ll[0], ll[1], 0.0f);
	}

	/**
	 * Transverse Mercator with central meridian lon0 and scale k0, without false easting or
	 * northing.
	 *
	 * @return easting and northing in metres
	 */
	public static double[] ll2tm(int ellipsoid, double lat, double lon, double lon0, double k0) {
		double a = ELLIPSOIDS[ellipsoid][0];
		double f = 1.0 / ELLIPSOIDS[ellipsoid][1];
		// e2 is the first eccentricity squared and ep2 the second.
		double e2 = f * (2 - f);
		double ep2 = e2 / (1 - e2);

		double phi = Math.toRadians(lat);
		double sin = Math.sin(phi);
		double cos = Math.cos(phi);
		double tan = Math.tan(phi);

		// n is the radius of curvature in the prime vertical, and aa is the longitude offset in
		// radians scaled by cos(lat).
		double n = a / Math.sqrt(1 - e2 * sin * sin);
		double t = tan * tan;
		double c = ep2 * cos * cos;
		double aa = cos * Math.toRadians(lon - lon0);
		double m = meridianArc(a, e2, phi);

		double aa2 = aa * aa;
		double x = k0 * n * (aa + (1 - t + c) * aa2 * aa / 6
				+ (5 - 18 * t + t * t + 72 * c - 58 * ep2) * aa2 * aa2 * aa / 120);
		double y = k0 * (m + n * tan * (aa2 / 2 + (5 - t + 9 * c + 4 * c * c) * aa2 * aa2 / 24
				+ (61 - 58 * t + t * t + 600 * c - 330 * ep2) * aa2 * aa2 * aa2 / 720));
		return new double[] { x, y };
	}

	/**
	 * Inverse of ll2tm.
	 *
	 * @return latitude and longitude in degrees
	 */
	public static double[] tm2ll(int ellipsoid, double x, double y, double lon0, double k0) {
		double a = ELLIPSOIDS[ellipsoid][0];
		double f = 1.0 / ELLIPSOIDS[ellipsoid][1];
		double e2 = f * (2 - f);
		double ep2 = e2 / (1 - e2);
		double e4 = e2 * e2, e6 = e4 * e2;

		// mu is the rectifying latitude of the meridian distance y/k0. phi1, the footpoint
		// latitude, is the latitude whose meridian arc equals that distance.
		double mu = (y / k0) / (a * (1 - e2 / 4 - 3 * e4 / 64 - 5 * e6 / 256));
		double sq = Math.sqrt(1 - e2);
		double e1 = (1 - sq) / (1 + sq);
		double phi1 = mu + (3 * e1 / 2 - 27 * e1 * e1 * e1 / 32) * Math.sin(2 * mu)
				+ (21 * e1 * e1 / 16 - 55 * e1 * e1 * e1 * e1 / 32) * Math.sin(4 * mu)
				+ (151 * e1 * e1 * e1 / 96) * Math.sin(6 * mu)
				+ (1097 * e1 * e1 * e1 * e1 / 512) * Math.sin(8 * mu);

		double sin1 = Math.sin(phi1);
		double cos1 = Math.cos(phi1);
		double tan1 = Math.tan(phi1);
		double w = 1 - e2 * sin1 * sin1;
		double n1 = a / Math.sqrt(w);
		double t1 = tan1 * tan1;
		double c1 = ep2 * cos1 * cos1;
		// n1 and r1 are the radii of curvature across and along the meridian at the footpoint, and
		// d is the easting scaled by them.
		double r1 = a * (1 - e2) / (w * Math.sqrt(w));
		double d = x / (n1 * k0);
		double d2 = d * d;

		double phi = phi1 - (n1 * tan1 / r1) * (d2 / 2
				- (5 + 3 * t1 + 10 * c1 - 4 * c1 * c1 - 9 * ep2) * d2 * d2 / 24
				+ (61 + 90 * t1 + 298 * c1 + 45 * t1 * t1 - 252 * ep2 - 3 * c1 * c1) * d2 * d2 * d2 / 720);
		double lam = (d - (1 + 2 * t1 + c1) * d2 * d / 6
				+ (5 - 2 * c1 + 28 * t1 - 3 * c1 * c1 + 8 * ep2 + 24 * t1 * t1) * d2 * d2 * d / 120) / cos1;

		return new double[] { Math.toDegrees(phi), lon0 + Math.toDegrees(lam) };
	}

	/**
	 * The distance along the meridian from the equator to phi (in radians), in metres.
	 */
	private static double meridianArc(double a, double e2, double phi) {
		double e4 = e2 * e2, e6 = e4 * e2;
		return a * ((1 - e2 / 4 - 3 * e4 / 64 - 5 * e6 / 256) * phi
				- (3 * e2 / 8 + 3 * e4 / 32 + 45 * e6 / 1024) * Math.sin(2 * phi)
				+ (15 * e4 / 256 + 45 * e6 / 1024) * Math.sin(4 * phi)
				- (35 * e6 / 3072) * Math.sin(6 * phi));
	}
}
