/*
 * Checks which GPS fixes a recording track keeps, by feeding hand-made fixes one by one into
 * Track.locationUpdated and reading back the stored points. The fixes come from a dynamic proxy
 * that answers only the handful of getters the recording rules read. The record interval is set to
 * 20 m before each test. All fixes share one longitude, so the latitude alone sets the distance:
 * 0.0001 degrees is about 11 m.
 */
package fendelor.track;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;

import android.app.Activity;

import javax.microedition.io.J2meTestRunner;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.AndroidRecordStoreManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import fendelor.gps.IGpsInformation;
import fendelor.location.Coordinate;
import fendelor.location.ILocation;
import fendelor.location.LocationProvider;
import fendelor.util.PropertyManagerMe;
import fendelor.util.PropertyTypeInfo;

/** Which fixes of the GPS a recording track keeps (Track.locationUpdated). */
@RunWith(J2meTestRunner.class)
public class TrackRecordingRulesTest {
	/** A GPS with a fix (state 1). */
	private final LocationProvider mGps = new LocationProvider() {
		public void reset() {
		}

		public ILocation getLastKnownLocation() {
			return null;
		}

		protected void startImpl(int updateInterval) {
		}

		protected void stopImpl() {
		}

		protected int getStateImpl() {
			return 1;
		}
	};

	/**
	 * The record store is installed before the properties are set, since the property manager
	 * keeps its values in that store.
	 */
	@Before
	public void setUp() throws Exception {
		MIDlet.mRms = new AndroidRecordStoreManager(Robolectric.buildActivity(Activity.class).get());
		// A 20 m interval is what the distances in the test are measured against: 0.0002 degrees
		// (about 22 m) passes, while 0.0001 degrees (about 11 m) does not.
		PropertyManagerMe.getInstance().setPropertyTypeInfo(Track.PROPERTY_RECORD_INTERVALL_METERS, "20", PropertyTypeInfo.NoGrp);
		PropertyManagerMe.getInstance().setPropertyTypeInfo(Track.PROPERTY_TRACK_ERR_SPEED, "50", PropertyTypeInfo.NoGrp);
	}

	@After
	public void tearDown() {
		// Clears the static store so no test starts with another test's activity behind it.
		MIDlet.mRms = null;
	}

	/** A fix of an NMEA receiver at lat (lon 11.39), with this precision and these satellites. */
	private static ILocation fix(final double lat, final float precision, final int satellites) {
		return (ILocation) Proxy.newProxyInstance(TrackRecordingRulesTest.class.getClassLoader(), new Class[] { IGpsInformation.class },
				(proxy, method, args) -> {
					// Dispatches on the method name alone, so a method that is not listed falls
					// through to the default case whatever its signature.
					switch (method.getName()) {
					case "getLocation":
						return new Coordinate(lat, 11.39, 600);
					case "hasLocation":
						return true;
					case "getPrecision":
						return precision;
					case "getSatelliteCount":
						return satellites;
					case "getLocationMethod":
						return 0;
					default:
						// Answers zero in the method's primitive return type, because returning an
						// Integer for a float or long method would fail when the proxy unboxes it.
						return method.getReturnType() == float.class ? 0f : method.getReturnType() == long.class ? 0L : 0;
					}
				});
	}

	@Test
	public void fixesFartherThanTheIntervalAndPreciseWithSatellitesAreKept() {
		Track track = new Track(true, null);
		// The first fix is kept as the starting point, since there is no earlier point to measure
		// a distance from.
		track.locationUpdated(mGps, fix(47.2600, 5, 2));
		// before 3 satellites were seen, 2 are enough
		track.locationUpdated(mGps, fix(47.2602, 5, 2));
		// 11 m on: within the 20 m of the interval
		track.locationUpdated(mGps, fix(47.2603, 5, 6));
		// 47.2605 is 0.0003 degrees, about 33 m, past the last kept point 47.2602, so it is
		// stored.
		track.locationUpdated(mGps, fix(47.2605, 5, 6));
		// a precision outside 0..1000 m is garbage
		track.locationUpdated(mGps, fix(47.2609, 1500, 6));
		// once 3 satellites were seen, fewer are not enough
		track.locationUpdated(mGps, fix(47.2608, 5, 2));
		// 47.2607 is about 22 m past 47.2605, and 4 satellites are still at least 3, so it is
		// kept.
		track.locationUpdated(mGps, fix(47.2607, 5, 4));
		// The kept points are 47.2600, 47.2602, 47.2605 and 47.2607; the fixes at 47.2603, 47.2609
		// and 47.2608 are dropped.
		assertEquals(4, track.getTrackPoints().size());
		assertEquals(47.2602, track.getTrackPoint(1).getLatitude(), 1e-6);
		assertEquals(47.2605, track.getTrackPoint(2).getLatitude(), 1e-6);
		assertEquals(47.2607, track.getTrackPoint(3).getLatitude(), 1e-6);
	}
}
