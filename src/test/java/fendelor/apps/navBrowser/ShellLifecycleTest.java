/*
 * Tests how NavBrowser behaves under Android's lifecycle events on a Robolectric phone, with 360 x
 * 640 dp at xhdpi and native graphics. Each test gets a fresh install and storage card from Phone
 * in setUp, starts the activity, and drives it with Phone's user helpers. The state the app writes
 * to navbr/app.state is read back as text. tearDown stops whatever activity the test left in mApp,
 * so a test that starts the app itself must store the controller there.
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import javax.microedition.io.J2meTestRunner;
import javax.microedition.lcdui.Display;
import javax.microedition.location.LocationService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;

import fendelor.apps.common.HelpInfo;
import fendelor.lang.StringTable;
import fendelor.location.LocationProvider;
import fendelor.track.Track;
import fendelor.util.PropertyManagerMe;

/**
 * The app's life as Android drives it: pause and resume (GPS off in the background), the whistle
 * that wakes the screen, a file shared from another app, the session state kept over an exit and
 * the next start, the exit itself, a turned phone and a second instance.
 */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", instrumentedPackages = { "fendelor.map.MapLayerVTM" })
public class ShellLifecycleTest {

	/** A walk inside the map of atlas(), as GPX. */
	static final String WALK = "<?xml version=\"1.0\"?>\n<gpx version=\"1.1\" creator=\"test\"><trk><name>Walk</name><trkseg>"
			+ "<trkpt lat=\"43.6440\" lon=\"-79.3890\"><ele>80</ele></trkpt><trkpt lat=\"43.6410\" lon=\"-79.3850\"><ele>90</ele></trkpt>"
			+ "</trkseg></trk></gpx>\n";

	// phone() is an instance method because it shares the proxy selector and host list; every
	// other helper is static.
	private final Phone mPhone = new Phone();
	private File mStorage;
	// Set by every test that starts the app; tearDown stops it, so it must always hold the latest
	// controller.
	private ActivityController<NavBrowser> mApp;

	@Before
	public void setUp() throws Exception {
		Phone.newInstall();
		mStorage = mPhone.phone();
	}

	@After
	public void tearDown() throws Exception {
		if (mApp != null)
			Phone.stop(mApp);
	}

	private NavBrowser start() throws Exception {
		mApp = Phone.start();
		// A fresh install always shows the map list first; closing it is what makes the menu
		// commands available.
		Phone.closeMapList();
		return mApp.get();
	}

	private String appState() throws Exception {
		// Read as UTF-8. The file escapes slashes in paths, so the assertions search for
		// "maps\/toronto" and similar.
		return new String(Files.readAllBytes(new File(mStorage, "navbr/app.state").toPath()), "UTF-8");
	}

	@Test
	public void pauseTurnsGpsOffInTheBackgroundAndResumeOn() throws Exception {
		android.app.Application android = RuntimeEnvironment.getApplication();
		LocationManager gps = android.getSystemService(LocationManager.class);
		shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		NavBrowser app = start();
		PropertyManagerMe.getInstance().setProperty(NavBrowser.PROPERTY_GPS_DEACT_BACK, "true");
		// openGPS asks Android to start the LocationService, and the test runs that service by
		// hand from the recorded intent.
		app.openGPS();
		Phone.run(200);
		Intent service = shadowOf(android).getNextStartedService();
		// Robolectric does not run started services, so the intent the app sent is delivered to a
		// service created here.
		Robolectric.buildService(LocationService.class, service).create().startCommand(0, 1);
		Phone.run(1000);
		android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(43.64);
		fix.setLongitude(-79.38);
		fix.setAccuracy(5);
		fix.setTime(System.currentTimeMillis());
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		Bundle extras = new Bundle();
		// Eight satellites and 5 m accuracy give a fix with which the provider reports AVAILABLE.
		extras.putInt("satellites", 8);
		fix.setExtras(extras);
		shadowOf(gps).simulateLocation(fix);
		Phone.run(200);
		LocationProvider provider = LocationProvider.getInstance();
		assertEquals(LocationProvider.AVAILABLE, provider.getState());

		mApp.pause();
		// With the deactivation setting true, pause stops GPS; the state file still records that
		// GPS was connected, so resume reconnects it.
		assertFalse(provider.isActive());
		assertTrue(appState().contains("\"mGpsConnected\": \"true\""));
		mApp.resume();
		Phone.run(200);
		assertTrue(LocationProvider.getInstance().isActive());
	}

