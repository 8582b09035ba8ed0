package shared.onyx.location;

import shared.onyx.util.IFunction1;
import onyx.util.MathUtil;
import fendelor.util.StringHelper;

/**
 * Class to represent one location/position on the earth surface. All the values are kept internally as Degrees AND
 * NOT as radians.
 */
public class Coordinate
{
	/** Coordinate system DD:MM:SS. */
	public static final int DD_MM_SS = 1;

	/** Coordinate system DD:MM.MMMMM. */
	public static final int DD_MM = 2;

	/** Coordinate system DD.DDDD. */
	public static final int DD = 3;

	/** Coordinate system DD:MM:SS.SSS. */
	public static final int DD_MM_SS_F = 4;

	/** Coordinate system UTM. */
	public static final int UTM = 5;

	/** CH1903, also known as CH1904. */
	public static final int CH1903 = 6;

	public static final int UTMREF_MGRS = 7;

	public static final int DD6 = 8;

	/** Available coordinate systems. */
	public static String[] COORDINATE_FORMATS = new String[]
	{ "DD:MM:SS", "DD:MM.MMMMM", "DD.DDDD", "DD:MM:SS.SSS", "UTM", "CH1903", "UTMREF/MGRS", "DD.DDDDDD"};

	/**
	 * Must keep the same order as COORDINATE_FORMATS.
	 */
	public static String[] COORDINATE_FORMATS_COMPRESSED = new String[]
	{ "DDMMSS", "DDMM.MMMMM", "DD.DDDD", "DDMMSS.SSS", "UTM", "CH1903", "UTMREF/MGRS", "DD.DDDDDD"};

	/** Define the standard format. Global standard setting for the program */
	public static int STD_COORDINATE_FORMAT = DD_MM_SS;

	protected static final boolean useLocApi = false;

	private static Class mCoordinateInternal = null;

	public static final double M_APROX = 0.0000133; // roughly one meter in latitude/longitude degrees

	public static final String NOT_DEF = "Undefined";

	public static final float NOT_SET_F = -1f;

	// ---- Attributes ---------------------------------------------------
	public double mLatitude = 0D;

	public double mLongitude = 0D;

	/**
	 * Set only by the boolean constructor. The copy and protected constructors leave it null.
	 */
	protected Coordinate This;

	public float mAltitude = NOT_SET_F;

	protected Coordinate()
	{
		
	}

	/**
	 * Objects gets created by copying internal behavior of other object.
	 */
	public Coordinate(Coordinate C)
	{
		// A null C leaves 0,0 with altitude NOT_SET_F.
		transferValues(C);
	}

	// --------------------------------------------------------------------
	// Constructors
	// --------------------------------------------------------------------

	/**
	 * Objects gets created without values.
	 */
	public Coordinate(boolean busefull)
	{
		This = this;
	}

	/**
	 * The returned codes equal the index in COORDINATE_FORMATS plus one. "CH1904" is accepted as
	 * an alias, and any unknown name maps to DD_MM_SS.
	 */
	public static int str2format(String string)
	{
		if (string.equals("DD:MM:SS"))
			return 1;
		if (string.equals("DD:MM.MMMMM"))
			return 2;
		if (string.equals("DD.DDDD"))
			return 3;
		if (string.equals("DD.DDDDDD"))
			return 8;
		if (string.equals("DD:MM:SS.SSS"))
			return 4;
		if (string.equals("UTM"))
			return 5;
		if (string.equals("CH1903") || string.equals("CH1904"))
			return 6;
		if (string.equals("UTMREF/MGRS"))
			return 7;
		return 1;
	}

	/**
	 * Creates a coordinate object with the given coordinates.
	 * 
	 * @param lat
	 *            latitude in degrees
	 * @param lon
	 *            longitude in degrees
	 * @param alt
	 *            altitude in meters
	 */
	public Coordinate(double lat, double lon, float alt)
	{
		this(true);
		setLatitude(lat);
		setLongitude(lon);
		setAltitude(alt);
	}

