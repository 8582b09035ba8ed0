/*
 * Represents a geographic point in degrees (latitude, longitude and an optional altitude) and
 * offers parsing, formatting, comparison, bounding-box and distance/bearing helpers. Storage works
 * in one of two modes, fixed once per class load: the values live in the public m* fields, or,
 * when the location provider type is 2, every get and set is forwarded to a delegate held in This
 * that is created by reflection. Text becomes degrees through convert or convert2. Degrees become
 * text through convert(double,int) or the projection helpers, picked by the shared static
 * STD_COORDINATE_FORMAT. The setters enforce the latitude and longitude ranges in both modes
 * before storing.
 */
package fendelor.location;

import onyx.util.MathUtil;

import fendelor.lang.StringTable;
import fendelor.util.Log;
import fendelor.util.StringHelper;

public class Coordinate {
	/** Is the height value set? */
	public static final float NOT_SET_F = -1f;
	/** Apprx. equals 1mter on the earth circle */
	public static final double M_APROX = 0.0000133;
	/** NOT_DEFined */
	public static final String NOT_DEF = "Undefined";
	/**
	 * Each format code is one more than its index in COORDINATE_FORMATS and
	 * COORDINATE_FORMATS_COMPRESSED, so UTM (5) names element 4, "UTM".
	 */
	public static final int DD_MM_SS = 1;
	public static final int DD_MM = 2;
	public static final int DD = 3;
	public static final int DD_MM_SS_F = 4;
	public static final int UTM = 5;
	public static final int CH1903 = 6;
	public static final int UTMREF_MGRS = 7;
	public static String[] COORDINATE_FORMATS = { "DD:MM:SS", "DD:MM.MMMMM",
			"DD.DDDD", "DD:MM:SS.SSS", "UTM", "CH1903", "UTMREF/MGRS" };
	public static String[] COORDINATE_FORMATS_COMPRESSED = { "DDMMSS",
			"DDMM.MMMMM", "DD.DDDD", "DDMMSS.SSS", "UTM", "CH1903",
			"UTMREF/MGRS" };
	/** Standard coordinate format */
	public static int STD_COORDINATE_FORMAT = DD_MM_SS;
	/** True if the values are held by a location API implementation */
	protected static final boolean useLocApi = LocationProvider.getType() == 2;
	/**
	 * Cached Class of the delegate implementation, loaded on first need and shared by all later
	 * instances.
	 */
	private static Class mCoordinateInternal;
	/** public latitude For internal values ! */
	public double mLatitude = 0;
	/** public longituide for internal values! */
	public double mLongitude = 0;
	/** public altitude For internal values ! */
	public float mAltitude = NOT_SET_F;
	/**
	 * Target of the forwarding getters and setters when useLocApi is set; in local mode it points
	 * to this object itself.
	 */
	protected Coordinate This;

	/**
	 * Leaves This unset.
	 */
	protected Coordinate() {
	}

	/**
	 * Wraps an existing delegate instead of creating one.
	 */
	Coordinate(Coordinate c) {
		This = c;
	}

	/**
	 * The argument value is not used. With the location API, the delegate class is looked up once
	 * and a new delegate is made per instance; if that fails, the error is only logged and This
	 * stays unset.
	 */
	public Coordinate(boolean init) {
		if (useLocApi) {
			try {
				if (mCoordinateInternal == null) {
					mCoordinateInternal = Class
							.forName("fendelor.location.CoordinateInternal");
				}
				This = (Coordinate) mCoordinateInternal.newInstance();
			} catch (Throwable e) {
				Log.logErrorNoUi("No CoordinateInternal found!", e);
			}
		} else {
			This = this;
		}
	}

	/**
	 * Maps a display name back to its format code. Unknown names fall back to DD_MM_SS, "CH1904"
	 * is accepted as an alias for CH1903, and a null name throws from equals.
	 */
	public static int str2format(String format) {
		if (format.equals("DD:MM:SS"))
			return Coordinate.DD_MM_SS;
		else if (format.equals("DD:MM.MMMMM"))
			return Coordinate.DD_MM;
		else if (format.equals("DD.DDDD"))
			return Coordinate.DD;
		else if (format.equals("DD:MM:SS.SSS"))
			return Coordinate.DD_MM_SS_F;
		else if (format.equals("UTM"))
			return Coordinate.UTM;
		else if (format.equals("CH1903") || format.equals("CH1904"))
			return Coordinate.CH1903;
		else if (format.equals("UTMREF/MGRS"))
			return Coordinate.UTMREF_MGRS;
		return Coordinate.DD_MM_SS;
	}

	/**
	 * Create a new Coordinate.
	 */
	public Coordinate(double latitude, double longitude, float altitude) {
		// The setters validate the ranges, so out-of-range arguments throw
		// IllegalArgumentException after the delegate has been created.
		this(true);
		setLatitude(latitude);
		setLongitude(longitude);
		setAltitude(altitude);
	}

	/**
	 * Create a new Coordinate.
	 */
	public Coordinate(String latitude, String longitude) {
		// Each part goes through the strict convert parser, so malformed text throws
		// IllegalArgumentException before construction finishes.
		this(Coordinate.convert(latitude), Coordinate.convert(longitude),
				NOT_SET_F);
	}

