/*
 * Drives the app through the TRACK menu and its file commands, on a fresh phone with a Toronto
 * atlas and walk.trk. Results are checked in the Track objects, the .trk and .gpx files, toasts
 * and started intents. Every test begins with startOnTheMap. The user helpers (click, tapRow,
 * holdRow, showWidgets, widgetMenu, tapAt) find views in WindowManagerGlobal's windows or the
 * current ListLegacy. until lets the phone run while it polls, so that steps done later by the app
 * finish. A recording started in a test is ended with stopRecording, so nothing is saved into the
 * next test, and tearDown stops the app and the location service.
 */
package fendelor.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import javax.microedition.io.J2meTestRunner;
import javax.microedition.lcdui.ListLegacy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import fendelor.apps.common.Application;
import fendelor.apps.common.HelpInfo;
import fendelor.apps.navBrowser.NavBrowser;
import fendelor.apps.navBrowser.Phone;
import fendelor.gui.GuiMaster;
import fendelor.lang.StringTable;
import fendelor.map.MapLayer2DBase;
import fendelor.util.PropertyManagerMe;

/**
 * The track jobs as a user runs them from the start: a map of Toronto and a track walk.trk on the
 * storage card; the first start's map list, where the user taps the map; then the TRACK menu.
 */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", instrumentedPackages = { "fendelor.map.MapLayerVTM" })
public class TrackJobsTest {
	private final Phone mPhone = new Phone();
	private File mStorage;
	// navbr/tracks under the storage root: walk.trk is written here, and every saved track is read
	// back from here.
	private File mTracks;
	private ActivityController<NavBrowser> mApp;

	// .trk text in ISO-8859-1 with CRLF lines: [track], two coordinate lines (here the first and
	// the last point), --start--, then one (lat,lon,altitude,seconds) line per point. The points
	// span 1700001200 - 1700000000 = 1200 s.
	static final String WALK = "[track]\r\n(43.6440,-79.3890)\r\n(43.6410,-79.3850)\r\n--start--\r\n"
			+ "(43.6440,-79.3890,80,1700000000)\r\n(43.6425,-79.3870,85,1700000600)\r\n(43.6410,-79.3850,95,1700001200)\r\n";

	@Before
	public void setUp() throws Exception {
		Phone.newInstall();
		mStorage = mPhone.phone();
		// an atlas of one UTM map (zone 17) of 512 x 512 pixels at 2 m a pixel around the CN Tower,
		// Toronto: its corners 629500/4834000, 630524/4834000 and 630524/4832976
		Phone.torontoAtlas(new File(mStorage, "navbr/maps/toronto"));
		mTracks = new File(mStorage, "navbr/tracks");
		mTracks.mkdirs();
		// Written before the app starts, so the track list shows it.
		Files.write(new File(mTracks, "walk.trk").toPath(), WALK.getBytes("ISO-8859-1"));
	}

	@After
	public void tearDown() throws Exception {
		if (mApp != null) {
			// what the last step posted (widgets of an opened track) is done before the app closes
			Phone.run(300);
			Phone.stop(mApp);
		}
		// Set only when a recording was started.
		if (mGps != null)
			mGps.destroy();
	}

	/** The first start, where the user taps the map in the map list: the map screen. */
	private void startOnTheMap() throws Exception {
		mApp = Phone.start();
		// The first start shows the map list, a MapManagementDialog.
		until(() -> GuiMaster.getDefaultDisplay().getCurrent() instanceof fendelor.map.MapManagementDialog);
		tapRow("Toronto");
		// Waits both for an opened map and for the LayerCanvas as the current screen.
		until(() -> mApp.get().getMap().getOpenedMap() != null && GuiMaster.getDefaultDisplay().getCurrent() instanceof fendelor.gui.LayerCanvas);
		// the app is ready: the menu entries are registered as app commands
		until(() -> {
			// Commands are compared by their help id.
			for (fendelor.apps.common.IAppCommand c : Application.getInstance().getAppCommandManager().getAllAppCommands())
				if (c.getHelpInfo().getId() == HelpInfo.HelpTrack_StartRecord.getId())
					return true;
			return false;
		});
	}

