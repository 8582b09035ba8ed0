/*
 * Starts the app on a fresh install, closes the map list and walks the main menu tab by tab,
 * checking which screen or message each entry leads to. pick opens a tab by index, chooses an
 * entry by its help name and records the shown displayable. It then returns to the map canvas, so
 * the next pick starts from the same place. command() finds an entry's row commands by label, and
 * the app is stopped after every test.
 */
package fendelor.mainmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import javax.microedition.io.J2meTestRunner;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.ListLegacy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import fendelor.apps.common.AppCommandView;
import fendelor.apps.common.HelpInfo;
import fendelor.apps.navBrowser.NavBrowser;
import fendelor.apps.navBrowser.Phone;
import fendelor.gps.GpsManagementDialog;
import fendelor.gui.GuiMaster;
import fendelor.lang.StringTable;
import fendelor.location.LocationSearchDialogCrossPlatform;
import fendelor.nms.NmsManagementDialog;
import fendelor.nms.NmsSendDialog;
import fendelor.plugins.TrackSearch.TrackSearchDialog;

/**
 * The main menu as the user opens it with the menu button of the map screen: its tabs (MENU,
 * SUCHE, SPEICHERN, TRACK, WP, NMS), each entry reaching its handler, and the commands each entry
 * carries ("Schnell-Befehle", "Online Hilfe").
 */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", instrumentedPackages = { "fendelor.map.MapLayerVTM" })
public class MainMenuJobsTest {

	private final Phone mPhone = new Phone();
	private ActivityController<NavBrowser> mApp;

	private NavBrowser start() throws Exception {
		Phone.newInstall();
		mPhone.phone();
		mApp = Phone.start();
		Phone.closeMapList();
		return mApp.get();
	}

	@After
	public void close() throws Exception {
		Phone.stop(mApp);
	}

	/** The user picks the entry in the tab; the screen that is then shown. */
	private static Displayable pick(NavBrowser app, int tab, HelpInfo entry) throws Exception {
		Phone.pick(Phone.menu(app, tab), entry.getName());
		Phone.run(200);
		// The current displayable is read before setLayerCanvasDisplay puts the canvas back and
		// replaces it.
		Displayable shown = GuiMaster.getDefaultDisplay().getCurrent();
		GuiMaster.setLayerCanvasDisplay();
		Phone.run(100);
		return shown;
	}

	@Test
	public void eachTabsEntriesReachTheirHandlers() throws Exception {
		NavBrowser app = start();
		// Tab indexes: 0 menu, 1 search, 2 store, 3 track and 5 NMS; no pick here uses tab 4.
		assertTrue(pick(app, 0, HelpInfo.HelpDefault_Gps) instanceof GpsManagementDialog);
		assertTrue(pick(app, 1, HelpInfo.HelpSearch_Location) instanceof LocationSearchDialogCrossPlatform);
		assertTrue(pick(app, 1, HelpInfo.HelpSearch_Touren) instanceof TrackSearchDialog);
		// no network here: the download says so
		pick(app, 2, HelpInfo.HelpStoreOperations_StoreMapFull);
		// The toast is the information title and the no-network message joined by a newline.
		assertEquals(StringTable.mInformation + "\n" + StringTable.mMapDownlErrNoNetwork, ShadowToast.getTextOfLatestToast());
		assertEquals(StringTable.mTrackSelectDlg_Title, ((ListLegacy) pick(app, 3, HelpInfo.HelpTrack_OpenTrack)).getTitle());
		assertTrue(pick(app, 5, HelpInfo.HelpNmsOperations_CreateSos) instanceof NmsSendDialog);
		assertTrue(pick(app, 5, HelpInfo.HelpNmsOperations_Manage) instanceof NmsManagementDialog);
	}

	@Test
	public void entryCommandsShowTheQuickCommandAndTheOnlineHelp() throws Exception {
		NavBrowser app = start();
		ListLegacy home = Phone.menu(app, 0);
		// This pick runs the entry's row command labelled mAppCmdsTitle instead of the entry
		// itself.
		Phone.pick(home, HelpInfo.HelpDefault_Gps.getName(), command(home, HelpInfo.HelpDefault_Gps, StringTable.mAppCmdsTitle));
		Phone.run(200);
		assertTrue(GuiMaster.getDefaultDisplay().getCurrent() instanceof AppCommandView);
		// back from it to the menu, which stays open
		GuiMaster.setLayerCanvasDisplay();
		Phone.pick(home, HelpInfo.HelpDefault_Gps.getName(), command(home, HelpInfo.HelpDefault_Gps, StringTable.mOnlineHelp));
		// The online help command opens the entry's info URL through an ACTION_VIEW intent.
		Intent browser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(HelpInfo.HelpDefault_Gps.getInfoUrl(), browser.getDataString());
	}

	@Test
	public void menuEntriesRunAsAppCommands() throws Exception {
		start();
		// The same GPS entry also runs as an app command without the menu being opened.
		Phone.command(HelpInfo.HelpDefault_Gps);
		Phone.run(200);
		assertTrue(GuiMaster.getDefaultDisplay().getCurrent() instanceof GpsManagementDialog);
	}

	/** The command with this label that the entry carries in its row menu. */
	private static Command command(ListLegacy tab, HelpInfo entry, String label) {
		// Finds the row whose text is the entry's name and returns its first command with this
		// label; a missing row or label fails the test with an AssertionError.
		for (int i = 0; i < tab.size(); i++)
			if (entry.getName().equals(tab.getString(i)))
				for (Command c : tab.getItem(i).mCommands)
					if (label.equals(c.getLabel()))
						return c;
		throw new AssertionError("no command " + label);
	}
}
