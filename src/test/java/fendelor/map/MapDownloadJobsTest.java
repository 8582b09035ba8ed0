/*
 * Runs the storage menu's map jobs through the app as a user would, and checks which files then
 * appear on or vanish from the phone's storage. Each test writes maps or server content, starts
 * NavBrowser, runs a storage command and answers its screens. setUp must run first: it prepares
 * the phone's storage, turns on Wi-Fi, starts a LocalServer over a fresh content folder, puts its
 * address in the system property navbr.server and installs mPhone.mNoOtherHost as the default
 * ProxySelector. tearDown undoes these steps and stops an app that was started. atlas and
 * elevationTile build the input files; open, command, tap and area replay the user's steps; alert
 * reads the app's answer.
 */
package fendelor.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ProxySelector;
import java.nio.file.Files;
import java.util.zip.GZIPOutputStream;

import javax.microedition.io.J2meTestRunner;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import fendelor.apps.common.Application;
import fendelor.apps.common.HelpInfo;
import fendelor.apps.common.IAppCommand;
import fendelor.apps.navBrowser.NavBrowser;
import fendelor.apps.navBrowser.Phone;
import fendelor.gui.GuiMaster;
import fendelor.lang.StringTable;
import servers.LocalServer;

/**
 * The SPEICHERN menu's map jobs as a user runs them, online through stubs/servers/LocalServer as
 * the content and tile server: an area of the open map stored and deleted, the tiles along a track
 * stored, prepared maps downloaded.
 */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", instrumentedPackages = { "fendelor.map.MapLayerVTM" })
public class MapDownloadJobsTest {
	/** the tile of WorldElevationModel30 (5/36 degrees) that holds Toronto's waterfront */
	static final String ELEVATION_TILE = "net/elevations/WorldElevationModel30/20_3/101_16/elevation_2020_333.npg";

	private final Phone mPhone = new Phone();
	private File mStorage;
	private File mContent;
	private LocalServer mServer;
	// The ProxySelector that was in force before setUp, put back in tearDown so later tests get it
	// again.
	private ProxySelector mProxies;
	private ActivityController<NavBrowser> mApp;

	@Before
	public void setUp() throws Exception {
		mStorage = mPhone.phone();
		Phone.wifi();
		mContent = Files.createTempDirectory("content").toFile();
		mServer = new LocalServer(mContent);
		// Set before any test starts the app and cleared in tearDown, so the address of one test's
		// server never reaches the next.
		System.setProperty("navbr.server", mServer.getAddress());
		mProxies = ProxySelector.getDefault();
		ProxySelector.setDefault(mPhone.mNoOtherHost);
	}

	@After
	public void tearDown() throws Exception {
		// mApp stays null in a test that never started the app, so only a started app is stopped.
		if (mApp != null)
			Phone.stop(mApp);
		System.clearProperty("navbr.server");
		ProxySelector.setDefault(mProxies);
		mServer.stop();
	}

