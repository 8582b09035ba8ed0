package fendelor.poi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import javax.microedition.io.J2meTestRunner;
import javax.microedition.lcdui.ListLegacy;
import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import onyx.mapobject.Poi;
import onyx.mapobject.importer.OsmCategories;

import fendelor.apps.common.Application;
import fendelor.apps.common.HelpInfo;
import fendelor.apps.common.IMap;
import fendelor.apps.navBrowser.NavBrowser;
import fendelor.apps.navBrowser.Phone;
import fendelor.gui.GuiMaster;
import fendelor.gui.PoiInfoView;
import fendelor.location.Coordinate;
import fendelor.track.WaypointView;

/**
 * The POI jobs on the 2D map as a user runs them: POIs of an old version imported at the start,
 * shown and hidden on the map, tapped, added and listed as waypoints (with a photo, with a turn
 * announced when the GPS nears it), a destination set, and POIs of the online service. The phone
 * holds the test map (Phone.testMap) and an old POI file pois/alt.trk.
 */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", instrumentedPackages = { "fendelor.map.MapLayerVTM" })
public class PoiJobsTest {
	// Coordinates are made only once the app runs: the class fixes at its first use whether the
	// phone's location API holds the values (fendelor.location.Coordinate.useLocApi)
	static final double[] TOWER = { 43.6426, -79.3871 };
	static final double[] PEAK = { 43.6440, -79.3890 };

	private final Phone mPhone = new Phone();
	private File mStorage;
	private ActivityController<NavBrowser> mApp;
	/** With a Wi-Fi network, and the program's servers on this machine. */
	private servers.LocalServer mServer;

