package fendelor.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TabHost;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.net.ProxySelector;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.TreeMap;
import java.util.Vector;

import javax.microedition.io.J2meTestRunner;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.DataHolder;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.FormLegacy;
import javax.microedition.lcdui.ListLegacy;
import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.oscim.core.MapElement;
import org.oscim.core.MercatorProjection;
import org.oscim.layers.tile.MapTile;
import org.oscim.tiling.ITileDataSink;
import org.oscim.tiling.QueryResult;
import org.oscim.tiling.source.MultiTileSource;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import fendelor.apps.common.Application;
import fendelor.apps.common.HelpInfo;
import fendelor.apps.common.IAppCommand;
import fendelor.apps.common.Permissions;
import fendelor.apps.navBrowser.NavBrowser;
import fendelor.apps.navBrowser.Phone;
import fendelor.gui.AlertBox;
import fendelor.gui.GuiMaster;
import fendelor.lang.StringTable;
import fendelor.license.LicenseManager;
import fendelor.location.Coordinate;
import fendelor.location.TransversalMercatorProjection;
import fendelor.util.PropertyManagerMe;

/**
 * The map screen as a user works it, from the start: a map picked in the list "Karten" and
 * reopened on the next start, tiles from a tile server, zoom and pan with their licence
 * gate, pre-scale, the map list's commands, the views 2D/3D/vector and the 3D
 * map up to its renderer. GLMap is instrumented like MapLayerVTM: its native calls (libmap3d,
 * the renderer, isn't here) do nothing, and the test plays the GL thread where one is needed.
 */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", instrumentedPackages = { "fendelor.map.MapLayerVTM", "fendelor.map.GLMap" })
public class MapScreenJobsTest {
	static final int RED = 0xFFFF0000, GREEN = 0xFF00FF00, BLUE = 0xFF0000FF, YELLOW = 0xFFFFFF00;
	/** the screen beyond the edges of a map (MapBase) */
	static final int BORDER = 0xFF909090;

	private final Phone mPhone = new Phone();
	private ProxySelector mProxies;
	private File mStorage;
	private ActivityController<NavBrowser> mApp;

	@Before
	public void setUp() throws Exception {
		mStorage = mPhone.phone();
		Phone.newInstall();
		mProxies = ProxySelector.getDefault();
		ProxySelector.setDefault(mPhone.mNoOtherHost);
	}

	@After
	public void tearDown() throws Exception {
		if (mApp != null)
			Phone.stop(mApp);
		// the settings of these maps (e.g. a pre-scale) are not left to the tests after these
		Phone.newInstall();
		ProxySelector.setDefault(mProxies);
		assertTrue(mPhone.mHostsAsked.isEmpty());
	}

	static byte[] png(int color) {
		Bitmap tile = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
		tile.eraseColor(color);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		tile.compress(Bitmap.CompressFormat.PNG, 100, png);
		return png.toByteArray();
	}

	/** "x,y,lat,lon" of a pixel at the UTM point in zone 17 (north), near the CN Tower. */
	static String ref(int x, int y, double easting, double northing) {
		double[] ll = TransversalMercatorProjection.utm2ll(easting, northing, 17);
		return x + "," + y + "," + ll[0] + "," + ll[1];
	}

	/**
	 * An atlas "Toronto" in the maps folder: a level of 512 x 512 pixels per given metres per
	 * pixel, each of four tiles, red and green on the left, blue and yellow on the right.
	 */
	static File writeAtlas(File storage, int... metres) throws Exception {
		File atlas = new File(storage, "navbr/maps/toronto");
		StringBuilder mf = new StringBuilder("Version=8\nMapNickName=Toronto\nIs3dAllowed=true\n");
		for (int i = 0; i < metres.length; i++) {
			writeMap(new File(atlas, "toronto_" + i), "toronto_" + i, metres[i]);
			mf.append("mapName" + i + "=toronto_" + i + "\nmapType" + i + "=" + (i == 0 ? "1:1" : "Zoom(-) " + (1 << i) + "x") + "\n");
		}
		Files.write(new File(atlas, "atlas.mf").toPath(), mf.toString().getBytes("ISO-8859-1"));
		return atlas;
	}