	@Test
	public void aWhistleWakesTheScreenOfThePausedApp() throws Exception {
		// the microphone hears a whistle of 900 Hz
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			// Counts samples across reads, so the sine wave continues without a jump from one
			// buffer to the next.
			private int mSample;

			public int readInByteArray(byte[] audio, int offset, int size, boolean blocking) {
				// Writes 16-bit little-endian PCM at 44100 Hz, with amplitude 8000. For sample 12
				// the angle is 2π·900·12/44100 ≈ 1.539, which gives s = 7996 = 0x1F3C, stored as
				// the bytes 0x3C and 0x1F. A trailing odd byte is left as it is, and size is
				// always reported as read.
				for (int i = offset; i + 1 < offset + size; i += 2, mSample++) {
					short s = (short) (8000 * Math.sin(2 * Math.PI * 900 * mSample / 44100.0));
					audio[i] = (byte) s;
					audio[i + 1] = (byte) (s >> 8);
				}
				return size;
			}
		});
		start();
		Phone.command(HelpInfo.HelpDefault_Whistle);
		assertTrue(PropertyManagerMe.getInstance().getPropertyBool("whistle"));
		mApp.pause();
		Phone.run(500);
		// The whistle detector runs while the app is paused and sets the window flag that turns
		// the screen on.
		assertTrue((mApp.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON) != 0);
		mApp.resume();
	}

	/** A mail app's attachment: its name and content. */
	public static class Attachments extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Every query returns one row whose display name is "tour.txt"; the app takes the name
			// for the copy from this row.
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.MediaColumns.DISPLAY_NAME });
			c.addRow(new Object[] { "tour.txt" });
			return c;
		}

		public ParcelFileDescriptor openFile(Uri uri, String mode) {
			try {
				// Each open writes WALK to a new temporary file and opens it read-only, so every
				// read gets the full GPX content.
				File f = File.createTempFile("attachment", ".txt");
				Files.write(f.toPath(), WALK.getBytes("UTF-8"));
				return ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}

		public String getType(Uri uri) {
			return "text/plain";
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void aSharedFileIsCopiedToTheTracksAndOpened() throws Exception {
		File walk = new File(mStorage, "Download/walk.gpx");
		walk.getParentFile().mkdirs();
		Files.write(walk.toPath(), WALK.getBytes("UTF-8"));
		// another app opens the file with the app, which is not running yet
		mApp = Robolectric.buildActivity(NavBrowser.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(walk))).setup();
		Phone.closeMapList();
		Phone.run(300);
		assertTrue(new File(mStorage, "navbr/tracks/walk.gpx").exists());
		// A file opened from another app is copied into navbr/tracks under its own name and opened
		// from there, not from Download.
		assertTrue(mApp.get().getOpenedTrackApp().getName().endsWith("/tracks/walk.gpx"));

		// a mail app hands its attachment "tour.txt" to the running app; it holds no "[track]": GPX
		Robolectric.setupContentProvider(Attachments.class, "mail.attachments");
		mApp.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("content://mail.attachments/7")));
		Phone.run(300);
		// The name ends in .txt but the content is GPX, since it has no "[track]" header, so the
		// copy gets the .gpx extension.
		assertTrue(new File(mStorage, "navbr/tracks/tour.gpx").exists());
		assertTrue(mApp.get().getOpenedTrackApp().getName().endsWith("/tracks/tour.gpx"));

		// a text file that starts with "[track]" is a track of the app's own format
		File notes = new File(mStorage, "Download/notes.txt");
		// CRLF lines with one (lat,lon) point each, after a "[track]" header, in ISO-8859-1.
		Files.write(notes.toPath(), "[track]\r\n(43.6440,-79.3890)\r\n(43.6410,-79.3850)\r\n".getBytes("ISO-8859-1"));
		mApp.newIntent(new Intent(Intent.ACTION_VIEW, Uri.fromFile(notes)));
		Phone.run(300);
		assertTrue(mApp.get().getOpenedTrackApp().getName().endsWith("/tracks/notes.trk"));
	}

	/** An atlas of one map of 512 x 512 pixels at 2 m a pixel around the CN Tower, Toronto, with green tiles. */
	static void atlas(File dir) throws Exception {
		File map = Phone.torontoAtlas(dir);
		// One opaque green tile of 256 px is compressed once and written under all four tile
		// names, covering the 2 x 2 tiles of the map.
		Bitmap tile = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
		tile.eraseColor(0xFF00AA00);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		tile.compress(Bitmap.CompressFormat.PNG, 100, png);
		for (String name : new String[] { "map_0_0.npg", "map_1_0.npg", "map_0_1.npg", "map_1_1.npg" })
			Files.write(new File(map, name).toPath(), png.toByteArray());
	}

	@Test
	public void theNextStartReopensTheMapAndTrackOfTheLastSession() throws Exception {
		atlas(new File(mStorage, "navbr/maps/toronto"));
		File walk = new File(mStorage, "Download/walk.gpx");
		walk.getParentFile().mkdirs();
		Files.write(walk.toPath(), WALK.getBytes("UTF-8"));
		mApp = Phone.start();
		Phone.run(1500);
		// the first start's map list: the user taps the map
		Phone.pick(Phone.shownList(), "Toronto");
		Phone.run(300);
		mApp.newIntent(new Intent(Intent.ACTION_VIEW, Uri.fromFile(walk)));
		Phone.run(300);
		// The Exit entry is on the menu's first tab; the state is written as the app ends.
		Phone.pick(Phone.menu(mApp.get(), 0), HelpInfo.HelpDefault_Exit.getName());
		Phone.run(300);
		assertTrue(mApp.get().isFinishing());
		String state = appState();
		assertTrue(state, state.contains("\"mMapId\": \"maps\\/toronto\\/atlas.mf\""));
		assertTrue(state, state.contains("tracks\\/walk.gpx"));
		Phone.stop(mApp);

		mApp = Phone.start();
		Phone.run(1000);
		assertEquals("Toronto", mApp.get().getMap().getOpenedSkinMap().getName());
		Track walkTrack = mApp.get().getOpenedTrackApp();
		assertNotNull(walkTrack);
		// WALK has two track points, so the reopened track was read from the saved path and not
		// rebuilt empty.
		assertEquals(2, walkTrack.getTrackPointCount());
	}

	@Test
	public void exitDuringRecordingAsksFirstAndKeepsTheState() throws Exception {
		NavBrowser app = start();
		// A recording to tracks/rec.trk in the app's own track format is what makes Exit ask for
		// confirmation first.
		app.startRecordTrackApp(new Track(true, app.getDirectory("tracks") + "rec.trk"), false);
		Phone.run(200);
		// Back never ends the app
		mApp.get().onBackPressed();
		assertFalse(app.isFinishing());
		// the menu entry's command, as its hot button runs it
		Phone.command(HelpInfo.HelpDefault_Exit);
		Phone.run(200);
		assertFalse(app.isFinishing());
		// Until the user answers Yes, the app keeps running and the recording goes on.
		assertTrue(Phone.shows(StringTable.mExitDuringTrackRecording));
		Phone.tap(StringTable.mYes);
		Phone.run(300);
		assertTrue(app.isFinishing());
		assertNull(app.getRecordingTrackApp());
		// The state file keeps the key of the recording track after an exit, even though the
		// recording itself has stopped.
		assertTrue(appState().contains("\"mCurrentlyRecordingTrack\""));
	}

	@Test
	public void aTurnedPhoneLaysTheScreenOutAgainAndASecondInstanceEndsBoth() throws Exception {
		NavBrowser app = start();
		// Display.This.mCV's main layout is private, so it is read by reflection to check the
		// orientation it is laid out with.
		java.lang.reflect.Field layout = Display.This.mCV.getClass().getDeclaredField("mMainLayout");
		layout.setAccessible(true);
		LinearLayout main = (LinearLayout) layout.get(Display.This.mCV);
		assertEquals(LinearLayout.VERTICAL, main.getOrientation());
		// Robolectric's qualifiers, the display rotation and the configuration passed to the
		// activity all change together, as a real turn of the phone changes them.
		RuntimeEnvironment.setQualifiers("+land");
		shadowOf(app.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_90);
		Configuration turned = new Configuration(app.getResources().getConfiguration());
		mApp.configurationChange(turned);
		Phone.run(200);
		// The same layout object is reused and changes its orientation, which shows the activity
		// was not recreated.
		assertEquals(LinearLayout.HORIZONTAL, main.getOrientation());
		// no runtime permission was asked for
		assertNull(shadowOf(app).getLastRequestedPermission());

		// Android made a second instance: it ends both, and the next start starts afresh
		ActivityController<NavBrowser> second = Robolectric.buildActivity(NavBrowser.class).create();
		assertTrue(app.isFinishing());
		assertTrue(second.get().isFinishing());
		second.destroy();
		Phone.stop(mApp);
		// After both instances end, a new start must come up normally with a map.
		mApp = Phone.start();
		Phone.run(1000);
		assertTrue(mApp.get().getMap() != null);
	}
}