	/**
	 * Szoveges kinyeres.
	 * 
	 * @param latitude_longitude "latitude,longitude" in DD:MM:SS format
	 */
	public Coordinate(String latitude_longitude) {
		// Starts at (0,0), which isValid reports as invalid. That is what remains when no comma is
		// found or the comma is the first character.
		this(0, 0, NOT_SET_F);

		// Splits only at the first comma. "47:30,19:02:30" gives latitude "47:30" and longitude
		// "19:02:30", both read with the lenient convert2.
		int i = latitude_longitude.indexOf(",");
		if (i > 0) {
			String latitude = latitude_longitude.substring(0, i);
			String longitude = latitude_longitude.substring(i + 1);

			setLatitude(Coordinate.convert2(latitude));
			setLongitude(Coordinate.convert2(longitude));
		}
	}

	/**
	 * Transferring the coordinate values
	 * 
	 * @param src
	 *            the Coordinate source
	 */
	public void transferValues(Coordinate src) {
		// A null source is ignored. Each value passes through the setters, so the range checks
		// apply to copied values too.
		if (src != null) {
			setLatitude(src.getLatitude());
			setLongitude(src.getLongitude());
			setAltitude(src.getAltitude());
		}
	}

	/**
	 * TopLeft-t kezeli.
	 * 
	 * @return true ha megvaltozott.
	 */
	public boolean topleft(Coordinate other) {
		// Grows the top-left corner of a bounding box: it keeps the larger latitude and the
		// smaller longitude. Points that fail isValid are skipped, so a point at latitude 0 never
		// moves the corner.
		boolean ret = false;

		if (other != null && other.isValid()) {
			if (other.getLatitude() > getLatitude()) {
				setLatitude(other.getLatitude());
				ret = true;
			}

			if (other.getLongitude() < getLongitude()) {
				setLongitude(other.getLongitude());
				ret = true;
			}
		}

		return ret;
	}

	/**
	 * BottomRight-t kezeli.
	 * 
	 * @return true ha megvaltozott.
	 */
	public boolean bottomright(Coordinate other) {
		// Mirror of topleft for the bottom-right corner, keeping the smaller latitude and the
		// larger longitude. Here other must not be null.
		boolean ret = false;

		if (other.isValid()) {
			if (other.getLatitude() < getLatitude()) {
				setLatitude(other.getLatitude());
				ret = true;
			}

			if (other.getLongitude() > getLongitude()) {
				setLongitude(other.getLongitude());
				ret = true;
			}
		}

		return ret;
	}

	/**
	 * @return the altitude
	 */
	public float getAltitude() {
		// In local mode a NaN altitude reads as 0. The unset marker NOT_SET_F (-1) is returned as
		// it is.
		if (!useLocApi)
			return ((Float.isNaN(mAltitude)) ? 0F : mAltitude);
		else
			return This.getAltitude();
	}

	/**
	 * @return the latitude
	 */
	public double getLatitude() {
		if (!useLocApi)
			return mLatitude;
		else
			return This.getLatitude();
	}

	/**
	 * @return the longitude
	 */
	public double getLongitude() {
		if (!useLocApi)
			return mLongitude;
		else
			return This.getLongitude();
	}

	/**
	 * @param altitude
	 *            the altitude to set
	 */
	public void setAltitude(float altitude) {
		if (!useLocApi)
			this.mAltitude = altitude;
		else
			This.setAltitude(altitude);
	}

	/**
	 * Set Latitude. Check for boundary. latitude: 90 is north pole
	 * and -90 is south pole.
	 * 
	 * @param latitude
	 *            the latitude to set in degrees -90..90
	 */
	public void setLatitude(double latitude) {
		// NaN and values outside -90..90 are rejected before either storage mode is touched. The
		// bounds themselves are accepted.
		if (Double.isNaN(latitude) || latitude < -90.0 || latitude > 90)
			throw new IllegalArgumentException(StringHelper.replaceVariables(
					StringTable.mError_0052, new String[] { "" + latitude }));
		if (!useLocApi)
			this.mLatitude = latitude;
		else
			This.setLatitude(latitude);
	}

	/**
	 * Set Longitude. Check for boundary. -180 <= longitude <= 180
	 * 
	 * @param longitude
	 *            the longitude to set in degrees -180...180
	 */
	public void setLongitude(double longitude) {
		// Same check as setLatitude with the range -180..180. The message comes from the string
		// table with the value filled in.
		if (Double.isNaN(longitude) || longitude < -180.0 || longitude > 180)
			throw new IllegalArgumentException(StringHelper.replaceVariables(
					StringTable.mError_0053, new String[] { "" + longitude }));
		if (!useLocApi)
			this.mLongitude = longitude;
		else
			This.setLongitude(longitude);
	}

	/**
	 * Treats a latitude or longitude of exactly 0, points within 0.00001 degrees of the poles or
	 * of ±180, and longitudes of exactly ±179 as invalid. For example (47.5, 0) is invalid, while
	 * (47.5, 19.0) is valid.
	 */
	public boolean isValid() {
		double lat = useLocApi ? This.getLatitude() : this.mLatitude;
		double lon = useLocApi ? This.getLongitude() : this.mLongitude;
		return !Double.isNaN(lat) && !Double.isNaN(lon) && lon != 0
				&& lat != 0 && lon > -179.99999 && lon < 179.99999
				&& lat > -89.99999 && lat < 89.99999 && lon != -179.00
				&& lon != 179.00 && true;
	}

