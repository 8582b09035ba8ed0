/*
 * Writes a 2 × 2-tile white map of Toronto and an OVL file with a red line, then starts the app
 * without the overlay licence. Neither overlay command may then exist. Opening the file through
 * TiledMapPostprocessorManager and refreshing the map must paint the line into the tiles, shown by
 * comparing screenshots before and after. A second test builds a one-record PolyLine shapefile in
 * memory and checks that the reader returns one LineOverlay for each part. setUp swaps the default
 * ProxySelector, and tearDown restores it and stops the app if it was started.
 */
package fendelor.plugins.Overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.ProxySelector;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import javax.microedition.io.J2meTestRunner;
import javax.microedition.io.file.FileConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import fendelor.apps.common.Application;
import fendelor.apps.common.HelpInfo;
import fendelor.apps.common.IAppCommand;
import fendelor.apps.navBrowser.NavBrowser;
import fendelor.apps.navBrowser.Phone;
import fendelor.location.ICoordinateConverter;
import fendelor.location.TransversalMercatorProjection;
import fendelor.map.TiledMapPostprocessorManager;
import fendelor.map.overlay.LineOverlay;
import fendelor.map.overlay.importexport.IOverlayReader;
import shared.onyx.map.overlay.importexport.OverlayReaderFactory;

/**
 * The overlay plugin needs its licence (ILicenseManager.PluginOverlay): without it the plugin is
 * off. The overlays that it opens are painted into the map's tiles.
 */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", instrumentedPackages = { "fendelor.map.MapLayerVTM" })
public class OverlayJobsTest {
	private final Phone mPhone = new Phone();
	private File mStorage;
	private ProxySelector mProxies;
	private ActivityController<NavBrowser> mApp;

	@Before
	public void setUp() throws Exception {
		mStorage = mPhone.phone();
		mProxies = ProxySelector.getDefault();
		ProxySelector.setDefault(mPhone.mNoOtherHost);
	}

	@After
	public void tearDown() throws Exception {
		// mApp stays null in a test that never starts the app, such as the shapefile test.
		if (mApp != null)
			Phone.stop(mApp);
		ProxySelector.setDefault(mProxies);
	}

	/** "lon,lat" of UTM zone 17 (Toronto) */
	static String lonLat(double easting, double northing) {
		// utm2ll returns latitude first and longitude second, so the result is reversed to give
		// "lon,lat" for XKoord and YKoord. The zone is always 17.
		double[] ll = TransversalMercatorProjection.utm2ll(easting, northing, 17);
		return ll[1] + "," + ll[0];
	}

	@Test
	public void withoutItsLicenceThePluginIsOffAndOpenedOverlaysArePaintedIntoTheTiles() throws Exception {
		// a map of 2 x 2 white tiles at 2 m a pixel, from 629500 E 4834000 N
		File map = Phone.torontoAtlas(new File(mStorage, "navbr/maps/toronto"));
		// One white 256 × 256 tile is encoded once as PNG, and the same bytes are written to all
		// four tile files.
		Bitmap white = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
		white.eraseColor(0xFFFFFFFF);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		white.compress(Bitmap.CompressFormat.PNG, 100, png);
		for (String tile : new String[] { "0_0", "0_1", "1_0", "1_1" })
			Files.write(new File(map, "map_" + tile + ".npg").toPath(), png.toByteArray());
		// a red line, 10 pixels wide, across the upper tiles 128 pixels below the map's top
		File overlays = new File(mStorage, "navbr/overlays");
		overlays.mkdirs();
		// Northing 4833744 is 256 m below 4834000, which at 2 m a pixel is 128 pixels down.
		// Eastings 629600 to 630420 lie 50 to 460 pixels from the left edge, so the line crosses
		// the boundary between the two upper tiles at pixel 256.
		String[] from = lonLat(629600, 4833744).split(","), to = lonLat(630420, 4833744).split(",");
		Files.write(new File(overlays, "line.ovl").toPath(), ("[Overlay]\r\nSymbols=1\r\n[Symbol 1]\r\nTyp=3\r\nCol=1\r\nSize=110\r\nPunkte=2\r\n"
				+ "XKoord0=" + from[0] + "\r\nYKoord0=" + from[1] + "\r\nXKoord1=" + to[0] + "\r\nYKoord1=" + to[1] + "\r\n").getBytes("ISO-8859-1"));

		mApp = Phone.start();
		Phone.run(1500);
		Phone.pick(Phone.shownList(), "Toronto");
		Phone.run(600);
		// neither "TRACK → Overlays" nor "Raster Overlay Ein/Aus"
		for (IAppCommand c : Application.getInstance().getAppCommandManager().getAllAppCommands()) {
			assertNotEquals(HelpInfo.HelpTrack_Overlays.getId(), c.getHelpInfo().getId());
			assertNotEquals(HelpInfo.HelpDefault_ToggleRasterOverlays.getId(), c.getHelpInfo().getId());
		}
		Bitmap before = Phone.screen();

		// what the plugin's dialog does with the overlay files ticked
		TiledMapPostprocessorManager.getInstance().openOverlayFiles(new String[] { "line.ovl" });
		// Refreshing the map makes the tiles be drawn again, now with the overlay.
		Application.getInstance().getMap().refreshApp();
		Phone.run(800);
		Bitmap after = Phone.screen();
		// the map's pixel (256, 128) is at the screen's (360, 512)
		assertEquals(0xFFFFFFFF, before.getPixel(360, 512));
		assertEquals(0xFFFF0000, after.getPixel(360, 512));
		// A point 62 screen pixels higher lies off the line, so only the line itself is painted
		// red.
		assertEquals(0xFFFFFFFF, after.getPixel(360, 450));
	}

