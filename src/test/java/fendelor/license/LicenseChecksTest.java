/*
 * Exercises LicenseManager and Permissions on a device with no licences. It covers the licence
 * queries, the permission bits, the zoom and content rules for map anchors, the trial timer kept
 * in a property, and a plugin tied to a licence. setUp gives MIDlet a record store on a
 * Robolectric activity, fixes the device id and resets the static licence and permission state in
 * a set order. tearDown clears the statics again so later tests start from scratch.
 */
package fendelor.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import javax.microedition.io.J2meTestRunner;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.AndroidRecordStoreManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import fendelor.apps.common.Application;
import fendelor.apps.common.ApplicationKeyBase;
import fendelor.apps.common.PermissionState;
import fendelor.apps.common.Permissions;
import fendelor.lang.StringTable;
import fendelor.location.Coordinate;
import fendelor.map.IMapDescriptor;
import fendelor.plugins.PluginManager;
import fendelor.util.PropertyManagerMe;

/**
 * The program's own license checks, answered by LicenseManager on a device without licenses.
 */
@RunWith(J2meTestRunner.class)
public class LicenseChecksTest {

	/** A map as the anchor checkers see it: its content id and whether it is an OSM map. */
	private static IMapDescriptor map(final byte[] contentId, final boolean osm) {
		// Only the content id and the OSM flag vary; every other method returns a fixed, neutral
		// value that the checks do not rely on.
		return new IMapDescriptor() {
			public ContentId getContentId() { return new ContentId(contentId); }
			public boolean shouldBlockOverviewMapLevels() { return false; }
			public boolean shouldDisableDemoMode() { return false; }
			public boolean isOsmMap() { return osm; }
			public int getOsmZoomLevel() { return 0; }
			public Coordinate toCoordinate(int px, int py) { return null; }
			public int[] toXyPoint(Coordinate coord, int[] temp) { return new int[] {0, 0}; }
			public double getPixel2MeterFactor() { return 1; }
			public boolean is3dAllowed() { return true; }
		};
	}

	@Before
	public void setUp() throws Exception {
		// Properties and licences need a record store, so one is built on a plain Robolectric
		// activity.
		MIDlet.mRms = new AndroidRecordStoreManager(Robolectric.buildActivity(Activity.class).get());
		// A fixed device id is used, so every run sees the same device.
		ApplicationKeyBase.OverrideDeviceId = new byte[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20};
		// The licence manager is set up before the permissions, then the permissions are reset and
		// commercial licences are switched off, so every test starts unlicensed.
		LicenseManager.initStatic();
		Permissions.initStatic();
		Permissions.reset();
		Application.mHasCommercialLicenses = false;
	}

	@After
	public void tearDown() {
		// Clears the permission state, the device id and the record store that setUp put in place.
		Permissions.initStatic();
		ApplicationKeyBase.OverrideDeviceId = null;
		MIDlet.mRms = null;
	}

	@Test
	public void withoutLicenseFeaturesAndContentStayLocked() throws Exception {
		LicenseManager lm = LicenseManager.me();
		assertFalse(lm.isApemapLicense());
		assertFalse(lm.isMap3DLicense());
		assertFalse(lm.isTourenserviceLicense());
		// A null query returns an empty array, not null.
		assertEquals(0, lm.findLicenseMulti(null).length);
		assertNull(lm.getSealLight(ILicenseManager.KompassOnlineMapDE.mContentId));

		Application.initPermissions(false);
		// bit takes the values 1, 2, 4, 8 and 16, so the five lowest permission bits are all
		// checked as off.
		for (int bit = 1; bit <= 16; bit <<= 1) {
			assertFalse("permission " + bit, Permissions.hasPermission(bit));
		}
		// Zoom level 1 is allowed without a licence and level 2 is not.
		assertTrue(Permissions.getPERMISSION_ZOOM_BIGGER_THAN_TWO(1, false));
		assertFalse(Permissions.getPERMISSION_ZOOM_BIGGER_THAN_TWO(2, false));
		assertFalse(Permissions.getPERMISSION_MAP_LIC(0));
		assertFalse(Permissions.getPERMISSION_MAP_3D());

		// old maps support grants the standard features, but no licensed content
		Application.initPermissions(true);
		assertTrue(Permissions.hasPermission(Permissions.PERMISSION_ZOOM_BIGGER_THAN_TWO));
		assertFalse(Permissions.hasPermission(Permissions.PERMISSION_MAP_3D));
		assertFalse(Permissions.hasPermission(Permissions.PERMISSION_MAP_LIC));
	}