	/**
	 * Creates a coordinate object with the converted coordinates. The passed coordinates must either be of form:<br>
	 * <code>"DD:MM:SS"</code> <br>
	 * <code>"DD:MM:SS.SSS"</code>
	 * @param latitude
	 *            latitude in DD:MM:SS.SS format
	 * @param longitude
	 *            longitude in DD:MM:SS.SS format
	 * @throws IllegalArgumentException
	 *             when coordinate format is in other format
	 */
	public Coordinate(String latitude, String longitude)
	{
		this(convert(latitude), convert(longitude), NOT_SET_F);
	}

	/**
	 * Creates a coordinate object with comma separated coordinates. The passed coordinates must either be of form:<br>
	 * <code>"DD:MM:SS"</code> <br>
	 * <code>"DD:MM:SS.SSS"</code>
	 * 
	 * @param latitude
	 *            latitude in DD:MM:SS.SS format, comma separated
	 * @throws IllegalArgumentException
	 *             when coordinate format is in other format
	 * @throws NumberFormatException
	 *             when coordinates are not numbers
	 */
	public Coordinate(String latitude)
	{
		this(0D, 0D, NOT_SET_F);
		final int pos = latitude.indexOf(",");
		// Without a comma, or with a comma at position 0, the coordinate stays at 0,0, which
		// isValid rejects.
		if (pos > 0)
		{
			setLatitude(convert2(latitude.substring(0, pos)));
			setLongitude(convert2(latitude.substring(pos + 1)));
		}
	}

	public void transferValues(Coordinate C)
	{
		if (C != null)
		{
			setLatitude(C.getLatitude());
			setLongitude(C.getLongitude());
			setAltitude(C.getAltitude());
		}
	}

	/**
	 * Grows the top-left corner of a bounding box, raising latitude and lowering longitude.
	 * Returns true if either changed. Null or invalid input is ignored.
	 */
	public boolean topleft(Coordinate C)
	{
		boolean cc = false;
		if (C == null || C.isValid() == false)
			return false;
		if (C.getLatitude() > getLatitude())
		{
			cc = true;
			setLatitude(C.getLatitude());
		}
		if (C.getLongitude() < getLongitude())
		{
			cc = true;
			setLongitude(C.getLongitude());
		}
		return cc;
	}

	/**
	 * Mirror of topleft. C must not be null here.
	 */
	public boolean bottomright(Coordinate C)
	{
		boolean cc = false;
		if (C.isValid() == false)
			return false;
		if (C.getLatitude() < getLatitude())
		{
			cc = true;
			setLatitude(C.getLatitude());
		}
		if (C.getLongitude() > getLongitude())
		{
			cc = true;
			setLongitude(C.getLongitude());
		}
		return cc;
	}

	/**
	 * Returns the altitude of the coordinate. If the altitude is not a number, returns 0.
	 * 
	 * @return the altitude of this coordinate in meters, or 0 if not a number
	 */
	public final float getAltitude()
	{
		// NaN is reported as 0, but NOT_SET_F comes back as -1.
		if (Float.isNaN(mAltitude))
			return 0;
		return mAltitude;
	}

	/**
	 * Returns the latitude of the coordinate.
	 * 
	 * @return the latitude of the coordinate
	 */
	public final double getLatitude()
	{
		return mLatitude;
	}

	/**
	 * Returns the longitude of the coordinate.
	 * 
	 * @return the longitude of the coordinate
	 */
	public final double getLongitude()
	{
		return mLongitude;
	}

	public void setAltitude(float altitude)
	{
		mAltitude = altitude;
	}

	public void setLatitude(final double latitude)
	{
		if (Double.isNaN(latitude) || latitude < -90 || latitude > 90)
			throw new IllegalArgumentException(StringHelper.replaceVariables("0052 Invalid latitude: @",new String[]{""+latitude}));
		mLatitude = latitude;
	}

