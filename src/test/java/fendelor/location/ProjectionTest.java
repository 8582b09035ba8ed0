/*
 * Checks the projection classes against fixed points. It covers UTM and MGRS both ways for the CN
 * Tower and Sydney, the Swiss grid both ways, the Web Mercator row south of the equator, and maps
 * whose pixels are tied to coordinates by three reference points under several calibrations. Each
 * case converts forwards, compares within a stated tolerance and, where the API allows, converts
 * back. Malformed input must throw.
 */
package fendelor.location;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import javax.microedition.io.J2meTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Map projections and coordinate formats against published reference coordinates. */
@RunWith(J2meTestRunner.class)
public class ProjectionTest {
	/** swisstopo's example: 46°2'38.87" N 8°43'49.79" E is y 699 999.76, x 99 999.97 */
	static final double SWISS_LAT = 46 + 2 / 60.0 + 38.87 / 3600, SWISS_LON = 8 + 43 / 60.0 + 49.79 / 3600;

	/**
	 * Builds one reference point as x,y,lat,lon; three of them joined by commas make a
	 * ReferenceSection.
	 */
	static String ref(int x, int y, double[] latLon) {
		return x + "," + y + "," + latLon[0] + "," + latLon[1];
	}

	@Test
	public void utmAndMgrsOfTheCnTower() throws Exception {
		double[] en = TransversalMercatorProjection.ll2utm(43.642567, -79.387139);
		assertEquals(630084, en[0], 1);
		assertEquals(4833438, en[1], 1);
		assertEquals("17T PJ 30084 33438", TransversalMercatorProjection.ll2utmrefString(43.642567, -79.387139, true, ' '));
		// The parser also accepts the grid reference without spaces and returns lat/lon within
		// 1e-4 degrees.
		assertArrayEquals(new double[] { 43.642567, -79.387139 }, TransversalMercatorProjection.parseUtmrefString("17TPJ3008433438"), 1e-4);
		// southern hemisphere: the row letters repeat every 2000 km, the band picks the right cycle
		String sydney = TransversalMercatorProjection.ll2utmrefString(-33.8688, 151.2093, true, ' ');
		assertArrayEquals(new double[] { -33.8688, 151.2093 }, TransversalMercatorProjection.parseUtmrefString(sydney), 1e-4);
		try {
			TransversalMercatorProjection.parseUtmrefString("17TIJ123");
			fail("no such square");
		} catch (Exception expected) {
		}
	}

	@Test
	public void swissGridBothWays() {
		double[] yx = Ch1903Projection.ll2ch1903(SWISS_LAT, SWISS_LON);
		assertEquals(699999.76, yx[0], 0.5);
		assertEquals(99999.97, yx[1], 0.5);
		// Converting the rounded grid point 700000 / 100000 back lands within 1e-5 degrees of the
		// example, which lies 0.24 m and 0.03 m from it.
		assertArrayEquals(new double[] { SWISS_LAT, SWISS_LON }, Ch1903Projection.ch19032ll(700000, 100000), 1e-5);
	}

	@Test
	public void osmPixelSouthOfTheEquator() throws Exception {
		// Web Mercator at 70° S, zoom 15: row (1 - ln(tan(45° + lat/2)) / pi) / 2 * 2^15 tiles of 256 pixels
		double y = (1 - Math.log(Math.tan(Math.PI / 4 + Math.toRadians(-70) / 2)) / Math.PI) / 2 * (1 << 15) * 256;
		// No reference sections are given, as an OSM projection at a zoom needs none; index 1 of
		// the result is the row in pixels.
		assertEquals(y, MapProjectionBase.create("OSM,15", null).toXyPoint(new Coordinate(-70, 0, 0))[1], 1);
	}

	@Test
	public void referencePointsTiePixelsToTheGrid() throws Exception {
		// a Swiss map of 10 m per pixel from y 690000 / x 110000, as map.mf gives it
		ReferenceSection swiss = new ReferenceSection(ref(0, 0, Ch1903Projection.ch19032ll(690000, 110000)) + ","
				+ ref(2000, 0, Ch1903Projection.ch19032ll(710000, 110000)) + "," + ref(2000, 2000, Ch1903Projection.ch19032ll(710000, 90000)));
		MapProjectionBase ch = MapProjectionBase.create("CH1903", new ReferenceSection[] { swiss });
		// The example point at about 700000 / 100000 lies (700000 − 690000) / 10 = 1000 pixels
		// right and (110000 − 100000) / 10 = 1000 pixels down.
		assertArrayEquals(new int[] { 1000, 1000 }, ch.toXyPoint(new Coordinate(SWISS_LAT, SWISS_LON, 0)));
		Coordinate back = ch.toCoordinate(1000, 1000);
		assertEquals(SWISS_LAT, back.getLatitude(), 1e-4);

		// the same corners read by the other calibrations give the same pixel
		MapProjectionBase poly = MapProjectionBase.create("POLY", new ReferenceSection[] { swiss });
		int[] p = poly.toXyPoint(new Coordinate(SWISS_LAT, SWISS_LON, 0));
		assertEquals(1000, p[0], 3);
		assertEquals(1000, p[1], 3);
		assertEquals(SWISS_LON, poly.toCoordinate(p[0], p[1]).getLongitude(), 1e-3);
		int[] l = MapProjectionBase.create("LEGACY", new ReferenceSection[] { swiss }).toXyPoint(new Coordinate(SWISS_LAT, SWISS_LON, 0));
		assertEquals(1000, l[0], 5);
		assertEquals(1000, l[1], 5);

		// a plain lat/lon map of 0.001 degrees a pixel: a point west and north of its corner lies off its left and top
		ReferenceSection plain = new ReferenceSection(ref(0, 0, new double[] { 47, 11 }) + "," + ref(1000, 0, new double[] { 47, 12 }) + ","
				+ ref(1000, 1000, new double[] { 46, 12 }));
		// At 1000 pixels a degree, longitude 10.9 is 0.1° west of 11, giving −100, and latitude
		// 47.05 is 0.05° north of 47, giving −50.
		MapProjectionBase geo = MapProjectionBase.create("GEO,0,0.001", new ReferenceSection[] { plain });
		int[] off = geo.toXyPoint(new Coordinate(47.05, 10.9, 0));
		assertEquals(-100, off[0], 1);
		assertEquals(-50, off[1], 1);
		// a longitude just west of Greenwich keeps its sign
		assertEquals(-0.5, new Coordinate("51:30:00,-0:30:00").getLongitude(), 1e-9);

		try {
			MapProjectionBase.create("MOLLWEIDE", new ReferenceSection[] { swiss });
			fail("unknown projection");
		} catch (Exception expected) {
		}
	}
}
