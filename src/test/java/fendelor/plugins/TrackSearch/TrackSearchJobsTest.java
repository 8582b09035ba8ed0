/*
 * Drives the tour search end to end on a simulated phone. Each test installs the app afresh and
 * puts the Toronto atlas on the storage card. It then writes tour packages with writePk, either
 * into the card's tour folder or behind a local HTTP server for the online case. Next it walks the
 * menus through searchTours and search, and checks which tour opens and whether the map draws it.
 * The helpers share mApp, which searchTours sets and tearDown stops, and they poll the phone
 * through until instead of waiting fixed times; the last test builds a tour item straight from a
 * file name and starts no app.
 */
package fendelor.plugins.TrackSearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import javax.microedition.io.J2meTestRunner;
import javax.microedition.lcdui.ListLegacy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import fendelor.apps.common.Application;
import fendelor.apps.navBrowser.NavBrowser;
import fendelor.apps.navBrowser.Phone;
import fendelor.gui.GuiMaster;

/**
 * SUCHE → "Tourensuche" as a user runs it from the start: the tours of the tour folder offline, the
 * tour service online, and the tour service licence for a tour that is not free. A map of Toronto
 * (the atlas of fendelor.track.TrackJobsTest) is on the storage card.
 */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", instrumentedPackages = { "fendelor.map.MapLayerVTM" })
public class TrackSearchJobsTest {
	private final Phone mPhone = new Phone();
	// Root of the simulated storage card, set anew for each test by setUp.
	private File mStorage;
	// Stays null until searchTours starts the app; tearDown stops it only when set, so the test
	// that never starts the app skips that step.
	private ActivityController<NavBrowser> mApp;

	@Before
	public void setUp() throws Exception {
		// The new install makes the start a first start, whose map list is what searchTours
		// expects to see.
		Phone.newInstall();
		mStorage = mPhone.phone();
		Phone.torontoAtlas(new File(mStorage, "navbr/maps/toronto"));
	}

	@After
	public void tearDown() throws Exception {
		if (mApp != null) {
			// Lets the app's pending work run for 300 ms before the activity is stopped.
			Phone.run(300);
			Phone.stop(mApp);
		}
	}