	@Test
	public void shapefileLinesAreSplitIntoTheirParts() throws Exception {
		// one PolyLine record (type 3) of two parts: points 0-2 and 3-4, as lon/lat
		double[] xy = { 11.0, 47.0, 11.1, 47.1, 11.2, 47.0, 12.0, 48.0, 12.1, 48.1 };
		// Content size: shape type (4), a zeroed bounding box (32), the part and point counts (8),
		// the two part starts 0 and 3 (8), and 5 points of two doubles (80), 132 bytes in all.
		ByteBuffer content = ByteBuffer.allocate(4 + 32 + 8 + 8 + xy.length * 8).order(ByteOrder.LITTLE_ENDIAN);
		content.putInt(3).put(new byte[32]).putInt(2).putInt(xy.length / 2).putInt(0).putInt(3);
		for (double d : xy)
			content.putDouble(d);
		// The 100-byte file header and the 8-byte record header come before the content.
		ByteBuffer shp = ByteBuffer.allocate(100 + 8 + content.capacity());
		// File code 9994, 20 unused bytes and the file length in 16-bit words, all big-endian:
		// (100 + 8 + 132) / 2 = 120.
		shp.putInt(9994).put(new byte[20]).putInt(shp.capacity() / 2);
		// Version 1000 and shape type 3 are little-endian, followed by 64 zero bytes of bounds.
		shp.order(ByteOrder.LITTLE_ENDIAN).putInt(1000).putInt(3).put(new byte[64]);
		// Record number 1 and the content length of 132 / 2 = 66 words are big-endian, then the
		// content follows.
		shp.order(ByteOrder.BIG_ENDIAN).putInt(1).putInt(content.capacity() / 2).put(content.array());
		File f = new File(mStorage, "lines.shp");
		Files.write(f.toPath(), shp.array());

		IOverlayReader reader = OverlayReaderFactory.createOverlayReader(FileConnection.toFileUrl(f.getAbsolutePath()),
				ICoordinateConverter.NoCoordinateConversion, false);
		// Part 0 takes points 0 to 2, and x is read as longitude and y as latitude.
		LineOverlay first = (LineOverlay) reader.readNext();
		assertEquals(3, first.mPoints.length);
		assertEquals(47.1, first.mPoints[1].getWorldLatOrY(), 1e-9);
		assertEquals(11.1, first.mPoints[1].getWorldLonOrX(), 1e-9);
		LineOverlay second = (LineOverlay) reader.readNext();
		assertEquals(2, second.mPoints.length);
		assertEquals(12.1, second.mPoints[1].getWorldLonOrX(), 1e-9);
		// The two parts exhaust the single record, so readNext returns null.
		assertNull(reader.readNext());
	}
}