	/**
	 * A map named name (its map.mf and tiles) in dir: 512 x 512 pixels of m metres, top-left at
	 * 629500/4834000, four tiles, red and green on the left, blue and yellow on the right.
	 */
	static void writeMap(File dir, String name, int m) throws Exception {
		dir.mkdirs();
		Files.write(new File(dir, "map.mf").toPath(), ("Version=8\nMapName=" + name + "\nMapNickName=" + name + "\nProjection=UTM\nMapWidth=512\nMapHeight=512\n"
				+ "TiledWidth=256\nTiledHeight=256\nTiledDelimiter=0\nRefSection0=" + ref(0, 0, 629500, 4834000) + ","
				+ ref(512, 0, 629500 + 512 * m, 4834000) + "," + ref(512, 512, 629500 + 512 * m, 4834000 - 512 * m) + "\n").getBytes("ISO-8859-1"));
		int[] colors = { RED, GREEN, BLUE, YELLOW };
		for (int c = 0; c < 4; c++)
			Files.write(new File(dir, "map_" + c / 2 + "_" + c % 2 + ".npg").toPath(), png(colors[c]));
	}

	/** The list "Karten" that is current, e.g. the one of the first start. */
	static ExpandableListView mapList() {
		return (ExpandableListView) ((ListLegacy) GuiMaster.getDefaultDisplay().getCurrent()).getContentView();
	}

	/** The user taps the row of the list "Karten" named name. */
	static void pick(String name) throws Exception {
		ExpandableListView list = mapList();
		ExpandableListAdapter a = list.getExpandableListAdapter();
		for (int i = 0; i < a.getGroupCount(); i++)
			if (((DataHolder) a.getGroup(i)).mText.equals(name))
				list.performItemClick(a.getGroupView(i, false, null, list), i, a.getGroupId(i));
		Phone.run(1000);
	}

	/** The user holds the row named name and picks the command named command of its menu. */
	static void pickCommand(String name, String command) throws Exception {
		ExpandableListView list = mapList();
		ExpandableListAdapter a = list.getExpandableListAdapter();
		for (int i = 0; i < a.getGroupCount(); i++) {
			DataHolder row = (DataHolder) a.getGroup(i);
			if (row.mText.equals(name)) {
				list.getOnItemLongClickListener().onItemLongClick(list, a.getGroupView(i, false, null, list), i, a.getGroupId(i));
				MapManagementDialog dialog = (MapManagementDialog) GuiMaster.getDefaultDisplay().getCurrent();
				Vector<Command> menu = dialog.getCommandsOfType(Command.ITEM);
				menu.addAll(Arrays.asList(row.mCommands));
				for (Command c : menu)
					if (c.getLabel().equals(command))
						dialog.commandAction(c, dialog);
			}
		}
		Phone.run(500);
	}

