/*
 * Reads a whole ARINC 424 file at construction and groups the airspace records up to each end
 * mark. Each group becomes a flight zone whose polygon follows the boundary, with arcs and circles
 * approximated by points ten degrees apart. Coordinates, radii and limits are cut from fixed
 * columns and converted to degrees, metres and limit strings. readNext then hands out the finished
 * zones one per call.
 */
package shared.onyx.map.overlay.importexport;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Enumeration;

import onyx.clustering.Point2d;
import shared.onyx.geometry.Polygon2d;
import shared.onyx.io.BufferedReader2;
import fendelor.io.FileIo;
import fendelor.map.overlay.AOverlay;
import fendelor.map.overlay.importexport.AOverlayReader;
import fendelor.map.overlay.importexport.IOverlayReader;
import fendelor.map.overlay.style.IDrawingStyleDefinitions;
import shared.onyx.map.overlay.FlightZoneOverlay;
import shared.onyx.util.VectorNS;

/**
 * Reads the airspaces of an ARINC 424 file (controlled "UC" and restrictive "UR" primary records,
 * 132 columns) into flight zones, like the OpenAir reader. The records of one airspace follow
 * each other; the boundary via (columns 31-32) tells how each point connects to the next: G/H
 * straight, L/R arc counter-/clockwise around the arc origin, C a circle; an E in column 32 ends
 * the airspace.
 */
public class ArincLoader extends AOverlayReader implements IOverlayReader {
	/**
	 * Metres per nautical mile, the sphere radius in metres used by destination, and the spacing
	 * of arc points in degrees.
	 */
	private static final double NM = 1852.0;
	private static final double EARTH_RADIUS = 6371000.0;
	private static final double ARC_STEP = 10.0;

	public VectorNS<AOverlay> Overlays = new VectorNS<AOverlay>();
	private Enumeration<AOverlay> mCurrentEnumeration;

	public ArincLoader(IDrawingStyleDefinitions styleDefinitions, String pathName) throws Exception {
		new FileIo(pathName) {
			protected void process(InputStream in, OutputStream out, Object extra) throws Exception {
				load(in);
			}
		}.process();
	}

	private void load(InputStream in) throws IOException {
		BufferedReader2 lines = new BufferedReader2(new InputStreamReader(in, "ISO-8859-1"));
		VectorNS<String> records = new VectorNS<String>();
		String line;
		while ((line = lines.readLine()) != null) {
			// Lines shorter than 93 characters are dropped, which keeps every later column read
			// inside the line.
			if (line.length() < 93 || line.charAt(4) != 'U' || (line.charAt(5) != 'C' && line.charAt(5) != 'R'))
				continue;
			// continuation records (column 25 above 1) carry other data
			if (line.charAt(24) != '0' && line.charAt(24) != '1')
				continue;
			records.addElement(line);
			// An E at index 31 closes the current airspace; records after the last E that have no
			// E of their own never become a zone.
			if (line.charAt(31) == 'E') {
				Overlays.addElement(createZone(records));
				records = new VectorNS<String>();
			}
		}
	}

	private static FlightZoneOverlay createZone(VectorNS<String> records) {
		VectorNS<Point2d> points = new VectorNS<Point2d>();
		for (int i = 0; i < records.size(); i++) {
			String r = records.elementAt(i);
			// The via code at index 30 picks the shape: C is a full circle, L and R are an arc to
			// the next record's point, and anything else is a straight segment.
			char via = r.charAt(30);
			if (via == 'C') {
				Point2d center = toPoint(r, 51);
				// The circle starts at its point due north (bearing 0). An arc from 0 to 0 sweeps
				// a full turn and adds bearings 10 to 350, so a circle becomes 36 points.
				points.addElement(destination(center, 0, distance(r)));
				addArc(points, center, distance(r), 0, 360, true);
			} else {
				Point2d p = toPoint(r, 32);
				points.addElement(p);
				if (via == 'L' || via == 'R') {
					// The modulo wraps the last record's arc back to the first record's point,
					// which closes the polygon.
					Point2d next = toPoint(records.elementAt((i + 1) % records.size()), 32);
					Point2d center = toPoint(r, 51);
					// R means clockwise; the arc leaves out its own end point because the next
					// record adds it.
					addArc(points, center, distance(r), bearing(center, p), bearing(center, next), via == 'R');
				}
			}
		}
		String first = records.elementAt(0);
		FlightZoneOverlay zone = new FlightZoneOverlay();
		zone.setPolygon(new Polygon2d(points));
		zone.setAc(first.charAt(5) == 'R' ? first.substring(8, 9) : first.substring(16, 17).trim());
		zone.setDescription(first.length() >= 123 ? first.substring(93, 123).trim() : first.substring(93).trim());
		// The lower limit is read from index 81 and the upper from 87; each is set only when limit
		// returns a value.
		String low = limit(first, 81);
		if (low != null)
			zone.setLow(low);
		String high = limit(first, 87);
		if (high != null)
			zone.setHigh(high);
		zone.mName = first.substring(9, 19).trim();
		zone.mInfo = zone.getInfo();
		return zone;
	}

