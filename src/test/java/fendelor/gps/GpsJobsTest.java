/*
 * Runs the GPS features end to end on a Robolectric phone. Each test calls start to install and
 * launch the app, then drives the Gps menu, the POS button and simulated sources. It reads back
 * the provider state, the GUI's GPS location, the settings and the written files. Fixes come from
 * Robolectric's LocationManager through Phone.gpsFix, from a log replayed by the emulated
 * receiver, or from a shadow Bluetooth socket fed by a background thread. Each test stops its own
 * app in finally, while tearDown ends the location service, reinstalls and resets the static
 * coordinate format.
 */
package fendelor.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.location.GnssStatus;
import android.location.LocationManager;
import android.os.ParcelUuid;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

import javax.microedition.io.J2meTestRunner;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.ListLegacy;
import javax.microedition.location.LocationService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import fendelor.apps.common.HelpInfo;
import fendelor.apps.navBrowser.NavBrowser;
import fendelor.apps.navBrowser.Phone;
import fendelor.gui.GuiMaster;
import fendelor.lang.StringTable;
import fendelor.location.Coordinate;
import fendelor.location.LocationProvider;
import fendelor.map.GuiLayer;
import fendelor.map.MapManagementDialog;
import fendelor.util.PropertyManagerMe;
import fendelor.util.Region;

/**
 * The GPS jobs as a user runs them from the map screen: the "Gps" menu (connect, watch, disconnect,
 * device search), the POS hot button, the internal GPS fed by the phone's LocationManager
 * (Robolectric's), an external NMEA receiver, the NMEA log and the simulated receiver.
 */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", instrumentedPackages = { "fendelor.map.MapLayerVTM" })
public class GpsJobsTest {

	// This is the standard Bluetooth Serial Port Profile UUID. The device's service query is
	// answered with it, and the stored reader URL must end with it.
	private static final java.util.UUID SERIAL_PORT = java.util.UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	private final Phone mPhone = new Phone();
	private final Application mAndroid = RuntimeEnvironment.getApplication();
	// This is set only by runLocationService, so tearDown destroys it only when a test got that
	// far.
	private ServiceController<LocationService> mLocationService;

	/** The settings and the coordinate format of this test's phone don't carry over to the next test's. */
	@After
	public void tearDown() throws Exception {
		if (mLocationService != null)
			mLocationService.destroy();
		Phone.newInstall();
		// STD_COORDINATE_FORMAT is static and one test changes it through the coordinate format
		// setting, so it is put back to DD_MM_SS here.
		Coordinate.STD_COORDINATE_FORMAT = Coordinate.DD_MM_SS;
	}