	public void setLongitude(final double longitude)
	{
		if (Double.isNaN(longitude) || longitude < -180 || longitude > 180)
			throw new IllegalArgumentException(StringHelper.replaceVariables("0053 Invalid longitude: @",new String[]{""+longitude}));
		mLongitude = longitude;
	}

	/**
	 * Checks if this coordinate is valid 
	 * @return false if 
	 * 		(latitude or longitude is not a number) 
	 * 		or (longitude or latitude is 0) 
	 * 		or (longitude or latitude lies at the edge of its range) 
	 * 		or (longitude = -179 or 179)
	 */
	public boolean isValid()
	{
		final double latitude = mLatitude;
		final double longitude = mLongitude;

		// A default 0,0 coordinate, the poles and longitudes of exactly +-179.0 all count as
		// invalid.
		return (!Double.isNaN(latitude) && !Double.isNaN(longitude) && 
				longitude != 0 && latitude != 0 && 
				longitude > -179.99999 && 
				longitude < 179.99999 && 
				latitude > -89.99999 && 
				latitude < 89.99999 && 
				longitude != -179.0 && 
				longitude != 179.0);
	}

	public boolean equals(Object a)
	{
		// Any argument that is not a Coordinate throws ClassCastException, and null throws
		// NullPointerException.
		Coordinate c = (Coordinate) a;
		return (getLatitude() == c.getLatitude()) && (getLongitude() == c.getLongitude());
	}

	public int hashCode()
	{
		// Equal coordinates give equal hashes. Every point within the same whole-degree cell
		// shares one hash.
		return (int) getLatitude() ^ (int) getLongitude();
	}

	public boolean hasDiv(Coordinate aOld)
	{
		if (aOld == null)
			return true;
		// 0.00003 degrees is about 2.3 m at M_APROX.
		if (Math.abs(getLatitude() - aOld.getLatitude()) > 0.00003)
			return true;
		if (Math.abs(getLongitude() - aOld.getLongitude()) > 0.00003)
			return true;
		return false;
	}

	public int calMagicDiv(Coordinate aOld)
	{
		if (aOld == null)
			return 0;
		double dx;
		double dy;
		dx = getLatitude() - aOld.getLatitude();
		dy = getLongitude() - aOld.getLongitude();
		// Units are millionths of a degree, so 0.00001 degrees gives 10 and a square of 100. Above
		// 46340 (about 0.046 degrees) a square no longer fits in an int, so the sum is taken as a
		// long and capped at Integer.MAX_VALUE.
		int x = (int) ((dx) * 1000000);
		int y = (int) ((dy) * 1000000);
		long div = (long) x * x + (long) y * y;
		if (div > 0)
			return (int) Math.min(div, Integer.MAX_VALUE);
		else
			return 0;
	}

	public double calDoubleDiv(Coordinate aOld)
	{
		if (aOld == null)
			return 0d;
		double x;
		double y;
		x = getLatitude() - aOld.getLatitude();
		y = getLongitude() - aOld.getLongitude();
		return (x * x + y * y);
	}

	public double calMeterDiv(Coordinate aOld)
	{
		if (aOld == null)
			return 0;
		double div;
		double dx, dy;
		// Both axes use the same scale, so one M_APROX step in either latitude or longitude counts
		// as one meter.
		dx = (getLatitude() - aOld.getLatitude()) / M_APROX;
		dy = (getLongitude() - aOld.getLongitude()) / M_APROX;
		div = dx * dx + dy * dy;
		div = Math.sqrt(div);
		return div;
	}

	public double distance(Coordinate aOld)
	{
		return calDistanceWithAltitude(distanceWithoutAltitude(aOld), aOld);
	}