	/**
	 * The limit in the form of the OpenAir reader: "GND", "FL095", "01500" with unit M (MSL) or A
	 * (AGL), "UNLTD"; null for others.
	 */
	static String limit(String r, int col) {
		// Five characters of value and one unit character follow col: "01500" gives "1500 msl"
		// with unit M and "1500 agl" with A, and "FL095" gives "FL 095".
		String v = r.substring(col, col + 5).trim();
		char unit = r.charAt(col + 5);
		if (v.equals("GND"))
			return "0 agl";
		if (v.equals("UNLTD"))
			return v;
		if (v.startsWith("FL"))
			return "FL " + v.substring(2);
		try {
			int feet = Integer.parseInt(v);
			return feet + (unit == 'A' ? " agl" : " msl");
		} catch (NumberFormatException ex) {
			return null;
		}
	}

	/**
	 * "N47123456" (N 47°12'34.56") and "E011223344" at the given column; x longitude, y latitude.
	 */
	static Point2d toPoint(String r, int col) {
		double lat = degrees(r.substring(col, col + 9), 2);
		double lon = degrees(r.substring(col + 9, col + 19), 3);
		return new Point2d(lon, lat);
	}

	private static double degrees(String s, int degDigits) {
		// The string is a hemisphere letter, then degree digits, two minute digits and four digits
		// of hundredths of seconds. "N47123456" gives 47 + 12/60 + 34.56/3600 = 47.2096; S or W
		// makes the value negative.
		int d = Integer.parseInt(s.substring(1, 1 + degDigits));
		int m = Integer.parseInt(s.substring(1 + degDigits, 3 + degDigits));
		double sec = Integer.parseInt(s.substring(3 + degDigits, 7 + degDigits)) / 100.0;
		double v = d + m / 60.0 + sec / 3600.0;
		char h = s.charAt(0);
		return h == 'S' || h == 'W' ? -v : v;
	}

	/** arc distance in metres, in tenths of nautical miles */
	private static double distance(String r) {
		// Reads four characters from index 70, in tenths of a nautical mile: "0050" is 5.0 NM,
		// which is 9260 m.
		return Integer.parseInt(r.substring(70, 74).trim()) / 10.0 * NM;
	}

	private static double bearing(Point2d from, Point2d to) {
		double f1 = Math.toRadians(from.y), f2 = Math.toRadians(to.y), dl = Math.toRadians(to.x - from.x);
		double y = Math.sin(dl) * Math.cos(f2);
		double x = Math.cos(f1) * Math.sin(f2) - Math.sin(f1) * Math.cos(f2) * Math.cos(dl);
		// atan2 gives -180 to 180; adding 360 and taking the modulo maps the bearing to 0 up to
		// 360.
		return (Math.toDegrees(Math.atan2(y, x)) + 360.0) % 360.0;
	}

	private static Point2d destination(Point2d from, double bearing, double meters) {
		double d = meters / EARTH_RADIUS, b = Math.toRadians(bearing), f1 = Math.toRadians(from.y);
		double f2 = Math.asin(Math.sin(f1) * Math.cos(d) + Math.cos(f1) * Math.sin(d) * Math.cos(b));
		double l2 = Math.toRadians(from.x) + Math.atan2(Math.sin(b) * Math.sin(d) * Math.cos(f1), Math.cos(d) - Math.sin(f1) * Math.sin(f2));
		return new Point2d(Math.toDegrees(l2), Math.toDegrees(f2));
	}

	/**
	 * Points on the arc between both bearings (the start excluded), clockwise or not.
	 */
	private static void addArc(VectorNS<Point2d> points, Point2d center, double radius, double from, double to, boolean clockwise) {
		// The sweep is measured in the arc's direction. Clockwise from 350 to 20 is 30, which adds
		// bearings 360 and 370 (the same as 0 and 10). Counter-clockwise from 20 to 350 is also
		// 30, which adds 10 and 0.
		double sweep = clockwise ? (to - from + 360.0) % 360.0 : (from - to + 360.0) % 360.0;
		// Equal bearings mean a full turn, not an empty arc.
		if (sweep == 0)
			sweep = 360.0;
		for (double a = ARC_STEP; a < sweep; a += ARC_STEP)
			points.addElement(destination(center, clockwise ? from + a : from - a, radius));
	}

	/**
	 * The enumeration is created on the first call; once it is used up, every call returns null.
	 */
	public AOverlay readNext() throws Exception {
		if (mCurrentEnumeration == null)
			mCurrentEnumeration = Overlays.elements();
		return mCurrentEnumeration.hasMoreElements() ? mCurrentEnumeration.nextElement() : null;
	}

	public void close() throws Exception {
	}
}
