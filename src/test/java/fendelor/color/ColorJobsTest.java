/*
 * Drives the track colour setting through the screens of a freshly installed phone. setUp opens
 * the settings from the menu, picks the Track page, taps the colour entry and waits for the colour
 * selection title, so every test starts on that screen. The tests tap entries there and read the
 * results back from PropertyManagerMe. tearDown stops the app and puts back the default
 * ProxySelector that setUp replaced.
 */
package fendelor.color;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.ProxySelector;

import javax.microedition.io.J2meTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import fendelor.apps.common.HelpInfo;
import fendelor.apps.navBrowser.NavBrowser;
import fendelor.apps.navBrowser.Phone;
import fendelor.gui.PropertyViewerMe;
import fendelor.lang.StringTable;
import fendelor.util.PropertyManagerMe;

/**
 * Colours of Einstellungen, Track: a colour setting opens the colour choice; new
 * colours are composed, kept with the settings and deleted again.
 */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", instrumentedPackages = { "fendelor.map.MapLayerVTM" })
public class ColorJobsTest {
	private final Phone mPhone = new Phone();
	private ProxySelector mProxies;
	private ActivityController<NavBrowser> mApp;

	@Before
	public void setUp() throws Exception {
		Phone.newInstall();
		mPhone.phone();
		// The default ProxySelector is saved before the phone's mNoOtherHost replaces it, so
		// tearDown can restore it for later tests.
		mProxies = ProxySelector.getDefault();
		ProxySelector.setDefault(mPhone.mNoOtherHost);
		mApp = Phone.start();
		Phone.closeMapList();
		Phone.command(HelpInfo.HelpDefault_Properties);
		Phone.pick(Phone.current(PropertyViewerMe.class), StringTable.mPropertiesTrack);
		// the track colour
		Phone.await(ColorManager.Magenta.mColorName);
		// Magenta's name is the entry shown for the track colour on a new install, and tapping it
		// opens the colour selection.
		Phone.tap(ColorManager.Magenta.mColorName);
		Phone.await(StringTable.mColorSelectionTitle);
	}

	@After
	public void tearDown() throws Exception {
		Phone.stop(mApp);
		ProxySelector.setDefault(mProxies);
	}

	@Test
	public void aChosenColourIsTheSetting() throws Exception {
		Phone.tap(ColorManager.Red.mColorName);
		Phone.run(300);
		// trk.color stores the chosen colour as a #-prefixed hex string, not as the colour's name.
		assertEquals("#A0F01F03", PropertyManagerMe.getInstance().getProperty("trk.color"));
		assertTrue(Phone.shows(ColorManager.Red.mColorName));
	}

	@Test
	public void aNewColourIsKeptAndDeletedAgain() throws Exception {
		Phone.tap(StringTable.mColorNewName);
		Phone.current(ColorComposeView.class);
		Phone.type("Mountain");
		Phone.tap(StringTable.mSave);
		Phone.run(300);
		assertTrue(Phone.shows("Mountain"));
		// User colours are appended to the comma-separated color.usercolors list, so a newly saved
		// name ends the list after a comma.
		assertTrue(PropertyManagerMe.getInstance().getProperty("color.usercolors").endsWith(",Mountain"));

		// The x beside the user colour deletes it, and afterwards neither the screen nor the
		// stored list mentions the name.
		Phone.tap("x");
		Phone.run(300);
		assertFalse(Phone.shows("Mountain"));
		assertFalse(PropertyManagerMe.getInstance().getProperty("color.usercolors").contains("Mountain"));
	}
}
