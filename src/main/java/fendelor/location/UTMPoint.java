/*
 * A mutable value type passed between UTMUtils and the projections. The constructor takes the
 * northing before the easting, the reverse of the reading order used in toString.
 */
package fendelor.location;

/**
 * A position in the UTM grid: northing and easting in metres within the zone given by its number
 * (1..60) and latitude band letter (C..X). Letters below 'N' lie in the southern hemisphere, whose
 * northings carry the false northing of 10,000,000 m.
 */
public class UTMPoint {
	public double northing;
	public double easting;
	public int zone_number;
	public char zone_letter;

	public UTMPoint(double northing, double easting, int zone_number, char zone_letter) {
		this.northing = northing;
		this.easting = easting;
		this.zone_number = zone_number;
		this.zone_letter = zone_letter;
	}

	public boolean isSouthern() {
		return zone_letter < 'N';
	}

	public String toString() {
		// E.g. "32U 712345E 5345678N", with the metres truncated.
		return "" + zone_number + zone_letter + " " + (long) easting + "E " + (long) northing + "N";
	}
}
