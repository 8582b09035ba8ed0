package fendelor.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.CheckBox;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.UUID;

import javax.microedition.io.J2meTestRunner;
import javax.microedition.lcdui.FormLegacy;
import javax.microedition.lcdui.ListLegacy;
import javax.microedition.lcdui.TextView2;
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

import onyx.microedition.lcdui.WidgetButtons;
import onyx.services.HeartRateServiceBluetoothLe;

import fendelor.apps.common.HelpInfo;
import fendelor.apps.navBrowser.NavBrowser;
import fendelor.apps.navBrowser.Phone;
import fendelor.gui.GuiMaster;
import fendelor.lang.StringTable;
import fendelor.location.Coordinate;
import fendelor.map.MapManagementDialog;
import fendelor.statistic.calories.CalorieCalculatorConfiguration;
import fendelor.statistic.calories.CalorieCalculatorFactory;
import fendelor.statistic.calories.ICalorieCalculator;
import fendelor.statistic.gui.StatisticGeneralSettings;
import fendelor.track.Track;
import fendelor.util.PropertyManagerMe;

/**
 * The statistics of a recording and of an opened track as the map screen's widgets show them,
 * their value layout and the calorie profile of the settings; a BLE heart rate belt (Robolectric's
 * BLE scan and GATT) paired in the recording widget.
 */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", instrumentedPackages = { "fendelor.map.MapLayerVTM" })
public class StatisticJobsTest {

	private final Phone mPhone = new Phone();
	private final Application mAndroid = RuntimeEnvironment.getApplication();
	private ActivityController<NavBrowser> mApp;
	private ServiceController<LocationService> mLocationService;
	private File mStorage;

	@After
	public void tearDown() throws Exception {
		if (mApp != null)
			Phone.stop(mApp);
		if (mLocationService != null)
			mLocationService.destroy();
		Phone.newInstall();
	}

	/** The app on a fresh phone with the test map, picked in the map list of the first start. */
	private void start() throws Exception {
		mStorage = mPhone.phone();
		Phone.testMap(mStorage);
		Phone.newInstall();
		Robolectric.buildService(LocationService.class).create().destroy();
		shadowOf(mAndroid.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		mApp = Phone.start();
		Phone.run(1500);
		Phone.pick(Phone.current(MapManagementDialog.class), "Test");
		Phone.run(500);
	}

	/** TRACK → "Track aufzeichnen": the user names the track and taps Start. */
	private void record(String name) throws Exception {
		Phone.command(HelpInfo.HelpTrack_StartRecord);
		Phone.await(StringTable.mTrackRecording_RecordStart);
		startRecording(name);
	}

	/** In the recording widget, the user names the track and taps Start; Android runs the location service. */
	private void startRecording(String name) throws Exception {
		Phone.type(name);
		Phone.tap(StringTable.mTrackRecording_RecordStart);
		Phone.run(300);
		mLocationService = Phone.runLocationService();
	}

	/** A second later, the phone's GPS reports a fix. */
	private void fix(double lat, double lon, double alt) throws Exception {
		Phone.gpsFix(lat, lon, alt, 7);
		Phone.run(150);
	}

	/** The value that the statistics widget shows in the row of this name (null if no row has it). */
	private static String shown(String name) {
		for (View w : WindowManagerGlobal.getInstance().getWindowViews()) {
			View row = Phone.withText(w, name);
			if (row != null)
				return ((TextView2) ((ViewGroup) row.getParent()).getChildAt(0)).getText();
		}
		return null;
	}

	/** The user taps the icon of the row of this name. */
	private static void tapIcon(String name) throws Exception {
		for (View w : WindowManagerGlobal.getInstance().getWindowViews()) {
			View row = Phone.withText(w, name);
			if (row != null) {
				((ViewGroup) row.getParent().getParent()).getChildAt(0).performClick();
				Phone.run(300);
				return;
			}
		}
		throw new AssertionError("no row " + name);
	}

	/** The user taps the lowest of the widget buttons at the right of the map screen: the widgets show. */
	private static void showWidgets() throws Exception {
		for (View w : WindowManagerGlobal.getInstance().getWindowViews()) {
			ViewGroup buttons = widgetButtons(w);
			for (int i = buttons != null ? buttons.getChildCount() - 1 : -1; i >= 0; i--)
				if (buttons.getChildAt(i).getVisibility() == View.VISIBLE) {
					buttons.getChildAt(i).performClick();
					Phone.run(300);
					return;
				}
		}
		throw new AssertionError("no widget button");
	}

	private static ViewGroup widgetButtons(View v) {
		if (v instanceof WidgetButtons)
			return (ViewGroup) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ViewGroup found = widgetButtons(((ViewGroup) v).getChildAt(i));
			if (found != null)
				return found;
		}
		return null;
	}