	/**
	 * Calculates the horizontal distance.
	 * 
	 * @param aOld
	 *            the other coordinate
	 * @return horizontal distance in meters.
	 */
	public double distanceWithoutAltitude(Coordinate aOld)
	{
		double theta = getLongitude() - aOld.getLongitude();
		double dist = Math.sin(Math.toRadians(getLatitude())) * Math.sin(Math.toRadians(aOld.getLatitude())) + Math.cos(Math.toRadians(getLatitude()))
				* Math.cos(Math.toRadians(aOld.getLatitude())) * Math.cos(Math.toRadians(theta));
		// A cosine just outside [-1, 1] from rounding returns 0 instead of reaching acos.
		if (dist > 1 || dist < -1)
			return 0d;
		dist = MathUtil.acos(dist);
		dist = Math.toDegrees(dist);
		// Arc degrees * 60 gives nautical miles, * 1.1515 gives statute miles, and * 1609.344
		// gives meters. One degree comes to about 111190 m.
		dist = dist * 60.0d * 1.1515d;
		dist = dist * 1609.344d;
		return dist;
	}

	public double calDistanceWithAltitude(double dist, Coordinate aOld)
	{
		float a1 = getAltitude(), a2 = aOld.getAltitude();
		// Altitude counts only when both are above 0. NOT_SET_F (-1), NaN (read as 0) and sea
		// level leave the horizontal distance unchanged.
		if (a1 > 0 && a2 > 0)
		{
			float da = a1 - a2;
			dist = Math.sqrt((da * da) + (dist * dist));
		}
		return dist;
	}

	/**
	 * Gets the direction in Degrees (0 - 360)
	 * 
	 * @param aObj
	 *            The Coordinate to the point of interest
	 * @return the direction in degrees
	 */
	public float azimuthTo(Coordinate aObj)
	{
		return computeDistanceAndDirection(aObj);
	}

	/**
	 * Computes the bearing from this coordinate to the given one on the WGS84 ellipsoid.
	 * 
	 * @param c2
	 *            the target coordinate
	 * @return azimuth from this point to c2 in degrees (0 - 360).
	 */
	public float computeDistanceAndDirection(Coordinate c2)
	{
		double latitude1 = getLatitude();
		double longitude1 = getLongitude();

		double latitude2 = c2.getLatitude();
		double longitude2 = c2.getLongitude();

		// WGS84 flattening
		final double f = 1 / 298.257223563;

		// Convert lat/lon to radians
		double phi1, phip1, lambda1, tanU1;
		double phi2, phip2, lambda2, tanU2;

		// phi holds the longitude and phip the latitude. 0.01745329252 is pi/180.
		phi1 = longitude1 * 0.01745329252;
		phip1 = latitude1 * 0.01745329252;
		lambda1 = phi1;
		tanU1 = (1 - f) * Math.sin(phip1) / Math.cos(phip1);

		phi2 = longitude2 * 0.01745329252;
		phip2 = latitude2 * 0.01745329252;
		lambda2 = phi2;
		tanU2 = (1 - f) * Math.sin(phip2) / Math.cos(phip2);

		double L = lambda2 - lambda1;

		double tanSinU1U1 = tanU1;
		double cosU1 = 1 / Math.sqrt((1 + tanSinU1U1 * tanSinU1U1));
		double sinU1 = tanSinU1U1 * cosU1;

		double tanSinU2U2 = tanU2;
		double cosU2 = 1 / Math.sqrt((1 + tanSinU2U2 * tanSinU2U2));

		double cosU1cosU2 = cosU1 * cosU2;
		double cosU1sinU2 = tanSinU2U2 * cosU1cosU2;
		double sinU1sinU2 = tanSinU1U1 * cosU1sinU2;

		double lambdaCur = L;
		double lambdaNext;
		double cosSqAlpha, cos2SigmaM, sinL, cosL;
		double sigma, sinSigma, cosSigma;
		double deltaLambda;
		double epsilon = -12.5;
		boolean fConverged = false;
		double x = 0, y = 0;

		while (!fConverged)
		{
			sinL = Math.sin(lambdaCur);
			cosL = Math.cos(lambdaCur);

			x = cosU2 * sinL;
			y = cosU1sinU2 - sinU1 * cosU2 * cosL;
			sinSigma = Math.sqrt(x * x + y * y);

			cosSigma = cosU1cosU2 * cosL + sinU1sinU2;
			sigma = MathUtil.atan2(sinSigma, cosSigma);

			// For coinciding points sinSigma is 0 and sinAlpha becomes NaN. The bearing comes from
			// x and y, which are computed before this division.
			double sinAlpha = cosU1cosU2 * sinL / sinSigma;

			cosSqAlpha = 1 - sinAlpha * sinAlpha;
			cos2SigmaM = 2 * sinU1sinU2;
			if (cosSqAlpha > 0)
				cos2SigmaM = cosSigma - cos2SigmaM / cosSqAlpha;

			double C = ((4 - 3 * cosSqAlpha) * f + 4) * cosSqAlpha * f / 16;
			lambdaNext = (1 - C) * ((((cos2SigmaM * cos2SigmaM * 2 - 1) * cosSigma * C + cos2SigmaM) * sinSigma * C + sigma) * sinAlpha) * f
					+ lambda2 - lambda1;

			deltaLambda = Math.abs(lambdaCur - lambdaNext);
			// deltaLambda is never negative, so this test is true on the first pass and the loop
			// runs exactly once.
			if (!(deltaLambda <= epsilon))
				fConverged = true;
			else
				lambdaCur = lambdaNext;
		}
		double degtorad = 0.01745329252;
		// atan2 takes the east component first, so 0 means north and the angle grows clockwise.
		// Negative results are shifted into 0..360.
		double theta = MathUtil.atan2(x, y) / degtorad;
		if (theta < 0)
			theta = theta + 360d;
		// At a pole every direction is south or north, so the computed angle is replaced.
		if (latitude1 == 90)
			theta = 180;
		else if (latitude1 == -90)
			theta = 0;
		return (float) theta;
	}