	/**
	 * An atlas of two levels (2 and 4 m per pixel) of 2 x 2 tiles around Toronto's waterfront;
	 * with a tile server (tileInfo "OSM,url,zoom") it is a net atlas whose tiles come from there.
	 */
	private File atlas(String name, String tileServer) throws Exception {
		File dir = new File(mStorage, "navbr/maps/" + name);
		String levels = "";
		// The loop runs twice, with m = 2 (i = 0) and m = 4 (i = 1); the third pass, with m = 8,
		// fails the test m <= 4.
		for (int m = 2, i = 0; m <= 4; m *= 2, i++) {
			File level = new File(dir, name + i);
			level.mkdirs();
			// Each level is 512 x 512 pixels in 2 x 2 tiles of 256. The reference points are the
			// top-left corner at 629500/4834000, the top-right corner 512 * m metres east and the
			// bottom-right corner as far south, so level 0 spans 1024 m and level 1 spans 2048 m.
			// TileInfo asks zoom 16 - i: 16 for level 0 and 15 for level 1, which are the folders
			// Toronto0/16 and Toronto1/15 that the tests use.
			Files.write(new File(level, "map.mf").toPath(), ("Version=8\nMapName=" + name + i + "\nMapNickName=" + name + i
					+ "\nProjection=UTM\nMapWidth=512\nMapHeight=512\nTiledWidth=256\nTiledHeight=256\nTiledColumns=2\nTiledRows=2\n"
					+ "TiledDelimiter=0\nRefSection0=" + MapAtlasTest.ref(0, 0, 629500, 4834000) + ","
					+ MapAtlasTest.ref(512, 0, 629500 + 512 * m, 4834000) + "," + MapAtlasTest.ref(512, 512, 629500 + 512 * m, 4834000 - 512 * m)
					+ (tileServer == null ? "" : "\nTileInfo=OSM," + tileServer + "," + (16 - i)) + "\n").getBytes("ISO-8859-1"));
			// Level 0 is "1:1" and the other level "Zoom(-) 2x"; these pairs become the body of
			// atlas.mf.
			levels += "mapName" + i + "=" + name + i + "\nmapType" + i + "=" + (i == 0 ? "1:1" : "Zoom(-) 2x") + "\n";
		}
		// Type=6 is written only when a tile server is given, so an atlas without one stays an
		// ordinary local atlas.
		Files.write(new File(dir, "atlas.mf").toPath(),
				("Version=8\nMapNickName=" + name + (tileServer == null ? "" : "\nType=6") + "\n" + levels).getBytes("ISO-8859-1"));
		return dir;
	}

	/** A gzipped tile of 501 x 501 elevations (int16, little endian), all of the same height. */
	public static void elevationTile(File f, int height) throws Exception {
		f.getParentFile().mkdirs();
		// 501 * 501 samples of two bytes each, 502002 bytes in all.
		byte[] b = new byte[501 * 501 * 2];
		for (int i = 0; i < b.length; i += 2) {
			// Low byte first: a height of 76 gives the pair 76, 0 in every sample.
			b[i] = (byte) height;
			b[i + 1] = (byte) (height >> 8);
		}
		// Closing the stream (try-with-resources) writes the gzip trailer; a file left unclosed
		// would not be a complete gzip file.
		try (GZIPOutputStream gz = new GZIPOutputStream(new FileOutputStream(f))) {
			gz.write(b);
		}
	}

	/** Starts the app and opens the map from the list that the first start shows. */
	private void open(String map) throws Exception {
		mApp = Phone.start();
		Phone.run(1500);
		// A first start shows the map list, and the map is picked there by its name.
		Phone.pick(Phone.shownList(), map);
		Phone.run(600);
	}

	/** The user runs an entry of the SPEICHERN menu (as the app command that the entry registers). */
	static void command(HelpInfo item) throws Exception {
		IAppCommand cmd = null;
		// Commands are matched by the id of their HelpInfo, not by identity; when several match,
		// the last one is run.
		for (IAppCommand c : Application.getInstance().getAppCommandManager().getAllAppCommands())
			if (c.getHelpInfo().getId() == item.getId())
				cmd = c;
		cmd.execute(cmd);
		Phone.run(300);
	}

	private void tap(int x, int y) throws Exception {
		Phone.touch(mApp.get(), MotionEvent.ACTION_DOWN, x, y);
		Phone.touch(mApp.get(), MotionEvent.ACTION_UP, x, y);
		Phone.run(300);
	}

	/** Two corners of the area on the map (both tiles of the upper row), then the button between them. */
	private MapPreloader area() throws Exception {
		// The corner taps at 150/400 and 560/600 span both tiles of the upper row; the tap at
		// 355/450 hits the button between them.
		tap(150, 400);
		tap(560, 600);
		tap(355, 450);
		// After the button the display must show a MapPreloader; any other screen makes this cast
		// fail.
		return (MapPreloader) GuiMaster.getDefaultDisplay().getCurrent();
	}

	private static String alert() {
		return ((Alert) ShadowDialog.getLatestDialog()).getString();
	}

