/*
 * Drives the sound settings of the app the way a user would, through the Phone helper: each UI
 * test opens Einstellungen, Töne with sounds(), then taps, picks and waits. Results are read from
 * SoundManager.me, from the "sound_config" property and from Robolectric's tone, vibrator and
 * audio shadows. setUp gives every test a new install, a storage root and the proxy selector
 * mNoOtherHost. tearDown stops the app and restores the JVM-wide default selector. The last test
 * leaves the UI out and saves and reloads a SoundManager directly.
 */
package fendelor.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManagerGlobal;

import java.io.File;
import java.net.ProxySelector;
import java.nio.file.Files;
import java.util.List;

import javax.microedition.io.J2meTestRunner;
import javax.microedition.lcdui.ListLegacy;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.AndroidRecordStoreManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToneGenerator;

import fendelor.apps.common.HelpInfo;
import fendelor.apps.navBrowser.NavBrowser;
import fendelor.apps.navBrowser.Phone;
import fendelor.gui.GuiMaster;
import fendelor.gui.PropertyViewerMe;
import fendelor.lang.StringTable;
import fendelor.util.PropertyManagerMe;

/**
 * The sounds from Einstellungen, Töne. The tones and the vibration are the phone's
 * (Robolectric's ToneGenerator and Vibrator); recording needs the companion services app, which
 * this phone doesn't have, so it ends where the program offers to install it.
 */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", instrumentedPackages = { "fendelor.map.MapLayerVTM" })
public class SoundJobsTest {
	private final Phone mPhone = new Phone();
	// The root returned by mPhone.phone(); sound files are created under its navbr/sounds.
	private File mStorage;
	// The default selector as found. tearDown puts it back, because ProxySelector.setDefault
	// changes it for the whole JVM.
	private ProxySelector mProxies;
	// Set only by sounds(); it stays null in the test that starts no app, so tearDown skips
	// Phone.stop.
	private ActivityController<NavBrowser> mApp;

	@Before
	public void setUp() throws Exception {
		Phone.newInstall();
		mStorage = mPhone.phone();
		mProxies = ProxySelector.getDefault();
		ProxySelector.setDefault(mPhone.mNoOtherHost);
	}

	@After
	public void tearDown() throws Exception {
		if (mApp != null)
			Phone.stop(mApp);
		ProxySelector.setDefault(mProxies);
	}

	/** Einstellungen, Töne. */
	private void sounds() throws Exception {
		mApp = Phone.start();
		Phone.closeMapList();
		Phone.command(HelpInfo.HelpDefault_Properties);
		Phone.pick(Phone.current(PropertyViewerMe.class), StringTable.SoundViewTitle);
		Phone.current(SoundListView.class);
	}

