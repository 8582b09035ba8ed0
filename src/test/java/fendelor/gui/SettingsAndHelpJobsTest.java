/*
 * Drives the app the way a user would, under Robolectric with the J2ME runner, through the
 * settings list, the help list and the rating prompt, and checks both what the screen shows and
 * what lands in the stored properties. Each test starts the activity after setUp has prepared the
 * phone and closed the map list, and tearDown stops it again. The private helpers turn one user
 * step into calls on the lcdui objects: open a group, find a labelled item, pick a drop-down
 * position, run an item command, go back. Each step ends with Phone.run, so queued UI work has
 * finished before the next line reads the display.
 */
package fendelor.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import java.io.File;
import java.net.ProxySelector;

import javax.microedition.io.J2meTestRunner;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.FormLegacy;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ListLegacy;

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
import fendelor.lang.StringTable;
import fendelor.util.PropertyManagerMe;

/**
 * The settings ("Einstellungen": the groups, a setting of each kind changed, reset, the restart
 * notice), the help menu ("PC / Hilfe": documentation, error log by mail, terms of use, about) and
 * the rating request of a new version, as the user reaches them.
 */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", instrumentedPackages = { "fendelor.map.MapLayerVTM" })
public class SettingsAndHelpJobsTest {

	// Only its storage folder and its proxy selector are used; everything else on Phone is reached
	// statically.
	private final Phone mPhone = new Phone();
	private File mStorage;
	private ActivityController<NavBrowser> mApp;

	@Before
	public void setUp() throws Exception {
		// The order matters: the phone is prepared before storage is read and before the activity
		// starts, and the map list the start shows is closed last so the start menu is on top.
		Phone.newInstall();
		mStorage = mPhone.phone();
		mApp = Phone.start();
		Phone.closeMapList();
	}

	@After
	public void tearDown() throws Exception {
		Phone.stop(mApp);
	}

	/** The user opens the group of settings with this name; its form. */
	private static FormLegacy group(ListLegacy settings, String name) throws Exception {
		// The wait lets the display switch to the group before getCurrent is read; the cast fails
		// if the group opens anything other than a form.
		Phone.pick(settings, name);
		Phone.run(200);
		return (FormLegacy) GuiMaster.getDefaultDisplay().getCurrent();
	}

	// The first item whose label matches wins, and a missing label fails at once with its name
	// instead of a later NullPointerException.
	private static Item item(FormLegacy form, String label) {
		for (int i = 0; i < form.size(); i++)
			if (label.equals(form.get(i).getLabel()))
				return form.get(i);
		throw new AssertionError("no setting " + label);
	}

	/** The user picks the choice at this position in the setting's drop-down. */
	private static void choose(Item setting, int position) throws Exception {
		// The item's Android view wraps the drop-down, so the Spinner is searched for inside it;
		// setSelection fires the listener that stores the value, which is why the run follows.
		spinner(setting.getView()).setSelection(position);
		Phone.run(100);
	}

