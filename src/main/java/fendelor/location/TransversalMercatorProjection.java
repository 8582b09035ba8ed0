/*
 * Projects map pixels through UTM grid metres of one fixed zone. The zone comes from the map
 * parameters, the reference section, or the longitude of the first reference point, and ll2xy and
 * xy2ll use it without false offsets. The static helpers convert single positions in their own
 * zone: UTM numbers, MGRS strings built from 100 km square letters, and parsing of MGRS back to
 * degrees, which lifts the repeating row letters into the given latitude band.
 */
package fendelor.location;

/**
 * UTM projection of a map ("UTM[,zone]" in map.mf). Without a zone the zone of the top-left
 * reference point is used. The static methods format and parse UTM and UTMREF (MGRS) positions.
 */
public class TransversalMercatorProjection extends MapProjectionBase {

	private static final String[] MGRS_COLUMN_LETTERS = { "ABCDEFGH", "JKLMNPQR", "STUVWXYZ" };
	/**
	 * Row letters repeat every 20 squares (2000 km), and even zones start 5 letters later.
	 */
	private static final String MGRS_ROW_LETTERS = "ABCDEFGHJKLMNPQRSTUV";

	private int mZone;

	public TransversalMercatorProjection(String[] parameters, ReferenceSection[] reference_sections) throws Exception {
		super(reference_sections);
		// parameters[1] is the zone written after the type, and a blank one counts as absent. The
		// order is: explicit zone, then the section's mUtmZone, then the zone of the first
		// reference point's longitude. A non-numeric zone throws NumberFormatException.
		if (parameters != null && parameters.length > 1 && parameters[1].trim().length() > 0) {
			mZone = Integer.parseInt(parameters[1].trim());
		} else if (mRefsection.mUtmZone > 0) {
			mZone = mRefsection.mUtmZone;
		} else {
			mZone = lon2zone(mRefsection.mRefPoints[0].mWorldCoordinate.getLongitude());
		}
		if (mZone < 1 || mZone > 60) {
			throw new Exception("Invalid UTM zone " + mZone);
		}
		// ll2xy and xy2ll read mZone, so it is settled before init().
		init();
	}

	/**
	 * Grid metres of the zone without false easting and northing, so the southern hemisphere
	 * stays continuous.
	 */
	protected double[] ll2xy(double phi, double lam) {
		return UTMUtils.ll2tm(UTMUtils.WGS84, phi, lam, UTMUtils.centralMeridian(mZone), UTMUtils.K0);
	}

	protected double[] xy2ll(double x, double y) {
		return UTMUtils.tm2ll(UTMUtils.WGS84, x, y, UTMUtils.centralMeridian(mZone), UTMUtils.K0);
	}

	public static int lon2zone(double lon) {
		return UTMUtils.lon2zone(lon);
	}

	/**
	 * @return easting and northing in the zone of the position
	 */
	public static double[] ll2utm(double lat, double lon) {
		UTMPoint p = UTMUtils.LLtoUTM(UTMUtils.WGS84, lat, lon);
		return new double[] { p.easting, p.northing };
	}

	/**
	 * Northern hemisphere northings.
	 *
	 * @return latitude and longitude
	 */
	public static double[] utm2ll(double easting, double northing, int zone) {
		// 'N' is not below 'N', so the northing is used as it is and no false northing is removed.
		Coordinate c = UTMUtils.UTMtoLL(UTMUtils.WGS84, new UTMPoint(northing, easting, zone, 'N'));
		return new double[] { c.getLatitude(), c.getLongitude() };
	}

	public static String ll2utmString(double lat, double lon, char sep) {
		String[] s = ll2utmStringSegments(lat, lon);
		// E.g. with sep ',' the result is "32U,E 712345,N 5345678".
		return s[1] + sep + s[2] + " " + s[3] + sep + s[4] + " " + s[5];
	}

	/**
	 * Label and value pairs: zone, easting, northing.
	 */
	public static String[] ll2utmStringSegments(double lat, double lon) {
		UTMPoint p = UTMUtils.LLtoUTM(UTMUtils.WGS84, lat, lon);
		return new String[] { "Zone", "" + p.zone_number + p.zone_letter, "E", "" + (long) p.easting, "N", "" + (long) p.northing };
	}

	/**
	 * MGRS reference such as "32U MV 91234 35678". highPrecision gives 1 m (5 digits each),
	 * otherwise 10 m (4 digits). sep stands between the grid square and the digits.
	 */
	public static String ll2utmrefString(double lat, double lon, boolean highPrecision, char sep) {
		String[] s = utmref(lat, lon, highPrecision);
		return s[0] + " " + s[1] + sep + s[2] + " " + s[3];
	}

	/**
	 * Label and value pairs: grid zone with 100 km square, easting and northing digits.
	 */
	public static String[] ll2utmrefStringSegments(double lat, double lon) {
		String[] s = utmref(lat, lon, true);
		return new String[] { "UTMREF", s[0] + " " + s[1], "E", s[2], "N", s[3] };
	}

