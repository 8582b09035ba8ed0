/*
 * Drives the whole app under Robolectric against a local content server and checks location
 * features as a user meets them. setUp gives each test fresh phone storage and a temporary content
 * folder served by LocalServer. It also sets a system property that points the app at that server
 * and a proxy selector that admits no other host. tearDown stops any started app and then undoes
 * these steps. Helpers build fixtures (an atlas, B+ tree location databases, served files) and
 * replay user steps such as menu commands, search options, clicks on visible text and taps on the
 * info pane, each followed by Phone.run before the test reads the screen.
 */
package fendelor.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.ProxySelector;
import java.nio.file.Files;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import javax.microedition.io.J2meTestRunner;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ListLegacy;
import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import fendelor.apps.common.Application;
import fendelor.apps.common.HelpInfo;
import fendelor.apps.common.IAppCommand;
import fendelor.apps.navBrowser.NavBrowser;
import fendelor.apps.navBrowser.Phone;
import fendelor.db.bptree.Protocol;
import fendelor.gui.GuiMaster;
import fendelor.lang.StringTable;
import fendelor.util.PropertyManagerMe;
import servers.GeocodingServer;
import servers.LocalServer;

/**
 * Places and positions as a user meets them: location data downloaded from the content server
 * (stubs/servers/LocalServer) and searched, coordinates shown and entered, elevations.
 */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", instrumentedPackages = { "fendelor.map.MapLayerVTM" })
public class LocationJobsTest {
	private final Phone mPhone = new Phone();
	private File mStorage;
	private File mContent;
	private LocalServer mServer;
	// The default selector found in setUp, put back in tearDown so later tests in the same JVM are
	// not left with the restricted one.
	private ProxySelector mProxies;
	private ActivityController<NavBrowser> mApp;

	@Before
	public void setUp() throws Exception {
		mStorage = mPhone.phone();
		Phone.wifi();
		mContent = Files.createTempDirectory("content").toFile();
		mServer = new LocalServer(mContent);
		// The app finds its content server through this property; tearDown clears it.
		System.setProperty("navbr.server", mServer.getAddress());
		mProxies = ProxySelector.getDefault();
		ProxySelector.setDefault(mPhone.mNoOtherHost);
	}

	@After
	public void tearDown() throws Exception {
		// mApp stays null when a test fails before starting the app, so only an app that was
		// started gets stopped.
		if (mApp != null)
			Phone.stop(mApp);
		System.clearProperty("navbr.server");
		ProxySelector.setDefault(mProxies);
		mServer.stop();
	}

	/** An atlas of one map of 512 x 512 pixels at 2 m a pixel around Toronto's waterfront. */
	private void atlas() throws Exception {
		Phone.torontoAtlas(new File(mStorage, "navbr/maps/toronto"));
	}

