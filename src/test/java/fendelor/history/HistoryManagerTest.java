/*
 * Checks the history store the search, map and track dialogs share: at most thirty entries, no
 * duplicates, the most recent first, and the same list read back by a fresh HistoryManager. setUp
 * installs a reflective IApplication whose only real answer is the directory, so the history file
 * is written into a temporary folder that JUnit deletes afterwards.
 */
package fendelor.history;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;

import javax.microedition.io.J2meTestRunner;
import javax.microedition.io.file.FileConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;

import fendelor.apps.common.Application;
import fendelor.apps.common.IApplication;
import fendelor.location.Coordinate;

/** The rules of the history that the search, the map and the track dialogs fill. */
@RunWith(J2meTestRunner.class)
public class HistoryManagerTest {
	@Rule
	public TemporaryFolder mDir = new TemporaryFolder();

	@Before
	public void setUp() {
		// Every IApplication method returns null except getDirectory, which gives the temp
		// folder's URL with a trailing slash.
		final String root = FileConnection.toFileUrl(mDir.getRoot().getAbsolutePath());
		Application.setInstance((IApplication) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { IApplication.class },
				(proxy, method, args) -> method.getName().equals("getDirectory") ? root + "/" : null));
	}

	@After
	public void tearDown() {
		// Cleared so later tests do not find the proxy application.
		Application.setInstance(null);
	}

	@Test
	public void keepsTheThirtyNewestEntriesEachOnceAndInOrderForTheNextProcess() throws Exception {
		HistoryManager history = new HistoryManager();
		// Adds p0 to p34, so p0 to p4 fall out. Re-adding p20 moves it to the front, which gives
		// p20, then p34 down to p21 (14 entries), then p19 down to p5 (15 entries): 30 in all,
		// ending in p5.
		for (int i = 0; i < 35; i++)
			history.add(new LocationEntry("p" + i, new Coordinate(47, 11 + i * 0.01, 0)));
		// used again: moved to the front, not added twice
		history.add(new LocationEntry("p20", new Coordinate(47, 11.2, 0)));
		IHistoryEntry[] entries = history.getEntries();
		assertEquals(30, entries.length);
		assertEquals("p20", entries[0].getName());
		assertEquals("p34", entries[1].getName());
		assertEquals("p5", entries[29].getName());

		// A second manager reads what the first one wrote and must give the same names in the same
		// order.
		IHistoryEntry[] read = new HistoryManager().getEntries();
		assertEquals(30, read.length);
		for (int i = 0; i < read.length; i++)
			assertEquals(entries[i].getName(), read[i].getName());
	}
}