	@Test
	public void mapAnchorCheckersWithoutLicense() throws Exception {
		// An OSM map with an empty content id is granted even at zoom 12.
		assertSame(PermissionState.Granted, Permissions.getPERMISSION_isMapAnchorBlocked(map(new byte[0], true), 12, 5, 5));

		// other maps without content need the full version beyond the first two zoom levels
		IMapDescriptor plain = map(new byte[0], false);
		// The info text explains the last refusal, so it is read straight after the call it
		// belongs to.
		assertSame(PermissionState.Granted, Permissions.getPERMISSION_isMapAnchorBlocked(plain, 1, 5, 5));
		assertSame(PermissionState.NotGranted, Permissions.getPERMISSION_isMapAnchorBlocked(plain, 2, 5, 5));
		assertEquals(StringTable.mVollversionInfoZoom, Permissions.getPERMISSION_isMapAnchorBlocked_Info());

		// commercial maps: only the overview levels are free
		IMapDescriptor kompass = map(ILicenseManager.KompassOnlineMapDE.mContentId, false);
		// For the commercial content, level 3 is refused with the missing-licence text and level 4
		// is granted.
		assertSame(PermissionState.NotGranted, Permissions.getPERMISSION_isMapAnchorBlocked(kompass, 3, 5, 5));
		assertEquals(StringTable.mMissingMapLicense, Permissions.getPERMISSION_isMapAnchorBlocked_Info());
		assertSame(PermissionState.Granted, Permissions.getPERMISSION_isMapAnchorBlocked(kompass, 4, 5, 5));
	}

	@Test
	public void trialTimerGrantsOnlyTemporarilyAndOncePerTenHours() throws Exception {
		IMapDescriptor kompass = map(ILicenseManager.KompassOnlineMapDE.mContentId, false);
		PropertyManagerMe props = PropertyManagerMe.getInstance();

		// first start: a full trial
		props.setProperty(Permissions.PROPERTY_PERMISSION_TIME, "");
		Permissions.initPermissionTimer();
		assertTrue(Permissions.getPERMISSION_MAP_3D());
		assertSame(PermissionState.TemporaryGranted, Permissions.getPERMISSION_isMapAnchorBlocked(kompass, 2, 5, 5));
		// The remaining demo time is never more than TRY_TIME.
		assertTrue(Permissions.getPERMISSION_DemoTime() <= Permissions.TRY_TIME);
		// initStatic between cases clears the timer state, so the next initPermissionTimer reads
		// only the property.
		Permissions.initStatic();

		// trial time used up: none, and its end is recorded
		props.setProperty(Permissions.PROPERTY_PERMISSION_TIME, "p" + Permissions.TRY_TIME);
		Permissions.initPermissionTimer();
		assertFalse(Permissions.getPERMISSION_MAP_3D());
		assertSame(PermissionState.NotGranted, Permissions.getPERMISSION_isMapAnchorBlocked(kompass, 2, 5, 5));
		assertTrue(props.getProperty(Permissions.PROPERTY_PERMISSION_TIME).startsWith("c"));
		Permissions.initStatic();

		// ended 9 hours ago: still none; 11 hours ago: a new trial
		long hour = 60 * 60 * 1000L;
		props.setProperty(Permissions.PROPERTY_PERMISSION_TIME, "c" + (System.currentTimeMillis() - 9 * hour));
		Permissions.initPermissionTimer();
		assertFalse(Permissions.getPERMISSION_MAP_3D());
		Permissions.initStatic();
		props.setProperty(Permissions.PROPERTY_PERMISSION_TIME, "c" + (System.currentTimeMillis() - 11 * hour));
		Permissions.initPermissionTimer();
		assertTrue(Permissions.getPERMISSION_MAP_3D());
	}

	@Test
	public void pluginBoundToLicenseIsNotStartedAndRequestsAreNoLicense() throws Exception {
		// A one-element array, so the anonymous initializer can set the flag.
		final boolean[] started = new boolean[1];
		// Constructing the initializer registers it with the overlay licence; init is never
		// called, because that licence's status is NOT_AVAILABLE.
		PluginManager.PluginInitializer overlay = new PluginManager.PluginInitializer("Overlay", true, false, ILicenseManager.PluginOverlay) {
			public void init() throws Exception {
				started[0] = true;
			}
		};
		assertFalse(started[0]);
		assertEquals(ILicenseManager.LICENSE_STATUS_NOT_AVAILABLE, ILicenseManager.PluginOverlay.LicenseStatus);
		assertSame(overlay, ILicenseManager.PluginOverlay.getPluginInitilizer()[0]);

		// the app's own license request (device bound, for Pro) is no license
		byte[] request = new LicenseRequest(ILicenseManager.ContentIdApemap.mContentId, new byte[LicenseRequest.KEY_LEN], 0).getBytes();
		try {
			assertNull(LicenseManager.me().addLicense(request, null));
		} catch (Exception refused) {
			// refused while decoding
		}
		assertFalse(LicenseManager.me().isApemapLicense());
		assertFalse(started[0]);
	}
}
