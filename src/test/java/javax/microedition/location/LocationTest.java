/*
 * Feeds Android Location objects into a LocationListener and checks the MIDP Location it passes to
 * locationUpdated. It then checks azimuth and distance between two coordinates through
 * CoordinateInternal. Fields a fix does not set come out as NaN.
 */
package javax.microedition.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.midlet.MIDlet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import javax.microedition.io.J2meTestRunner;
import org.robolectric.RuntimeEnvironment;

import fendelor.location.CoordinateInternal;

/** Android fixes as LocationListener hands them on, and the coordinates that CoordinateInternal wraps. */
@RunWith(J2meTestRunner.class)
public class LocationTest {

	@After
	public void tearDown() {
		// The test sets the static context to the application; clearing it keeps that context out
		// of other test classes.
		MIDlet.mContext = null;
	}

	@Test
	public void listenerHandsOnNetworkThenSatelliteFix() {
		MIDlet.mContext = RuntimeEnvironment.getApplication();
		final List<Location> updates = new ArrayList<Location>();
		LocationListener listener = new LocationListener() {
			@Override
			public void locationUpdated(LocationProvider provider, Location location) {
				updates.add(location);
			}

			@Override
			public void providerStateChanged(LocationProvider provider, int newState) {
			}
		};
		listener.mLp = new LocationProvider(null);

		android.location.Location cell = new android.location.Location("network");
		cell.setLatitude(47.8);
		cell.setLongitude(13.0);
		cell.setAccuracy(1200);
		// A network fix without altitude: the method is network based, altitude is NaN and the
		// accuracy is kept at 1200 m.
		listener.onLocationChanged(cell);

		android.location.Location gps = new android.location.Location("gps");
		gps.setLatitude(47.5);
		gps.setLongitude(13.1);
		gps.setAltitude(812);
		gps.setAccuracy(8);
		gps.setSpeed(1.5f);
		Bundle extras = new Bundle();
		// The satellite count travels in the Android extras under the key satellites.
		extras.putInt("satellites", 6);
		gps.setExtras(extras);
		listener.onLocationChanged(gps);

		Location net = updates.get(0);
		assertEquals(Location.MTY_NETWORKBASED, net.getLocationMethod());
		assertTrue(Float.isNaN(net.getQualifiedCoordinates().getAltitude()));
		assertEquals(1200, net.getQualifiedCoordinates().getHorizontalAccuracy(), 0);

		Location fix = updates.get(1);
		assertTrue(fix.isValid());
		// A gps fix counts as both satellite and terminal based.
		assertEquals(Location.MTE_SATELLITE | Location.MTY_TERMINALBASED, fix.getLocationMethod());
		QualifiedCoordinates qc = fix.getQualifiedCoordinates();
		assertEquals(47.5, qc.getLatitude(), 1e-9);
		assertEquals(812, qc.getAltitude(), 0);
		assertEquals(8, qc.getHorizontalAccuracy(), 0);
		assertTrue(Float.isNaN(qc.getVerticalAccuracy()));
		// No vertical accuracy and no bearing were set, so both are NaN.
		assertTrue(Float.isNaN(fix.getCourse()));
		assertEquals(1.5f, fix.getSpeed(), 0);
		assertEquals(6, fix.getSatellites());
	}

	@Test
	public void azimuthWestwardIsBeyondHalfCircle() {
		CoordinateInternal salzburg = new CoordinateInternal(new Coordinates(47.8, 13.04, 430));
		CoordinateInternal innsbruck = new CoordinateInternal(new Coordinates(47.27, 11.39, 574));
		float azimuth = salzburg.azimuthTo(innsbruck);
		// Innsbruck lies west-south-west of Salzburg, so the azimuth, counted clockwise from
		// north, falls between 240 and 250 degrees.
		assertTrue("azimuth " + azimuth, azimuth > 240 && azimuth < 250);
		// The two are about 137 km apart on the ground, within 2 km.
		assertEquals(137000, salzburg.distanceWithoutAltitude(innsbruck), 2000);
	}
}
