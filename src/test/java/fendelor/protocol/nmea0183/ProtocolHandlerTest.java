/*
 * Feeds single NMEA lines to one ProtocolHandler and checks the location, satellites, precision,
 * course and fix quality that it parses. The handler keeps state between calls, so an RMC read
 * after a GGA still carries that GGA's altitude. The mode-D check uses a new handler, so nothing
 * from the earlier lines carries over. A record store is installed before each test and removed
 * after it, because MIDlet.mRms is a static field.
 */
package fendelor.protocol.nmea0183;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import javax.microedition.io.J2meTestRunner;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.AndroidRecordStoreManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** NMEA lines of an external GPS as the receiver hands them to the protocol handler. */
@RunWith(J2meTestRunner.class)
public class ProtocolHandlerTest {

	private static final String GGA = "$GPGGA,123519,4807.038,N,01131.000,E,1,08,0.9,545.4,M,46.9,M,,*47";
	private static final String RMC = "$GPRMC,123520,A,4807.038,S,01131.000,W,022.4,084.4,230394,003.1,W*6F";

	@Before
	public void setUp() {
		// The static store is built on a Robolectric activity, once per test, and tearDown sets it
		// back to null.
		MIDlet.mRms = new AndroidRecordStoreManager(Robolectric.buildActivity(Activity.class).get());
	}

	@After
	public void tearDown() {
		MIDlet.mRms = null;
	}

	@Test
	public void checksumDecidesWhichSentencesCount() throws Exception {
		ProtocolHandler handler = new ProtocolHandler();
		// a wrong checksum is dropped
		assertNull(handler.readSentence(new String[] { GGA.replace("*47", "*48") }));

		SentenceBase gga = handler.readSentence(new String[] { GGA });
		// 4807.038 is degrees and minutes: 48 + 7.038 / 60 = 48.1173. Likewise 01131.000 gives 11
		// + 31 / 60 = 11.5167.
		assertEquals(48.1173, gga.getLocation().getLatitude(), 1e-4);
		assertEquals(11.5167, gga.getLocation().getLongitude(), 1e-4);
		assertEquals(545.4, gga.getLocation().getAltitude(), 1e-3);
		// The satellite field 08 of the GGA.
		assertEquals(8, gga.getSatelliteCount());
		// The HDOP field 0.9 is expected back as 90, a factor of 100.
		assertEquals(90, gga.getPrecision(), 1e-3);

		// a line without checksum is taken; the RMC keeps the altitude of the GGA before it
		SentenceBase rmc = handler.readSentence(new String[] { RMC.substring(0, RMC.indexOf('*')) });
		// These are the same digits as in the GGA, but S and W make both values negative.
		assertEquals(-48.1173, rmc.getLocation().getLatitude(), 1e-4);
		assertEquals(-11.5167, rmc.getLocation().getLongitude(), 1e-4);
		assertEquals(545.4, rmc.getLocation().getAltitude(), 1e-3);
		assertEquals(84.4, rmc.getCourse(), 1e-3);
		// mode D (NMEA 4.1, before the status field), a differential fix, is a fix
		assertEquals(2, new ProtocolHandler().readSentence(new String[] { RMC.substring(0, RMC.indexOf('*')) + ",D,V" }).getQuality());
	}
}
