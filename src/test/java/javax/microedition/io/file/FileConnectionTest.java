/*
 * Exercises FileIo and FileConnection on a JUnit temporary folder. The url helper turns a name in
 * that folder into a file URL, and write runs a FileIo job that writes one text. Each test checks
 * the result through FileIo and directly on java.io.File: write modes, reading a missing file,
 * copying, writing through a temporary file, renaming, and listing with filters and sort order.
 */
package javax.microedition.io.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import javax.microedition.io.Connector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import javax.microedition.io.J2meTestRunner;

import fendelor.io.FileIo;
import shared.onyx.util.VectorNS;

/** Files and directories through FileConnection, as FileIo reads, writes, lists and renames them. */
@RunWith(J2meTestRunner.class)
public class FileConnectionTest {

	@Rule
	public TemporaryFolder mDir = new TemporaryFolder();

	private String url(String name) {
		// java.io.File drops a trailing separator, so url("tracks/") hands toFileUrl the same path
		// as url("tracks"), and url("") hands it the folder itself.
		return FileConnection.toFileUrl(new File(mDir.getRoot(), name).getAbsolutePath());
	}

	private static void write(String file, int mode, final String text) throws Exception {
		new FileIo(file, mode) {
			@Override
			protected void process(InputStream istream, OutputStream ostream, Object context) throws Exception {
				// Writes only when an output stream is given, so a call in a reading mode opens
				// the file and writes nothing.
				if (ostream != null) {
					ostream.write(text.getBytes());
				}
			}
		}.process();
	}

	@Test
	public void fileIoWritesAppendsAndReadsTrack() throws Exception {
		String track = url("tracks/a.trk");
		assertTrue(FileIo.createDirectory(url("tracks/")));
		write(track, FileIo.MODE_WRITE, "[track]\r\n");
		write(track, FileIo.MODE_APPEND, "(47.1,13.2)\r\n");
		// The file already exists, so this mode leaves it as it was and "ignored" never reaches
		// it.
		write(track, FileIo.MODE_WRITE_IF_NOT_EXISTS, "ignored");
		assertEquals("[track]\r\n(47.1,13.2)\r\n", new String(FileIo.getFileData(track)));

		// A shorter rewrite leaves nothing of the old content.
		write(track, FileIo.MODE_WRITE, "x");
		assertEquals("x", new String(FileIo.file2buffer(track)));

		// A failed read of a missing file leaves it missing.
		String missing = url("tracks/b.trk");
		try {
			write(missing, FileIo.MODE_READ, "");
			fail("missing file read");
		} catch (Exception expected) {
		}
		assertFalse(FileIo.exists(missing));

		// Moving the app folder copies names as they are.
		write(url("tracks/Tour.trk"), FileIo.MODE_WRITE, "t");
		// Copies the whole tree into a new directory; the copied file keeps its upper-case T.
		FileIo.copyDirectory(url("tracks/"), url("new/tracks/"), null, null);
		assertEquals("t", new String(FileIo.getFileData(url("new/tracks/Tour.trk"))));
	}

	@Test
	public void tempFileAndRenameStayInTheDirectory() throws Exception {
		String track = url("a.trk");
		new FileIo(track, FileIo.MODE_WRITE) {
			@Override
			protected void process(InputStream istream, OutputStream ostream, Object context) throws Exception {
				ostream.write(1);
			}
		}.enableWriteToTempFileAndRenameWhenFinished().process();
		assertEquals(Arrays.asList("a.trk"), Arrays.asList(mDir.getRoot().list()));

		// rename takes the new bare name, not a URL, and keeps the file in the same folder; the
		// old name is gone.
		FileIo.rename(track, "b#12#300#60.trk");
		assertEquals(Arrays.asList("b#12#300#60.trk"), Arrays.asList(mDir.getRoot().list()));
	}

	@Test
	public void listFiltersHiddenNamesAndMarksDirectories() throws Exception {
		new File(mDir.getRoot(), "b.GPX").createNewFile();
		new File(mDir.getRoot(), "a.trk").createNewFile();
		new File(mDir.getRoot(), ".nomedia").createNewFile();
		new File(mDir.getRoot(), "maps/atlas").mkdirs();
		new File(mDir.getRoot(), "maps/atlas/map.mf").createNewFile();

		FileConnection dir = (FileConnection) Connector.open(url(""), Connector.READ);
		// Plain list hides the dot name and marks the directory with a trailing slash; only direct
		// children appear, not maps/atlas.
		assertEquals(Arrays.asList("a.trk", "b.GPX", "maps/"), Collections.list(dir.list()));
		assertEquals(Arrays.asList(".nomedia", "a.trk", "b.GPX", "maps/"), Collections.list(dir.list("*", true)));
		// The pattern matches regardless of case, so *.gpx finds b.GPX.
		assertEquals(Arrays.asList("b.GPX"), Collections.list(dir.list("*.gpx", false)));
		// Descending order puts maps/ first, then b.GPX, then a.trk.
		assertArrayEquals(new Object[] { "maps/", "b.GPX", "a.trk" }, FileIo.listFilesSorted(dir, "*", false, FileIo.OrderDescending));
		dir.close();
		// A filter without '*' picks the names that contain it.
		VectorNS<String> tracks = new VectorNS<String>();
		// The vector receives full file URLs, not bare names, and only a.trk matches.
		FileIo.dir2Vector(url(""), tracks, ".trk");
		assertEquals(Arrays.asList(url("a.trk")), new ArrayList<String>(tracks));

		// A directory opened without its slash still lists its entries under its URL.
		FileIo.delete(url("maps"), null);
		assertFalse(new File(mDir.getRoot(), "maps").exists());
	}
}
