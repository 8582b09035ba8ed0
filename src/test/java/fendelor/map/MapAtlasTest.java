/*
 * Writes a two-level atlas of the Toronto waterfront into a temporary folder and reads it back
 * through MapAtlas. The checks cover listing, choice of level, pixel conversion, tile loading,
 * zoom steps and filtering by position. setUp installs a record store and an Application proxy
 * whose getDirectory resolves every folder under the temporary root; every other proxied method
 * returns null. tearDown clears both statics so that no later test sees them.
 */
package fendelor.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import android.app.Activity;
import android.graphics.Bitmap;

import javax.microedition.io.J2meTestRunner;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.AndroidRecordStoreManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import fendelor.apps.common.Application;
import fendelor.apps.common.IApplication;
import fendelor.location.Coordinate;
import fendelor.location.TransversalMercatorProjection;
import shared.onyx.util.VectorNS;

/** A tiny atlas in the maps directory, found, opened and read tile by tile as the 2D map does it. */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapAtlasTest {
	/** CN Tower, Toronto: UTM 17T 630084 E 4833438 N */
	static final Coordinate CN_TOWER = new Coordinate(43.642567, -79.387139, 0);

	@Rule
	public TemporaryFolder mDir = new TemporaryFolder();

	@Before
	public void setUp() {
		MIDlet.mRms = new AndroidRecordStoreManager(Robolectric.buildActivity(Activity.class).get());
		final String root = FileConnection.toFileUrl(mDir.getRoot().getAbsolutePath());
		Application.setInstance((IApplication) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { IApplication.class },
				(proxy, method, args) -> method.getName().equals("getDirectory") ? root + "/" + args[0] + "/" : null));
	}

	@After
	public void tearDown() {
		Application.setInstance(null);
		MIDlet.mRms = null;
	}

	/** "x,y,lat,lon" of a pixel at the UTM point in zone 17 (north). */
	static String ref(int x, int y, double easting, double northing) {
		// utm2ll gives lat/lon in zone 17 north, so each reference point is an exact UTM position.
		double[] ll = TransversalMercatorProjection.utm2ll(easting, northing, 17);
		return x + "," + y + "," + ll[0] + "," + ll[1];
	}

	/** A level of m metres per pixel, 512 x 512 pixels of 256 x 256 tiles, top-left at 629500/4834000. */
	private void writeLevel(File dir, String name, int m) throws Exception {
		dir.mkdirs();
		// The three reference points sit on the top-left, top-right and bottom-right pixels, 512 ×
		// m metres apart; with m = 2 the level spans 1024 m.
		String mf = "Version=8\nMapName=" + name + "\nMapNickName=" + name + "\nProjection=UTM\nMapWidth=512\nMapHeight=512\n"
				+ "TiledWidth=256\nTiledHeight=256\nTiledColumns=2\nTiledRows=2\nTiledDelimiter=0\n"
				+ "RefSection0=" + ref(0, 0, 629500, 4834000) + "," + ref(512, 0, 629500 + 512 * m, 4834000) + ","
				+ ref(512, 512, 629500 + 512 * m, 4834000 - 512 * m) + "\n";
		Files.write(new File(dir, "map.mf").toPath(), mf.getBytes("ISO-8859-1"));
		Bitmap tile = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
		// Red for the 2 m level and blue for any other, so a pixel read back shows which level its
		// tile came from.
		tile.eraseColor(m == 2 ? 0xFFFF0000 : 0xFF0000FF);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		tile.compress(Bitmap.CompressFormat.PNG, 100, png);
		// Only the tile map_1_0.npg is written in each level.
		Files.write(new File(dir, "map_1_0.npg").toPath(), png.toByteArray());
	}

	@Test
	public void atlasIsFoundOpenedAndShowsItsTiles() throws Exception {
		File atlasDir = new File(mDir.getRoot(), "maps/toronto");
		writeLevel(new File(atlasDir, "toronto_0"), "toronto_0", 2);
		writeLevel(new File(atlasDir, "toronto_1"), "toronto_1", 4);
		Files.write(new File(atlasDir, "atlas.mf").toPath(),
				"Version=8\nMapNickName=Toronto\nIs3dAllowed=true\nmapName0=toronto_0\nmapType0=1:1\nmapName1=toronto_1\nmapType1=Zoom(-) 2x\n"
						.getBytes("ISO-8859-1"));

		MapDescriptorBase[] maps = MapAtlas.getMaps(MapAtlas.MAPS_LOCAL | MapAtlas.MAPS_RELOAD);
		assertEquals(1, maps.length);
		MapAtlas atlas = (MapAtlas) maps[0];
		assertEquals("Toronto", atlas.getName());
		assertEquals(2, atlas.size());
		// Level 1 has divider 2, which matches its 4 m a pixel against level 0's 2 m.
		assertEquals(2, atlas.getMapDivider()[1]);
		// kept in the record store: a second call without reload gives the same list
		assertEquals(atlas.getMapId(), ((MapAtlas) MapAtlas.getMapById(atlas.getMapId())).getMapId());

		// the position lies in both levels; the detailed one comes first
		assertEquals(0, atlas.containsLocationIdx(CN_TOWER));
		MapDescriptor md = atlas.getMapDescriptor(0);
		int[] xy = md.toXyPoint(CN_TOWER);
		// (630084 − 629500) / 2 = 292 and (4834000 − 4833438) / 2 = 281 pixels at 2 m a pixel.
		assertEquals(292, xy[0]);
		assertEquals(281, xy[1]);
		assertFalse(md.containsLocation(new Coordinate(43.65, -79.38, 0)));
		assertEquals(2.0, md.getPixel2MeterFactor(), 0.01);
		// The 2 m level against the 4 m level gives 2 / 4 = 0.5.
		assertEquals(0.5, md.getDiff(atlas.getMapDescriptor(1)), 0.01);

		// tiles are 1-based in the tiled map: column 2, row 1 is map_1_0.npg
		TileImageMaker maker = new TileImageMaker(atlas.getMapDescriptor(1), 2, 1);
		maker.loadTile(null, true);
		assertTrue(maker.hasTileImage());
		Image img = maker.makeTile();
		assertEquals(256, img.getWidth());
		int[] px = new int[1];
		// Pixel (10, 10) of the level 1 tile is blue, because that level is 4 m a pixel.
		img.getRGB(px, 0, 1, 10, 10, 1, 1);
		assertEquals(0xFF0000FF, px[0]);
		maker.release();

		// zooming steps through the levels and stops at both ends
		assertFalse(atlas.incCurrentMapIndex(-1));
		assertTrue(atlas.incCurrentMapIndex(1));
		assertFalse(atlas.incCurrentMapIndex(1));
		assertEquals("Zoom(-) 2x", atlas.getCurrentMapName());
		// getBestMatchingMapDescriptorIndex(1.5) picks index 0, the 2 m level.
		assertEquals(0, atlas.getBestMatchingMapDescriptorIndex(1.5));

		VectorNS<Coordinate> track = new VectorNS<Coordinate>();
		track.addElement(new Coordinate(0, 0, 0));
		track.addElement(CN_TOWER);
		// The track's first point (0, 0) lies outside the atlas, yet the CN Tower point still lets
		// it through and is kept as mMatchedPosition.
		assertEquals(1, MapAtlas.filterMaps(maps, track).length);
		assertEquals(CN_TOWER, atlas.mMatchedPosition);
		assertEquals(0, MapAtlas.filterMaps(maps, new Coordinate(10, 10, 0)).length);
		assertNull(MapAtlas.getMapByNickName("Nowhere"));
	}
}