	/**
	 * E.g. zone 32, easting 712345, northing 5345678: column 712345/100000-1 = 6 in set (32-1)%3 =
	 * 1 gives Q; row 53%20 = 13, shifted by 5 for the even zone, gives U. The digits are 12345 and
	 * 45678, or 1234 and 4567 at 10 m.
	 */
	private static String[] utmref(double lat, double lon, boolean highPrecision) {
		UTMPoint p = UTMUtils.LLtoUTM(UTMUtils.WGS84, lat, lon);
		// The casts truncate, and at 10 m the division drops the last digit, so values are cut
		// down rather than rounded.
		long e = (long) p.easting;
		long n = (long) p.northing;
		int col = (int) (e / 100000) - 1;
		int row = (int) ((n / 100000) % 20);
		if (p.zone_number % 2 == 0)
			row = (row + 5) % 20;
		String square = "" + MGRS_COLUMN_LETTERS[(p.zone_number - 1) % 3].charAt(col) + MGRS_ROW_LETTERS.charAt(row);
		int digits = highPrecision ? 5 : 4;
		long div = highPrecision ? 1 : 10;
		return new String[] { "" + p.zone_number + p.zone_letter, square,
				pad((e % 100000) / div, digits), pad((n % 100000) / div, digits) };
	}

	/**
	 * Adds leading zeros up to digits, e.g. 42 with 5 gives "00042"; longer values are left as
	 * they are.
	 */
	private static String pad(long v, int digits) {
		String s = String.valueOf(v);
		while (s.length() < digits)
			s = "0" + s;
		return s;
	}

	/**
	 * Reads an MGRS reference ("32UMV9123435678", blanks allowed, 0 to 5 digits per axis).
	 *
	 * @return latitude and longitude
	 */
	public static double[] parseUtmrefString(String str) throws Exception {
		// Drops blanks and control characters (anything up to ' ') and upper-cases the rest, so
		// "32u qu 12 45" reads like "32UQU1245".
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < str.length(); i++) {
			char ch = str.charAt(i);
			if (ch > ' ')
				sb.append(Character.toUpperCase(ch));
		}
		String s = sb.toString();
		int i = 0;
		// One or two leading digits form the zone, followed by the band letter and the two square
		// letters.
		while (i < s.length() && i < 2 && Character.isDigit(s.charAt(i)))
			i++;
		if (i == 0 || s.length() < i + 3)
			throw new Exception("Invalid UTMREF \"" + str + "\"");
		int zone = Integer.parseInt(s.substring(0, i));
		char band = s.charAt(i);
		// A zone outside 1..60 gives -1 here, which fails the check below.
		int colIdx = zone >= 1 && zone <= 60 ? MGRS_COLUMN_LETTERS[(zone - 1) % 3].indexOf(s.charAt(i + 1)) : -1;
		int rowIdx = MGRS_ROW_LETTERS.indexOf(s.charAt(i + 2));
		String digits = s.substring(i + 3);
		int bandIdx = "CDEFGHJKLMNPQRSTUVWX".indexOf(band);
		if (colIdx < 0 || rowIdx < 0 || bandIdx < 0 || digits.length() % 2 != 0 || digits.length() > 10)
			throw new Exception("Invalid UTMREF \"" + str + "\"");
		for (int k = 0; k < digits.length(); k++)
			if (!Character.isDigit(digits.charAt(k)))
				throw new Exception("Invalid UTMREF \"" + str + "\"");

		// Adding 15 undoes the +5 shift of even zones made in utmref (mod 20).
		if (zone % 2 == 0)
			rowIdx = (rowIdx + 15) % 20;
		// half is the number of digits per axis, and scale = 10^(5-half) turns them into metres.
		// E.g. 2 digits each give scale 1000, so "12" is 12000 m; no digits at all mean the
		// square's corner.
		int half = digits.length() / 2;
		double scale = 1;
		for (int k = half; k < 5; k++)
			scale *= 10;
		double easting = (colIdx + 1) * 100000.0 + (half > 0 ? Long.parseLong(digits.substring(0, half)) * scale : 0);
		double northing = rowIdx * 100000.0 + (half > 0 ? Long.parseLong(digits.substring(half)) * scale : 0);

		// The row letters repeat every 2000 km: lift the northing into the latitude band.
		double bandSouth = -80.0 + bandIdx * 8.0;
		double minNorthing = UTMUtils.LLtoUTM(UTMUtils.WGS84, bandSouth, UTMUtils.centralMeridian(zone), zone).northing;
		// E.g. "32UQU1245" gives easting 7*100000+12000 = 712000 and northing 13*100000+45000 =
		// 1345000. Band U starts at 48 degrees, about 5.3 million m, so 2000 km is added twice to
		// reach 5345000.
		while (northing < minNorthing - 100000.0)
			northing += 2000000.0;

		// The band letter decides the hemisphere, so the northing of a southern band is read as
		// carrying the false northing.
		Coordinate c = UTMUtils.UTMtoLL(UTMUtils.WGS84, new UTMPoint(northing, easting, zone, band));
		return new double[] { c.getLatitude(), c.getLongitude() };
	}
}