	/**
	 * Checks whether this coordinate lies strictly inside the box spanned by a (top left) and d (bottom right):
	 * lat &lt; a.lat AND lat &gt; d.lat AND lon &gt; a.lon AND lon &lt; d.lon
	 * 
	 * @param a
	 *            top left corner
	 * @param d
	 *            bottom right corner
	 * @return true if inside
	 */
	public boolean contains(Coordinate a, Coordinate d)
	{
		final double x = getLatitude();
		final double y = getLongitude();
		// The test is strict, so points on an edge are outside.
		return a != null && d != null && a.getLatitude() > x && d.getLatitude() < x && a.getLongitude() < y
				&& d.getLongitude() > y;
	}

	/**
	 * Here b is the top-right corner and c the bottom-left.
	 */
	public boolean contains2(Coordinate b, Coordinate c)
	{
		final double x = getLatitude();
		final double y = getLongitude();
		return b != null && c != null && b.getLatitude() > x && c.getLatitude() < x && b.getLongitude() > y
				&& c.getLongitude() < y;
	}

	/**
	 * None of a, b or d may be null. The top bound is interpolated when b lies north of a, and the
	 * right bound when b lies east of d.
	 */
	public boolean contains(Coordinate a, Coordinate b, Coordinate d)
	{
		// 'this' is the test candidate
		double x = getLatitude();
		double y = getLongitude();
		double ax = a.getLatitude();
		double ay = a.getLongitude();
		double bx = b.getLatitude();
		double by = b.getLongitude();
		double dx = d.getLatitude();
		double dy = d.getLongitude();
		double cx = ax;
		double cy = dy;

		if (ax < bx)
		{
			cx = ax + ((Math.abs(ax - bx) / Math.abs(ay - by)) * Math.abs(by - y));
		}
		if (dy < by)
		{
			cy = dy + ((Math.abs(dy - by) / Math.abs(bx - dx)) * Math.abs(bx - x));
		}
		return cx > x && dx < x && ay < y && cy > y;
	}