	@Override
	public boolean equals(Object o) {
		// Compares exact double values only; altitude is ignored.
		Coordinate to = (Coordinate) o;
		return getLatitude() == to.getLatitude()
				&& getLongitude() == to.getLongitude();
	}

	@Override
	public int hashCode() {
		// Truncates both values to whole degrees, so equal coordinates always hash alike and
		// nearby points share buckets; (47.9, 19.2) and (47.1, 19.8) both hash to 47 ^ 19.
		return ((int) this.getLatitude()) ^ ((int) this.getLongitude());
	}

	/**
	 * @return true if latitude or longitude differ by more than 0.00001 degrees
	 */
	public boolean hasDivSmall(Coordinate to) {
		// Measured against M_APROX, 0.00001 degrees is about 0.75 of its meter unit.
		return Math.abs(getLatitude() - to.getLatitude()) > 0.00001
				|| Math.abs(getLongitude() - to.getLongitude()) > 0.00001;
	}

	/**
	 * @return true if latitude or longitude differ by more than 0.00003 degrees
	 */
	public boolean hasDiv(Coordinate to) {
		// 0.00003 degrees is about 2.3 M_APROX units.
		return Math.abs(getLatitude() - to.getLatitude()) > 0.00003
				|| Math.abs(getLongitude() - to.getLongitude()) > 0.00003;
	}

	/**
	 * more crude-r 0.001
	 * 
	 * @return true if latitude or longitude differ by more than 0.001 degrees
	 */
	public boolean hasDiv25(Coordinate to) {
		// 0.001 degrees is about 75 M_APROX units.
		return Math.abs(getLatitude() - to.getLatitude()) > 0.001
				|| Math.abs(getLongitude() - to.getLongitude()) > 0.001;
	}

	public int calMagicDiv(Coordinate to) {
		int r = 0;
		if (to != null) {
			// Differences are scaled to millionths of a degree and truncated, so 0.001 degree of
			// latitude gives a=1000 and r=1,000,000. The sum is taken as a long and capped at
			// Integer.MAX_VALUE, so large differences don't overflow int.
			int a = (int) ((getLatitude() - to.getLatitude()) * 1000000);
			int b = (int) ((getLongitude() - to.getLongitude()) * 1000000);
			r = (int) Math.min((long) a * a + (long) b * b, Integer.MAX_VALUE);
			if (r <= 0) {
				r = 0;
			}
		}
		return r;
	}

	/**
	 * Squared distance in square degrees, with no square root and no longitude scaling. A null
	 * target gives 0.
	 */
	public double calDoubleDiv(Coordinate to) {
		double r = 0;
		if (to == null) {
		} else {
			double a = getLatitude() - to.getLatitude();
			double b = getLongitude() - to.getLongitude();
			r = a * a + b * b;
		}
		return r;
	}

	/**
	 * Both differences are divided by the same constant M_APROX before the Euclidean length is
	 * taken. A latitude difference of 0.000133 alone gives 10.
	 */
	public double calMeterDiv(Coordinate to) {
		double r = 0;
		if (to == null) {
		} else {
			double a = (getLatitude() - to.getLatitude()) / M_APROX;
			double b = (getLongitude() - to.getLongitude()) / M_APROX;
			r = Math.sqrt(a * a + b * b);
		}
		return r;
	}

	/**
	 * Calculates the distance in meters, including the altitude difference
	 * when both altitudes are set.
	 * 
	 * @param to
	 * @return distance in meters
	 */
	public double distance(Coordinate to) {
		// The local formula is used without the location API, and also whenever the platform flag
		// forces local calculation; otherwise the delegates compute the distance.
		boolean useLocalDist = !useLocApi;

		if (javax.microedition.location.LocationProvider.mLocalDistanceCalculationEnforced)
			useLocalDist = true;
		double d;
		if (useLocalDist) {
			d = distanceWithoutAltitude(to);
			// The altitude is blended in only by the local path; delegate results are returned
			// unchanged.
			d = calDistanceWithAltitude(d, to);
		} else {
			d = This.distance(to.This);
		}
		return d;
	}

	/**
	 * Calculates the great circle distance in meters, using 60 nautical miles
	 * per degree.
	 * 
	 * @param to
	 * @return distance in meters
	 */
	public double distanceWithoutAltitude(Coordinate to) {
		boolean useLocalDist = !useLocApi;

		if (javax.microedition.location.LocationProvider.mLocalDistanceCalculationEnforced)
			useLocalDist = true;
		double d;
		if (useLocalDist) {
			// Spherical law of cosines: v is the cosine of the central angle between the two
			// points.
			double v = Math.sin(Math.toRadians(getLatitude()))
					* Math.sin(Math.toRadians(to.getLatitude()))
					+ Math.cos(Math.toRadians(getLatitude()))
					* Math.cos(Math.toRadians(to.getLatitude()))
					* Math.cos(Math.toRadians(getLongitude()
							- to.getLongitude()));
			// Rounding can push v slightly past ±1, where acos is undefined; such cases, identical
			// points among them, return 0 rather than NaN.
			if (v > 1 || v < -1)
				return 0.0;

			// One degree of arc gives 60 * 1.1515 * 1609.344, about 111,190 meters.
			d = Math.toDegrees(MathUtil.acos(v));
			// nautical miles -> statute miles -> meters
			d = 60 * d * 1.1515 * 1609.344;
		} else {
			d = This.distance(to.This);
		}
		return d;
	}