	@Test
	public void downloadAreaStoresTheElevationTilesOfTheArea() throws Exception {
		atlas("Toronto", null);
		// The tile is placed at ELEVATION_TILE in the server's content, so the job has to fetch it
		// from LocalServer and store it under navbr/ at the same relative path.
		elevationTile(new File(mContent, ELEVATION_TILE), 76);
		open("Toronto");
		command(HelpInfo.HelpStoreOperations_StoreMapArea);
		MapPreloader preloader = area();
		// a map that is no net map: only its elevation data can be stored
		assertEquals(1, preloader.size() / 2);
		preloader.commandAction(MapPreloader.CMD_LOAD, preloader);
		Phone.run(1000);
		assertTrue(new File(mStorage, "navbr/" + ELEVATION_TILE).isFile());
		// The alert starts with the count of stored items (1), followed by
		// StringTable.mMapDownlMapsOk.
		assertTrue(alert(), alert().startsWith("1 " + StringTable.mMapDownlMapsOk));
	}

	@Test
	public void downloadAreaOfAMapFolderWithoutAtlasOffersItsElevationData() throws Exception {
		// A folder holding map.mf and four tiles but no atlas.mf.
		MapScreenJobsTest.writeMap(new File(mStorage, "navbr/maps/ontario"), "Ontario", 2);
		open("Ontario");
		command(HelpInfo.HelpStoreOperations_StoreMapArea);
		assertEquals(1, area().size() / 2);
	}

	@Test
	public void downloadAreaOfANetMapNeedsTheProLicence() throws Exception {
		atlas("Toronto", "http://tile.example/@Z/@X/@Y.png");
		open("Toronto");
		command(HelpInfo.HelpStoreOperations_StoreMapArea);
		// The atlas has a tile server, so storing its area needs the licence; without it no
		// rectangle is started and the permissions text is shown.
		assertFalse(((IMapLayer) mApp.get().getMap()).hasRect());
		assertEquals(StringTable.mPermissionsInfo, alert());
	}

	@Test
	public void deleteAreaRemovesTheTilesAndElevationsOfTheArea() throws Exception {
		File dir = atlas("Toronto", "http://tile.example/@Z/@X/@Y.png");
		// Level 0 (zoom 16) tiles 0/0, 1/0 and 0/1, level 1 (zoom 15) tile 0/0, and the elevation
		// tile. elevationTile writes them only so that the files exist.
		File[] tiles = { new File(dir, "Toronto0/16/0/0.npg"), new File(dir, "Toronto0/16/1/0.npg"), new File(dir, "Toronto0/16/0/1.npg"),
				new File(dir, "Toronto1/15/0/0.npg"), new File(mStorage, "navbr/" + ELEVATION_TILE) };
		for (File f : tiles)
			elevationTile(f, 0);
		open("Toronto");
		command(HelpInfo.HelpStoreOperations_DeleteMapArea);
		MapPreloader preloader = area();
		preloader.commandAction(MapPreloader.CMD_DELETE, preloader);
		Phone.run(1000);
		assertFalse(tiles[0].exists());
		assertFalse(tiles[1].exists());
		// Tile 0/1 lies in the lower row, outside the area picked by area(), so it is kept.
		assertTrue(tiles[2].exists());
		// The coarser level's tile covers the area as well and is removed with it.
		assertFalse(tiles[3].exists());
		assertFalse(tiles[4].exists());
	}

	@Test
	public void storeAlongTrackLoadsTheTilesOfEveryLevelAroundTheTrack() throws Exception {
		File dir = atlas("Toronto", "http://tile.example/@Z/@X/@Y.png");
		// the server has the tile of the coarser level only
		elevationTile(new File(mContent, "15/0/0.png"), 1);
		File tracks = new File(mStorage, "navbr/tracks");
		tracks.mkdirs();
		// A track file in the app's own text format: the [track] header, two points, then
		// --start-- and three points, each with two further numbers.
		Files.write(new File(tracks, "walk.trk").toPath(), ("[track]\r\n(43.6440,-79.3890)\r\n(43.6425,-79.3870)\r\n--start--\r\n"
				+ "(43.6440,-79.3890,80,1700000000)\r\n(43.6432,-79.3880,85,1700000600)\r\n(43.6425,-79.3870,90,1700001200)\r\n")
				.getBytes("ISO-8859-1"));
		open("Toronto");
		command(HelpInfo.HelpTrack_OpenTrack);
		Phone.pick(Phone.shownList(), "walk.trk");
		Phone.run(500);
		command(HelpInfo.HelpStoreOperations_StoreMapTrack);
		// The command asks a question first; nothing is loaded until the positive button is
		// pressed, as the check at 217 shows.
		Alert question = (Alert) ShadowDialog.getLatestDialog();
		assertEquals(StringTable.mZoomLoad_InfoText, question.getString());
		assertFalse(new File(dir, "Toronto1/15/0/0.npg").exists());
		question.getButton(Alert.BUTTON_POSITIVE).performClick();
		Phone.run(800);
		assertTrue(new File(dir, "Toronto1/15/0/0.npg").isFile());
	}

