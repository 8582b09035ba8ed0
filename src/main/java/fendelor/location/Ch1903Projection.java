/*
 * Converts between WGS84 degrees and Swiss grid metres with fixed polynomial series centred on
 * Bern. The projection methods only forward to the static converters, so ll2xy gives {east, north}
 * and xy2ll expects the easting first. The string helpers format the truncated grid values.
 */
package fendelor.location;

/**
 * Swiss grid CH1903 (LV03) with the approximate formulas of swisstopo between WGS84 and the grid:
 * y (east, about 600000 at Bern) and x (north, about 200000 at Bern), accurate to about one metre.
 */
public class Ch1903Projection extends MapProjectionBase {

	public Ch1903Projection(String[] parameters, ReferenceSection[] reference_sections) throws Exception {
		super(reference_sections);
		init();
	}

	protected double[] ll2xy(double phi, double lam) {
		return ll2ch1903(phi, lam);
	}

	/**
	 * x is taken as the easting and y as the northing, the order in which ll2ch1903 returns them.
	 */
	protected double[] xy2ll(double x, double y) {
		return ch19032ll(x, y);
	}

	/**
	 * @return easting (y) and northing (x) in metres
	 */
	public static double[] ll2ch1903(double lat, double lon) {
		// auxiliary values: differences to Bern in units of 10000 arc seconds
		double phi = (lat * 3600.0 - 169028.66) / 10000.0;
		double lam = (lon * 3600.0 - 26782.5) / 10000.0;
		double phi2 = phi * phi;
		double lam2 = lam * lam;

		// At Bern (lat 169028.66/3600, lon 26782.5/3600 degrees) phi and lam are 0, so the result
		// is exactly 600072.37 E and 200147.07 N.
		double east = 600072.37 + 211455.93 * lam - 10938.51 * lam * phi - 0.36 * lam * phi2 - 44.54 * lam2 * lam;
		double north = 200147.07 + 308807.95 * phi + 3745.25 * lam2 + 76.63 * phi2 - 194.56 * lam2 * phi + 119.79 * phi2 * phi;
		return new double[] { east, north };
	}

	/**
	 * @return latitude and longitude in degrees
	 */
	public static double[] ch19032ll(double east, double north) {
		// auxiliary values: differences to Bern in 1000 km
		double y = (east - 600000.0) / 1000000.0;
		double x = (north - 200000.0) / 1000000.0;
		double y2 = y * y;
		double x2 = x * x;

		// The series give latitude and longitude in units of 10000 arc seconds. For 600000/200000
		// they are 16.9023892 and 2.6779094, which is about 46.9511 and 7.4386 degrees after the
		// conversion below.
		double lam = 2.6779094 + 4.728982 * y + 0.791484 * y * x + 0.1306 * y * x2 - 0.0436 * y2 * y;
		double phi = 16.9023892 + 3.238272 * x - 0.270978 * y2 - 0.002528 * x2 - 0.0447 * y2 * x - 0.0140 * x2 * x;
		// unit 10000" to degrees
		return new double[] { phi * 100.0 / 36.0, lam * 100.0 / 36.0 };
	}

	public static String ll2ch1903String(double lat, double lon, char sep) {
		String[] s = ll2ch1903StringSegments(lat, lon);
		return s[0] + " " + s[1] + sep + s[2] + " " + s[3];
	}

	/**
	 * Label and value pairs: east (y) and north (x).
	 */
	public static String[] ll2ch1903StringSegments(double lat, double lon) {
		double[] en = ll2ch1903(lat, lon);
		// The casts cut the fraction off toward zero, so 600072.9 is shown as 600072.
		return new String[] { "E", "" + (long) en[0], "N", "" + (long) en[1] };
	}
}