	/**
	 * Combines ground distance and height difference by Pythagoras when both altitudes are
	 * positive. Unset altitudes (-1) and 0 leave d unchanged. For example d=300, altitudes 500 and
	 * 100 give sqrt(300² + 400²) = 500.
	 */
	public double calDistanceWithAltitude(double d, Coordinate to) {
		float a1 = getAltitude();
		float a2 = to.getAltitude();
		if (a1 > 0 && a2 > 0) {
			// recalculting with altitude
			float diff = a1 - a2;
			d = Math.sqrt((d * d) + (diff * diff));
		}
		return d;
	}

	/**
	 * Returns the direction to the target.
	 * 
	 * @param to
	 *            coordinate of target
	 * @return azimuth in degrees
	 */
	public float azimuthTo(Coordinate to) {
		// Unlike distance, this ignores the platform flag for forcing local calculation.
		return !useLocApi ? computeDistanceAndDirection(to) : This
				.azimuthTo(to.This);
	}

	/**
	 * Computes the azimuth to the target on the WGS84 ellipsoid.
	 * 
	 * @param to
	 *            coordinate of target
	 * @return azimuth in degrees (0..360)
	 */
	public float computeDistanceAndDirection(Coordinate to) {

		// Retrieve latitude and longitude in degrees
		double lat1 = getLatitude();
		// Applies an iterative ellipsoid formula. tu1 and tu2 start as the tangents of the reduced
		// latitudes and are then reused inside the loop for the terms whose atan2 gives the
		// forward bearing.
		double long1 = getLongitude();
		double lat2 = to.getLatitude();
		double long2 = to.getLongitude();

		// WGS84 flattening
		double f = 0.0033528106647474805;
		double eps = -12.5;

		// degrees to radians
		double glon1 = long1 * 0.01745329252;
		double glat1 = lat1 * 0.01745329252;
		double glon2 = long2 * 0.01745329252;
		double glat2 = lat2 * 0.01745329252;

		double r = 1 - f;
		double tu1 = Math.sin(glat1) * r / Math.cos(glat1);
		double tu2 = Math.sin(glat2) * r / Math.cos(glat2);
		double cu1 = 1 / Math.sqrt(1 + tu1 * tu1);
		double su1 = cu1 * tu1;
		double cu2 = 1 / Math.sqrt(1 + tu2 * tu2);
		double s = cu1 * cu2;
		double baz = s * tu2;
		double faz = baz * tu1;
		// x starts as the longitude difference in radians and is refined inside the loop.
		double x = glon2 - glon1;
		double d;
		do {
			double sx = Math.sin(x);
			double cx = Math.cos(x);
			// On the equator with both latitudes 0, cu2 is 1, baz is 0 and su1 is 0, so tu1
			// becomes sin x and tu2 becomes 0, which points due east or west.
			tu1 = cu2 * sx;
			tu2 = baz - su1 * cu2 * cx;
			double sy = Math.sqrt(tu1 * tu1 + tu2 * tu2);
			double cy = s * cx + faz;
			double y = MathUtil.atan2(sy, cy);
			double sa = s * sx / sy;
			double c2a = -sa * sa + 1;
			double cz = faz + faz;
			if (c2a > 0) {
				cz = -cz / c2a + cy;
			}
			double e = cz * cz * 2 - 1;
			double c = ((-3 * c2a + 4) * f + 4) * c2a * f / 16;
			d = x;
			x = ((e * cy * c + cz) * sy * c + y) * sa;
			x = (1 - c) * x * f + glon2 - glon1;
		} while (Math.abs(d - x) <= eps);

		// Calculate forward bearing
		double tfB = MathUtil.atan2(tu1, tu2) / 0.01745329252;
		// Shifts negative atan2 results into 0..360.
		if (tfB < 0.0) {
			tfB += 360;
		}

		// At a pole cos(latitude) is zero, so the tangents above are not finite; fixed bearings
		// are used instead, due south from the north pole and due north from the south pole.
		if (lat1 == 90) {
			tfB = 180;
		}
		if (lat1 == -90) {
			tfB = 0;
		}

		return (float) tfB;
	}

	/**
	 * 
	 * @param topLeftPoint
	 * @param bottomRightPoint
	 * @return <br>
	 *         <li><b>true</b> ONLY if current coordinate is in the area (not just on border
	 *         line) <br>
	 *         <li><b>false</b> if areas are equal! <br>
	 */
	public boolean contains(Coordinate topLeftPoint, Coordinate bottomRightPoint) {
		// Uses strict comparisons, so a point lying on any edge is outside.
		double lat = this.getLatitude();
		double lon = this.getLongitude();
		return topLeftPoint != null && bottomRightPoint != null
				&& topLeftPoint.getLatitude() > lat
				&& bottomRightPoint.getLatitude() < lat
				&& topLeftPoint.getLongitude() < lon
				&& bottomRightPoint.getLongitude() > lon;
	}