	/**
	 * A location database (B+ tree) in a directory: X.bin with its properties, the root node 0.bin
	 * and one leaf with the places, given as name and "(lat;lon)", sorted by name.
	 */
	static void locationDb(File dir, String properties, String... places) throws Exception {
		// The same node number is written as both child pointers of the root, and
		// Protocol.getFilePath turns it into the leaf's file path.
		int leaf = (1 << Protocol.SECOND_LEVELSHIFT) | (1 << Protocol.THIRD_LEVELSHIFT);
		// Folder 1 is made beforehand, since FileOutputStream creates no missing folders.
		new File(dir, "1").mkdirs();
		Files.write(new File(dir, "X.bin").toPath(), properties.getBytes("ISO-8859-1"));
		try (DataOutputStream node = new DataOutputStream(new FileOutputStream(new File(dir, "0.bin")))) {
			node.writeInt(0);
			node.writeInt(1);
			// The root's single key is the second-to-last string, the last name: for Toronto,
			// Toronto Islands, Windsor it is places[4], Windsor; for York alone it is places[0],
			// York.
			node.writeUTF(places[places.length - 2]);
			node.writeInt(leaf);
			node.writeInt(leaf);
		}
		// substring(1) drops the first character of the path so that the file is resolved under
		// dir.
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(dir, Protocol.getFilePath(leaf).substring(1))))) {
			out.writeInt(-1);
			// places must alternate name and coordinates, so the entry count is half the array: 6
			// strings give 3.
			out.writeInt(places.length / 2);
			for (int i = 0; i < places.length; i += 2) {
				out.writeUTF(places[i]);
				// Each coordinate string is stored as its char count followed by one byte per
				// char, e.g. 18 and then the bytes of (43.6440;-79.3890).
				out.writeInt(places[i + 1].length());
				out.writeBytes(places[i + 1]);
			}
			out.writeInt(-1);
		}
	}

	/** The user runs a menu entry (as the app command that the entry registers). */
	static void command(HelpInfo item) throws Exception {
		// Scans every registered app command and keeps the last one whose help id equals the
		// entry's; that command is then passed to its own execute.
		IAppCommand cmd = null;
		for (IAppCommand c : Application.getInstance().getAppCommandManager().getAllAppCommands())
			if (c.getHelpInfo().getId() == item.getId())
				cmd = c;
		cmd.execute(cmd);
		Phone.run(300);
	}

	/** Starts the app and opens the map from the list that the first start shows. */
	private void open(String map) throws Exception {
		mApp = Phone.start();
		Phone.run(1500);
		Phone.pick(Phone.shownList(), map);
		Phone.run(600);
	}

	private static String alert() {
		// Only valid while the latest dialog is an Alert; any other dialog fails the cast.
		return ((Alert) ShadowDialog.getLatestDialog()).getString();
	}

	/**
	 * In the open search dialog, the user picks the data source in the search options ("Ortsdaten")
	 * and types the text: the list that the search shows.
	 */
	private ListLegacy search(String source, String text) throws Exception {
		LocationSearchDialogCrossPlatform dlg = LocationSearchDialogCrossPlatform.getInstance();
		// onMenu opens the search options as a list, and picking the location data entry opens a
		// form whose first item lists the data sources.
		dlg.onMenu();
		Phone.run(200);
		Phone.pick(Phone.shownList(), StringTable.mLocationData);
		Phone.run(200);
		Form sources = (Form) ShadowDialog.getLatestDialog();
		ChoiceGroup db = (ChoiceGroup) sources.get(0);
		// Every choice whose text equals source gets selected; a name not in the list leaves the
		// selection as it was.
		for (int i = 0; i < db.size(); i++)
			if (db.getString(i).equals(source))
				db.setSelectedIndex(i, true);
		// The form is closed with its negative button before the text is typed.
		sources.getButton(Alert.BUTTON_NEGATIVE).performClick();
		dlg.onSearchTxt(text);
		Phone.run(1800);
		return Phone.shownList();
	}

	@Test
	public void locationSearchFindsAPlaceAndShowsItOnTheMap() throws Exception {
		atlas();
		locationDb(new File(mStorage, "navbr/db/ontario"), "Mode=0\n", "Toronto", "(43.6440;-79.3890)", "Toronto Islands",
				"(43.6205;-79.3780)", "Windsor", "(42.3149;-83.0364)");
		// data sealed for a licence (mode 3) that this phone has not got
		locationDb(new File(mStorage, "navbr/db/quebec"), "Mode=3\nContentId=707C3DFEDB51775ED07A2DEE50A6DE7F33000099\n", "Montreal",
				"(45.5019;-73.5674)");
		open("Toronto");
		command(HelpInfo.HelpSearch_Location);
		// The sealed quebec data can't be searched, and the alert carries error text mError_0134.
		search("quebec", "mon");
		assertTrue(alert(), alert().contains(StringTable.mError_0134));
		ListLegacy results = search("ontario", "tor");
		// tor matches Toronto and Toronto Islands but not Windsor; the list keeps the sorted
		// order, so index 1 is Toronto Islands.
		assertEquals(2, results.size());
		assertEquals("Toronto Islands", results.getString(1));
		Phone.pick(results, "Toronto");
		Phone.run(1000);
		// the open map contains the place: it is shown there
		Coordinate shown = mApp.get().getMap().getLocation();
		assertEquals(43.6440, shown.getLatitude(), 1e-4);
		assertEquals(-79.3890, shown.getLongitude(), 1e-4);
	}

	@Test
	public void aPlaceAloneInItsDataIsFoundAndTheSearchTabShowsTheLastResultsAgain() throws Exception {
		atlas();
		// With one place, the root key and the only leaf entry are both York.
		locationDb(new File(mStorage, "navbr/db/york"), "Mode=0\n", "York", "(43.6900;-79.4500)");
		locationDb(new File(mStorage, "navbr/db/ontario"), "Mode=0\n", "Toronto", "(43.6440;-79.3890)", "Toronto Islands",
				"(43.6205;-79.3780)");
		open("Toronto");
		command(HelpInfo.HelpSearch_Location);
		assertEquals("York", search("york", "yor").getString(0));
		ListLegacy results = search("ontario", "tor");
		Phone.pick(results, "Toronto");
		Phone.run(1000);
		// Returns to the map canvas so that tab 1 of the menu can be opened from there.
		GuiMaster.setLayerCanvasDisplay();
		Phone.run(200);
		Phone.pick(Phone.menu(mApp.get(), 1), HelpInfo.HelpSearch_LastSearch.getName());
		Phone.run(300);
		// The last-search entry shows the very list object of the ontario search, not a rebuilt
		// one.
		assertSame(results, GuiMaster.getDefaultDisplay().getCurrent());
	}

	/** The view that shows text, in the windows on the screen. */
	static View shown(View v, String text) {
		// Depth-first: a TextView matches only on exactly this text and only while visible;
		// otherwise the children are searched in order, the first match is returned, and null is
		// returned when none matches.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown())
			return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = shown(((ViewGroup) v).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	static void click(String text) throws Exception {
		View button = null;
		// Each window's root view is searched, and a match in a later window replaces one found
		// earlier.
		for (View w : WindowManagerGlobal.getInstance().getWindowViews())
			if (shown(w, text) != null)
				button = shown(w, text);
		// performClick returns true only when a click listener ran, so a label with no action
		// fails here.
		assertTrue(button.performClick());
		Phone.run(300);
	}

	private void serve(String path, String content) throws Exception {
		// Paths are relative to mContent, the folder LocalServer serves; missing parent folders
		// are created.
		File f = new File(mContent, path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), content.getBytes("ISO-8859-1"));
	}

	@Test
	public void locationDataIsDownloadedIntoTheAppFolderAndDeleted() throws Exception {
		// Both items give length 17, the byte count of places of Ontario; item1's path
		// ../ontario.pk leads out of the download folder.
		serve("net/locationdb/index2.mf", "item0.name=Ontario\nitem0.desc=Places of Ontario\nitem0.url=ontario.pk\n"
				+ "item0.path=net/locationdb/ontario.pk\nitem0.length=17\nitem1.name=Elsewhere\nitem1.desc=Outside the app\n"
				+ "item1.url=ontario.pk\nitem1.path=../ontario.pk\nitem1.length=17\n");
		serve("net/locationdb/ontario.pk", "places of Ontario");
		mApp = Phone.start();
		Phone.run(1500);
		// This test installs no map, so the first start shows the maps list, which BACK closes
		// before the menu command runs.
		Displayable maps = GuiMaster.getDefaultDisplay().getCurrent();
		((CommandListener) maps).commandAction(GuiMaster.BACK_CMD, maps);
		Phone.run(500);
		command(HelpInfo.HelpStoreOperations_StoreLocations);
		Phone.run(500);
		Form dlg = (Form) ShadowDialog.getLatestDialog();
		// only the data that stays inside the app's folder is offered
		assertEquals(1, dlg.size());
		((ChoiceGroup) dlg.get(0)).setSelectedIndex(0, true);
		dlg.getButton(Alert.BUTTON_POSITIVE).performClick();
		Phone.run(800);
		// The file lands at the item's path under the app's navbr folder.
		File db = new File(mStorage, "navbr/net/locationdb/ontario.pk");
		assertEquals("places of Ontario", new String(Files.readAllBytes(db.toPath()), "ISO-8859-1"));
		// item1, whose path would have placed the file beside navbr, was not downloaded.
		assertFalse(new File(mStorage, "ontario.pk").exists());

		// more data on the server: the user loads it beside the data already there
		serve("net/locationdb/index2.mf", "item0.name=Ontario\nitem0.desc=Places of Ontario\nitem0.url=ontario.pk\n"
				+ "item0.path=net/locationdb/ontario.pk\nitem0.length=17\nitem1.name=Quebec\nitem1.desc=Places of Quebec\n"
				+ "item1.url=ontario.pk\nitem1.path=net/locationdb/quebec.pk\nitem1.length=17\n");
		// Quebec is served from the same URL as Ontario, yet it is stored under its own path,
		// quebec.pk.
		command(HelpInfo.HelpStoreOperations_StoreLocations);
		Phone.run(500);
		dlg = (Form) ShadowDialog.getLatestDialog();
		((ChoiceGroup) dlg.get(1)).setSelectedIndex(0, true);
		dlg.getButton(Alert.BUTTON_POSITIVE).performClick();
		Phone.run(800);
		assertTrue(new File(mStorage, "navbr/net/locationdb/quebec.pk").isFile());

		command(HelpInfo.HelpStoreOperations_StoreLocations);
		Phone.run(500);
		dlg = (Form) ShadowDialog.getLatestDialog();
		// Clicking the view labelled X and confirming the alert that follows deletes ontario.pk.
		click("X");
		((Alert) ShadowDialog.getLatestDialog()).getButton(Alert.BUTTON_POSITIVE).performClick();
		Phone.run(500);
		assertFalse(db.exists());
		// the dialog is reloaded: the deleted data is offered for download again
		assertTrue(dlg.get(0) instanceof ChoiceGroup && dlg.get(0).isEnabled());
	}

	/** In the open location search, its options: coordinates; the user enters northing and easting. */
	public static void enterCoordinates(String northing, String easting) throws Exception {
		LocationSearchDialogCrossPlatform.getInstance().onMenu();
		Phone.run(200);
		Phone.pick(Phone.shownList(), StringTable.mSearchCoordinates);
		Phone.run(200);
		// Items 1 and 2 of the entry form take northing and easting in that order; item 0 is left
		// as it is.
		Form entry = (Form) ShadowDialog.getLatestDialog();
		((TextField) entry.get(1)).setString(northing);
		((TextField) entry.get(2)).setString(easting);
		entry.getButton(Alert.BUTTON_POSITIVE).performClick();
		Phone.run(1000);
	}

	/** The user taps the info pane at the top of the map screen: the position of the map, as a message. */
	private String positionInfo() throws Exception {
		// A down and an up at the same point (450, 60) make a tap, and the info then appears as
		// the latest toast.
		Phone.touch(mApp.get(), MotionEvent.ACTION_DOWN, 450, 60);
		Phone.touch(mApp.get(), MotionEvent.ACTION_UP, 450, 60);
		Phone.run(800);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void positionIsShownAndEnteredInTheChosenFormat() throws Exception {
		atlas();
		open("Toronto");
		// the choice of the settings dialog for "Koordinaten Format"
		PropertyManagerMe.getInstance().setProperty(LocationProvider.PROPERTY_COORDINATE_FORMAT, "UTM");
		// The toast has four lines: the title, the zone, easting and northing, each number after a
		// two-character prefix.
		String[] shown = positionInfo().split("\n");
		assertEquals(StringTable.mPositionInfos, shown[0]);
		assertEquals("17T", shown[1]);
		// the centre of the map: 629500 + 512, 4834000 - 512, to the metre
		assertEquals(630012, Integer.parseInt(shown[2].substring(2)), 1);
		assertEquals(4833488, Integer.parseInt(shown[3].substring(2)), 1);

		command(HelpInfo.HelpSearch_Location);
		// The map moves to the entered point, so converting its new centre back to UTM gives
		// 629800 / 4833700 within 3 m.
		enterCoordinates("4833700", "629800");
		double[] en = TransversalMercatorProjection.ll2utm(mApp.get().getMap().getLocation().getLatitude(), mApp.get().getMap().getLocation().getLongitude());
		assertEquals(629800, en[0], 3);
		assertEquals(4833700, en[1], 3);
	}

	@Test
	public void positionInfoShowsTheElevationFromTheContentServer() throws Exception {
		atlas();
		// the map's centre lies in tile 2020/333 of the world elevation model
		String tile = "net/elevations/WorldElevationModel30/20_3/101_16/elevation_2020_333.npg";
		// The served tile holds the height 87, which the info's height line must end with.
		fendelor.map.MapDownloadJobsTest.elevationTile(new File(mContent, tile), 87);
		open("Toronto");
		assertTrue(positionInfo().endsWith("\n" + StringTable.mTrackStatistic_Height + " 87"));
		// The fetched tile is kept under navbr at the same relative path it has on the server.
		assertTrue(new File(mStorage, "navbr/" + tile).isFile());
	}

	@Test
	public void trackNameIsMadeFromThePlaceNearTheMapPosition() throws Exception {
		atlas();
		File places = new File(mContent, "places.txt");
		// Each line holds latitude, longitude, name and country separated by tabs; of the two
		// places, the CN Tower line lies by the Toronto map.
		Files.write(places.toPath(), ("45.5017\t-73.5673\tMontreal\tCA\n43.6426\t-79.3871\tCN Tower, 290 Bremner Blvd, Toronto\tCA\n")
				.getBytes("UTF-8"));
		new GeocodingServer(places).register(mServer);
		open("Toronto");
		command(HelpInfo.HelpTrack_StartRecord);
		// The automatic name button asks the geocoding server for the place near the map position
		// and offers names made from it.
		click(StringTable.mTrackNameTextField_Automatic);
		Phone.run(500);
		// the address without its numbers, alone and after the date
		ListLegacy names = Phone.shownList();
		assertEquals("CN Tower, Bremner Blvd, Toronto", names.getString(0));
		// Three names are offered, and the first is the address with the number 290 dropped.
		assertEquals(3, names.size());
		Phone.pick(names, "CN Tower, Bremner Blvd, Toronto");
		Phone.run(300);
		// the name field of the recording widget
		assertTrue(shown(mApp.get().getWindow().getDecorView(), "CN Tower, Bremner Blvd, Toronto") instanceof EditText);
	}
}
