/*
 * Writes small overlay files into a temporary folder and reads them back through the reader the
 * factory picks, checking the shapes, points and attributes that come out. OVL text yields a line,
 * then an ellipse, then null. A line's inserted point is checked for its place. An in-memory
 * source built from a reader is queried by ranges around and away from its circle. ARINC 424
 * records, built column by column, yield one flight zone whose arc reaches south by its radius.
 */
package fendelor.map.overlay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.microedition.io.J2meTestRunner;
import javax.microedition.io.file.FileConnection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;

import fendelor.location.ICoordinateConverter;
import fendelor.map.overlay.importexport.IOverlayReader;
import shared.onyx.map.overlay.FlightZoneOverlay;
import shared.onyx.map.overlay.importexport.OverlayReaderFactory;

/** Overlay files of the overlays folder, read as the overlay plugin opens them. */
@RunWith(J2meTestRunner.class)
public class OverlayReadersTest {
	/**
	 * JUnit gives each test a fresh folder and deletes it afterwards, so the files of one test
	 * never reach another.
	 */
	@Rule
	public TemporaryFolder mDir = new TemporaryFolder();

	private IOverlayReader open(String name, String content) throws Exception {
		File f = new File(mDir.getRoot(), name);
		// ISO-8859-1 writes one byte per character, so the text reaches the reader unchanged.
		Files.write(f.toPath(), content.getBytes("ISO-8859-1"));
		// The factory is handed the file as a URL, and coordinates pass without any conversion.
		return OverlayReaderFactory.createOverlayReader(FileConnection.toFileUrl(f.getAbsolutePath()), ICoordinateConverter.NoCoordinateConversion, false);
	}

	@Test
	public void ovlFileGivesLinesAndCircles() throws Exception {
		// XKoord values come back as longitudes and YKoord values as latitudes, as the asserts
		// below check for the second point.
		IOverlayReader reader = open("route.ovl", "[Overlay]\r\nSymbols=2\r\n"
				+ "[Symbol 1]\r\nTyp=3\r\nCol=1\r\nSize=102\r\nPunkte=2\r\nXKoord0=11.39\r\nYKoord0=47.26\r\nXKoord1=11.40\r\nYKoord1=47.27\r\n"
				+ "[Symbol 2]\r\nTyp=6\r\nCol=2\r\nXKoord=11.5\r\nYKoord=47.3\r\nWidth=30\r\nHeight=30\r\n");
		LineOverlay line = (LineOverlay) reader.readNext();
		assertEquals(2, line.mPoints.length);
		assertEquals(47.27, line.mPoints[1].getWorldLatOrY(), 1e-9);
		assertEquals(11.40, line.mPoints[1].getWorldLonOrX(), 1e-9);
		assertEquals(2, line.mLineStyle.mLineWidth);
		AOverlay circle = reader.readNext();
		assertTrue(circle instanceof EllipseOverlay);
		assertEquals(47.3, circle.mPoints[0].getWorldLatOrY(), 1e-9);
		// Null from readNext marks that no symbol is left.
		assertNull(reader.readNext());

		assertTrue(OverlayReaderFactory.isKnownOverlayFile("x/AIRSPACE.ARINC"));
		assertFalse(OverlayReaderFactory.isKnownOverlayFile("x/track.gpx"));
	}

	@Test
	public void aPointInsertedBehindAnotherFollowsIt() throws Exception {
		LineOverlay line = (LineOverlay) open("route.ovl", "[Overlay]\r\nSymbols=1\r\n[Symbol 1]\r\nTyp=3\r\nCol=1\r\nSize=102\r\nPunkte=2\r\n"
				+ "XKoord0=11.39\r\nYKoord0=47.26\r\nXKoord1=11.40\r\nYKoord1=47.27\r\n").readNext();
		OverlayCoordinate first = line.mPoints[0], last = line.mPoints[1];
		OverlayCoordinate between = new OverlayCoordinate(new fendelor.location.Coordinate(47.265, 11.395, 0));
		// The new point goes right behind the one passed first, giving the order first, between,
		// last.
		line.insertPoint(first, between);
		assertArrayEquals(new OverlayCoordinate[] { first, between, last }, line.mPoints);
	}

	@Test
	public void anOverlayNearTheEastEdgeIsServedOnlyWhereItLies() throws Exception {
		// a circle at 179.99 E on the equator; at the top cluster level a row ends in a part cell
		IOverlayReader reader = open("east.ovl", "[Overlay]\r\nSymbols=1\r\n[Symbol 1]\r\nTyp=6\r\nCol=2\r\nXKoord=179.99\r\nYKoord=0\r\nWidth=30\r\nHeight=30\r\n");
		InMemoryOverlaySource source = new InMemoryOverlaySource(new IOverlayReader[] { reader });
		// The query box from -1 to 1 and 179.5 to 179.999 holds the circle, so its one set has one
		// overlay.
		assertEquals(1, source.getOverlays(9, -1, 1, 179.5, 179.999)[0].mOverlays.size());
		// nothing at the west edge one row further north
		for (OverlaySet set : source.getOverlays(9, 40, 41, -179.9, -179.8))
			assertNull(set);
	}

	/** An ARINC 424 restrictive airspace record: fields at their columns (1-based). */
	private static String arinc(String seq, String via, String lat, String lon, String arcLat, String arcLon, String dist) {
		// A record is 132 characters; the fields not set stay blank.
		char[] r = new char[132];
		java.util.Arrays.fill(r, ' ');
		String[][] fields = { { "1", "SEURUR" }, { "7", "LOD" }, { "10", "LOD111" }, { "21", seq }, { "25", "1" }, { "31", via },
				{ "33", lat }, { "42", lon }, { "52", arcLat }, { "61", arcLon }, { "71", dist }, { "82", "GND  M" }, { "88", "FL095M" },
				{ "94", "TEST AREA" } };
		for (String[] f : fields)
			f[1].getChars(0, f[1].length(), r, Integer.parseInt(f[0]) - 1);
		return new String(r);
	}

	@Test
	public void arincAirspaceWithArcIsClosedZone() throws Exception {
		// a half disc south of 47 N: straight edge, clockwise arc of 4.1 NM around 47 N 11.05 E, end
		IOverlayReader reader = open("zone.arinc", arinc("0010", "G ", "N47000000", "E010570000", "", "", "") + "\r\n"
				+ arinc("0020", "R ", "N47000000", "E011090000", "N47000000", "E011030000", "0041") + "\r\n"
				+ arinc("0030", "GE", "N47000000", "E010570000", "", "", "") + "\r\n");
		FlightZoneOverlay zone = (FlightZoneOverlay) reader.readNext();
		assertNull(reader.readNext());
		assertEquals("TEST AREA", zone.getDescription());
		assertEquals(0, zone.getAltitudeLow());
		assertEquals(2850, zone.getAltitudeHigh());
		double minLat = 90;
		for (OverlayCoordinate c : zone.mPoints)
			minLat = Math.min(minLat, c.getWorldLatOrY());
		// The arc's radius of 4.1 NM is 4.1 × 1852 = 7593.2 m, which at 111195 m per degree is
		// about 0.0683°, so the lowest point is near 46.9317 N.
		assertEquals(47.0 - 4.1 * 1852 / 111195.0, minLat, 1e-4);
	}
}