	/**
	 * Same strict test with the corners given as top-right and bottom-left.
	 */
	public boolean contains2(Coordinate topRightPoint, Coordinate bottomLeftPoint) {
		double lat = this.getLatitude();
		double lon = this.getLongitude();
		return topRightPoint != null && bottomLeftPoint != null
				&& topRightPoint.getLatitude() > lat
				&& bottomLeftPoint.getLatitude() < lat
				&& topRightPoint.getLongitude() > lon
				&& bottomLeftPoint.getLongitude() < lon;
	}

	public boolean contains(Coordinate topLeftPoint,
			Coordinate topRightPoint, Coordinate bottomRightPoint) {
		// Handles a rectangle that may be tilted. The top and right edges are moved along their
		// slope to the point's longitude and latitude, then a strict axis-aligned test is done. No
		// argument may be null.
		double lat = this.getLatitude();
		double lon = this.getLongitude();

		// shift the top and right borders of a tilted area to the current position
		double x1 = topLeftPoint.getLatitude();
		double y1 = topLeftPoint.getLongitude();
		double x2 = topRightPoint.getLatitude();
		double y2 = topRightPoint.getLongitude();
		double x3 = bottomRightPoint.getLatitude();
		double y3 = bottomRightPoint.getLongitude();
		// Example: top-left (10,0), top-right (12,4) and point longitude 2 give slope 2/4 = 0.5
		// and offset 0.5 * |4 - 2| = 1, so the top edge sits at latitude 11 there.
		if (x1 < x2) {
			double d1 = (Math.abs(x1 - x2)) / (Math.abs(y1 - y2));
			d1 *= Math.abs(y2 - lon);
			x1 += d1;
		}
		// Same correction for the right edge: when the bottom-right longitude is smaller than the
		// top-right one, y3 is moved toward the point's latitude.
		if (y3 < y2) {
			double d1 = (Math.abs(y3 - y2)) / (Math.abs(x2 - x3));
			d1 *= Math.abs(x2 - lat);
			y3 += d1;
		}
		return x1 > lat && x3 < lat && y1 < lon && y3 > lon;
	}

	/**
	 * Same test as equals but typed and without a cast. Altitude is ignored and the argument must
	 * not be null.
	 */
	public boolean compareTo(Coordinate geo_loc) {
		return geo_loc.getLatitude() == this.getLatitude()
				&& geo_loc.getLongitude() == this.getLongitude();
	}

	/**
	 * Builds a multi-line block and returns an empty string for an invalid point. Degree formats
	 * print longitude first, under the length label, then latitude under the width label.
	 */
	public String toTab() {
		StringBuffer sb = new StringBuffer();
		if (isValid()) {
			if (Coordinate.STD_COORDINATE_FORMAT == Coordinate.UTM) {
				sb.append(TransversalMercatorProjection.ll2utmString(
						getLatitude(), getLongitude(), '\n'));
			} else if (Coordinate.STD_COORDINATE_FORMAT == Coordinate.UTMREF_MGRS) {
				sb.append(TransversalMercatorProjection.ll2utmrefString(
						getLatitude(), getLongitude(), true, '\n'));
			} else if (Coordinate.STD_COORDINATE_FORMAT == Coordinate.CH1903) {
				sb.append(Ch1903Projection.ll2ch1903String(getLatitude(),
						getLongitude(), '\n'));
			} else {
				sb.append(StringTable.mTrackStatistic_Length);
				sb.append(" ");
				sb.append(Coordinate.convert(getLongitude(),
						Coordinate.STD_COORDINATE_FORMAT));
				sb.append("\n");
				sb.append(StringTable.mTrackStatistic_Width);
				sb.append(" ");
				sb.append(Coordinate.convert(getLatitude(),
						Coordinate.STD_COORDINATE_FORMAT));
			}
			// The altitude is truncated to an int and printed only when that int is not 0.
			int alt = (int) getAltitude();
			if (alt != 0) {
				sb.append("\n");
				sb.append(StringTable.mTrackStatistic_Height);
				sb.append(" ");
				sb.append(String.valueOf(alt));
			}
		}
		return sb.toString();
	}
	
	/**
	 * Adds " H" plus the truncated altitude only when it is positive. The text is checked against
	 * the NOT_DEF constant itself.
	 */
	public String toStringWithAlt(){
		String c = this.toString();
		if (NOT_DEF != c) {
			int alt2 = (int) this.getAltitude();
			if (alt2 > 0){
				c += " H" + String.valueOf(alt2);
			}	
		}
		return c;

	}
	