	// Depth-first search of the view tree, returning the first Spinner found or null; a null
	// result makes choose throw a NullPointerException.
	private static Spinner spinner(View v) {
		if (v instanceof Spinner)
			return (Spinner) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			Spinner s = spinner(((ViewGroup) v).getChildAt(i));
			if (s != null)
				return s;
		}
		return null;
	}

	/** The user holds the setting and picks the command with this label from its menu. */
	private static void command(Item setting, String label) throws Exception {
		// Stands in for the long-press menu: the matching command goes straight to the item's own
		// command listener, with the item as the source.
		for (Command c : setting.getCommands())
			if (label.equals(c.getLabel())) {
				setting.getItemCommandListener().commandAction(c, setting);
				Phone.run(200);
				return;
			}
		throw new AssertionError("no command " + label);
	}

	// BACK_CMD goes to the settings list's listener with whatever is currently displayed as the
	// source, so it works both inside a group and on the list itself.
	private static void back(ListLegacy settings) throws Exception {
		((CommandListener) settings).commandAction(GuiMaster.BACK_CMD, GuiMaster.getDefaultDisplay().getCurrent());
		Phone.run(200);
	}

	@Test
	public void settingsAreChangedInTheirGroupsAndAskForARestartWhereNeeded() throws Exception {
		// Menu 0 of the running activity holds the settings entry, and the list it opens has 11
		// groups.
		Phone.pick(Phone.menu(mApp.get(), 0), HelpInfo.HelpDefault_Properties.getName());
		Phone.run(200);
		ListLegacy settings = (ListLegacy) GuiMaster.getDefaultDisplay().getCurrent();
		assertEquals(11, settings.size());
		PropertyManagerMe props = PropertyManagerMe.getInstance();

		// a switch: on
		choose(item(group(settings, StringTable.mPropertiesGPS), StringTable.mPropGpsDeactBack), 0);
		// In this switch's drop-down, position 0 stores true.
		assertTrue(props.getPropertyBool(NavBrowser.PROPERTY_GPS_DEACT_BACK));
		back(settings);

		// the app directory, through the edit dialog: it always ends in "navbr/"; then reset; a
		// restart follows
		FormLegacy dir = group(settings, StringTable.mChoiceApemapDir[0]);
		Item appDir = item(dir, StringTable.mPropApplicationDir);
		command(appDir, StringTable.mEdit);
		// A folder under the phone's storage as a file URL; the dialog appends "/navbr/", stores
		// other + "/navbr/" and creates that folder.
		String other = "file://" + new File(mStorage, "other").getAbsolutePath();
		Phone.type(other);
		MyGetValueDialog edit = (MyGetValueDialog) GuiMaster.getDefaultDisplay().getCurrent();
		edit.commandAction(MyGetValueDialog.CMD_OK, edit);
		Phone.run(200);
		assertEquals(other + "/navbr/", props.getProperty("app"));
		assertTrue(new File(mStorage, "other/navbr").isDirectory());
		command(appDir, StringTable.mReset);
		Phone.tap(StringTable.mYes);
		Phone.run(300);
		// Reset, confirmed with yes, leaves the property empty.
		assertEquals("", props.getProperty("app"));
		back(settings);
		// The first back leaves the group and the second leaves the list, and only then does the
		// exit notice for the changed directory come up.
		back(settings);
		assertTrue(Phone.shows(StringTable.mPropertyExit));
		// the question is the alert's title, shown whole
		android.text.Layout question = null;
		// Searches every window for the text view that holds the restart question; a zero ellipsis
		// count on its last line means the text is not cut short. If no window shows it, question
		// stays null and the assertion throws.
		for (View w : android.view.WindowManagerGlobal.getInstance().getWindowViews())
			if (Phone.withText(w, StringTable.mPropertyRequiresRestart) != null)
				question = ((android.widget.TextView) Phone.withText(w, StringTable.mPropertyRequiresRestart)).getLayout();
		assertEquals(0, question.getEllipsisCount(question.getLineCount() - 1));
	}

	@Test
	public void aSettingThatNeedsAnExitAsksForItAtOnce() throws Exception {
		Phone.pick(Phone.menu(mApp.get(), 0), HelpInfo.HelpDefault_Properties.getName());
		Phone.run(200);
		ListLegacy settings = (ListLegacy) GuiMaster.getDefaultDisplay().getCurrent();
		// Position 1 of this setting in the communication group brings up the exit notice straight
		// away, without leaving the group, and tapping exit finishes the activity.
		choose(item(group(settings, StringTable.mPropertiesCom), StringTable.mPropUseNMS), 1);
		assertTrue(Phone.shows(StringTable.mPropertyExit));
		Phone.tap(StringTable.mExit);
		Phone.run(300);
		assertTrue(mApp.get().isFinishing());
	}

	@Test
	public void helpShowsTheDocumentationSendsTheLogAndShowsTheTermsOfUseAndTheVersion() throws Exception {
		Phone.pick(Phone.menu(mApp.get(), 0), HelpInfo.HelpDefault_Help.getName());
		Phone.run(200);
		ListLegacy help = (ListLegacy) GuiMaster.getDefaultDisplay().getCurrent();
		assertEquals(StringTable.mApeMapInfos, help.getTitle());

		Phone.pick(help, StringTable.mHelpDoku);
		// Picking the documentation starts an outside activity; Robolectric records it, so its
		// data string is checked without opening anything.
		Intent browser = shadowOf(mApp.get()).getNextStartedActivity();
		assertEquals("http://docs.example/documentation/symbols.html", browser.getDataString());

		// the log goes to a mail app
		Phone.pick(help, StringTable.mHelpSendError);
		Phone.run(300);
		Intent mail = shadowOf(mApp.get()).getNextStartedActivity();
		// startsWith lets both the single and the multiple send action pass, and the extra text
		// must not be empty.
		assertTrue(mail.getAction().startsWith(Intent.ACTION_SEND));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).length() > 0);

		Phone.pick(help, StringTable.mChoiceTermsOfUse[0]);
		Phone.run(200);
		assertTrue(Phone.shows(StringTable.mChoiceTermsOfUse[0]));

		Phone.pick(help, StringTable.mHelpAbout);
		Phone.run(200);
		// The about entry opens a Voting displayable that shows the build info.
		assertTrue(GuiMaster.getDefaultDisplay().getCurrent() instanceof fendelor.util.Voting);
		assertTrue(Phone.shows(StringTable.mBuildInfoTitle));
	}

	@Test
	public void theFirstStartOfANewVersionAsksForARating() throws Exception {
		// the version before was started for the second time, with maps
		PropertyManagerMe props = PropertyManagerMe.getInstance();
		// These properties are written while the app still runs, then the app is stopped and
		// started again so the new start reads them: the previous version, its start count 2 and a
		// non-empty maps hash.
		props.setProperty(NavBrowser.PROPERTY_UPDATE_VERSION, "1.3.0");
		props.setProperty(NavBrowser.PROPERTY_UPDATE_COUNT, "2");
		props.setProperty("maps_hash", "1");
		Phone.stop(mApp);
		// The default proxy selector is swapped for the phone's and put back in finally, so a
		// failure cannot leave it in place for later tests.
		ProxySelector proxies = ProxySelector.getDefault();
		ProxySelector.setDefault(mPhone.mNoOtherHost);
		try {
			Phone.wifi();
			mApp = Phone.start();
			// A full start gets 1000 ms before the rating prompt is expected.
			Phone.run(1000);
			assertTrue(GuiMaster.getDefaultDisplay().getCurrent() instanceof fendelor.util.Voting);
			assertTrue(Phone.shows(StringTable.mVotingMessage));
			Phone.tap(StringTable.mVoteNow);
			Phone.run(200);
			// Voting now stores VOTING as true and opens the app's store page as the next started
			// activity.
			assertTrue(props.getPropertyBool("VOTING"));
			assertEquals("market://details?id=fendelor.apps.navBrowser", shadowOf(mApp.get()).getNextStartedActivity().getDataString());
		} finally {
			ProxySelector.setDefault(proxies);
		}
	}
}
