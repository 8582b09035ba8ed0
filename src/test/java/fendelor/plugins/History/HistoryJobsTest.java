/*
 * Writes a test map, a track and a three-entry history file, then starts the app with a fresh
 * HistoryManager and opens the history list. The tests then check the file after each action.
 * Picking an entry replays it and moves it to the front, and the two delete commands remove one
 * entry or all of them. A history line is "type;data;name", newest first, and a track entry has
 * only its file URL and is listed by its file name. setUp and tearDown swap the default
 * ProxySelector and restore it afterwards.
 */
package fendelor.plugins.History;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ProxySelector;
import java.nio.file.Files;

import javax.microedition.io.J2meTestRunner;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.ListLegacy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import fendelor.apps.common.Application;
import fendelor.apps.common.HelpInfo;
import fendelor.apps.navBrowser.NavBrowser;
import fendelor.apps.navBrowser.Phone;
import fendelor.history.HistoryManager;
import fendelor.lang.StringTable;

/**
 * The history: SUCHE, Verlauf lists what was used last (searchhistory.txt, newest
 * first); a pick replays it and moves it to the front; entries are deleted one by one or all.
 */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", instrumentedPackages = { "fendelor.map.MapLayerVTM" })
public class HistoryJobsTest {
	private final Phone mPhone = new Phone();
	private File mHistory;
	private File mTrack;
	// mProxies holds the selector that was in place before the test, for tearDown to restore.
	private ProxySelector mProxies;
	private ActivityController<NavBrowser> mApp;

	/** A map around the CN Tower, Toronto, a walk on it, and the history of an earlier session. */
	@Before
	public void setUp() throws Exception {
		Phone.newInstall();
		File storage = mPhone.phone();
		Phone.testMap(storage);
		mTrack = new File(storage, "navbr/tracks/walk.trk");
		mTrack.getParentFile().mkdirs();
		// Two points precede "--start--" and three follow it, each with two further numbers.
		Files.write(mTrack.toPath(), ("[track]\r\n(43.6440,-79.3890)\r\n(43.6410,-79.3850)\r\n--start--\r\n"
				+ "(43.6440,-79.3890,80,1700000000)\r\n(43.6425,-79.3870,85,1700000600)\r\n(43.6410,-79.3850,90,1700001200)\r\n").getBytes("ISO-8859-1"));
		mHistory = new File(storage, "navbr/searchhistory.txt");
		Files.write(mHistory.toPath(), ("LocationEntry;43.6426,-79.3871;CN Tower\nTrackEntry;file://" + mTrack.getAbsolutePath()
				+ "\nLocationEntry;47.0,11.0;Alps\n").getBytes("UTF-8"));
		mProxies = ProxySelector.getDefault();
		// While the app runs, network connections go through mPhone.mNoOtherHost.
		ProxySelector.setDefault(mPhone.mNoOtherHost);
		mApp = Phone.start();
		Phone.closeMapList();
		// the history as a new process reads it
		HistoryManager.mInstance = new HistoryManager();
		Phone.command(HelpInfo.HelpSearch_History);
		// The test waits until the list shows its first entry, so each test starts with the rows
		// filled.
		Phone.await("CN Tower");
	}

	@After
	public void tearDown() throws Exception {
		Phone.stop(mApp);
		ProxySelector.setDefault(mProxies);
	}

	private String history() throws Exception {
		return new String(Files.readAllBytes(mHistory.toPath()), "UTF-8");
	}

	// Looks the command up by label. A missing command throws AssertionError, so the test fails
	// naming the label.
	private static Command command(ListLegacy list, String label) {
		for (Command c : list.getCommandsOfType(Command.ITEM))
			if (label.equals(c.getLabel()))
				return c;
		throw new AssertionError("no command " + label);
	}

	@Test
	public void aReplayedTrackIsOpenedAndComesFirst() throws Exception {
		ListLegacy list = Phone.shownList();
		assertEquals("CN Tower", list.getString(0));
		assertEquals("walk.trk", list.getString(1));
		assertEquals("Alps", list.getString(2));

		Phone.pick(list, "walk.trk");
		// the one map that holds the track is opened with it
		Phone.run(1000);
		assertNotNull(Application.getInstance().getTrack().getOpenedTrackApp());
		// The history text is the assertion message, so a failure shows the whole file. The track
		// entry must now come first, followed by the former first entry.
		assertTrue(history(), history().startsWith("TrackEntry;file://" + mTrack.getAbsolutePath() + "\nLocationEntry;43.6426,-79.3871;CN Tower\n"));
	}

	@Test
	public void entriesAreDeletedOneByOneOrAll() throws Exception {
		ListLegacy list = Phone.shownList();
		// Delete removes only the picked row, and the file is rewritten without its line.
		Phone.pick(list, "CN Tower", command(list, StringTable.mDelete));
		Phone.run(300);
		assertEquals("walk.trk", list.getString(0));
		assertEquals("TrackEntry;file://" + mTrack.getAbsolutePath() + "\nLocationEntry;47.0,11.0;Alps\n", history());

		// mCmdHistoryDelete clears the whole history once the question is answered with Yes,
		// leaving an empty file.
		Phone.pick(list, "Alps", command(list, StringTable.mCmdHistoryDelete));
		Phone.run(300);
		Phone.tap(StringTable.mYes);
		Phone.run(300);
		assertEquals(0, list.size());
		assertEquals("", history());
	}

	@Test
	public void anEntryWithoutNameShowsNoRowAndTheDeletedRowIsTheOneRemoved() throws Exception {
		// The line prepended here has the name "null" and gets no row. List rows and file lines
		// are then offset by one, and deleting the row "walk.trk" must remove the track line, not
		// the line at the same index in the file.
		Files.write(mHistory.toPath(), ("LocationEntry;46.0,10.0;null\n" + history()).getBytes("UTF-8"));
		HistoryManager.mInstance = new HistoryManager();
		Phone.command(HelpInfo.HelpSearch_History);
		Phone.await("CN Tower");
		ListLegacy list = Phone.shownList();
		Phone.pick(list, "walk.trk", command(list, StringTable.mDelete));
		Phone.run(300);
		assertEquals("LocationEntry;46.0,10.0;null\nLocationEntry;43.6426,-79.3871;CN Tower\nLocationEntry;47.0,11.0;Alps\n", history());
	}
}