	@Test
	public void liveStatisticsOfTheRecordingCountCaloriesOfTheChosenActivity() throws Exception {
		start();
		// Settings → Statistik: running, 80 kg
		PropertyManagerMe.getInstance().setProperty(StringTable.mPropertySportType, "1");
		PropertyManagerMe.getInstance().setProperty(StringTable.mPropertyWeight, "80");
		record("Run");
		// southwards, a fix every 28 m and 2 m higher
		for (int i = 0; i < 14; i++)
			fix(43.6440 - i * 0.00025, -79.3890, 80 + 2 * i);
		Phone.run(1200);
		assertEquals("0.36", shown(StringTable.mValueTargetTotal_Name));
		assertTrue(Integer.parseInt(shown(StringTable.mValueGaiAltitude_Name)) > 0);
		assertEquals("Running", StatisticGeneralSettings.getInstance().getCalorieCalculator().getClass().getSimpleName());
		assertTrue(shown(StringTable.mValueCalo_Name), Integer.parseInt(shown(StringTable.mValueCalo_Name)) > 0);

		// the user opens a track while recording: the recording keeps its calories
		int calories = StatisticGeneralSettings.getInstance().getCalorieCalculator().getCurrentCalories();
		writeWalk();
		Phone.command(HelpInfo.HelpTrack_OpenTrack);
		Phone.pick(Phone.current(ListLegacy.class), "walk.trk");
		Phone.run(1000);
		assertTrue(Phone.shows(StringTable.mTrackStatistic_TrackStatistic));
		assertEquals(calories, StatisticGeneralSettings.getInstance().getCalorieCalculator().getCurrentCalories());
	}

	/** A walk of three points in the tracks folder. */
	private void writeWalk() throws Exception {
		File tracks = new File(mStorage, "navbr/tracks");
		tracks.mkdirs();
		Files.write(new File(tracks, "walk.trk").toPath(), ("[track]\r\n(43.6440,-79.3890)\r\n(43.6410,-79.3850)\r\n--start--\r\n"
				+ "(43.6440,-79.3890,80,1700000000)\r\n(43.6425,-79.3870,85,1700000600)\r\n(43.6410,-79.3850,95,1700001200)\r\n")
				.getBytes("ISO-8859-1"));
	}

	@Test
	public void hikingCountsStepsShorterThanAMetre() throws Exception {
		start();
		CalorieCalculatorConfiguration config = new CalorieCalculatorConfiguration();
		config.mWeight = 80;
		ICalorieCalculator hiking = CalorieCalculatorFactory.makeCaloryCalculator(config);
		// a fix every second, 0.9 m further north
		for (int i = 0; i < 200; i++)
			hiking.updateCalories(1700000000000L + i * 1000L, new Coordinate(43.6440 + i * 0.0000081, -79.3890, 80));
		assertTrue("" + hiking.getCurrentCalories(), hiking.getCurrentCalories() > 0);
	}

	@Test
	public void openedTrackHasItsStatisticsWhoseLayoutTheUserSets() throws Exception {
		start();
		writeWalk();
		Phone.command(HelpInfo.HelpTrack_OpenTrack);
		Phone.pick(Phone.current(ListLegacy.class), "walk.trk");
		Phone.run(1000);
		showWidgets();
		assertTrue(Phone.shows(StringTable.mTrackStatistic_TrackStatistic));
		assertEquals("0.46", shown(StringTable.mValueTargetTotal_Name));
		// 232 m in the last 600 s: 0.39 m/s
		assertEquals("1.3", shown(StringTable.mValueMaxSpeed_Name));
		Track walk = fendelor.apps.common.Application.getInstance().getTrack().getOpenedTrackApp();
		assertTrue(walk.mTrackStatistic.mAltitudeGain > 0);
		assertEquals("" + (int) walk.mTrackStatistic.mAltitudeGain, shown(StringTable.mValueGaiAltitude_Name));

		// the user gives the altitude gain the highest priority and the large view
		tapIcon(StringTable.mValueGaiAltitude_Name);
		Phone.current(FormLegacy.class);
		Phone.tap(StringTable.mPrioRange1StatItemInfo);
		Phone.tap(StringTable.mBigSizeStatItemInfo);
		Phone.tap(GuiMaster.BACK_CMD.getLabel());
		Phone.run(300);
		// its row comes first, on a line of its own
		View row = null;
		for (View w : WindowManagerGlobal.getInstance().getWindowViews())
			row = row != null ? row : Phone.withText(w, StringTable.mValueGaiAltitude_Name);
		View item = (View) row.getParent().getParent();
		assertEquals(0, ((ViewGroup) item.getParent()).indexOfChild(item));
		assertTrue(item.getParent().getParent() instanceof android.widget.ScrollView);
		String stored = PropertyManagerMe.getInstance().getProperty(StringTable.mValueGaiAltitude_Name + StatisticProvider.CategoryOpenedTrack);
		assertTrue(stored, stored.contains("Priority=30") && stored.contains("Enlargement=true"));
	}