	/** The phone with the test map and the old POI file; the app started and the map picked in the map list of the first start. */
	private void start() throws Exception {
		mStorage = mPhone.phone();
		if (mServer != null) {
			Phone.wifi();
			System.setProperty("navbr.server", mServer.getAddress());
		}
		Phone.testMap(mStorage);
		new File(mStorage, "navbr/pois").mkdirs();
		Files.write(new File(mStorage, "navbr/pois/alt.trk").toPath(), ("[points]\r\n(43.65,-79.39)\r\n(43.63,-79.38)\r\n--start--\r\n"
				+ "(43.6426,-79.3871);Turm\r\n(43.6410,-79.3850);;Huette;\r\n").getBytes("ISO-8859-1"));
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.location.LocationManager.class))
				.setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
		Phone.newInstall();
		mApp = Phone.start();
		Phone.run(1500);
		Phone.pick((ListLegacy) GuiMaster.getDefaultDisplay().getCurrent(), "Test");
		Phone.run(800);
	}

	@After
	public void stop() throws Exception {
		if (mApp != null)
			Phone.stop(mApp);
		if (mServer != null) {
			System.clearProperty("navbr.server");
			mServer.stop();
		}
	}

	/** Where the map screen shows the coordinate (pixels). */
	private static int[] onScreen(double[] at) {
		Coordinate c = new Coordinate(at[0], at[1], 0);
		IMap map = Application.getInstance().getMap();
		int[] xy = map.getOpenedMapZoom().toXyPoint(c);
		int[] centre = map.getOpenedMapZoom().toXyPoint(map.getLocation());
		DisplayMetrics m = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
		return new int[] { m.widthPixels / 2 + xy[0] - centre[0], m.heightPixels / 2 + xy[1] - centre[1] };
	}

	private void tap(double[] c) throws Exception {
		int[] xy = onScreen(c);
		Phone.touch(mApp.get(), MotionEvent.ACTION_DOWN, xy[0], xy[1]);
		Phone.touch(mApp.get(), MotionEvent.ACTION_UP, xy[0], xy[1]);
		Phone.run(400);
	}

	private static Vector<String> poiNames() {
		Vector<String> names = new Vector<String>();
		for (Poi p : PoiProvider.getInstance().getPois().getPois())
			names.add(p.getName());
		return names;
	}

	@Test
	public void oldPoisAreImportedOnceAtTheStart() throws Exception {
		start();
		assertTrue(poiNames().containsAll(java.util.Arrays.asList("Turm", "Huette")));
		// the file is marked as read, the state remembers the import
		assertFalse(new File(mStorage, "navbr/pois/alt.trk").exists());
		assertTrue(new File(mStorage, "navbr/pois/_alt.trk").exists());
		assertTrue(Application.getInstance().getApplicationState().getLegacyPoisAlreadyImportet());
		assertEquals(0, LegacyPoiImporter.requestImportOldPoisInternal());
	}

	/** The first view of this type under v, or null. */
	private static <T> T find(android.view.View v, Class<T> type) {
		if (type.isInstance(v))
			return type.cast(v);
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				T t = find(((android.view.ViewGroup) v).getChildAt(i), type);
				if (t != null)
					return t;
			}
		return null;
	}

	/** The texts of the text views under v, each followed by '|'. */
	private static String texts(android.view.View v) {
		String s = v instanceof android.widget.TextView ? ((android.widget.TextView) v).getText() + "|" : "";
		for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++)
			s += texts(((android.view.ViewGroup) v).getChildAt(i));
		return s;
	}

	@Test
	public void poisAreDrawnOnTheMapUntilTheyAreSwitchedOffInThePoiTab() throws Exception {
		start();
		int[] tower = onScreen(TOWER);
		int shown = Phone.screen().getPixel(tower[0], tower[1] - 10);
		// MENU -> "Karten und mehr", tab "Pois": the box "show POIs"
		Phone.pick(Phone.menu(mApp.get(), 0), HelpInfo.HelpDefault_LayerSwitch.getName());
		Phone.run(1000);
		android.widget.CompoundButton showPois = find(Phone.tab(1), android.widget.CompoundButton.class);
		assertTrue(showPois.isChecked());
		showPois.performClick();
		Phone.run(800);
		assertFalse(PoiProvider.getInstance().getPoisEnabled());
		assertTrue(PoiProvider.getInstance().getPois().getPois().isEmpty());
		// a tap on the map above the tabs closes them: the tower's icon is gone
		Phone.touch(mApp.get(), MotionEvent.ACTION_DOWN, 360, 250);
		Phone.touch(mApp.get(), MotionEvent.ACTION_UP, 360, 250);
		Phone.run(500);
		assertNotEquals(shown, Phone.screen().getPixel(tower[0], tower[1] - 10));
	}

	@Test
	public void thePoiTabOpenedAgainShowsOnlyTheCategoriesShownNow() throws Exception {
		start();
		int all = OsmCategories.getInstance().getAll().size();
		Phone.pick(Phone.menu(mApp.get(), 0), HelpInfo.HelpDefault_LayerSwitch.getName());
		Phone.run(1000);
		assertTrue(texts(Phone.tab(1)).contains(" (" + all + "/" + all + ")"));
		Phone.touch(mApp.get(), MotionEvent.ACTION_DOWN, 360, 250);
		Phone.touch(mApp.get(), MotionEvent.ACTION_UP, 360, 250);
		Phone.run(500);
		// only waypoints are shown now: opened again, the tab ticks that one category alone
		shared.onyx.util.VectorNS<Integer> waypoints = new shared.onyx.util.VectorNS<Integer>();
		waypoints.add(OsmCategories.getInstance().GENERAL_WAYPOINT.getCategory());
		PoiProvider.getInstance().setCategories(waypoints);
		Phone.pick(Phone.menu(mApp.get(), 0), HelpInfo.HelpDefault_LayerSwitch.getName());
		Phone.run(1000);
		assertTrue(texts(Phone.tab(1)).contains(" (01/" + all + ")"));
	}

	@Test
	public void aTappedPoiShowsItsInfoWithNavigateAndDelete() throws Exception {
		start();
		// a POI database of another source beside the user's waypoints (read-only), as a download
		// of location data leaves it
		PoiStorage other = new PoiStorage(false, "Wandern", Application.getInstance().getDirectory("pois"), "wandern.db");
		other.requestUpdateSchema();
		other.storePoi(new Poi("Gipfel", OsmCategories.getInstance().GENERAL_WAYPOINT.getCategory(), new Coordinate(PEAK[0], PEAK[1], 0)));
		other.close();
		PoiProvider.getInstance().reloadAdditionalPoiStorages();
		Application.getInstance().getMap().refreshPois(true);
		Phone.run(300);
		tap(TOWER);
		ListLegacy info = Phone.shownList();
		assertEquals(1, info.size());
		assertEquals("Turm", info.getString(0));
		// "Zu Punkt navigieren" hands the point to a navigation app
		Phone.pick(info, "Turm", PoiInfoView.CmdNavPoi);
		Intent nav = shadowOf(mApp.get()).getNextStartedActivity();
		assertTrue(nav.getDataString(), nav.getDataString().endsWith("daddr=43.6426,-79.3871"));
		// "Löschen" removes it from the user's waypoints
		Phone.pick(info, "Turm", PoiInfoView.CmdDeletePoi);
		Phone.run(500);
		assertFalse(poiNames().contains("Turm"));
		assertTrue(poiNames().contains("Huette"));
		// a POI of another database is read-only: not deleted
		tap(PEAK);
		info = Phone.shownList();
		Phone.pick(info, "Gipfel", PoiInfoView.CmdDeletePoi);
		Phone.run(500);
		assertTrue(poiNames().contains("Gipfel"));
		assertTrue(PoiProvider.getInstance().getPois().getPois().elementAt(poiNames().indexOf("Gipfel")).getReadOnly());
	}

	@Test
	public void southOfTheEquatorThePoisAsFarEastAsTheQueryReachesAreFound() throws Exception {
		start();
		// the query reaches the screen's extent and a quarter more, at least 1 km, to each side
		double reach = Math.max(1000, 1.25 * Math.max(javax.microedition.midlet.MIDlet.getScreenWidth(), javax.microedition.midlet.MIDlet.getScreenHeight())
				* Application.getInstance().getMap().getPixe2MeterFactor());
		// Queenstown, New Zealand: a hut east of the centre, at nine tenths of that reach
		double[] centre = { -45.03, 168.66 };
		PoiStorage south = new PoiStorage(false, "Sued", Application.getInstance().getDirectory("pois"), "sued.db");
		south.requestUpdateSchema();
		int waypoint = OsmCategories.getInstance().GENERAL_WAYPOINT.getCategory();
		south.storePoi(new Poi("Huette", waypoint, new Coordinate(centre[0], centre[1] + 0.9 * reach / (111320 * Math.cos(Math.toRadians(-centre[0]))), 0)));
		shared.onyx.util.VectorNS<Integer> categories = new shared.onyx.util.VectorNS<Integer>();
		categories.add(waypoint);
		onyx.mapobject.PoiCollection found = new onyx.mapobject.PoiCollection();
		south.getPois(true, new Coordinate(centre[0], centre[1], 0), categories, found);
		south.close();
		assertEquals(1, found.getPois().size());
	}

	@Test
	public void peaksOfALocationDatabaseStayOnTheZoomedOutMapAfterClustering() throws Exception {
		start();
		// location data with two peaks far apart, one of them without a height
		PoiStorage data = new PoiStorage(true, "Gipfel", Application.getInstance().getDirectory("pois"), "gipfel.db");
		int peak = OsmCategories.getInstance().NATURAL_PEAK.getCategory();
		data.storePoi(new Poi("Hoch", peak, new Coordinate(47.0, 11.0, 2962)));
		data.storePoi(new Poi("Kogel", peak, new Coordinate(47.5, 12.0, 0)));
		data.clusterPois();
		onyx.mapobject.PoiCollection shown = new onyx.mapobject.PoiCollection();
		data.getPois(onyx.location.BoundingBox.withLatStartEndLonStartEnd(46, 48, 10, 13), null, 1, shown);
		Vector<String> names = new Vector<String>();
		for (Poi p : shown.getPois())
			names.add(p.getName());
		assertTrue(names.toString(), names.containsAll(java.util.Arrays.asList("Hoch", "Kogel")));
		data.close();
	}

	@Test
	public void aWaypointAddedAtTheMapCentreIsListedFirstByDistance() throws Exception {
		start();
		// WP -> "Wegpunkt hinzufügen": the form starts at the map centre
		Phone.pick(Phone.menu(mApp.get(), 4), HelpInfo.HelpPois_Add.getName());
		Phone.run(300);
		WaypointView form = (WaypointView) GuiMaster.getDefaultDisplay().getCurrent();
		((TextField) form.get(0)).setString("Brunnen");
		Phone.press(form, WaypointView.CMD_OK.getLabel());
		Phone.run(500);
		assertTrue(poiNames().contains("Brunnen"));
		// WP -> "Wegpunkte": the user's waypoints, the nearest first
		Phone.pick(Phone.menu(mApp.get(), 4), HelpInfo.HelpPois_ShowList.getName());
		Phone.run(300);
		ListLegacy list = Phone.shownList();
		assertEquals(3, list.size());
		assertEquals("Brunnen", list.getString(0));
		assertEquals("Turm", list.getString(1));
		assertEquals("Huette", list.getString(2));
	}

	private static Vector<String> rows(ListLegacy list) {
		Vector<String> rows = new Vector<String>();
		for (int i = 0; i < list.size(); i++)
			rows.add(list.getString(i));
		return rows;
	}

	@Test
	public void theDestinationIsSetAtTheMapCentreAndCleared() throws Exception {
		start();
		Coordinate centre = Application.getInstance().getMap().getLocation();
		ListLegacy wp = Phone.menu(mApp.get(), 4);
		assertFalse(rows(wp).contains(HelpInfo.HelpPois_ClearDestPt.getName()));
		Phone.pick(wp, HelpInfo.HelpPois_SetDestPt.getName());
		Phone.run(500);
		fendelor.track.Track destination = Application.getInstance().getTrack().getOpenedTrackApp();
		assertTrue(destination.isSinglePoint());
		assertEquals(fendelor.lang.StringTable.mDestinationPoint, destination.getWayPoint(0).getMetaInfo().getTitle());
		assertEquals(0, centre.distance(destination.getWayPoint(0)), 1);
		// with the destination open, the WP tab offers to clear it instead
		wp = Phone.menu(mApp.get(), 4);
		assertFalse(rows(wp).contains(HelpInfo.HelpPois_SetDestPt.getName()));
		Phone.pick(wp, HelpInfo.HelpPois_ClearDestPt.getName());
		Phone.run(300);
		assertNull(Application.getInstance().getTrack().getOpenedTrackApp());
		// "Navigation zu Koordinate" comes with the overlay plugin's licence only
		for (fendelor.apps.common.IAppCommand c : Application.getInstance().getAppCommandManager().getAllAppCommands())
			assertNotEquals(HelpInfo.HelpStartNavigation.getId(), c.getHelpInfo().getId());
	}

	/** The user connects the phone's GPS (MENU -> "Gps" -> "Verbinden"), and Android starts its location service. */
	private void connectGps() throws Exception {
		Phone.pick(Phone.menu(mApp.get(), 0), HelpInfo.HelpDefault_Gps.getName());
		Phone.run(300);
		Phone.pick((ListLegacy) GuiMaster.getDefaultDisplay().getCurrent(), fendelor.lang.StringTable.mGpsConnect);
		Phone.run(300);
		Intent service;
		while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
			if (service.getComponent() != null && javax.microedition.location.LocationService.class.getName().equals(service.getComponent().getClassName()))
				org.robolectric.Robolectric.buildService(javax.microedition.location.LocationService.class, service).create().startCommand(0, 1);
		Phone.run(300);
	}

	/** Two seconds later the phone's GPS reports this position. */
	private void fix(double lat, double lon) throws Exception {
		Phone.gpsFix(lat, lon, 80, 8);
		Phone.run(300);
	}

	@Test
	public void aNavPointSetInTheWaypointFormShowsItsTurnWhenApproached() throws Exception {
		start();
		// WP -> "Wegpunkt hinzufügen" at the map centre, with the turn "links abbiegen"
		Phone.pick(Phone.menu(mApp.get(), 4), HelpInfo.HelpPois_Add.getName());
		WaypointView form = (WaypointView) GuiMaster.getDefaultDisplay().getCurrent();
		((TextField) form.get(0)).setString("Abzweig");
		Phone.tapButton("> " + fendelor.lang.StringTable.mNavPoi_GroupTitle);
		Phone.tapButton(onyx.mapobject.nav.NavCommandType.None.getName());
		Phone.pick((ListLegacy) GuiMaster.getDefaultDisplay().getCurrent(), onyx.mapobject.nav.NavCommandType.TurnLeft.getName());
		Phone.press(form, WaypointView.CMD_OK.getLabel());
		Phone.run(500);
		final java.util.List<ShadowMediaPlayer> players = new java.util.ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		connectGps();
		// walking north to it: 130 m away nothing is shown, from 100 m on the turn
		fix(43.6416, -79.3878);
		fix(43.6419, -79.3878);
		assertFalse(Phone.shownText().contains("Abzweig"));
		fix(43.6422, -79.3878);
		fix(43.6425, -79.3878);
		assertTrue(Phone.shownText(), Phone.shownText().contains("|Abzweig|"));
		// the turn's sound has played to its end
		assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, players.get(0).getState());
	}

	@Test
	public void aPhotoTakenWithTheCameraIsKeptWithTheWaypoint() throws Exception {
		start();
		// the phone's camera app
		android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
		camera.activityInfo = new android.content.pm.ActivityInfo();
		camera.activityInfo.packageName = "com.example.camera";
		camera.activityInfo.name = "Camera";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), camera);
		// WP -> "Wegpunkt hinzufügen", "Kamera"
		Phone.pick(Phone.menu(mApp.get(), 4), HelpInfo.HelpPois_Add.getName());
		WaypointView form = (WaypointView) GuiMaster.getDefaultDisplay().getCurrent();
		((TextField) form.get(0)).setString("Aussicht");
		Phone.tapButton(fendelor.lang.StringTable.mCamera);
		org.robolectric.shadows.ShadowActivity.IntentForResult shot = shadowOf(mApp.get()).getNextStartedActivityForResult();
		assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		// the camera app stores its picture where it is asked to and returns
		android.net.Uri output = shot.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
		File photo = new File(output.getPath());
		photo.getParentFile().mkdirs();
		Bitmap picture = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
		picture.eraseColor(0xFF3070B0);
		try (java.io.FileOutputStream o = new java.io.FileOutputStream(photo)) {
			picture.compress(Bitmap.CompressFormat.JPEG, 90, o);
		}
		shadowOf(mApp.get()).receiveResult(shot.intent, android.app.Activity.RESULT_OK, null);
		Phone.run(500);
		// the form shows the thumbnail; the waypoint keeps the picture
		boolean thumbnail = false;
		for (int i = 0; i < form.size(); i++)
			thumbnail |= form.get(i) instanceof javax.microedition.lcdui.ImageItem && ((javax.microedition.lcdui.ImageItem) form.get(i)).getImage() != null;
		assertTrue(thumbnail);
		Phone.press(form, WaypointView.CMD_OK.getLabel());
		Phone.run(500);
		for (Poi p : PoiProvider.getInstance().getPois().getPois())
			if ("Aussicht".equals(p.getName()))
				assertEquals("file://" + photo.getPath(), p.getImagePath());
		assertTrue(poiNames().contains("Aussicht"));
	}

	@Test
	public void anotherCategoryPickedForANavPointClearsItsTurn() throws Exception {
		start();
		// WP -> "Wegpunkt hinzufügen" with the turn "links abbiegen", then the category "Gipfel"
		Phone.pick(Phone.menu(mApp.get(), 4), HelpInfo.HelpPois_Add.getName());
		WaypointView form = (WaypointView) GuiMaster.getDefaultDisplay().getCurrent();
		Phone.tapButton("> " + fendelor.lang.StringTable.mNavPoi_GroupTitle);
		Phone.tapButton(onyx.mapobject.nav.NavCommandType.None.getName());
		Phone.pick((ListLegacy) GuiMaster.getDefaultDisplay().getCurrent(), onyx.mapobject.nav.NavCommandType.TurnLeft.getName());
		int peak = OsmCategories.getInstance().NATURAL_PEAK.getIndex();
		find(form.get(1).getView(), android.widget.Spinner.class).setSelection(peak);
		Phone.run(300);
		// the turn is cleared, the picked category stays
		assertTrue(Phone.shows(onyx.mapobject.nav.NavCommandType.None.getName()));
		assertEquals(peak, ((javax.microedition.lcdui.ChoiceGroup) form.get(1)).getSelectedIndex());
	}

	/** A photo in this file, as the phone's camera leaves it; its path as a POI keeps it. */
	private static String photo(File file) throws Exception {
		Bitmap picture = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
		try (java.io.FileOutputStream o = new java.io.FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.JPEG, 90, o);
		}
		return "file://" + file.getPath();
	}

	/** The form shows a picture. */
	private static boolean showsPicture(WaypointView form) {
		for (int i = 0; i < form.size(); i++)
			if (form.get(i) instanceof javax.microedition.lcdui.ImageItem && ((javax.microedition.lcdui.ImageItem) form.get(i)).getImage() != null)
				return true;
		return false;
	}

	@Test
	public void thePictureOfAWaypointWithAWebAddressIsDeleted() throws Exception {
		start();
		Poi kiosk = new Poi("Kiosk", OsmCategories.getInstance().GENERAL_WAYPOINT.getCategory(), new Coordinate(PEAK[0], PEAK[1], 0));
		kiosk.setUrl("https://example.org");
		kiosk.setImagePath(photo(new File(mStorage, "kiosk.jpg")));
		PoiProvider.getInstance().storePoiSynch(kiosk);
		Application.getInstance().getMap().refreshPois(true);
		Phone.run(300);
		// the waypoint's details: its picture is deleted ("x"); the category stays in the form
		tap(PEAK);
		Phone.pick(Phone.shownList(), "Kiosk", PoiInfoView.CmdEditPoi);
		Phone.run(500);
		WaypointView form = (WaypointView) GuiMaster.getDefaultDisplay().getCurrent();
		assertTrue(showsPicture(form));
		Phone.tapButton("x");
		assertFalse(showsPicture(form));
		assertTrue(form.get(2) instanceof javax.microedition.lcdui.ChoiceGroup);
	}

	@Test
	public void aReadOnlyPoiShowsItsPictureWithoutCameraButtons() throws Exception {
		start();
		PoiStorage other = new PoiStorage(false, "Wandern", Application.getInstance().getDirectory("pois"), "wandern.db");
		other.requestUpdateSchema();
		Poi peak = new Poi("Gipfel", OsmCategories.getInstance().GENERAL_WAYPOINT.getCategory(), new Coordinate(PEAK[0], PEAK[1], 0));
		peak.setImagePath(photo(new File(mStorage, "gipfel.jpg")));
		other.storePoi(peak);
		other.close();
		PoiProvider.getInstance().reloadAdditionalPoiStorages();
		Application.getInstance().getMap().refreshPois(true);
		Phone.run(300);
		tap(PEAK);
		Phone.pick(Phone.shownList(), "Gipfel", PoiInfoView.CmdEditPoi);
		Phone.run(500);
		assertTrue(showsPicture((WaypointView) GuiMaster.getDefaultDisplay().getCurrent()));
		assertFalse(Phone.shows(fendelor.lang.StringTable.mCamera));
	}

	@Test
	public void onlineThePoisAroundTheMapComeFromThePoiService() throws Exception {
		File dir = Files.createTempDirectory("poiserver").toFile();
		File pois = new File(dir, "pois.json");
		int waypoint = OsmCategories.getInstance().GENERAL_WAYPOINT.getCategory();
		Files.write(pois.toPath(), ("[{\"name\":\"Kiosk\",\"category\":" + waypoint + ",\"latitude\":43.6420,\"longitude\":-79.3860},"
				+ "{\"name\":\"Fern\",\"category\":" + waypoint + ",\"latitude\":44.5,\"longitude\":-79.3860},"
				+ "{\"name\":\"Anders\",\"category\":9999,\"latitude\":43.6421,\"longitude\":-79.3861}]").getBytes("UTF-8"));
		mServer = new servers.LocalServer(dir);
		mServer.handle("/v2/pois", new servers.PoiServer(pois));
		start();
		// the service's POI inside the map's surroundings joins the local ones; one far away
		// and one of a category that is not shown stay out
		assertTrue(poiNames().containsAll(java.util.Arrays.asList("Kiosk", "Turm", "Huette")));
		assertFalse(poiNames().contains("Fern"));
		assertFalse(poiNames().contains("Anders"));
		assertTrue(PoiProvider.getInstance().getPois().getPois().elementAt(poiNames().indexOf("Kiosk")).getReadOnly());
	}
}