	private void serve(String path, String content) throws Exception {
		File f = new File(mContent, path);
		f.getParentFile().mkdirs();
		// Content is written as ISO-8859-1 under mContent, where LocalServer serves it from.
		Files.write(f.toPath(), content.getBytes("ISO-8859-1"));
	}

	@Test
	public void preparedMapsDownloadTheFreeVectorMapAndOfferNoLicensedOne() throws Exception {
		String base = "net/preparedmaps/";
		// preparedMaps4.mf names two maps; atlas/ holds their descriptions and data/ holds the
		// files of the one download.
		serve(base + "preparedMaps4.mf", "version=4\nmapPath_1=ontario\nmapPath_2=quebec\n");
		String levels = "mapName0=ontario_0\nmapType0=1:1\n";
		serve(base + "atlas/ontario/atlas.mf", "Version=9\nMapName=ontario\nMapNickName=Ontario\nMapInfo=vt\nMB=1\n" + levels);
		// Quebec differs from Ontario by Products=p77, a product the phone holds no licence for,
		// so its row is disabled (249).
		serve(base + "atlas/quebec/atlas.mf", "Version=9\nMapName=quebec\nMapNickName=Quebec\nMapInfo=vt\nMB=1\nProducts=p77\n" + levels);
		serve(base + "data/ontario/atlas.mf", "Version=9\nMapName=ontario\nMapNickName=Ontario\nMapInfo=vt\n" + levels);
		serve(base + "data/ontario/ontario_0/map.mf", "Version=8\nMapName=ontario_0\nMapNickName=ontario_0\n");
		serve(base + "data/ontario/ontario_0/ontario_0.map", "mapsforge binary OSM");
		mApp = Phone.start();
		Phone.run(1500);
		Displayable maps = GuiMaster.getDefaultDisplay().getCurrent();
		((CommandListener) maps).commandAction(GuiMaster.BACK_CMD, maps);
		Phone.run(500);
		command(HelpInfo.HelpStoreOperations_StoreMapFull);
		Phone.run(700);
		PkMapPreloader preloader = (PkMapPreloader) GuiMaster.getDefaultDisplay().getCurrent();
		assertTrue(preloader.mZoomLevel[0].isEnabled());
		// no licence for the product of the other map, and no Pro
		assertFalse(preloader.mZoomLevel[1].isEnabled());
		// Picking the vector map brings up the mMapDownlFirstVtMap alert before anything is
		// loaded.
		preloader.mZoomLevel[0].setSelectedIndex(0, true);
		Phone.run(100);
		assertEquals(StringTable.mMapDownlFirstVtMap, alert());
		preloader.commandAction(MapPreloader.CMD_LOAD, preloader);
		Phone.run(800);
		File ontario = new File(mStorage, "navbr/maps/ontario");
		// The map file arrives byte for byte in navbr/maps/ontario, next to its map.mf and
		// atlas.mf.
		assertEquals("mapsforge binary OSM", new String(Files.readAllBytes(new File(ontario, "ontario_0/ontario_0.map").toPath()), "ISO-8859-1"));
		assertTrue(new File(ontario, "ontario_0/map.mf").isFile());
		assertTrue(new File(ontario, "atlas.mf").isFile());
		assertEquals(StringTable.mMapDownlFinishedRestart, alert());
	}
}