	/** TRACK → "Track öffnen", the user taps the file and the map is opened with the track. */
	private Track openTrack(String file) throws Exception {
		Phone.command(HelpInfo.HelpTrack_OpenTrack);
		until(() -> GuiMaster.getDefaultDisplay().getCurrent() instanceof ListLegacy);
		tapRow(file);
		// The file name without extension must follow a slash in the opened track's name. More may
		// follow it, as the renamed walk#… files show.
		until(() -> Application.getInstance().getTrack().getOpenedTrackApp() != null
				&& Application.getInstance().getTrack().getOpenedTrackApp().getName().contains("/" + file.substring(0, file.indexOf('.'))));
		// its widgets are made
		Phone.run(300);
		return Application.getInstance().getTrack().getOpenedTrackApp();
	}

	private String read(String file) throws Exception {
		// Tracks are read in ISO-8859-1, the encoding they are written in.
		return new String(Files.readAllBytes(new File(mTracks, file).toPath()), "ISO-8859-1");
	}

	/** Runs the phone until the condition holds (at most 10 s). */
	static void until(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		// Up to 100 runs of 100 ms. The condition is checked once more for the assertion, so one
		// that turns true on the last run still passes.
		for (int i = 0; i < 100 && !condition.call(); i++)
			Phone.run(100);
		assertTrue("waited in vain", condition.call());
	}

	// the user's hands

	/** The user taps the button, the menu entry or the list row that shows text on the screen. */
	static void click(String text) {
		java.util.List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
		// Searches from the last window down, so a dialog or menu on top is searched first.
		for (int w = windows.size() - 1; w >= 0; w--) {
			View f = Phone.withText(windows.get(w), text);
			if (f != null) {
				// Climbs from the text view. A row inside an AdapterView gets an item click at its
				// position; other views get performClick.
				for (View row = f; row.getParent() instanceof View; row = (View) row.getParent())
					if (row.getParent() instanceof AdapterView) {
						AdapterView<?> list = (AdapterView<?>) row.getParent();
						int i = list.getPositionForView(row);
						assertTrue(list.performItemClick(row, i, list.getItemIdAtPosition(i)));
						return;
					}
				// a check box toggles without a click listener
				assertTrue(f.performClick() || f instanceof android.widget.CompoundButton);
				return;
			}
		}
		fail("no " + text);
	}

	private static View row(String text) {
		ListLegacy l = (ListLegacy) GuiMaster.getDefaultDisplay().getCurrent();
		ListView v = (ListView) l.getContentView();
		for (int i = 0; i < l.size(); i++)
			if (text.equals(l.getString(i)))
				return v.getChildAt(i - v.getFirstVisiblePosition());
		String rows = "";
		// The failure message lists all rows, each followed by |. fail throws, so the return after
		// it is never reached.
		for (int i = 0; i < l.size(); i++)
			rows += l.getString(i) + "|";
		fail("no row " + text + " in " + rows);
		return null;
	}

	/** The user taps the row that shows text in the list on the screen. */
	static void tapRow(String text) {
		View row = row(text);
		// The row's parent is the ListView; the item click uses the row's position in it.
		ListView v = (ListView) row.getParent();
		int i = v.getPositionForView(row);
		assertTrue(v.performItemClick(row, i, v.getItemIdAtPosition(i)));
	}

	/** The user holds the row that shows text in the list on the screen: its menu opens. */
	static void holdRow(String text) throws Exception {
		// Waits until the current screen is a ListLegacy that shows the text.
		until(() -> {
			Object l = GuiMaster.getDefaultDisplay().getCurrent();
			for (int i = 0; l instanceof ListLegacy && i < ((ListLegacy) l).size(); i++)
				if (text.equals(((ListLegacy) l).getString(i)))
					return true;
			return false;
		});
		assertTrue(row(text).performLongClick());
		Phone.run(200);
	}

	/** The user taps the arrow at the bottom right of the map screen: the widgets show above the map. */
	static void showWidgets() throws Exception {
		for (View w : WindowManagerGlobal.getInstance().getWindowViews()) {
			ViewGroup buttons = (ViewGroup) findType(w, onyx.microedition.lcdui.WidgetButtons.class);
			if (buttons != null) {
				View show = null;
				// Picks the visible button with the largest top, the lowest one on screen.
				for (int i = 0; i < buttons.getChildCount(); i++)
					if (buttons.getChildAt(i).getVisibility() == View.VISIBLE
							&& (show == null || buttons.getChildAt(i).getTop() > show.getTop()))
						show = buttons.getChildAt(i);
				assertTrue(show.performClick());
				Phone.run(300);
				return;
			}
		}
		fail("no widget buttons");
	}