	/**
	 * Starts the app on a fresh phone (with the test map if withMap; it is picked in the map list
	 * of the first start, else the list is closed). A location service that an earlier test left
	 * running ends first.
	 */
	private ActivityController<NavBrowser> start(boolean withMap) throws Exception {
		File storage = mPhone.phone();
		// The map goes into the phone's storage before the app starts, so the map list of the
		// first start can offer it.
		if (withMap)
			Phone.testMap(storage);
		Phone.newInstall();
		Robolectric.buildService(LocationService.class).create().destroy();
		// The GPS provider is enabled so that connecting can succeed;
		// switchedOffGpsIsReportedWhenConnecting disables it again after start.
		shadowOf(mAndroid.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		ActivityController<NavBrowser> app = Phone.start();
		// The wait lets the first start finish and show the map list before it is answered.
		Phone.run(1500);
		if (withMap)
			Phone.pick(Phone.current(MapManagementDialog.class), "Test");
		else
			Phone.closeMapList();
		Phone.run(300);
		return app;
	}

	private ActivityController<NavBrowser> start() throws Exception {
		return start(false);
	}

	/** The user picks the Gps entry of the menu. */
	private static ListLegacy gpsMenu() throws Exception {
		Phone.command(HelpInfo.HelpDefault_Gps);
		Phone.run(200);
		return Phone.current(GpsManagementDialog.class);
	}

	/** The user taps the row of the list on top of the screen. */
	private static void select(String label) throws Exception {
		// The current Displayable is cast to a list, so the caller must have just opened a list
		// screen or the cast fails.
		Phone.pick((ListLegacy) GuiMaster.getDefaultDisplay().getCurrent(), label);
		Phone.run(300);
	}

	// Joins every row with a trailing bar; for example, rows A and B give "A|B|". The tests
	// compare this string whole, which checks both the entries and their order.
	private static String rows(ListLegacy list) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.size(); i++)
			b.append(list.getString(i)).append('|');
		return b.toString();
	}

	/** The user taps the POS button of the map screen. */
	private static void tapPos(Activity a) throws Exception {
		Region r = GuiLayer.mPos.mClickRegion;
		// Both touches hit the centre of the button's click region. For example, a region from
		// (10,20) to (50,60) is touched at (30,40), with integer division rounding down.
		Phone.touch(a, MotionEvent.ACTION_DOWN, (r.mTopLeftX + r.mBottomRightX) / 2, (r.mTopLeftY + r.mBottomRightY) / 2);
		Phone.touch(a, MotionEvent.ACTION_UP, (r.mTopLeftX + r.mBottomRightX) / 2, (r.mTopLeftY + r.mBottomRightY) / 2);
		Phone.run(500);
	}

	/** Android starts the location service that the app asked for (and ends it at the test's end). */
	private void runLocationService() throws Exception {
		mLocationService = Phone.runLocationService();
	}

	/** A second later, the phone's GPS reports a fix (satellites < 0: without a satellite count). */
	private void fix(double lat, double lon, double alt, int satellites) throws Exception {
		Phone.gpsFix(lat, lon, alt, satellites);
		Phone.run(300);
	}

	/** All text on the screen. */
	private static String screenText() {
		// Collects the text of every window's view tree, dialogs included, as bar-terminated
		// pieces in depth-first order.
		StringBuilder b = new StringBuilder();
		for (View w : WindowManagerGlobal.getInstance().getWindowViews())
			text(w, b);
		return b.toString();
	}

	private static void text(View v, StringBuilder b) {
		// An invisible view is skipped together with all its children, so hidden labels cannot
		// make an assertion pass.
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView)
			b.append(((TextView) v).getText()).append('|');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				text(((ViewGroup) v).getChildAt(i), b);
	}

	@Test
	public void internalGpsIsConnectedWatchedAndDisconnectedFromTheGpsMenu() throws Exception {
		ActivityController<NavBrowser> app = start();
		NavBrowser browser = app.get();
		LocationProvider gps = (LocationProvider) browser.getProvider();
		GuiLayer gui = (GuiLayer) browser.getGui();
		try {
			// While disconnected, the menu offers only Connect and Search; after connecting it
			// offers Disconnect, Watch and Search, as checked further down.
			assertEquals(StringTable.mGpsConnect + "|" + StringTable.mGpsSearch + "|", rows(gpsMenu()));
			select(StringTable.mGpsConnect);
			// Right after connecting, with no fix yet, the provider reports
			// TEMPORARILY_UNAVAILABLE; the first fix then makes it AVAILABLE.
			assertEquals(LocationProvider.TEMPORARILY_UNAVAILABLE, gps.getState());
			assertTrue(browser.getApplicationState().mGpsConnected);
			// Fixes reach the app only through the location service, so Android must start it
			// before the first fix.
			runLocationService();

			fix(47.5, 13.1, 800, 7);
			assertEquals(LocationProvider.AVAILABLE, gps.getState());
			assertEquals(47.5, gui.getGpsLocation().getLatitude(), 1e-6);
			// a fix beside the prime meridian
			fix(51.48, -0.05, 20, 7);
			// A longitude just west of zero must keep its sign: -0.05 has to come back as -0.05.
			assertEquals(-0.05, gui.getGpsLocation().getLongitude(), 1e-6);

			assertEquals(StringTable.mGpsDisconnect + "|" + StringTable.mGpsWatch + "|" + StringTable.mGpsSearch + "|", rows(gpsMenu()));
			select(StringTable.mGpsWatch);
			// fixes without a satellite count: the GNSS status tells the satellites used
			fix(47.25, 13.2, 900, -1);
			// Ten GPS satellites are reported, but only those with i up to 8 are flagged as used
			// in the fix, so the watch screen must show 8 rather than 10.
			GnssStatus.Builder sky = new GnssStatus.Builder();
			for (int i = 1; i <= 10; i++)
				sky.addSatellite(GnssStatus.CONSTELLATION_GPS, i, 30, 45, 36 * i, true, true, i <= 8, false, 0, false, 0);
			shadowOf(mAndroid.getSystemService(LocationManager.class)).simulateGnssStatus(sky.build());
			// A second fix without a satellite count, arriving after the GNSS status, is what the
			// watch screen shows the used count with.
			fix(47.25, 13.2, 900, -1);
			String watched = screenText();
			// The whole screen text is the failure message, so a failing run shows what was
			// displayed.
			assertTrue(watched, watched.contains("Sat.|8|"));
			Displayable watch = GuiMaster.getDefaultDisplay().getCurrent();
			((CommandListener) watch).commandAction(GuiMaster.BACK_CMD, watch);
			Phone.run(200);

			select(StringTable.mGpsDisconnect);
			assertEquals(LocationProvider.OUT_OF_SERVICE, gps.getState());
			assertFalse(browser.getApplicationState().mGpsConnected);
		} finally {
			Phone.stop(app);
		}
	}

	@Test
	public void switchedOffGpsIsReportedWhenConnecting() throws Exception {
		ActivityController<NavBrowser> app = start();
		try {
			// Disabling the provider after start stands for GPS being switched off in the system.
			// Connecting must then show the not-possible toast and leave the permanent
			// no-satellite text as the search string.
			shadowOf(mAndroid.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
			gpsMenu();
			select(StringTable.mGpsConnect);
			assertEquals(StringTable.mGpsNotPossibleTitle + "\n" + StringTable.mGpsNotPossibleSystem, ShadowToast.getTextOfLatestToast());
			assertEquals(StringTable.mInfoNoSatPermanent, ((LocationProvider) app.get().getProvider()).getSearchGpsString());
		} finally {
			Phone.stop(app);
		}
	}

	@Test
	public void gpsSettingsAndNmeaLogApplyToTheFixesOfTheInternalGps() throws Exception {
		ActivityController<NavBrowser> app = start();
		try {
			// Settings: "Gps Protokollierung" on, "Höhenkorrektur" 10 m, "Höhenfilter" none,
			// "Koordinaten Format" degrees with decimals
			PropertyManagerMe settings = PropertyManagerMe.getInstance();
			settings.setProperty(NavBrowser.PROPERTY_NMEA_LOG, "true");
			settings.setProperty("alt_adjustment", "10");
			settings.setProperty("alt_filter", "0");
			settings.setProperty("coordinate format", "DD.DDDD");
			Phone.run(200);
			gpsMenu();
			select(StringTable.mGpsConnect);
			runLocationService();
			fix(47.5, 13.1, 800, 7);
			Coordinate at = ((GuiLayer) app.get().getGui()).getGpsLocation();
			// The 800 m fix plus the 10 m correction gives 810, with the altitude filter off; 0.5
			// m of tolerance is allowed.
			assertEquals(810, at.getAltitude(), 0.5);
			// The DD.DDDD setting switched the static STD_COORDINATE_FORMAT to DD, which tearDown
			// resets.
			assertEquals(Coordinate.DD, Coordinate.STD_COORDINATE_FORMAT);
			File log = new File(app.get().getDirectory("app").substring("file://".length()), "nmea.txt");
			String logged = new String(Files.readAllBytes(log.toPath()), "ISO-8859-1");
			assertTrue(logged, logged.contains(" LOC: lat=47.5;lon=13.1"));
			assertTrue(logged, logged.contains(";alt=800.0;accuracy=5.0;") && logged.contains(";satellites=7;state=1;"));
		} finally {
			Phone.stop(app);
		}
	}

	@Test
	public void simulatedReceiverReplaysTheNmeaLogOfTheAppFolder() throws Exception {
		ActivityController<NavBrowser> app = start();
		try {
			// The emulated receiver replays gps.txt from the app folder, so the file must exist
			// before it connects.
			File trk = new File(app.get().getDirectory("app").substring("file://".length()), "gps.txt");
			// Both sentences give 4807.038 N and 01131.000 E in degrees and minutes. That is 48 +
			// 7.038/60 ≈ 48.1173 and 11 + 31/60 ≈ 11.5167, the values asserted below.
			Files.write(trk.toPath(), ("$GPRMC,123519,A,4807.038,N,01131.000,E,022.4,084.4,230394,003.1,W*6A\r\n"
					+ "$GPGGA,123519,4807.038,N,01131.000,E,1,08,0.9,545.4,M,46.9,M,,*47\r\n").getBytes("ISO-8859-1"));
			gpsMenu();
			// GpsConnectEmu is called directly on the dialog that gpsMenu opened, and the 2000 ms
			// wait gives the replay time to deliver a fix.
			GpsManagementDialog.getInstance().GpsConnectEmu();
			Phone.run(2000);
			Coordinate at = ((GuiLayer) app.get().getGui()).getGpsLocation();
			assertEquals(48.1173, at.getLatitude(), 1e-4);
			assertEquals(11.5167, at.getLongitude(), 1e-4);
			assertEquals(LocationProvider.SIMULATOR, LocationProvider.getType());
		} finally {
			Phone.stop(app);
		}
	}

	@Test
	public void bluetoothReceiverIsSearchedPickedStoredAndRead() throws Exception {
		ActivityController<NavBrowser> app = start();
		Thread receiverOn = null;
		try {
			// Settings: "GPS Quelle" = Bluetooth GPS; the program asks for a restart
			PropertyManagerMe.getInstance().setProperty("gps source", "1");
			Phone.run(200);
			Phone.stop(app);
			app = Phone.start();
			Phone.run(1500);
			BluetoothAdapter radio = BluetoothAdapter.getDefaultAdapter();
			// The shadow adapter is switched on and given one named device whose UUID fetch
			// succeeds, so both the search and the service lookup can complete.
			shadowOf(radio).setEnabled(true);
			BluetoothDevice receiver = radio.getRemoteDevice("00:0B:0D:88:A1:F2");
			shadowOf(receiver).setName("BT-GPS");
			shadowOf(receiver).setFetchUuidsWithSdpResult(true);

			gpsMenu();
			select(StringTable.mGpsSearch);
			// Discovery results arrive as the broadcasts Android would send: one device found,
			// then discovery finished. After that, the device selection list must be on screen.
			mAndroid.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, receiver));
			mAndroid.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
			Phone.run(300);
			assertEquals(StringTable.mGpsDeviceSelect, ((ListLegacy) GuiMaster.getDefaultDisplay().getCurrent()).getTitle());
			select("BT-GPS");
			// The ACTION_UUID broadcast answers the service query with the serial port UUID. The
			// app then stores a btspp URL with the device address and that UUID under gpsreader.
			mAndroid.sendBroadcast(new Intent(BluetoothDevice.ACTION_UUID).putExtra(BluetoothDevice.EXTRA_DEVICE, receiver)
					.putExtra(BluetoothDevice.EXTRA_UUID, new Parcelable[] { new ParcelUuid(SERIAL_PORT) }));
			Phone.run(300);
			assertEquals("fendelor.bluetooth.BtGpsReader:btspp://00:0B:0D:88:A1:F2;uuid=" + SERIAL_PORT,
					PropertyManagerMe.getInstance().getProperty("gpsreader"));

			// the receiver sends a position four times a second while it is on
			final OutputStream nmea = shadowOf(receiver.createRfcommSocketToServiceRecord(SERIAL_PORT)).getInputStreamFeeder();
			// The thread writes one GGA sentence every 250 ms until it is interrupted. The catch
			// ends it quietly on the interrupt or on a closed stream.
			receiverOn = new Thread() {
				public void run() {
					try {
						while (!isInterrupted()) {
							nmea.write("$GPGGA,123519,4807.038,N,01131.000,E,1,08,0.9,545.4,M,46.9,M,,*47\r\n".getBytes("ISO-8859-1"));
							nmea.flush();
							Thread.sleep(250);
						}
					} catch (Exception e) {
						// switched off
					}
				}
			};
			receiverOn.start();
			// In 1500 ms the thread sends about six sentences, enough for the reader to reach
			// AVAILABLE with the GGA position.
			Phone.run(1500);
			LocationProvider gps = (LocationProvider) app.get().getProvider();
			assertEquals(LocationProvider.AVAILABLE, gps.getState());
			Coordinate at = ((GuiLayer) app.get().getGui()).getGpsLocation();
			assertEquals(48.1173, at.getLatitude(), 1e-4);
			assertEquals(11.5167, at.getLongitude(), 1e-4);
		} finally {
			Phone.stop(app);
			// The feeder is interrupted only after the app stops. It is still null if the test
			// failed before starting it.
			if (receiverOn != null)
				receiverOn.interrupt();
		}
	}

	@Test
	public void posButtonSwitchesGpsAndTheAppKeepsItOverPauseAndRestart() throws Exception {
		ActivityController<NavBrowser> app = start(true);
		try {
			LocationProvider gps = (LocationProvider) app.get().getProvider();
			// The first tap switches GPS on, before any position exists.
			tapPos(app.get());
			assertTrue(app.get().hasGPS());
			// no position yet: a second tap switches GPS off at once
			tapPos(app.get());
			assertEquals(LocationProvider.OUT_OF_SERVICE, gps.getState());
			assertFalse(app.get().getApplicationState().mGpsConnected);

			// A third tap connects again, and after a fix hasGPSPos is true, so the pause and
			// restart checks start from a GPS with a position.
			tapPos(app.get());
			runLocationService();
			fix(43.6426, -79.3871, 90, 7);
			assertTrue(app.get().hasGPSPos());
			// "Im Hintergrund GPS Deaktivieren": GPS rests while the app is in the background
			PropertyManagerMe.getInstance().setProperty(NavBrowser.PROPERTY_GPS_DEACT_BACK, "true");
			// With the background deactivation setting on, pausing takes GPS out of service and
			// resuming connects it again.
			app.pause();
			Phone.run(300);
			assertEquals(LocationProvider.OUT_OF_SERVICE, gps.getState());
			app.resume();
			Phone.run(300);
			assertTrue(app.get().hasGPS());

			// the next start connects GPS again, as it was left
			Phone.stop(app);
			// mGpsConnected survives the restart, so the new start connects GPS on its own.
			app = Phone.start();
			Phone.run(1500);
			assertTrue(app.get().getApplicationState().mGpsConnected);
			assertTrue(app.get().hasGPS());
		} finally {
			Phone.stop(app);
		}
	}
}
