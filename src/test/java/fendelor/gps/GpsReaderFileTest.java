/*
 * Reads a two-line NMEA file through GpsReaderFile and ProtocolHandler, the path the emulated GPS
 * source uses, and checks the position taken from the GGA sentence. setUp gives MIDlet a record
 * store manager backed by a Robolectric activity before any reader is made, and tearDown clears it
 * again.
 */
package fendelor.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import android.app.Activity;

import javax.microedition.io.J2meTestRunner;
import javax.microedition.io.file.FileConnection;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.AndroidRecordStoreManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import fendelor.protocol.nmea0183.ProtocolHandler;

/** A recorded NMEA log played as GPS receiver, as the emulated GPS source does it. */
@RunWith(J2meTestRunner.class)
public class GpsReaderFileTest {
	@Rule
	public TemporaryFolder mDir = new TemporaryFolder();

	@Before
	public void setUp() {
		MIDlet.mRms = new AndroidRecordStoreManager(Robolectric.buildActivity(Activity.class).get());
	}

	@After
	public void tearDown() {
		MIDlet.mRms = null;
	}

	@Test
	public void nmeaLogBecomesLocations() throws Exception {
		File log = new File(mDir.getRoot(), "gps.trk");
		// The GSV sentence comes first and carries no position. The GGA sentence gives 4807.038 N
		// and 01131.000 E, that is 48 + 7.038/60 ≈ 48.1173 and 11 + 31/60 ≈ 11.5167, at 545.4 m.
		Files.write(log.toPath(), ("$GPGSV,3,1,11,03,03,111,00,04,15,270,00,06,01,010,00,13,06,292,00*74\r\n"
				+ "$GPGGA,123519,4807.038,N,01131.000,E,1,08,0.9,545.4,M,46.9,M,,*47\r\n").getBytes("ISO-8859-1"));

		GpsReaderFile reader = new GpsReaderFile(FileConnection.toFileUrl(log.getAbsolutePath()));
		ProtocolHandler handler = new ProtocolHandler();
		handler.setReader(reader);
		// A single call must return the information with the GGA flagged as new, having read past
		// the GSV line.
		IGpsInformation info = handler.readGpsInformation();
		reader.close();

		assertTrue(info.isNewGpGga());
		assertEquals(48.1173, info.getLocation().getLatitude(), 1e-4);
		assertEquals(11.5167, info.getLocation().getLongitude(), 1e-4);
		assertEquals(545.4, info.getLocation().getAltitude(), 1e-3);
	}
}