	/** The dialog shown last (an Alert, a Form or a list shown as a dialog). */
	static AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** The user presses the button labelled label of the dialog shown last. */
	static void press(String label) throws Exception {
		AlertDialog d = dialog();
		for (int b : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL })
			if (d.getButton(b) != null && d.getButton(b).getVisibility() == View.VISIBLE && label.equals(d.getButton(b).getText().toString()))
				d.getButton(b).performClick();
		Phone.run(1000);
	}

	void tap(int x, int y) throws Exception {
		Phone.touch(mApp.get(), MotionEvent.ACTION_DOWN, x, y);
		Phone.touch(mApp.get(), MotionEvent.ACTION_UP, x, y);
		Phone.run(800);
	}

	MapLayer2DBase map() {
		return (MapLayer2DBase) mApp.get().getMap();
	}

	@Test
	public void mapPickedInTheListIsShownCentredAndReopenedOnTheNextStart() throws Exception {
		writeAtlas(mStorage, 2, 4);
		mApp = Phone.start();
		Phone.run(1500);
		// the map screen stays in view beneath the list of the first start: the menu button shows
		assertFalse(Phone.screen().getPixel(12, 15) == Phone.screen().getPixel(360, 300));
		pick("Toronto");

		// the middle of the map lies under the cross in the middle of the screen
		Bitmap s = Phone.screen();
		assertEquals(RED, s.getPixel(340, 620));
		assertEquals(YELLOW, s.getPixel(380, 660));
		assertEquals(BORDER, s.getPixel(95, 620));
		assertEquals(BLUE, s.getPixel(610, 620));

		Phone.stop(mApp);
		mApp = Phone.start();
		Phone.run(1500);
		assertEquals("Toronto", map().getOpenedMap().getName());
		assertEquals(RED, Phone.screen().getPixel(340, 620));
	}

	/** The user picks the entry of the main menu (or the hot button) with this help info. */
	static void menu(HelpInfo entry) throws Exception {
		for (IAppCommand c : Application.getInstance().getAppCommandManager().getAllAppCommands())
			if (c.getHelpInfo() == entry)
				c.execute(c);
		Phone.run(1000);
	}

	/** MENU - Hilfe - "Karten aktualisieren": the maps folder is read again and listed. */
	static void reloadMaps() throws Exception {
		menu(HelpInfo.HelpDefault_Help);
		Phone.pick((ListLegacy) GuiMaster.getDefaultDisplay().getCurrent(), StringTable.mCmdAktualisieren);
		Phone.run(1000);
	}

	static void writeLicensedMap(File storage) throws Exception {
		File dir = new File(storage, "navbr/maps/gamma");
		dir.mkdirs();
		Files.write(new File(dir, "map.mf").toPath(), ("Version=8\nMapName=gamma\nMapNickName=Gamma\nProjection=UTM\nMapWidth=512\n"
				+ "MapHeight=512\nTiledWidth=256\nTiledHeight=256\nEncryptionMode=3\nContentId=0102030405060708\nLicenseId=2A00000000000000000000000000000000000000\n"
				+ "RefSection0=" + ref(0, 0, 629500, 4834000) + "," + ref(512, 0, 630524, 4834000) + "," + ref(512, 512, 630524, 4832976) + "\n")
				.getBytes("ISO-8859-1"));
	}

	@Test
	public void mapListAsksForTheLicenceOfALockedMapDeletesMapsAndGroupsThem() throws Exception {
		writeAtlas(mStorage, 2, 4);
		writeLicensedMap(mStorage);
		mApp = Phone.start();
		Phone.run(1500);
		// a map for a licence that the phone hasn't: the list offers to ask for it; "no" opens nothing
		pick("Gamma");
		assertTrue(((Alert) dialog()).getString().contains("Gamma"));
		press(AlertBox.NO.getLabel());
		assertEquals(null, map().getOpenedMap());

		reloadMaps();
		pickCommand("Gamma", StringTable.mCmdAddToGroup);
		MapGroupDialog groups = (MapGroupDialog) GuiMaster.getDefaultDisplay().getCurrent();
		((TextField) groups.get(0)).setString("Kanada");
		Phone.press(groups, "Hinzufügen");
		Phone.run(500);
		assertEquals("Kanada,Gamma;", PropertyManagerMe.getInstance().getProperty(MapManagementDialog.PROPERTY_MAPS_GROUP).replace("Vektor,Vektor;", ""));

		reloadMaps();
		pickCommand("Toronto", StringTable.mCmdKarteLoeschen);
		press(AlertBox.YES.getLabel());
		assertFalse(new File(mStorage, "navbr/maps/toronto").exists());
		assertTrue(new File(mStorage, "navbr/maps/gamma/map.mf").exists());
		reloadMaps();
		ExpandableListAdapter rows = mapList().getExpandableListAdapter();
		assertEquals(1, rows.getGroupCount());
		assertEquals("Kanada", ((DataHolder) rows.getGroup(0)).mText);
	}

	/**
	 * A package (.pk) of files: their path in the package ("dir/name", "name") to their bytes. Per
	 * directory (".pk/dir") a table of names (hash, address from the end of the header, size),
	 * both sorted by hash, as Pk2FileRead finds them.
	 */
	static byte[] pk(java.util.Map<String, byte[]> files) throws Exception {
		TreeMap<Integer, TreeMap<Integer, byte[]>> dirs = new TreeMap<Integer, TreeMap<Integer, byte[]>>();
		for (java.util.Map.Entry<String, byte[]> f : files.entrySet()) {
			int slash = f.getKey().lastIndexOf('/');
			int dir = (".pk" + (slash < 0 ? "" : "/" + f.getKey().substring(0, slash))).toLowerCase().hashCode();
			if (!dirs.containsKey(dir))
				dirs.put(dir, new TreeMap<Integer, byte[]>());
			dirs.get(dir).put(f.getKey().substring(slash + 1).toLowerCase().hashCode(), f.getValue());
		}
		int header = 4 + dirs.size() * 8, tables = 0;
		for (TreeMap<Integer, byte[]> d : dirs.values())
			tables += 4 + d.size() * 12;
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		java.io.DataOutputStream o = new java.io.DataOutputStream(out);
		o.writeInt(dirs.size());
		int table = header, data = tables;
		for (java.util.Map.Entry<Integer, TreeMap<Integer, byte[]>> d : dirs.entrySet()) {
			o.writeInt(d.getKey());
			o.writeInt(table);
			table += 4 + d.getValue().size() * 12;
		}
		for (TreeMap<Integer, byte[]> d : dirs.values()) {
			o.writeInt(d.size());
			for (java.util.Map.Entry<Integer, byte[]> f : d.entrySet()) {
				o.writeInt(f.getKey());
				o.writeInt(data);
				o.writeInt(f.getValue().length);
				data += f.getValue().length;
			}
		}
		for (TreeMap<Integer, byte[]> d : dirs.values())
			for (byte[] f : d.values())
				o.write(f);
		return out.toByteArray();
	}

	@Test
	public void mapsOfTheContentServerAreListedAfterAnUpdateAndShowItsTiles() throws Exception {
		// the content server: the package of net maps lists the atlas "Netzkarte"; of its one level
		// it has the red tile 0/0 and the blue tile 1/0
		File net = new File(mStorage, "server/net");
		new File(net, "netz/netz_0").mkdirs();
		java.util.Map<String, byte[]> files = new java.util.HashMap<String, byte[]>();
		files.put("properties9.mf", "version=2\nmap_groups=\n".getBytes("ISO-8859-1"));
		files.put("@files", "properties9_512x512.pk\n/properties9.mf\n/netz/atlas.mf\n".getBytes("ISO-8859-1"));
		files.put("netz/atlas.mf", "Version=8\nType=6\nMapNickName=Netzkarte\nmapName0=netz_0\nmapType0=1:1\n".getBytes("ISO-8859-1"));
		files.put("netz/netz_0/map.mf", ("Version=8\nMapName=netz_0\nMapNickName=netz_0\nProjection=UTM\nMapWidth=512\nMapHeight=512\n"
				+ "TiledWidth=256\nTiledHeight=256\nRefSection0=" + ref(0, 0, 629500, 4834000) + "," + ref(512, 0, 630524, 4834000) + ","
				+ ref(512, 512, 630524, 4832976) + "\n").getBytes("ISO-8859-1"));
		Files.write(new File(net, "properties9_512x512.pk").toPath(), pk(files));
		Files.write(new File(net, "netz/netz_0/map_0_0.npg").toPath(), png(RED));
		Files.write(new File(net, "netz/netz_0/map_1_0.npg").toPath(), png(BLUE));
		servers.LocalServer server = new servers.LocalServer(new File(mStorage, "server"));
		System.setProperty("navbr.server", server.getAddress());
		try {
			Phone.wifi();
			writeAtlas(mStorage, 2);
			mApp = Phone.start();
			Phone.run(1500);
			pickCommand("Toronto", StringTable.mCmdAktualisieren);
			Phone.run(1000);
			pick("Netzkarte");
			assertEquals(RED, Phone.screen().getPixel(340, 620));
			assertEquals(BLUE, Phone.screen().getPixel(380, 620));
			File tiles = new File(mStorage, "navbr/net/netz/netz_0");
			assertTrue(new File(tiles, "map_1_0.npg").isFile());
			assertTrue(new File(tiles, "map_1_1.npg.txt").isFile());
		} finally {
			server.stop();
			System.clearProperty("navbr.server");
		}
	}

	@Test
	public void preScaleFromTheMapListShowsTheMapEnlarged() throws Exception {
		writeAtlas(mStorage, 2, 4);
		mApp = Phone.start();
		Phone.run(1500);
		pick("Toronto");
		preScale2("Toronto");
		assertEquals(2, map().getScale());
		assertEquals(RED, Phone.screen().getPixel(60, 620));
	}

	/** In the list "Karten" the user sets the map's "Map prescaling" to x2 and opens it again. */
	static void preScale2(String name) throws Exception {
		reloadMaps();
		pickCommand(name, StringTable.mCmdMapScale);
		FormLegacy choice = (FormLegacy) GuiMaster.getDefaultDisplay().getCurrent();
		((ChoiceGroup) choice.get(0)).setSelectedIndex(1, true);
		Phone.press(choice, AlertBox.CONTINUING.getLabel());
		Phone.run(500);

		reloadMaps();
		pick(name);
	}

	/**
	 * A folder of one map without atlas.mf, as an atlas of that map: opened from the list, with its
	 * pre-scale, and on the next start with the track that was open.
	 */
	@Test
	public void aMapFolderWithoutAtlasIsTheOpenedMapWithItsPreScaleAndReopenedWithItsTrack() throws Exception {
		writeMap(new File(mStorage, "navbr/maps/ontario"), "Ontario", 2);
		File walk = new File(mStorage, "Download/walk.gpx");
		walk.getParentFile().mkdirs();
		Files.write(walk.toPath(), ("<gpx><trk><trkseg><trkpt lat=\"43.6440\" lon=\"-79.3890\"/><trkpt lat=\"43.6410\" lon=\"-79.3850\"/>"
				+ "</trkseg></trk></gpx>").getBytes("UTF-8"));
		mApp = Phone.start();
		Phone.run(1500);
		pick("Ontario");
		assertEquals("Ontario", map().getOpenedMap().getName());
		preScale2("Ontario");
		assertEquals(2, map().getScale());

		mApp.newIntent(new Intent(Intent.ACTION_VIEW, Uri.fromFile(walk)));
		Phone.run(300);
		Phone.stop(mApp);
		mApp = Phone.start();
		Phone.run(1500);
		assertEquals("Ontario", map().getOpenedMap().getName());
		assertEquals(2, map().getTrack().getTrackPointCount());
	}

	/**
	 * MENU - SUCHE - "Ort suchen", its options: coordinates; the user enters a place in the map
	 * folder without atlas.mf only. Zoom-out there keeps to that map's levels.
	 */
	@Test
	public void aCoordinateJumpOpensAMapFolderWithoutAtlasAndZoomOutStaysInIt() throws Exception {
		writeAtlas(mStorage, 2, 4);
		writeMap(new File(mStorage, "navbr/maps/ontario"), "Ontario", 8);
		mApp = Phone.start();
		Phone.run(1500);
		pick("Toronto");
		// the setting "Koordinaten Format" (LocationProvider.PROPERTY_COORDINATE_FORMAT)
		PropertyManagerMe.getInstance().setProperty("coordinate format", "UTM");
		menu(HelpInfo.HelpSearch_Location);
		fendelor.location.LocationJobsTest.enterCoordinates("4833000", "632500");
		assertEquals("Ontario", map().getOpenedMap().getName());
		// "-" of the scale bar: the map has no coarser level and stays
		tap(440, 1215);
		assertEquals("Ontario", map().getOpenedMapZoom().getName());
	}

	/** A 3D height map "Hoehen" (an atlas of type 3D, its level beside the atlas.mf). */
	static void writeHeightMap(File storage) throws Exception {
		File dir = new File(storage, "navbr/maps/hoehen");
		dir.mkdirs();
		Files.write(new File(dir, "atlas.mf").toPath(), "Version=8\nType=18\nMapNickName=Hoehen\nmapName0=hoehen\nmapType0=3D\n".getBytes("ISO-8859-1"));
		Files.write(new File(dir, "map.mf").toPath(), ("Version=8\nMapName=hoehen\nMapNickName=hoehen\nProjection=UTM\nMapWidth=512\nMapHeight=512\n"
				+ "TiledWidth=256\nTiledHeight=256\nRefSection0=" + ref(0, 0, 629000, 4835000) + "," + ref(512, 0, 633096, 4835000) + ","
				+ ref(512, 512, 633096, 4830904) + "\n").getBytes("ISO-8859-1"));
	}

	/**
	 * MENU - "Karten und mehr", tab "Operationen": the user picks the view named name; then taps the
	 * map above the tabs, which closes them.
	 */
	void view(HelpInfo name) throws Exception {
		menu(HelpInfo.HelpDefault_LayerSwitch);
		TabHost tabs = null;
		for (View w : WindowManagerGlobal.getInstance().getWindowViews())
			tabs = tabs != null ? tabs : (TabHost) find(w, TabHost.class);
		tabs.setCurrentTab(2);
		ListView list = (ListView) tabs.getCurrentView();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (name.getName().equals(((DataHolder) list.getAdapter().getItem(i)).mText))
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		Phone.run(1000);
		tap(360, 250);
	}

	static View find(View v, Class<?> type) {
		if (type.isInstance(v))
			return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (find(((ViewGroup) v).getChildAt(i), type) != null)
				return find(((ViewGroup) v).getChildAt(i), type);
		return null;
	}

	@Test
	public void viewsSwitchBetween2dAnd3dAndAVectorViewNeedsAVectorMap() throws Exception {
		writeAtlas(mStorage, 2, 4);
		writeHeightMap(mStorage);
		mApp = Phone.start();
		Phone.run(1500);
		pick("Toronto");
		view(HelpInfo.HelpMapOperations_SwitchToVtm);
		assertTrue(ShadowToast.getTextOfLatestToast().toString().contains(StringTable.mChoiceMapOpenDetails));
		assertEquals(IMapLayer.EMapType.MAP_TYPE_2D, map().getMapType());

		view(HelpInfo.HelpMapOperations_SwitchTo3d);
		IMapLayer layer = (IMapLayer) mApp.get().getMap();
		assertEquals(IMapLayer.EMapType.MAP_TYPE_3D, layer.getMapType());
		assertEquals("Hoehen", layer.getOpenedMap().getName());
		assertEquals("Toronto", layer.getOpenedSkinMap().getName());
		// the GL thread: the surface is there
		((GLMap) ((MapLayer3D) layer).getNativeLayer()).onSurfaceCreated(null, null);

		view(HelpInfo.HelpMapOperations_SwitchTo2d);
		assertEquals(IMapLayer.EMapType.MAP_TYPE_2D, map().getMapType());
		assertEquals("Toronto", map().getOpenedMap().getName());
	}

	@Test
	public void map3dHandsItsRendererTheAtlasAsTextureAndIsBlockedAfterTheTrial() throws Exception {
		writeAtlas(mStorage, 2, 4);
		writeHeightMap(mStorage);
		mApp = Phone.start();
		Phone.run(1500);
		pick("Toronto");
		view(HelpInfo.HelpMapOperations_SwitchTo3d);
		MapLayer3D layer = (MapLayer3D) mApp.get().getMap();
		GLMap gl = (GLMap) layer.getNativeLayer();
		// the GL thread: the surface is there
		gl.onSurfaceCreated(null, null);
		Phone.run(500);
		assertTrue(layer.isOpen());
		// the surface is made again (its GL context was lost): the map is set up anew and stays open
		gl.onSurfaceCreated(null, null);
		assertTrue(layer.isOpen());
		// the renderer asks for the texture pixel of a place: that of the atlas level it uses
		MapDescriptor level = ((MapAtlas) layer.getOpenedSkinMap()).getMapDescriptor(gl.mBestDescLevel);
		int[] xy = level.toXyPoint(MapAtlasTest.CN_TOWER);
		assertEquals(Arrays.toString(xy), Arrays.toString(gl.callToPixel((float) MapAtlasTest.CN_TOWER.getLatitude(),
				(float) MapAtlasTest.CN_TOWER.getLongitude(), 0)));
		// and the texture tile at a pixel: that of the atlas level, blue at the top right
		gl.callRequestTexTile(300, 10, 0);
		Phone.run(1500);
		int[] px = new int[1];
		gl.removeLastTile().mImg.getRGB(px, 0, 1, 10, 10, 1, 1);
		assertEquals(BLUE, px[0]);

		// 3D needs the Pro licence; the trial of 20 minutes grants it, after it the map is blocked
		gl.callHL(0, 43.64f, -79.38f);
		Phone.run(500);
		int before = Phone.screen().getPixel(150, 400);
		Permissions.initStatic();
		gl.callHL(0, 43.64f, -79.38f);
		Phone.run(500);
		int blocked = Phone.screen().getPixel(150, 400);
		assertTrue(Integer.toHexString(blocked), (blocked & 0xFF) < (before & 0xFF) / 2);
	}

	static void vbeU(DataOutputStream o, int v) throws Exception {
		for (; v >= 0x80; v >>>= 7)
			o.writeByte(v & 0x7f | 0x80);
		o.writeByte(v);
	}

	static void vbeS(DataOutputStream o, int v) throws Exception {
		int a = Math.abs(v);
		for (; a >= 0x40; a >>>= 7)
			o.writeByte(a & 0x7f | 0x80);
		o.writeByte(a | (v < 0 ? 0x40 : 0));
	}

	/**
	 * A vector map (mapsforge binary, version 3) of the box with one POI tagged tag at the
	 * position, in one zoom interval 14: the tiles of the box, each with its POIs.
	 */
	static byte[] vectorMap(double minLat, double minLon, double maxLat, double maxLon, String tag, Coordinate poi) throws Exception {
		byte z = 14;
		int left = MercatorProjection.longitudeToTileX(minLon, z), right = MercatorProjection.longitudeToTileX(maxLon, z);
		int top = MercatorProjection.latitudeToTileY(maxLat, z), bottom = MercatorProjection.latitudeToTileY(minLat, z);
		int tiles = (right - left + 1) * (bottom - top + 1);
		ByteArrayOutputStream index = new ByteArrayOutputStream(), data = new ByteArrayOutputStream();
		DataOutputStream i = new DataOutputStream(index), d = new DataOutputStream(data);
		for (int y = top; y <= bottom; y++)
			for (int x = left; x <= right; x++) {
				i.writeByte(0);
				i.writeInt(tiles * 5 + data.size());
				boolean in = MercatorProjection.longitudeToTileX(poi.getLongitude(), z) == x && MercatorProjection.latitudeToTileY(poi.getLatitude(), z) == y;
				vbeU(d, in ? 1 : 0);
				vbeU(d, 0);
				ByteArrayOutputStream pois = new ByteArrayOutputStream();
				DataOutputStream p = new DataOutputStream(pois);
				if (in) {
					vbeS(p, (int) Math.round((poi.getLatitude() - MercatorProjection.tileYToLatitude(y, z)) * 1e6));
					vbeS(p, (int) Math.round((poi.getLongitude() - MercatorProjection.tileXToLongitude(x, z)) * 1e6));
					p.writeByte(5 << 4 | 1);
					vbeU(p, 0);
					p.writeByte(0);
				}
				vbeU(d, pois.size());
				d.write(pois.toByteArray());
			}
		ByteArrayOutputStream header = new ByteArrayOutputStream();
		DataOutputStream h = new DataOutputStream(header);
		h.writeInt(3);
		h.writeLong(0);
		h.writeLong(1400000000000L);
		for (double v : new double[] { minLat, minLon, maxLat, maxLon })
			h.writeInt((int) Math.round(v * 1e6));
		h.writeShort(256);
		h.writeByte(8);
		h.writeBytes("Mercator");
		h.writeByte(0);
		h.writeShort(1);
		h.writeByte(tag.length());
		h.writeBytes(tag);
		h.writeShort(0);
		h.write(new byte[] { 1, z, z, z });
		h.writeLong(24 + header.size() + 16);
		h.writeLong(index.size() + data.size());
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		DataOutputStream f = new DataOutputStream(file);
		f.writeBytes("mapsforge binary OSM");
		f.writeInt(header.size());
		f.write(header.toByteArray());
		f.write(index.toByteArray());
		f.write(data.toByteArray());
		byte[] map = file.toByteArray();
		ByteBuffer.wrap(map, 28, 8).putLong(map.length);
		return map;
	}

	/** The elements that the vector source gives for the tile of zoom 14 at the position; then the tile is done once. */
	static Vector<MapElement> query(MultiTileSource source, Coordinate at) {
		final Vector<MapElement> got = new Vector<MapElement>();
		final Vector<QueryResult> done = new Vector<QueryResult>();
		MapTile tile = new MapTile(null, MercatorProjection.longitudeToTileX(at.getLongitude(), (byte) 14),
				MercatorProjection.latitudeToTileY(at.getLatitude(), (byte) 14), 14);
		source.getDataSource().query(tile, new ITileDataSink() {
			public void process(MapElement element) {
				assertTrue(done.isEmpty());
				got.add(element);
			}

			public void setTileImage(org.oscim.backend.canvas.Bitmap bitmap) {
			}

			public void completed(QueryResult result) {
				done.add(result);
			}
		});
		assertEquals("[SUCCESS]", done.toString());
		return got;
	}

	/**
	 * The vector map's data, up to its renderer (MapLayerVTM's view is vtm's OpenGL map, with the
	 * native matrices of libvtm-jni, not here): the .map files of the maps folder and of its
	 * folders "vt*", read with vtm's MapFileTileSource, chosen by their box; without the full
	 * version only the oldest one, as MapLayerVTM allows; a tile without data gets the cross.
	 */
	@Test
	public void vectorMapReadsTheOldestMapFileWithoutTheFullVersionAndMarksTilesWithoutData() throws Exception {
		Coordinate tower = MapAtlasTest.CN_TOWER, island = new Coordinate(43.62, -79.37, 0);
		File maps = new File(mStorage, "navbr/maps");
		new File(maps, "vt_extra").mkdirs();
		Files.write(new File(maps, "toronto.map").toPath(), vectorMap(43.6, -79.45, 43.7, -79.35, "amenity=cafe", tower));
		new File(maps, "toronto.map").setLastModified(1500000000000L);
		Files.write(new File(maps, "vt_extra/hafen.map").toPath(), vectorMap(43.6, -79.45, 43.7, -79.35, "amenity=bar", tower));
		MultiTileSource source = new MultiTileSource() {
			protected boolean isMapsFileAllowed(String filename, boolean isOldest) {
				return LicenseManager.me().isApemapLicense() || isOldest;
			}
		};
		source.setMapFile(FileConnection.toFileUrl(maps.getAbsolutePath()) + "/", "");
		source.open();

		Vector<MapElement> got = query(source, tower);
		assertEquals(1, got.size());
		assertEquals("cafe", got.get(0).tags.getValue("amenity"));
		got = query(source, island);
		assertEquals(1, got.size());
		assertEquals("2", got.get(0).tags.getValue("admin_level"));
	}

	@Test
	public void tilesOfAnOnlineMapComeFromItsTileServerAndAMissingOneIsMarked() throws Exception {
		// an OSM map of zoom level 2 (4 x 4 tiles) without tiles of its own; the tile server has
		// the blue tile 1/1, the yellow tile 2/1 and no others
		File dir = new File(mStorage, "navbr/maps/osm2");
		dir.mkdirs();
		Files.write(new File(dir, "map.mf").toPath(), ("Version=8\nTileInfo=OSM,http://tile.example/@Z/@X/@Y.png,2\nMapName=osm2\n"
				+ "MapNickName=OSM 2\nProjection=OSM,2\nMapWidth=1024\nMapHeight=1024\nTiledWidth=256\nTiledHeight=256\n"
				+ "RefSection0=0,0,85.0,-179.999, 1024,0,85.0,179.999, 1024,1024,-85.0,179.999\n").getBytes("ISO-8859-1"));
		File tiles = new File(mStorage, "server/2");
		new File(tiles, "1").mkdirs();
		new File(tiles, "2").mkdirs();
		Files.write(new File(tiles, "1/1.png").toPath(), png(BLUE));
		Files.write(new File(tiles, "2/1.png").toPath(), png(YELLOW));
		servers.LocalServer server = new servers.LocalServer(new File(mStorage, "server"));
		System.setProperty("navbr.server", server.getAddress());
		try {
			Phone.wifi();
			mApp = Phone.start();
			Phone.run(1500);
			pick("OSM 2");
			Phone.run(1000);
			// the middle of the map (512, 512) under the cross: tile 1/1 left above it, 2/1 right
			assertEquals(BLUE, Phone.screen().getPixel(340, 620));
			assertEquals(YELLOW, Phone.screen().getPixel(380, 620));
			// kept on the card for the next time; the server's 404 for tile 1/2 is noted there
			assertTrue(new File(dir, "2/1/1.npg").isFile());
			assertTrue(new File(dir, "2/1/2.npg.txt").isFile());
			assertFalse(new File(dir, "2/1/2.npg").exists());
		} finally {
			server.stop();
			System.clearProperty("navbr.server");
		}
	}

	@Test
	public void zoomButtonsAndDraggingMoveTheMapAndOverviewLevelsNeedTheFullVersion() throws Exception {
		writeAtlas(mStorage, 2, 4, 8);
		mApp = Phone.start();
		Phone.run(1500);
		pick("Toronto");
		// "+" of the scale bar: the detailed level shown twice as large
		tap(280, 1215);
		assertEquals(2, map().getScale());
		assertEquals(RED, Phone.screen().getPixel(60, 620));
		// "-": back to scale 1, then the next level, a quarter of the size
		tap(440, 1215);
		tap(440, 1215);
		assertEquals(1, ((MapAtlas) map().getOpenedMap()).getCurrentMapIdx());
		assertEquals(RED, Phone.screen().getPixel(270, 620));

		// a finger drags the map 100 pixels to the right
		Phone.touch(mApp.get(), MotionEvent.ACTION_DOWN, 360, 900);
		for (int x = 380; x <= 460; x += 20) {
			Phone.touch(mApp.get(), MotionEvent.ACTION_MOVE, x, 900);
			Phone.run(50);
		}
		Phone.touch(mApp.get(), MotionEvent.ACTION_UP, 460, 900);
		Phone.run(800);
		assertEquals(BORDER, Phone.screen().getPixel(270, 620));
		assertEquals(RED, Phone.screen().getPixel(340, 620));

		// the third level needs the full version: without it the map is blocked
		int before = Phone.screen().getPixel(150, 400);
		tap(440, 1215);
		assertEquals(2, ((MapAtlas) map().getOpenedMap()).getCurrentMapIdx());
		int blocked = Phone.screen().getPixel(150, 400);
		assertTrue(Integer.toHexString(blocked), (blocked & 0xFF) < (before & 0xFF) / 2);
	}
}