	private static Vibrator vibrator() {
		return (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
	}

	/** The user taps ">" beside the sound's check box. */
	private static void details(String sound) throws Exception {
		// The last window in the list is the one on top.
		List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
		// The text's grandparent is taken as the whole row, which holds both the check box and the
		// ">" beside it.
		View row = (View) Phone.withText(windows.get(windows.size() - 1), sound).getParent().getParent();
		Phone.withText(row, ">").performClick();
		Phone.current(SoundView.class);
	}

	@Test
	public void switchingASoundOnSavesItAndPlaysItsToneAndVibration() throws Exception {
		sounds();
		// Tapping the sound's name leaves it enabled after a new install, as the next assertion
		// shows.
		Phone.tap(SoundManager.me.GpsSignalAvailable.mName);
		Phone.run(300);
		assertTrue(SoundManager.me.GpsSignalAvailable.mEnabled);
		// The saved config begins with this sound's entry, id 0, with enabled and vibrate both 1.
		assertTrue(PropertyManagerMe.getInstance().getProperty("sound_config").startsWith("id=0;enabled=1;vibrate=1"));
		assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
		// A single tap gives one tone and a 1000 ms vibration.
		assertEquals(1000, shadowOf(vibrator()).getMilliseconds());
	}

	@Test
	public void aSoundFileIsChosenPlayedAndReset() throws Exception {
		File sounds = new File(mStorage, "navbr/sounds");
		sounds.mkdirs();
		// 64 zero bytes: the chooser offers the file by its .wav name, but it holds no playable
		// sound.
		Files.write(new File(sounds, "bell.wav").toPath(), new byte[64]);
		sounds();
		Sound turn = SoundManager.me.NavTurnLeft;
		details(turn.mName);
		Phone.tap(StringTable.mSoundsViewSelect);
		Phone.await("bell.wav");
		// The chooser is a ListLegacy on the default display; picking the row leads back to the
		// sound's detail view.
		Phone.pick((ListLegacy) GuiMaster.getDefaultDisplay().getCurrent(), "bell.wav");
		Phone.current(SoundView.class);
		Phone.await("bell.wav");
		// The choice is kept as a full path ending in the sounds folder and is also written into
		// sound_config.
		assertTrue(turn.mSoundFile.endsWith("/navbr/sounds/bell.wav"));
		assertTrue(PropertyManagerMe.getInstance().getProperty("sound_config").contains("soundfile=" + turn.mSoundFile));

		// the file is no sound: playing it fails quietly, the vibration still comes
		Phone.tap(StringTable.mSoundsViewPlay);
		Phone.run(300);
		assertEquals(1000, shadowOf(vibrator()).getMilliseconds());

		Phone.tap(StringTable.mSoundsViewReset);
		Phone.run(300);
		// Reset puts the sound's default file back in place of bell.wav.
		assertEquals(turn.mDefaultSoundFile.getFile(), turn.mSoundFile);
	}

	@Test
	public void theMusicVolumeComesBackWhenASoundIsLeftWhilePlaying() throws Exception {
		sounds();
		android.media.AudioManager audio = RuntimeEnvironment.getApplication().getSystemService(android.media.AudioManager.class);
		// Music is set to 2 and the ringer to its maximum, so the checks below can see the music
		// stream raised and then set back.
		audio.setStreamVolume(android.media.AudioManager.STREAM_MUSIC, 2, 0);
		audio.setStreamVolume(android.media.AudioManager.STREAM_RING, audio.getStreamMaxVolume(android.media.AudioManager.STREAM_RING), 0);
		details(SoundManager.me.NavTurnLeft.mName);
		Phone.tap(StringTable.mSoundsViewPlay);
		// the sound plays at the ringer's volume
		assertEquals(audio.getStreamMaxVolume(android.media.AudioManager.STREAM_MUSIC), audio.getStreamVolume(android.media.AudioManager.STREAM_MUSIC));
		// Select leaves the detail view while the sound is still playing.
		Phone.tap(StringTable.mSoundsViewSelect);
		Phone.run(500);
		// After 500 ms the music volume is back at the 2 set above.
		assertEquals(2, audio.getStreamVolume(android.media.AudioManager.STREAM_MUSIC));
	}

	@Test
	public void aRecordingBecomesTheSound() throws Exception {
		// the microphone is the companion services app's
		Phone.companion();
		sounds();
		Sound lost = SoundManager.me.GpsSignalLost;
		details(lost.mName);
		Phone.tap(StringTable.mSoundsViewRecord);
		Phone.current(SoundRecordView.class);
		// The typed name becomes the file name, whistle, with the .mp4 extension the recording
		// gets.
		Phone.type("whistle");
		Phone.tap(StringTable.SoundRecordStart);
		Phone.await(StringTable.SoundRecordStop);
		// Recording runs for just over a second before Stop.
		Phone.run(1100);
		Phone.tap(StringTable.SoundRecordStop);
		Phone.await(StringTable.SoundRecordStart);
		Phone.tap(StringTable.mBack);
		Phone.current(SoundView.class);
		assertTrue(lost.mSoundFile, lost.mSoundFile.endsWith("/navbr/sounds/whistle.mp4"));
		assertTrue(Phone.shows("whistle.mp4"));
	}

	@Test
	public void soundSettingsAreReadBackByTheNextProcess() throws Exception {
		// SoundManager objects are built here without the app, so this test installs its own
		// record store and removes it in finally.
		MIDlet.mRms = new AndroidRecordStoreManager(Robolectric.buildActivity(Activity.class).get());
		try {
			SoundManager before = new SoundManager();
			before.GpsSignalLost.mEnabled = true;
			before.TrackLost.mVibrate = false;
			before.NavTurnLeft.mSoundFile = "file:///sdcard/navbr/sounds/left.wav";
			// the default file of another language
			before.NavTurnRight.mSoundFile = "turn_right_de.mp3";
			// save() writes the settings; the second SoundManager reads them back, as a new
			// process would.
			before.save();

			SoundManager after = new SoundManager();
			assertTrue(after.GpsSignalLost.mEnabled);
			assertFalse(after.TrackLost.mVibrate);
			assertEquals("file:///sdcard/navbr/sounds/left.wav", after.NavTurnLeft.mSoundFile);
			// A default file of another language is not kept: the reloaded sound falls back to its
			// own default.
			assertEquals(after.NavTurnRight.mDefaultSoundFile.getFile(), after.NavTurnRight.mSoundFile);
		} finally {
			MIDlet.mRms = null;
		}
	}
}
