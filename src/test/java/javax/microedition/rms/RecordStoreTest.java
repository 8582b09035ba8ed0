/*
 * Installs an AndroidRecordStoreManager on a plain activity as MIDlet.mRms before each test and
 * removes it after. The tests then work with record stores directly and through PropertyManagerMe.
 * A second manager on the same activity stands for a restart. They check that settings survive it,
 * that a broken settings record is removed, and the MIDP refusals for missing, open and closed
 * stores.
 */
package javax.microedition.rms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Activity;

import javax.microedition.midlet.MIDlet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import javax.microedition.io.J2meTestRunner;

import fendelor.util.PropertyManagerMe;

/** Record stores on the MIDlet's AndroidRecordStoreManager, as PropertyManagerMe keeps the settings. */
@RunWith(J2meTestRunner.class)
public class RecordStoreTest {

	private Activity mActivity;

	@Before
	public void setUp() {
		mActivity = Robolectric.buildActivity(Activity.class).get();
		MIDlet.mRms = new AndroidRecordStoreManager(mActivity);
	}

	@After
	public void tearDown() {
		MIDlet.mRms = null;
	}

	@Test
	public void propertyManagerKeepsSettingsAcrossRestart() throws Exception {
		PropertyManagerMe props = new PropertyManagerMe("Einstellungen", "settings");
		props.setProperty("gps source", "Bluetooth_GPS");
		props.setProperty("record intervall meters", "20");
		// Setting a key again replaces its value.
		props.setProperty("gps source", "GPS");

		// A new manager reads the store back from the app's files, as after a restart.
		MIDlet.mRms = new AndroidRecordStoreManager(mActivity);
		PropertyManagerMe restarted = new PropertyManagerMe("Einstellungen", "settings");
		assertEquals("GPS", restarted.getProperty("gps source"));
		assertEquals("20", restarted.getProperty("record intervall meters"));
	}

	@Test
	public void brokenSettingsRecordIsDeletedOnLoad() throws Exception {
		RecordStore rs = RecordStore.openRecordStore("settings", true);
		// A record without the separator PropertyManagerMe expects; 12 is the text's length.
		rs.addRecord("no separator".getBytes(), 0, 12);
		rs.closeRecordStore();

		new PropertyManagerMe("Einstellungen", "settings");
		rs = RecordStore.openRecordStore("settings", false);
		assertEquals(0, rs.getNumRecords());
		rs.closeRecordStore();
	}

	@Test
	public void missingOpenAndClosedStoresAreRefused() {
		try {
			RecordStore.openRecordStore("maps", false);
			fail("missing store opened");
		} catch (RecordStoreNotFoundException expected) {
		}
		RecordStore rs = RecordStore.openRecordStore("maps", true);
		// Stores bytes 2 and 3: offset 1, length 2.
		int id = rs.addRecord(new byte[] { 1, 2, 3 }, 1, 2);
		try {
			// An open store cannot be deleted.
			RecordStore.deleteRecordStore("maps");
			fail("open store deleted");
		} catch (RecordStoreException expected) {
		}
		rs.closeRecordStore();
		try {
			// After closeRecordStore, reading through the same object throws
			// RecordStoreNotOpenException.
			rs.getRecord(id);
			fail("closed store read");
		} catch (RecordStoreNotOpenException expected) {
		}
		// Once closed, the store can be deleted, and afterwards opening it without create finds
		// nothing.
		RecordStore.deleteRecordStore("maps");
		try {
			RecordStore.openRecordStore("maps", false);
			fail("deleted store opened");
		} catch (RecordStoreNotFoundException expected) {
		}
	}
}