	/**
	 * Returns an empty array for an invalid point. Degree formats yield four elements in the order
	 * label, longitude, label, latitude.
	 */
	public String[] toStringSegments() {
		return isValid() ? (Coordinate.STD_COORDINATE_FORMAT == Coordinate.UTM ? TransversalMercatorProjection
				.ll2utmStringSegments(getLatitude(), getLongitude())
				: (Coordinate.STD_COORDINATE_FORMAT == Coordinate.UTMREF_MGRS ? TransversalMercatorProjection
						.ll2utmrefStringSegments(getLatitude(), getLongitude())
						: (Coordinate.STD_COORDINATE_FORMAT == Coordinate.CH1903 ? Ch1903Projection
								.ll2ch1903StringSegments(getLatitude(),
										getLongitude())
								// degree based formats
								: new String[] { StringTable.mTrackStatistic_Length,
										Coordinate
												.convert(
														getLongitude(),
														Coordinate.STD_COORDINATE_FORMAT),
										StringTable.mTrackStatistic_Width,
										Coordinate
												.convert(
														getLatitude(),
														Coordinate.STD_COORDINATE_FORMAT), }))) : new String[0];
	}
	
	@Override
	public String toString() {
		// Degree formats print as "B<latitude> L<longitude>". With DD_MM_SS, (47.51, 19.04)
		// becomes "B47:30:36 L19:02:24". An invalid point returns the NOT_DEF constant.
		String s = null;
		if (isValid()) {
			if (Coordinate.STD_COORDINATE_FORMAT == Coordinate.UTM) {
				s = TransversalMercatorProjection.ll2utmString(getLatitude(),
						getLongitude(), ' ');
			} else if (Coordinate.STD_COORDINATE_FORMAT == Coordinate.UTMREF_MGRS) {
				s = TransversalMercatorProjection.ll2utmrefString(
						getLatitude(), getLongitude(), true, '\n');
			} else if (Coordinate.STD_COORDINATE_FORMAT == Coordinate.CH1903) {
				s = Ch1903Projection.ll2ch1903String(getLatitude(),
						getLongitude(), ' ');
			} else {
				StringBuffer sb = new StringBuffer(32);
				sb.append("B");
				sb.append(Coordinate.convert(getLatitude(),
						Coordinate.STD_COORDINATE_FORMAT));
				sb.append(" L");
				sb.append(Coordinate.convert(getLongitude(),
						Coordinate.STD_COORDINATE_FORMAT));
				s = sb.toString();
			}
		} else {
			s = NOT_DEF;
		}
		return s;
	}

	/**
	 * Does not check isValid. Any exception is logged and whatever the buffer already holds is
	 * returned; for an unknown type the latitude conversion throws first, so the result is "".
	 */
	public String toString(int type) {
		StringBuffer sb = new StringBuffer();
		try {
			if (type == Coordinate.UTM) {
				double[] easting_northing = TransversalMercatorProjection
						.ll2utm(getLatitude(), getLongitude());
				// Element 1 of the projection result comes first, then element 0, each truncated
				// to an int.
				sb.append(String.valueOf((int) easting_northing[1]));
				sb.append(",");
				sb.append(String.valueOf((int) easting_northing[0]));
			} else if (type == Coordinate.CH1903) {
				double[] easting_northing = Ch1903Projection.ll2ch1903(
						getLatitude(), getLongitude());
				sb.append(String.valueOf((int) easting_northing[1]));
				sb.append(",");
				sb.append(String.valueOf((int) easting_northing[0]));
			} else {
				sb.append(Coordinate.convert(getLatitude(), type));
				sb.append(",");
				sb.append(Coordinate.convert(getLongitude(), type));
			}
		} catch (Exception ex) {
			Log.logErrorNoUi("Format Err", ex);
		}

		return sb.toString();
	}

	/**
	 * Clones a new coordinate object. Avoids dependencies with other
	 * coordinate.
	 * 
	 * @return the new coordinate
	 */
	public Coordinate cloneCoordinate() {
		// Builds a separate instance, with its own delegate in API mode, and copies the values
		// through the setters, so the two objects never share storage.
		Coordinate ret = new Coordinate(0.0, 0.0, 0.0f);

		ret.setLatitude(getLatitude());
		ret.setLongitude(getLongitude());
		ret.setAltitude(getAltitude());
		return ret;
	}

	/**
	 * A DD:MM:SS koordinatabol felepiti a DD szamot. Itt sincs limit az input
	 * szamra, ami nem nagyon jo, tovabba nem kell leellenorizni, hogy valid
	 * inputot kapunk-e.
	 * 
	 * @param coordinate_str
	 *            DD:MM:SS formatumu koordinata. MM,SS opcionalis, DD kotelezo.
	 * @return the coordinate in degrees
	 */
	public static double convert2(String coordinate_str) {
		// Lenient reader: the parts are parsed as floats with no range or digit checks, and
		// missing minutes or seconds count as 0. "47:30:36" gives 47 + 0.5 + 0.01 = 47.51.
		float sign = 1;
		String[] parts = StringHelper.split(coordinate_str, ':', 3);
		float dd = Float.valueOf(parts[0]);
		// The 1/dd test catches negative zero: "-0:30" parses dd as -0.0, 1/dd is negative
		// infinity, so the sign is kept and the result is -0.5.
		if (dd < 0 || (dd == 0 && 1 / dd < 0)) {
			dd *= -1;
			sign = -1;
		}
		float mm = 0;
		float ss = 0;
		if (parts.length >= 2) {
			mm = Float.valueOf(parts[1]);
		}
		if (parts.length >= 3) {
			ss = Float.valueOf(parts[2]);
		}
		return (double) sign * (dd + mm / 60 + ss / 3600);
	}