	public boolean compareTo(Coordinate c1)
	{
		return (c1.getLatitude() == getLatitude() && c1.getLongitude() == getLongitude());
	}

	public Coordinate cloneCoordinate()
	{
		// Built through this(true), so unlike the copy constructor the clone has This set.
		Coordinate c = new Coordinate(0, 0, 0);
		c.setLatitude(getLatitude());
		c.setLongitude(getLongitude());
		c.setAltitude(getAltitude());
		return c;
	}

	/**
	 * The sign comes only from the degrees part, so "-0:30" yields -0.5. "47:30:36" gives 47 + 0.5
	 * + 0.01 = 47.51, computed in float precision.
	 */
	public static double convert2(String s)
	{
		String[] cc = StringHelper.split(s, ':', 3);
		float f1 = Float.valueOf(cc[0]);
		float min = 0, sec = 0;
		float sign = 1;
		if (f1 < 0 || cc[0].trim().startsWith("-"))
		{
			f1 = -f1;
			sign = -1;
		}
		if (cc.length >= 2)
		{
			min = Float.valueOf(cc[1]);
		}
		if (cc.length >= 3)
		{
			sec = Float.valueOf(cc[2]);
		}
		return sign * (f1 + min / 60 + sec / 3600);
	}

	/**
	 * <DD:MM:SS.SS> -> dec value
	 */
	public static double convert(String coordinate)
	{
		coordinate = coordinate.trim();
		int len = coordinate.length();
		if (len < 4)
			throw new IllegalArgumentException("Coordinate should have 3 parts, actual: " + len + " : " + coordinate);
		char last = coordinate.charAt(len - 1);
		if (last < '0' || last > '9')
		{
			throw new IllegalArgumentException("Last character is not between 0-9! " + last);
		}
		int degIdx = coordinate.indexOf(':');
		if (degIdx < 1)
			throw new IllegalArgumentException("S1");
		// Rejects a leading zero in the degrees, such as "07:30" or "-07:30". "-0:30" still passes
		// and yields -0.5, because the sign is taken from the leading '-'.
		if ((degIdx > 1 && coordinate.charAt(0) == '0') || (degIdx > 2 && coordinate.charAt(0) == '-' && coordinate.charAt(1) == '0'))
			throw new IllegalArgumentException("S2");
		try
		{
			int deg = Integer.parseInt(coordinate.substring(0, degIdx));
			if (deg > 180 || deg < -180)
				throw new IllegalArgumentException("Value should be between -180 and 180! : " + deg);
			int sign = 1;
			int minSec = 1;
			// parseInt has already applied the minus sign, so the magnitude and sign are kept
			// apart and minutes add to the magnitude: "-47:30" gives -(47 + 0.5) = -47.5.
			if (coordinate.startsWith("-"))
			{
				deg = -deg;
				sign = -1;
			}
			int min = 0;
			double sec = 0;
			int minStart = degIdx + 1;
			int minEnd = coordinate.indexOf(':', minStart);
			// With only one colon the input is read as DD:MM.MMMMM, with at most 8 minute
			// characters, for example "30.12345".
			if (minEnd < 1)
			{
				// could be a dec value
				minEnd = coordinate.length();
				minSec = 2;
			}
			else
			{
				minSec = 1;
			}
			if (minSec == 2)
			{
				String minStr = coordinate.substring(minStart, coordinate.length());
				int lMinStr = minStr.length();
				if (lMinStr < 2)
					throw new IllegalArgumentException("Length < 2 \"" + minStr + "\"");
				if (lMinStr > 2)
				{
					if (minStr.charAt(2) != '.')
					{
						throw new IllegalArgumentException("Missing . at 2 " + minStr);
					}
				}
				char minIntChar1 = minStr.charAt(0);
				if (minIntChar1 < '0' || minIntChar1 > '9')
				{
					throw new IllegalArgumentException("minIntChar1 character is not between 0-9! " + last);
				}
				char minIntChar2 = minStr.charAt(1);
				if (minIntChar2 < '0' || minIntChar2 > '9')
				{
					throw new IllegalArgumentException("minIntChar2 character is not between 0-9! " + last);
				}
				if (minStr.length() > 8)
					throw new IllegalArgumentException("Length>8 " + minStr.length());
				double min2 = Double.parseDouble(minStr);
				if (min2 >= 60 || min2 < 0)
					throw new IllegalArgumentException("Minutes and seconds must be 0-59!");
				double v = sign * (deg + min2 / 60);
				if (v > 180 || v < -180)
					throw new IllegalArgumentException("S3");
				return v;
			}
			else if (minSec == 1)
			{
				if (minEnd - minStart < 2)
					throw new IllegalArgumentException("S4");
				String minStr = coordinate.substring(minStart, minEnd);
				if (minStr.length() > 2 && (minStr.charAt(2) != '.'))
					throw new IllegalArgumentException("S5");
				char minIntChar1 = minStr.charAt(0);
				if (minIntChar1 < '0' || minIntChar1 > '9')
					throw new IllegalArgumentException("S6");
				char minIntChar2 = minStr.charAt(1);
				if (minIntChar2 < '0' || minIntChar2 > '9')
					throw new IllegalArgumentException("S7");
				min = Integer.parseInt(minStr);
				if (min > 59 || min < 0)
					throw new IllegalArgumentException("S8");
				if (minEnd != coordinate.length())
				{
					String secStr = coordinate.substring(minEnd + 1, coordinate.length());
					if (secStr.length() < 2)
						throw new IllegalArgumentException("S9");
					if (secStr.length() > 2)
					{
						if (secStr.charAt(2) != '.')
							throw new IllegalArgumentException();
					}
					char secIntChar1 = secStr.charAt(0);
					if (secIntChar1 < '0' || secIntChar1 > '9')
						throw new IllegalArgumentException("S10");
					char secIntChar2 = secStr.charAt(1);
					if (secIntChar2 < '0' || secIntChar2 > '9')
						throw new IllegalArgumentException("S11");
					sec = Double.parseDouble(secStr);
					if (sec >= 60 || sec < 0)
						throw new IllegalArgumentException("S13");
				}
				double v = sign * (deg + min / 60d + sec / 3600d);
				// DD:MM:SS rejects exactly 180, while the DD:MM branch above accepts it.
				if (v >= 180 || v < -180)
					throw new IllegalArgumentException("S14");
				return v;
			}
			else
			{
				throw new IllegalArgumentException("S15");
			}
		}
		catch (NumberFormatException e)
		{
			throw new IllegalArgumentException("S16");
		}
		catch (Exception e)
		{
			// NumberFormatException is caught first. Every other IllegalArgumentException thrown
			// above, including the range checks, lands here and is rethrown with an "S17" prefix.
			throw new IllegalArgumentException("S17" + e);
		}
	}

