/*
 * Checks how PropertyManagerMe registers a setting's type info over a value already in the store,
 * fills in defaults, notifies listeners, groups settings and writes values through to the record
 * store. A listener records the name of every property it is told about, so the order of
 * notifications can be asserted. Reopening the same store name at the end shows what was
 * persisted.
 */
package fendelor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.app.Activity;

import javax.microedition.io.J2meTestRunner;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.AndroidRecordStoreManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import shared.onyx.util.IPropertyListener;

/** Settings as the program registers, validates and changes them. */
@RunWith(J2meTestRunner.class)
public class PropertyManagerMeTest {

	/**
	 * Names in the order the listener was notified, and duplicates are kept.
	 */
	private final List<String> mChanged = new ArrayList<String>();
	private final IPropertyListener mListener = new IPropertyListener() {
		public void propertyChanged(String name) {
			mChanged.add(name);
		}
	};

	@Before
	public void setUp() {
		MIDlet.mRms = new AndroidRecordStoreManager(Robolectric.buildActivity(Activity.class).get());
	}

	@After
	public void tearDown() {
		MIDlet.mRms = null;
	}

	@Test
	public void typeInfoDefaultsValidatesAndNotifies() throws Exception {
		// The second argument names the record store; the reread at the end opens the same name.
		PropertyManagerMe props = new PropertyManagerMe("Einstellungen", "test-settings");
		// Written before any type info exists, so no validator checks it yet.
		props.setProperty("record intervall meters", "5000");
		PropertyTypeInfo meters = new PropertyTypeInfo(PropertyTypeInfo.GRP_TRACK, PropertyTypeInfo.TYPE_INTEGER, 0,
				"Trackpunkt alle XX Meter", "", new PropertyValidatorInteger(1, 1000), mListener);
		// the stored value is out of range, so the default replaces it without notification
		props.setPropertyTypeInfo("record intervall meters", "20", meters);
		assertEquals(20, props.getPropertyInt("record intervall meters"));
		PropertyTypeInfo onOff = new PropertyTypeInfo(PropertyTypeInfo.GRP_GPS, PropertyTypeInfo.TYPE_BOOLEAN, 0, "A-GPS", "",
				PropertyTypeInfo.NoValidator, mListener);
		// A null default leaves the property unset instead of storing a value.
		props.setPropertyTypeInfo("agps", null, onOff);
		assertNull("no default, no value", props.getProperty("agps"));
		assertEquals("fallback", props.getProperty("agps", "fallback"));
		// Registering type info, including replacing the invalid 5000, notifies no one.
		assertTrue(mChanged.isEmpty());

		props.setProperty("agps", "true");
		props.setProperty("record intervall meters", "50");
		// Passing false stores the value without notification, which is why 60 is missing from
		// mChanged.
		props.setProperty("record intervall meters", "60", false);
		assertEquals(java.util.Arrays.asList("agps", "record intervall meters"), mChanged);
		assertTrue(props.getPropertyBool("agps"));
		// The value "60" does not read as true.
		assertFalse(props.getPropertyBool("record intervall meters"));

		// Only names registered with the track group are listed, so "agps" in the GPS group is
		// left out.
		List<Object> track = Collections.list(props.getProperties(PropertyTypeInfo.GRP_TRACK));
		assertEquals(java.util.Arrays.asList((Object) "record intervall meters"), track);
		assertEquals(meters, props.getPropertyTypeInfo("record intervall meters"));

		// the values were written through to the store
		PropertyManagerMe reread = new PropertyManagerMe("Einstellungen", "test-settings");
		// The reread sees 60, so a write is persisted even when its notification is suppressed.
		assertEquals("60", reread.getProperty("record intervall meters"));
		assertEquals("true", reread.getProperty("agps"));
	}
}
