/*
 * Runs the FTP server on a local port over a temporary folder and drives it through a raw socket.
 * The test covers login, creating and changing a directory, upload, size, listing, download,
 * confinement to the served folder, a tar upload that unpacks, rename and quit. cmd sends a
 * command and returns its final reply, pasv opens a passive data socket, readAll drains one, and
 * tar builds a one-file archive.
 */
package shared.onyx.ftp.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.io.J2meTestRunner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;

/** The FTP server that "PC Verbindung über FTP" starts, used by a client on this machine. */
@RunWith(J2meTestRunner.class)
public class FtpServerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private BufferedReader mIn;
	private OutputStream mOut;

	/**
	 * A null line sends nothing and only reads, as for the greeting. Lines with '-' as their
	 * fourth character continue a multi-line reply and are skipped, so the last line is returned.
	 * A reply shorter than four characters would throw.
	 */
	private String cmd(String line) throws Exception {
		if (line != null)
			mOut.write((line + "\r\n").getBytes());
		String reply = mIn.readLine();
		while (reply.charAt(3) == '-')
			reply = mIn.readLine();
		return reply;
	}

	private Socket pasv() throws Exception {
		String r = cmd("PASV");
		String[] p = r.substring(r.indexOf('(') + 1, r.indexOf(')')).split(",");
		return new Socket("127.0.0.1", Integer.parseInt(p[4]) * 256 + Integer.parseInt(p[5]));
	}

	private static String readAll(Socket s) throws Exception {
		InputStream in = s.getInputStream();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		for (int b; (b = in.read()) >= 0;)
			bos.write(b);
		s.close();
		return bos.toString("UTF-8");
	}

	private static byte[] tar(String name, byte[] data) {
		// The archive is one 512-byte header, one 512-byte data block and 1024 zero bytes that end
		// it, so data over 512 bytes would not fit. The name goes at offset 0 and the size in
		// octal at offset 124: "alps" is 4 bytes, giving "4".
		byte[] tar = new byte[512 + 512 + 1024];
		System.arraycopy(name.getBytes(), 0, tar, 0, name.length());
		String size = Long.toOctalString(data.length);
		System.arraycopy(size.getBytes(), 0, tar, 124, size.length());
		System.arraycopy(data, 0, tar, 512, data.length);
		return tar;
	}

	@Test
	public void clientStoresListsFetchesAndUnpacksFiles() throws Exception {
		int port;
		// Binding port 0 lets the system pick a free port. The socket is closed again so the
		// server can take that port.
		ServerSocket free = new ServerSocket(0);
		port = free.getLocalPort();
		free.close();
		File root = tmp.getRoot();
		final List<String> retrieved = new ArrayList<String>();
		FtpServer server = new FtpServer() {
			public void onBeforeRetr(String filename) {
				retrieved.add(filename);
			}
		};
		server.startAsync(new FtpConfig(port, "file://" + root.getAbsolutePath(), "127.0.0.1"));
		Socket control = null;
		// startAsync may return before the server listens, so connecting is retried every 100 ms.
		// The 52nd refusal is rethrown.
		for (int i = 0; control == null; i++) {
			try {
				control = new Socket("127.0.0.1", port);
			} catch (java.net.ConnectException e) {
				if (i > 50)
					throw e;
				Thread.sleep(100);
			}
		}
		try {
			mIn = new BufferedReader(new InputStreamReader(control.getInputStream()));
			mOut = control.getOutputStream();
			assertTrue(cmd(null).startsWith("220"));
			assertTrue(cmd("USER pc").startsWith("331"));
			assertTrue(cmd("PASS x").startsWith("230"));
			assertTrue(cmd("MKD tracks").startsWith("257"));
			assertTrue(cmd("CWD tracks").startsWith("200"));
			assertEquals("257 \"/tracks\" is current directory", cmd("PWD"));

			Socket data = pasv();
			assertTrue(cmd("STOR a.trk").startsWith("150"));
			data.getOutputStream().write("[track]".getBytes());
			data.close();
			// Closing the data socket ends the upload. The 226 comes after the 150 without a new
			// command, so it is read directly.
			assertTrue(mIn.readLine().startsWith("226"));
			assertEquals("213 7", cmd("SIZE a.trk"));
			// without a data connection the stored file stays as it was
			assertTrue(cmd("STOR a.trk").startsWith("150"));
			// No PASV or PORT came before this STOR, so after 150 the server reports 425, and SIZE
			// still shows 7.
			assertTrue(mIn.readLine().startsWith("425"));
			assertEquals("213 7", cmd("SIZE a.trk"));
			// active mode: the client names its own address
			assertTrue(cmd("PORT 127,0,0,1,4,1").startsWith("200"));

			// PORT is accepted, but a new PASV follows, so the listing comes over a socket the
			// test opened itself.
			data = pasv();
			assertTrue(cmd("LIST").startsWith("150"));
			// The stored size, 7, stands alone in the listing line.
			assertTrue(readAll(data).contains(" 7 "));
			assertTrue(mIn.readLine().startsWith("226"));

			data = pasv();
			assertTrue(cmd("RETR a.trk").startsWith("150"));
			assertEquals("[track]", readAll(data));
			assertTrue(mIn.readLine().startsWith("226"));
			// onBeforeRetr saw only the name that was retrieved. The RETR of a missing file then
			// gets 550.
			assertEquals("[a.trk]", retrieved.toString());
			assertTrue(cmd("RETR missing.trk").startsWith("550"));

			// the client never gets above the served directory
			assertTrue(cmd("CWD /../..").startsWith("200"));
			assertEquals("257 \"/\" is current directory", cmd("PWD"));

			data = pasv();
			assertTrue(cmd("STOR " + FtpStatus.TempTarFileName).startsWith("150"));
			// a directory entry (size 0) comes before the files in it
			data.getOutputStream().write(tar("maps/alps/", new byte[0]), 0, 512);
			data.getOutputStream().write(tar("maps/alps/info.txt", "alps".getBytes()));
			data.close();
			assertTrue(mIn.readLine().startsWith("226"));
			assertEquals("alps", new String(Files.readAllBytes(new File(root, "maps/alps/info.txt").toPath())));

			assertTrue(cmd("RNFR tracks").startsWith("350"));
			assertTrue(cmd("RNTO routes").startsWith("250"));
			// Renaming the directory moves the file inside it.
			assertTrue(new File(root, "routes/a.trk").exists());
			assertTrue(cmd("QUIT").startsWith("221"));
		} finally {
			control.close();
			// Runs even when an assert fails, so the server and its port are let go before other
			// tests.
			server.stop();
		}
	}
}