	/**
	 * Dec -> DD:MM:SS.SS
	 * 
	 * @param aDeg
	 * @param outputType
	 */
	public static String convert(double aDeg, int outputType)
	{
		// Accepts -180 up to but not including 180. A longitude of exactly 180, which setLongitude
		// allows, throws here, and so does toString for it.
		if (aDeg >= 180 || aDeg < -180)
			throw new IllegalArgumentException();
		if (Double.isNaN(aDeg))
			throw new IllegalArgumentException();
		StringBuffer sb = new StringBuffer(16);
		boolean isNegative = aDeg < 0;
		double absDeg = Math.abs(aDeg);
		if (outputType == DD_MM)
		{
			// Works in integer units of 1/100000 minute. For 47.5 degrees, v1 = 285000000, degrees
			// = 47, minutes = 2850 - 2820 = 30 and the remainder is 0, giving "47:30.0". At most
			// 180 * 6000000 = 1080000000, which fits in an int.
			int v1 = (int) Math.floor(absDeg * 6000000 + 0.5); // decimal degree times 6 * 10^6
			int degrees = v1 / 6000000;
			int minutes = v1 / 100000 - degrees * 60;
			int seconds = v1 - (degrees * 60 + minutes) * 100000;
			{
				sb.append(isNegative ? "-" : "");
				{
					sb.append(degrees).append(":");
				} // degrees:
				sb.append(minutes < 10 ? "0" : "").append(minutes); // minutes
				sb.append("."); // decimals of minutes
				if (seconds != 0) // no padding or trimming needed for 0
				{
					if (seconds < 10)
						sb.append("0000");
					else if (seconds < 100)
						sb.append("000");
					else if (seconds < 1000)
						sb.append("00");
					else if (seconds < 10000)
						sb.append("0");
					// Zero padding goes in before trailing zeros are stripped, so leading zeros
					// survive. A remainder of 120 is written as "00" + "12", giving ".0012". A
					// remainder of 50000 becomes ".5".
					while (seconds % 10 == 0)
					{
						seconds /= 10;
					}
				}
				sb.append(seconds);
				return sb.toString();
			}
		}
		else if (outputType == DD_MM_SS || outputType == DD_MM_SS_F)
		{
			// Works in thousandths of an arcsecond. For 47.5 degrees, v1 = 171000000, degrees =
			// 47, minutes = 30, seconds = 0 and milliseconds = 0. 180 * 3600000 also fits in an
			// int.
			int v1 = (int) Math.floor(absDeg * 3600000 + 0.5); // decimal degree times 3.6 * 10^6
			int degrees = v1 / 3600000;
			int minutes = v1 / 60000 - degrees * 60;
			int seconds = v1 / 1000 - (degrees * 60 + minutes) * 60;
			int milliseconds = v1 - ((degrees * 60 + minutes) * 60 + seconds) * 1000;
			{
				sb.append(isNegative ? "-" : "");
				{
					sb.append(degrees).append(":");
				} // degrees:
				sb.append(minutes < 10 ? "0" : "").append(minutes).append(":"); // minutes:
				sb.append(seconds < 10 ? "0" : "").append(seconds); // seconds
				sb.append(outputType == DD_MM_SS_F ? "." : ""); // decimals of seconds
				if (milliseconds != 0 && outputType == DD_MM_SS_F) // nothing worth appending
				{
					if (milliseconds < 10)
						sb.append("00");
					else if (milliseconds < 100)
						sb.append("0");
					while (milliseconds % 10 == 0)
					{
						milliseconds /= 10;
					}
					sb.append(milliseconds);
				}
			}
			return sb.toString();
		}
		else if (outputType == DD)
		{
			// The int cast truncates toward zero rather than rounding, so -12.34567 becomes
			// "-12.3456".
			return Double.toString(((int) (aDeg * 10000)) / 10000d);
		}
		else if (outputType == DD6)
		{
			return Double.toString(((int) (aDeg * 1000000)) / 1000000d);
		}
		else
		{
			throw new IllegalArgumentException("OutputType " + outputType);
		}
	}

	/**
	 * Returns a textual representation of this coordinate.
	 */
	public String toString()
	{
		return "" + convert(getLatitude(), DD_MM_SS) + "," + convert(getLongitude(), DD_MM_SS);
	}
	
	/**
	 * Produces the same text as toString.
	 */
	public static IFunction1<Coordinate, String> Formatter = new IFunction1<Coordinate, String>(){

		@Override
		public String getValue(Coordinate in)
		{
			return convert(in.getLatitude(), Coordinate.DD_MM_SS)+","+convert(in.getLongitude(), Coordinate.DD_MM_SS);
		}
		
	};
}