	/** The check box in front of the view with this text (the pairing box of the recording widget). */
	private static CheckBox boxBefore(String text) {
		for (View w : WindowManagerGlobal.getInstance().getWindowViews()) {
			View label = Phone.withText(w, text);
			for (View v = label; v != null && v.getParent() instanceof ViewGroup; v = (View) v.getParent()) {
				ViewGroup line = (ViewGroup) v.getParent();
				for (int i = line.indexOfChild(v) - 1; i >= 0; i--) {
					CheckBox box = checkBox(line.getChildAt(i));
					if (box != null)
						return box;
				}
			}
		}
		throw new AssertionError("no check box before " + text);
	}

	private static CheckBox checkBox(View v) {
		if (v instanceof CheckBox)
			return (CheckBox) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			CheckBox found = checkBox(((ViewGroup) v).getChildAt(i));
			if (found != null)
				return found;
		}
		return null;
	}

	@Test
	public void pairedBeltSendsTheHeartRateIntoTheRecording() throws Exception {
		start();
		BluetoothAdapter radio = BluetoothAdapter.getDefaultAdapter();
		shadowOf(radio).setEnabled(true);
		BluetoothDevice belt = radio.getRemoteDevice("C4:7C:8D:6A:12:34");
		shadowOf(belt).setName("HRM Belt");

		// "koppeln" in the recording widget: the app scans for BLE devices, the belt answers
		Phone.command(HelpInfo.HelpTrack_StartRecord);
		Phone.await(StringTable.mTrackRecording_RecordStart);
		boxBefore(StringTable.mNoHeartRateDeviceConnected).performClick();
		Phone.run(300);
		shadowOf(radio).getSingleLeScanCallback().onLeScan(belt, -60, new byte[0]);
		Phone.run(300);
		Phone.tap("HRM Belt");
		Phone.run(300);
		assertTrue(Phone.shows("HRM Belt"));
		assertEquals("onyx.services.HeartRateServiceBluetoothLe@C4:7C:8D:6A:12:34@HRM Belt",
				PropertyManagerMe.getInstance().getProperty("HeartRateServiceState_ " + HeartRateServiceBluetoothLe.class.getName()));

		// the recording starts and connects the belt: its heart rate service notifies 72 bpm
		startRecording("Pulse");
		BluetoothGatt gatt = shadowOf(belt).getBluetoothGatts().get(0);
		BluetoothGattService heartRate = new BluetoothGattService(UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb"),
				BluetoothGattService.SERVICE_TYPE_PRIMARY);
		BluetoothGattCharacteristic measurement = new BluetoothGattCharacteristic(UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb"),
				BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
		measurement.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
				BluetoothGattDescriptor.PERMISSION_WRITE));
		heartRate.addCharacteristic(measurement);
		shadowOf(gatt).addDiscoverableService(heartRate);
		shadowOf(belt).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
		Phone.run(300);
		assertTrue(Arrays.equals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, shadowOf(gatt).getLatestWrittenBytes()));
		for (int i = 0; i < 3; i++) {
			measurement.setValue(new byte[] { 0, 72 });
			shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, measurement);
			fix(43.6440 - i * 0.00025, -79.3890, 80);
		}
		Phone.run(1200);
		assertEquals("72", shown(StringTable.mValueCurHeartRate_Name));
		Phone.tap(StringTable.mTrackRecording_RecordPause);
		Phone.run(500);
		String trk = new String(Files.readAllBytes(new File(mStorage, "navbr/tracks/Pulse.trk").toPath()), "ISO-8859-1");
		assertTrue(trk, trk.contains(",72)"));
	}
}