	/** A tour package (.pk) holding the files of one folder: name, content, name, content, ... */
	static void writePk(File pk, String... files) throws Exception {
		// Arguments pair up as name then content; an odd last argument is dropped by the integer
		// division.
		int n = files.length / 2;
		// the folder's table: name hash, address (from the end of the header) and size, by hash
		Integer[] order = new Integer[n];
		// Entries go in order of the lower-cased name's hash, and the contents follow in that same
		// order, so each address grows by the size before it.
		for (int i = 0; i < n; i++)
			order[i] = i;
		java.util.Arrays.sort(order, (a, b) -> Integer.compare(files[2 * a].toLowerCase().hashCode(), files[2 * b].toLowerCase().hashCode()));
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(pk))) {
			// The first three ints form the header that addresses count from; the file count
			// follows it.
			out.writeInt(1);
			out.writeInt(".pk".hashCode());
			out.writeInt(12);
			out.writeInt(n);
			// Content starts after the 4-byte count and one 12-byte entry per file: with two files
			// the first content sits 4 + 24 = 28 bytes past the header.
			int adr = 4 + 12 * n;
			for (int i : order) {
				out.writeInt(files[2 * i].toLowerCase().hashCode());
				out.writeInt(adr);
				// Sizes are ISO-8859-1 byte counts, one byte per character, matching the bytes
				// written below.
				out.writeInt(files[2 * i + 1].getBytes("ISO-8859-1").length);
				adr += files[2 * i + 1].getBytes("ISO-8859-1").length;
			}
			for (int i : order)
				out.write(files[2 * i + 1].getBytes("ISO-8859-1"));
		}
	}

	// A track of three timed points that names tour.html as its document; every package here uses
	// it, so an opened tour must have three track points.
	static final String TRK = "[track]\r\n(43.6440,-79.3890)\r\n(43.6410,-79.3850)\r\ndoc=tour.html\r\n--start--\r\n"
			+ "(43.6440,-79.3890,80,1700000000)\r\n(43.6425,-79.3870,85,1700000600)\r\n(43.6410,-79.3850,95,1700001200)\r\n";

	/** A tour by the harbour: type 2, difficulty 1, 100 m up, 460 m, 20 minutes; free or not. */
	static String harbour(boolean free) {
		// the flags are written crossed with the first two letters of the name
		return "Harbour_2_1_1_100_460_20_433838-792320_" + ((free ? 1 : 0) ^ 'H' ^ 'a') + ".pk";
	}

	/** Runs the phone until the condition holds (at most 10 s). */
	static void until(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		// Each try runs the phone for 100 ms, so 100 tries give about 10 s; the final assert
		// checks once more after the last run.
		for (int i = 0; i < 100 && !condition.call(); i++)
			Phone.run(100);
		assertTrue("waited in vain", condition.call());
	}

	/** The first start, where the user taps the map in the map list; then SUCHE → "Tourensuche". */
	private void searchTours() throws Exception {
		mApp = Phone.start();
		// A first start after a new install shows the map list; picking Toronto opens the atlas,
		// and the search command is issued only once the map canvas is current.
		until(() -> GuiMaster.getDefaultDisplay().getCurrent() instanceof fendelor.map.MapManagementDialog);
		Phone.pick((ListLegacy) GuiMaster.getDefaultDisplay().getCurrent(), "Toronto");
		until(() -> mApp.get().getMap().getOpenedMap() != null && GuiMaster.getDefaultDisplay().getCurrent() instanceof fendelor.gui.LayerCanvas);
		until(() -> {
			try {
				// The command throws an AssertionError while it is not yet available, so until
				// retries it instead of the test failing.
				Phone.command(fendelor.apps.common.HelpInfo.HelpSearch_Touren);
				return true;
			} catch (AssertionError notYetReady) {
				return false;
			}
		});
		until(() -> GuiMaster.getDefaultDisplay().getCurrent() instanceof TrackSearchDialog);
	}

	/** The user taps Search: the list of the tours found. */
	private ListLegacy search() throws Exception {
		Phone.tap(fendelor.lang.StringTable.mLocSearchDlg_Search);
		// The results are reached through the plugin's static instance; the wait needs the list
		// both created and shown as the current screen.
		until(() -> TrackSearch.mThis.mResultsList != null && GuiMaster.getDefaultDisplay().getCurrent() == TrackSearch.mThis.mResultsList);
		return TrackSearch.mThis.mResultsList;
	}

	@Test
	public void offlineSearchFindsTheToursOfTheTourFolderAndOpensAFreeOne() throws Exception {
		File touren = new File(mStorage, "navbr/touren");
		touren.mkdirs();
		// Only Harbour carries a tour document; Lake gets just its track.
		writePk(new File(touren, harbour(true)), "tour.trk", TRK, "tour.html", "<html><body>Harbour walk</body></html>");
		// The flag part crosses 1 with 'L' (76) and 'a' (97): 76 ^ 97 = 45 and 1 ^ 45 = 44,
		// marking Lake free the way harbour(true) marks Harbour.
		writePk(new File(touren, "Lake_1_1_1_0_460_20_433838-792320_" + (1 ^ 'L' ^ 'a') + ".pk"), "tour.trk", TRK);
		searchTours();
		// without a network the search is offline
		ListLegacy results = search();
		// No network is set up here, so both results come from the packages in the card's folder.
		assertEquals(2, results.size());
		Phone.pick(results, "Harbour");
		until(() -> Application.getInstance().getTrack().getOpenedTrackApp() != null);
		fendelor.track.Track tour = Application.getInstance().getTrack().getOpenedTrackApp();
		// The track is opened from inside the package: its name is the package path followed by
		// the inner file name.
		assertTrue(tour.getName().endsWith("/touren/" + harbour(true) + "/tour.trk"));
		assertEquals(3, tour.getTrackPointCount());
		// A free tour is drawn: the map layer holds the very track that was opened.
		assertSame(tour, ((fendelor.map.MapLayer2DBase) mApp.get().getMap()).getTrack());
	}

	@Test
	public void tourThatIsNotFreeAsksForTheTourServiceAndOpensUndrawnWithoutIt() throws Exception {
		File touren = new File(mStorage, "navbr/touren");
		touren.mkdirs();
		// harbour(false) flips the flag: 'H' (72) ^ 'a' (97) = 41, so the name ends in 41 rather
		// than the 40 of a free tour.
		writePk(new File(touren, harbour(false)), "tour.trk", TRK, "tour.html", "<html><body>Harbour walk</body></html>");
		searchTours();
		Phone.pick(search(), "Harbour");
		until(() -> Phone.shows(fendelor.lang.StringTable.mTourenServiceActivate));
		// Declines activation, then confirms the alert, after which the tour still opens.
		Phone.tap(fendelor.lang.StringTable.mTourenServiceWOActivation);
		Phone.tap(fendelor.gui.AlertBox.CONTINUING.getLabel());
		until(() -> Application.getInstance().getTrack().getOpenedTrackApp() != null);
		// opened, but without the tour service its track is not drawn
		fendelor.track.Track tour = Application.getInstance().getTrack().getOpenedTrackApp();
		assertTrue(tour.getName().endsWith("/touren/" + harbour(false) + "/tour.trk"));
		assertNull(((fendelor.map.MapLayer2DBase) mApp.get().getMap()).getTrack());
	}

	@Test
	public void onlineSearchAsksTheTourServiceAndFetchesThePickedTour() throws Exception {
		// The server folder lies outside the phone's storage, so the picked tour can reach the
		// card only by download.
		File server = java.nio.file.Files.createTempDirectory("tourserver").toFile();
		File touren = new File(server, "touren");
		touren.mkdirs();
		writePk(new File(touren, harbour(true)), "tour.trk", TRK);
		writePk(new File(touren, "Lake_1_1_1_0_460_20_433838-792320_" + (1 ^ 'L' ^ 'a') + ".pk"), "tour.trk", TRK);
		servers.LocalServer local = new servers.LocalServer(server);
		local.handle("/tours/DemoTrackSearch.jsp", new servers.TourSearchServer(touren, "http://search.example/touren/"));
		// The server address and Wi-Fi are set before the start so the search goes online; finally
		// clears the property so later tests stay offline.
		System.setProperty("navbr.server", local.getAddress());
		Phone.wifi();
		try {
			searchTours();
			// mountain bike tours only
			Phone.tap(fendelor.lang.StringTable.mSportsMountainbiken);
			ListLegacy results = search();
			assertEquals(1, results.size());
			Phone.pick(results, "Harbour");
			// opened, then drawn on the map
			until(() -> ((fendelor.map.MapLayer2DBase) mApp.get().getMap()).getTrack() != null);
			// The fetched package is stored in the card's tour folder under the same name it has
			// on the server.
			assertTrue(new File(mStorage, "navbr/touren/" + harbour(true)).isFile());
			fendelor.track.Track tour = Application.getInstance().getTrack().getOpenedTrackApp();
			assertEquals(3, tour.getTrackPointCount());
			assertSame(tour, ((fendelor.map.MapLayer2DBase) mApp.get().getMap()).getTrack());
		} finally {
			System.clearProperty("navbr.server");
			local.stop();
		}
	}

	@Test
	public void tourNameWithALongitudeOf100OrMoreGivesTheTourItsPlace() {
		// Needs no app: the place is read from the coordinate part of the name, and here a
		// longitude of three digits is checked.
		fendelor.location.Coordinate c = new fendelor.track.tour.TrackItem("Coast_1_1_1_0_460_20_491500-1230000_0.pk").mLocation;
		assertEquals(49.25, c.getLatitude(), 1e-4);
		assertEquals(-123.0, c.getLongitude(), 1e-4);
	}
}