	/**
	 * Converts DD:MM:SS.SS or DD:MM.MMMMM to decimal degrees.
	 * 
	 * @param coordinate DD:MM:SS.SS or DD:MM.MMMMM
	 * @return the coordinate in decimal degrees
	 */
	public static double convert(String coordinate) {
		// Strict reader for "DD:MM:SS[.ss]" or "DD:MM[.mmmmm]". It rejects leading zeros in the
		// degrees, signs in minutes or seconds, and out-of-range values.
		if (coordinate == null)
			throw new NullPointerException();
		String s = coordinate.trim();
		// Four characters is the shortest accepted form, such as "1:00".
		if (s.length() < 4)
			throw new IllegalArgumentException("Coordinate should have 3 parts, actual: " + s.length() + " : " + s);

		char lastChar = s.charAt(s.length() - 1);
		if (lastChar < '0' || lastChar > '9')
			throw new IllegalArgumentException("Last character is not between 0-9! " + lastChar);

		// Degrees must come before the first colon and cannot be empty.
		int ddix = s.indexOf(':');
		if (ddix < 1)
			throw new IllegalArgumentException("S1");
		// Rejects padded degrees such as "05:30" or "-05:30", while a bare "0:30" or "-0:30" is
		// allowed.
		if ((ddix > 1 && s.charAt(0) == '0') || (ddix > 2 && s.charAt(0) == '-' && s.charAt(1) == '0'))
			throw new IllegalArgumentException("S2");
		try {
			// The range is checked on the signed integer, before the sign is removed.
			int dd = Integer.parseInt(s.substring(0, ddix)); // -180..180
			if (dd > 180 || dd < -180)
				throw new IllegalArgumentException("Value should be between -180 and 180! : " + dd);
			int sign = 1;
			// The sign comes from the text, not from dd, so "-0:30" still gives -0.5.
			if (s.startsWith("-")) {
				sign = -1;
				dd = -dd;
			}
			// MM:SS
			int inputType = 1;// 1 = DD:MM:SS, 2 = DD:MM.mmmm
			// With no second colon the input is read as degrees and decimal minutes.
			int mmix = s.indexOf(':', ddix + 1);
			if (mmix < 1) {
				inputType = 2;
				mmix = s.length();
			}
			double res;
			String mmstr;

			// Example: "-12:30.5" gives mmstr "30.5" and mm = 30.5, so res = -(12 + 0.50833) =
			// -12.50833.
			if (inputType == 2) {
				mmstr = s.substring(ddix + 1, s.length());
				if (mmstr.length() < 2)
					throw new IllegalArgumentException("Length < 2 \"" + mmstr + "\"");
				if (mmstr.length() > 2 && mmstr.charAt(2) != '.')
					throw new IllegalArgumentException("Missing . at 2 " + mmstr);
				// only allow digits (avoid signs)
				char minIntChar1 = mmstr.charAt(0);
				if (minIntChar1 < '0' || minIntChar1 > '9')
					throw new IllegalArgumentException("minIntChar1 character is not between 0-9! " + lastChar);

				char minIntChar2 = mmstr.charAt(1);
				if (minIntChar2 < '0' || minIntChar2 > '9')
					throw new IllegalArgumentException("minIntChar2 character is not between 0-9! " + lastChar);
				// The minutes text is limited to eight characters, as in "30.12345".
				if (mmstr.length() > 8)
					throw new IllegalArgumentException("Length>8 " + mmstr.length());// limit
				// coordinate
				// lenght
				double mm = Double.parseDouble(mmstr);
				if (mm >= 60 || mm < 0)
					throw new IllegalArgumentException("Minutes and seconds must be 0-59!");
				res = sign * (dd + mm / 60);
				if (res > 180 || res < -180)
					throw new IllegalArgumentException("S3");

			} else if (inputType == 1) {
				// Minutes need at least two characters between the colons.
				if (mmix - (ddix + 1) < 2)
					throw new IllegalArgumentException("S4");

				mmstr = s.substring(ddix + 1, mmix);
				if (mmstr.length() > 2 && mmstr.charAt(2) != '.')
					throw new IllegalArgumentException("S5");
				// only allow digits (avoid signs)
				char minIntChar1 = mmstr.charAt(0);
				if (minIntChar1 < '0' || minIntChar1 > '9')
					throw new IllegalArgumentException("S6");
				char minIntChar2 = mmstr.charAt(1);
				if (minIntChar2 < '0' || minIntChar2 > '9')
					throw new IllegalArgumentException("S7");

				// Parsed as an integer, so fractional minutes in this form end in the
				// NumberFormatException handler.
				int mm = Integer.parseInt(mmstr);
				if (mm > 59 || mm < 0)
					throw new IllegalArgumentException("S8");

				double ss = 0;
				// Seconds are optional; "47:30" in this form means zero seconds.
				if (mmix != s.length()) {
					String ssstr = s.substring(mmix + 1, s.length());
					if (ssstr.length() < 2)
						throw new IllegalArgumentException("S9");
					if (ssstr.length() > 2 && ssstr.charAt(2) != '.')
						throw new IllegalArgumentException();
					char secIntChar1 = ssstr.charAt(0);
					if (secIntChar1 < '0' || secIntChar1 > '9')
						throw new IllegalArgumentException("S10");
					char secIntChar2 = ssstr.charAt(1);
					if (secIntChar2 < '0' || secIntChar2 > '9')
						throw new IllegalArgumentException("S11");

					ss = Double.parseDouble(ssstr);
					if (ss >= 60 || ss < 0)
						throw new IllegalArgumentException("S13");
				}
				// Example: "47:30:36" gives 47 + 30/60 + 36/3600 = 47.51.
				res = sign * (dd + (double) mm / 60.0 + ss / 3600.0);
				if (res >= 180 || res < -180)
					throw new IllegalArgumentException("S14");
			} else {
				throw new IllegalArgumentException("S15");
			}
			return res;
		}
		catch (NumberFormatException e) {
			throw new IllegalArgumentException("S16");
		} catch (Exception e) {
			throw new IllegalArgumentException("S17" + e);
		}
	} 