	// Depth-first; returns the first view of the type at or below v.
	private static View findType(View v, Class<?> type) {
		if (type.isInstance(v))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = findType(((ViewGroup) v).getChildAt(i), type);
				if (f != null)
					return f;
			}
		return null;
	}

	/** The user taps the menu arrow at the right of the widget's title. */
	static void widgetMenu(String title) {
		for (View w : WindowManagerGlobal.getInstance().getWindowViews()) {
			View t = Phone.withText(w, title);
			if (t != null) {
				View head = t;
				// Climbs to the child of the title's RelativeLayout; the last child of that layout
				// is tapped as the menu arrow.
				while (!(head.getParent() instanceof android.widget.RelativeLayout))
					head = (View) head.getParent();
				ViewGroup h = (ViewGroup) head.getParent();
				assertTrue(h.getChildAt(h.getChildCount() - 1).performClick());
				return;
			}
		}
		fail("no widget " + title);
	}

	/** The user moves the map until the reticle is on lat, lon and taps the map. */
	private void tapAt(double lat, double lon) throws Exception {
		// Centres the map on the coordinate, as going to a waypoint does.
		Application.getInstance().getMap().setLocationWithReason(fendelor.apps.common.SetLocationReason.GotoWaypoint,
				new fendelor.location.Coordinate(lat, lon, 0));
		Phone.run(300);
		// Down and up at one point, with no move between, make a tap.
		Phone.touch(mApp.get(), android.view.MotionEvent.ACTION_DOWN, 360, 900);
		Phone.touch(mApp.get(), android.view.MotionEvent.ACTION_UP, 360, 900);
		Phone.run(500);
	}

	// Controller of the location service of the last recording; tearDown destroys it.
	private org.robolectric.android.controller.ServiceController<javax.microedition.location.LocationService> mGps;

	/** Android runs the location service that the app started (it is ended with the test). */
	private void runLocationService() throws Exception {
		mGps = Phone.runLocationService();
	}

	/** A second later the phone's GPS has a fix with 7 satellites at lat, lon, alt. */
	private static void fix(double lat, double lon, double alt) throws Exception {
		Phone.gpsFix(lat, lon, alt, 7);
		Phone.run(300);
	}

	// the jobs

	/** TRACK → "Track aufzeichnen": the user names the track and taps Start; the GPS is on. */
	private void startRecording(String name) throws Exception {
		// The GPS provider is enabled first. until then waits for the recording widget's Start
		// button.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.location.LocationManager.class))
				.setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
		Phone.command(HelpInfo.HelpTrack_StartRecord);
		until(() -> Phone.shows(StringTable.mTrackRecording_RecordStart));
		Phone.type(name);
		click(StringTable.mTrackRecording_RecordStart);
		Phone.run(300);
		runLocationService();
	}

	/**
	 * The user taps Stop: the track is saved and opened. (A recording left running would be saved
	 * and opened by the app closed at the test's end, in the next test's app.)
	 */
	private void stopRecording() throws Exception {
		// The track opened before Stop, to tell the newly opened saved track apart from it.
		Track before = Application.getInstance().getTrack().getOpenedTrackApp();
		until(() -> Phone.shows(StringTable.mTrackRecording_RecordStop));
		click(StringTable.mTrackRecording_RecordStop);
		// the saved file is opened anew, so that no save of this test lands in the next one
		until(() -> Application.getInstance().getTrack().getOpenedTrackApp() != null
				&& Application.getInstance().getTrack().getOpenedTrackApp() != before);
	}

	@Test
	public void recordedTrackIsSavedOnPauseAndStop() throws Exception {
		startOnTheMap();
		startRecording("Run");
		// 28 m a second southwards: a point each fix (more than 20 m apart)
		for (int i = 0; i < 4; i++)
			fix(43.6440 - i * 0.00025, -79.3890, 80);
		click(StringTable.mTrackRecording_RecordPause);
		Phone.run(500);
		// 2 is the state after Pause; Stop gives 1 and a running recording 3.
		assertEquals(2, Application.getInstance().getTrack().getRecordTrackStateApp());
		String paused = read("Run.trk");
		// Coordinates are floats printed as doubles: 43.644 becomes 43.64400100708008. The second
		// header line is the last fix, 43.6440 - 3 × 0.00025 = 43.64325.
		assertTrue(paused, paused.startsWith("[track]\r\n(43.64400100708008,-79.38899993896484)            \r\n"
				+ "(43.64324951171875,-79.38899993896484)            \r\n--start--\r\n(43.64400100708008,-79.38899993896484,"));
		// Splitting at CRLF followed by "(" gives the [track] piece, the two header lines and one
		// piece per point. So 4 points give 7 pieces, minus 3.
		assertEquals(4, paused.split("\r\n\\(").length - 3);

		click(StringTable.mTrackRecording_RecordResume);
		Phone.run(300);
		// 27.8 m from the last point, so this makes a fifth point.
		fix(43.6430, -79.3890, 80);
		stopRecording();
		assertEquals(1, Application.getInstance().getTrack().getRecordTrackStateApp());
		String stopped = read("Run.trk");
		assertEquals(5, stopped.split("\r\n\\(").length - 3);
		assertTrue(stopped, stopped.contains("(43.643001556396484,-79.38899993896484,"));
		assertEquals(StringTable.mTrackSavedInfo + " \"Run.trk\".", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertTrue(Application.getInstance().getTrack().getOpenedTrackApp().getName().endsWith("/tracks/Run.trk"));
	}

	@Test
	public void recordingGoesOnAfterTheAppIsStartedAgain() throws Exception {
		startOnTheMap();
		startRecording("Run");
		for (int i = 0; i < 3; i++)
			fix(43.6440 - i * 0.00025, -79.3890, 80);
		// The app is stopped and the location service destroyed, as if the process had ended; the
		// next start must bring the recording back.
		Phone.stop(mApp);
		mGps.destroy();
		mApp = Phone.start();
		// the next start goes straight to the map screen
		until(() -> Application.getInstance() == mApp.get() && GuiMaster.getDefaultDisplay().getCurrent() instanceof fendelor.gui.LayerCanvas);
		Track t = Application.getInstance().getTrack().getRecordingTrackApp();
		assertTrue(t.getName().endsWith("/tracks/Run.trk"));
		assertEquals(3, Application.getInstance().getTrack().getRecordTrackStateApp());
		// The 3 fixes recorded before the stop are back.
		assertEquals(3, t.getTrackPointCount());
		// Stopped so that the recording isn't carried into the next test.
		stopRecording();
	}

	@Test
	public void openedTrackIsDrawnOnTheMapOfItsArea() throws Exception {
		startOnTheMap();
		Track t = openTrack("walk.trk");
		assertEquals(3, t.getTrackPointCount());
		assertEquals(95, t.getTrackPoint(2).getAltitude(), 0.1);
		// The map layer holds the very same Track object.
		assertSame(t, ((MapLayer2DBase) mApp.get().getMap()).getTrack());
		// the file takes the details of the track: 460 m, 10 m up, 20 minutes
		assertEquals("walk#0km46#10m#0h20.trk", t.getName().substring(t.getName().lastIndexOf('/') + 1));
		// The file is renamed on disk as well.
		assertTrue(new File(mTracks, "walk#0km46#10m#0h20.trk").exists());

		// a GPX file opens the same way
		Files.write(new File(mTracks, "bay.gpx").toPath(), ("<?xml version=\"1.0\"?><gpx version=\"1.1\"><trk><trkseg>"
				+ "<trkpt lat=\"43.6420\" lon=\"-79.3880\"><ele>76</ele></trkpt><trkpt lat=\"43.6400\" lon=\"-79.3860\"><ele>75</ele></trkpt>"
				+ "</trkseg></trk></gpx>").getBytes("UTF-8"));
		Track bay = openTrack("bay.gpx");
		assertEquals(2, bay.getTrackPointCount());
		assertSame(bay, ((MapLayer2DBase) mApp.get().getMap()).getTrack());
	}

	@Test
	public void trackFileCommandsExportGpxAdjustAltitudesReverseAndContinue() throws Exception {
		// the elevation model: one tile of 501 x 501 samples (2 bytes each) at 123 m around Toronto
		File tile = new File(mStorage, "navbr/net/elevations/WorldElevationModel30/20_3/101_16/elevation_2020_333.npg");
		tile.getParentFile().mkdirs();
		// A gzip-compressed tile of 501 × 501 samples, each the bytes 123, 0.
		try (java.util.zip.GZIPOutputStream z = new java.util.zip.GZIPOutputStream(new java.io.FileOutputStream(tile))) {
			for (int i = 0; i < 501 * 501; i++)
				z.write(new byte[] { 123, 0 });
		}
		startOnTheMap();
		Phone.command(HelpInfo.HelpTrack_OpenTrack);
		// A long press in the track list opens the file commands.
		holdRow("walk.trk");
		click(StringTable.mTrackDlg_StoreAsGPX);
		// Waits for the whole file, up to its closing </gpx>.
		until(() -> new File(mTracks, "walk.gpx").exists() && read("walk.gpx").endsWith("</gpx>\r\n"));
		String gpx = new String(Files.readAllBytes(new File(mTracks, "walk.gpx").toPath()), "UTF-8");
		// The last point as exported: lon before lat, altitude 95.0 and the UTC time of 1700001200
		// s, followed by the end of the segment and of the track.
		java.util.regex.Matcher last = java.util.regex.Pattern.compile("<trkpt lon=\"([-.0-9]+)\" lat=\"([-.0-9]+)\">\r\n"
				+ "      <ele>95.0</ele>\r\n      <time>2023-11-14T22:33:20Z</time>\r\n      </trkpt>\r\n   </trkseg>\r\n</trk>").matcher(gpx);
		assertTrue(gpx, last.find());
		assertEquals(-79.385, Double.parseDouble(last.group(1)), 1e-5);
		assertEquals(43.641, Double.parseDouble(last.group(2)), 1e-5);
		// There is one <trkpt per point.
		assertEquals(3, gpx.split("<trkpt ").length - 1);

		holdRow("walk.trk");
		click(StringTable.mTrackDlg_SRTMAdjust);
		// saved and named with its details: 460 m, no height gained, 20 minutes
		until(() -> new File(mTracks, "walk#0km46#0m#0h20.trk").exists() && read("walk#0km46#0m#0h20.trk").endsWith(")\r\n"));
		String trk = read("walk#0km46#0m#0h20.trk");
		assertTrue(trk, trk.matches("(?s).*--start--\r\n\\(43.64[0-9]*,-79.38[0-9]*,123.0,1700000000\\)\r\n"
				+ "\\(43.64[0-9]*,-79.38[0-9]*,123.0,1700000600\\)\r\n\\(43.64[0-9]*,-79.38[0-9]*,123.0,1700001200\\)\r\n"));

		// the list shows the name without the details
		holdRow("walk.trk");
		click(StringTable.mTrackDlg_MirrorTrack);
		until(() -> Application.getInstance().getTrack().getOpenedTrackApp() != null);
		Track reversed = Application.getInstance().getTrack().getOpenedTrackApp();
		// After reversing, the first point is the old last one, 43.641, and the last point is
		// 43.644.
		assertEquals(43.641, reversed.getTrackPoint(0).getLatitude(), 1e-5);
		assertEquals(43.644, reversed.getTrackPoint(2).getLatitude(), 1e-5);

		Phone.command(HelpInfo.HelpTrack_OpenTrack);
		holdRow("walk.trk");
		click(StringTable.mTrackDlg_AppendTrack);
		// Continuing records into the same file, starting with its 3 points; 3 is the recording
		// state.
		until(() -> Application.getInstance().getTrack().getRecordTrackStateApp() == 3);
		Track continued = Application.getInstance().getTrack().getRecordingTrackApp();
		assertEquals(3, Application.getInstance().getTrack().getRecordTrackStateApp());
		assertTrue(continued.getName().endsWith("/walk#0km46#0m#0h20.trk"));
		assertEquals(3, continued.getTrackPointCount());
		stopRecording();
	}

	@Test
	public void closeTrackTakesItOffTheMap() throws Exception {
		startOnTheMap();
		openTrack("walk.trk");
		Phone.command(HelpInfo.HelpTrack_CloseTrack);
		Phone.run(300);
		assertNull(Application.getInstance().getTrack().getOpenedTrackApp());
		assertNull(((MapLayer2DBase) mApp.get().getMap()).getTrack());
	}

	@Test
	public void drawnTrackIsRoutedAndSaved() throws Exception {
		// A local server answers /route, and the app finds it through navbr.server. The finally
		// clears the property and stops the server even when an assertion fails.
		servers.LocalServer server = new servers.LocalServer(mStorage);
		server.handle("/route", new servers.RoutingServer());
		System.setProperty("navbr.server", server.getAddress());
		Phone.wifi();
		try {
			startOnTheMap();
			Phone.command(HelpInfo.HelpTrack_DrawTrack);
			until(() -> Phone.shows(StringTable.mTrackDrawingSettings_UseRouting));
			Track t = Application.getInstance().getTrack().getOpenedTrackApp();
			tapAt(43.6440, -79.3890);
			tapAt(43.6430, -79.3880);
			// Without routing, each tap adds one point.
			assertEquals(2, t.getTrackPointCount());
			click(StringTable.mTrackDrawingSettings_UseRouting);
			Phone.run(300);
			// routed on foot: the stand-in's straight line of ten steps follows the last point
			tapAt(43.6410, -79.3850);
			// The expected values fit eleven points from 43.6430 to 43.6410 at indices 2 to 12,
			// 0.0002° apart: index 7 is 43.6430 - 5 × 0.0002 = 43.6420.
			until(() -> t.getTrackPointCount() == 13);
			assertEquals(43.6420, t.getTrackPoint(7).getLatitude(), 1e-5);
			click(StringTable.mSave);
			// Drawn points have no times, so the name ends in #0h0. After Save, the saved file is
			// opened as a new Track object.
			until(() -> t.getName().endsWith("#0km46#0m#0h0.trk") && Application.getInstance().getTrack().getOpenedTrackApp() != t);
			String name = t.getName().substring(t.getName().lastIndexOf('/') + 1);
			assertTrue(name, name.endsWith("#0km46#0m#0h0.trk"));
			String trk = read(name);
			assertTrue(trk, trk.startsWith("[track]\r\n"));
			// 13 points, counted as in the recording test.
			assertEquals(13, trk.split("\r\n\\(").length - 3);
			assertEquals(t.getName(), Application.getInstance().getTrack().getOpenedTrackApp().getName());
		} finally {
			System.clearProperty("navbr.server");
			server.stop();
		}
	}

	@Test
	public void destinationPointIsASinglePointTrackThatIsCleared() throws Exception {
		startOnTheMap();
		Phone.command(HelpInfo.HelpPois_SetDestPt);
		Phone.run(500);
		Track t = Application.getInstance().getTrack().getOpenedTrackApp();
		assertTrue(t.isSinglePoint());
		assertEquals(StringTable.mDestinationPoint, t.getWayPoint(0).getMetaInfoText());
		Phone.command(HelpInfo.HelpPois_ClearDestPt);
		Phone.run(300);
		assertNull(Application.getInstance().getTrack().getOpenedTrackApp());
	}

	@Test
	public void trackInfoNavigatesToTheStartAndSendsTheFile() throws Exception {
		startOnTheMap();
		Track t = openTrack("walk.trk");
		showWidgets();
		widgetMenu(StringTable.mTrackStatistic_TrackStatistic);
		Phone.run(300);
		click(StringTable.mCmdNavigateToStart);
		Phone.run(300);
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The intent's data is a maps URL with a daddr parameter; cutting off that prefix by its
		// length leaves lat,lon.
		String[] to = i.getDataString().substring("http://maps.google.com/maps?daddr=".length()).split(",");
		// The 2e-4 tolerance allows for the point's float storage.
		assertEquals(43.644, Double.parseDouble(to[0]), 2e-4);
		assertEquals(-79.389, Double.parseDouble(to[1]), 2e-4);
		click(StringTable.mSendFile);
		Phone.run(300);
		i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND_MULTIPLE, i.getAction());
		assertEquals(t.getName().substring("file://".length()),
				((android.net.Uri) i.getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0)).getPath());
		// the reversed track is written beside it and opened in its place
		click(StringTable.mTrackDlg_MirrorTrack);
		until(() -> Application.getInstance().getTrack().getOpenedTrackApp() != t);
		Track reversed = Application.getInstance().getTrack().getOpenedTrackApp();
		assertTrue(reversed.getName(), reversed.getName().contains("/tracks/.mirror/walk"));
		assertEquals(43.641, reversed.getTrackPoint(0).getLatitude(), 1e-5);
		// continued, it goes on from the mirror file that it is named after
		Phone.command(HelpInfo.HelpTrack_OpenTrack);
		holdRow("walk.trk");
		click(StringTable.mTrackDlg_AppendTrack);
		until(() -> Application.getInstance().getTrack().getRecordTrackStateApp() == 3);
		// The recording's first point is the mirror's first point, 43.641.
		assertEquals(43.641, Application.getInstance().getTrack().getRecordingTrackApp().getTrackPoint(0).getLatitude(), 1e-5);
		stopRecording();
	}

	@Test
	public void graphOptionsChooseTheDiagrams() throws Exception {
		startOnTheMap();
		openTrack("walk.trk");
		showWidgets();
		widgetMenu(StringTable.mTrackStatistic_Diagramm);
		Phone.run(300);
		click(StringTable.mGraphOptionSpeed);
		click(StringTable.mBack);
		Phone.run(300);
		// Six flags joined by @; tapping the speed option turned the second one off.
		assertEquals("true@false@true@true@true@true", PropertyManagerMe.getInstance().getProperty(fendelor.track.graph.GraphOptions.PROPERTY_LASTGRAPH_STATE));
	}

	@Test
	public void recordingIntervalIsTakenFromTheTrackSettings() throws Exception {
		startOnTheMap();
		Phone.command(HelpInfo.HelpDefault_Properties);
		Phone.run(500);
		tapRow(StringTable.mPropertiesTrack);
		Phone.run(500);
		// "Trackpunkt alle XX Meter": 20 becomes 30
		View field = null;
		// The field is found by its text 20, the interval of a new install, in the first window
		// that shows it.
		for (View w : WindowManagerGlobal.getInstance().getWindowViews())
			if ((field = Phone.withText(w, "20")) != null)
				break;
		((TextView) field).setText("30");
		Phone.run(300);
		// The first Back leaves the track settings and stores 30; the second leaves the settings.
		click(StringTable.mBack);
		Phone.run(300);
		assertEquals("30", PropertyManagerMe.getInstance().getProperty(Track.PROPERTY_RECORD_INTERVALL_METERS));
		click(StringTable.mBack);
		Phone.run(300);
		startRecording("Run");
		// a fix every 13 m: a point every third fix (every other one with 20 m)
		for (int i = 0; i < 7; i++)
			fix(43.6440 - i * 0.00012, -79.3890, 80);
		click(StringTable.mTrackRecording_RecordPause);
		Phone.run(500);
		String paused = read("Run.trk");
		// On failure, the message shows the file.
		assertEquals(paused, 3, paused.split("\r\n\\(").length - 3);
		assertTrue(paused, paused.contains("\r\n(43.643638610839844,-79.38899993896484,"));
		stopRecording();
	}

	@Test
	public void storingTheMapAlongATrackIsOnlyForOnlineMaps() throws Exception {
		Phone.wifi();
		startOnTheMap();
		openTrack("walk.trk");
		Phone.command(HelpInfo.HelpStoreOperations_StoreMapTrack);
		Phone.run(300);
		// the map of the storage card is no online map: nothing to load along the track
		assertEquals(StringTable.mInformation + "\n" + StringTable.mMapDownlErrNoNetworkMap, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void trackFileSharedByAnotherAppIsCopiedAndOpened() throws Exception {
		startOnTheMap();
		File shared = new File(mStorage, "Download/notes.txt");
		shared.getParentFile().mkdirs();
		Files.write(shared.toPath(), WALK.getBytes("ISO-8859-1"));
		// A view intent with a file URI, as another app would send it; newIntent delivers it to
		// the running activity.
		mApp.newIntent(new Intent(Intent.ACTION_VIEW, android.net.Uri.fromFile(shared)));
		until(() -> Application.getInstance().getTrack().getOpenedTrackApp() != null
				&& Application.getInstance().getTrack().getOpenedTrackApp().getName().endsWith("/tracks/notes.trk"));
		// a text file with a track header is a .trk file
		assertEquals(WALK, read("notes.trk"));
	}

	@Test
	public void legacyStartDialogStartsANamedTrack() throws Exception {
		startOnTheMap();
		// ITrack.startRecordTrackApp(), which no menu entry calls any more, asks for the name
		Application.getInstance().getTrack().startRecordTrackApp();
		until(() -> Phone.shows(StringTable.mTrackDlg_StartTrackName));
		Phone.type("Hike");
		click(StringTable.mOk);
		until(() -> Application.getInstance().getTrack().getRecordTrackStateApp() == 3);
		// The typed name becomes the file Hike.trk in the tracks folder.
		assertTrue(Application.getInstance().getTrack().getRecordingTrackApp().getName().endsWith("/tracks/Hike.trk"));
		// the recording widget shows the running recording
		until(() -> Phone.shows(StringTable.mTrackRecording_RecordPause));
	}
}