	/**
	 * @return the coordinate formatted in the given output type
	 */
	public static String convert(double coordinateE, int outputType) {
		double coordinate = coordinateE;
		// Exactly 180 is rejected; -180 is accepted. NaN fails both comparisons, so the separate
		// check below is what rejects it.
		if (coordinate >= 180.0 || coordinate < -180.0)
			// valid range: -180 <= coordinate < 180
			throw new IllegalArgumentException();
		if (Double.isNaN(coordinate))
			throw new IllegalArgumentException();
		StringBuffer result = new StringBuffer(16);
		
		boolean sign = false;
		if (coordinate < 0) {
			sign = true;
		}
		// The digits are built from the magnitude and the sign is written back as a leading "-".
		coordinate = Math.abs(coordinate);
		
		if (outputType == DD_MM_SS || outputType == DD_MM_SS_F) {
			// DD:MM:SS.SS - SS.SS
			int rss = (int) Math.floor(3.6E06 * coordinate + 0.5); // = 3600 * 1000
			int dd = (rss / (3600 * 1000));
			int mm = (rss / (60 * 1000)) - dd * 60;
			int ssi = (rss / 1000) - (dd * 3600 + mm * 60);
			int ssd = rss - (dd * 3600 + mm * 60 + ssi) * 1000;

			// The four branches differ only in zero-padding minutes and seconds to two digits.
			if (mm >= 10 && ssi >= 10) {
				result.append(sign ? "-" : "").append(dd).append(":").append(
						mm).append(":").append(ssi).append(
						outputType != DD_MM_SS_F ? "" : ".");
			} else if (mm >= 10) {
				result.append(sign ? "-" : "").append(dd).append(":").append(
						mm).append(":0").append(ssi).append(
						outputType != DD_MM_SS_F ? "" : ".");
			} else if (ssi >= 10) {
				result.append(sign ? "-" : "").append(dd).append(":0").append(
						mm).append(":").append(ssi).append(
						outputType != DD_MM_SS_F ? "" : ".");
			} else {
				result.append(sign ? "-" : "").append(dd).append(":0").append(
						mm).append(":0").append(ssi).append(
						outputType != DD_MM_SS_F ? "" : ".");
			}
			// The fraction is padded to three digits, then its trailing zeros are dropped: ssd=450
			// prints ".45" and ssd=5 prints ".005".
			if (ssd != 0 && outputType == DD_MM_SS_F) {
				if (ssd < 10)
					result.append("00");
				else if (ssd < 100)
					result.append("0");
				while (ssd % 10 == 0) {
					ssd /= 10;
				}
				result.append(ssd);
			}
			return result.toString();
		} else if (outputType == DD_MM) {
			// Rounds to hundred-thousandths of a minute. 47.51 gives rmm = 285060000, so dd=47,
			// mmi=30 and mmd=60000.
			int rmm = (int) Math.floor(6E06 * coordinate + 0.5); // = 60 * 100000
			int dd = (rmm / (60 * 100000));
			int mmi = (rmm / 100000) - dd * 60;
			int mmd = rmm - (dd * 60 + mmi) * 100000;
			// DD:MM.MMMMM
			result.append(sign ? "-" : "").append(dd).append(":").append(
					mmi < 10 ? "0" : "").append(mmi).append(".");
			// After padding to five digits, trailing zeros are removed, so mmd=60000 prints
			// "47:30.6". A zero fraction prints a single 0, as in "47:30.0".
			if (mmd != 0) {
				// before loop, we assign the necessary number of zeros
				if (mmd < 10)
					result.append("0000");
				else if (mmd < 100)
					result.append("000");
				else if (mmd < 1000)
					result.append("00");
				else if (mmd < 10000)
					result.append("0");
				// remove zeros at the end
				while (mmd % 10 == 0) {
					mmd /= 10;
				}
			}
			result.append(mmd);
			return result.toString();
		} else if (outputType == DD) {
			String ret = null;
			// truncate the signed value to 4 decimal places
			int val = (int) (coordinateE * 10000);
			ret = Double.toString(val / 10000.0);
			return ret;
		}
		// Only the three degree-based families are handled here; other codes, including UTM and
		// CH1903, throw.
		throw new IllegalArgumentException("OutputType " + outputType);
	}

}
