/*
 * Runs HTTP clients against servers on the loopback address. A JDK HttpServer serves one atlas
 * file, answers anything else with 404, and backs the file downloader tests. A raw socket server
 * echoes each request and counts accepted connections, which shows that HttpConnectionEx reuses
 * one socket for a GET followed by a POST. tearDown resets HttpConnectionEx's static state and
 * closes both servers.
 */
package javax.microedition.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.io.file.FileConnection;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;

import fendelor.io.HttpConnectionEx;
import fendelor.io.HttpFileDownloader;

/** HTTP from servers on this machine: HttpConnection on java.net, HttpConnectionEx on socket://. */
@RunWith(J2meTestRunner.class)
public class HttpConnectionTest {

	@Rule
	public TemporaryFolder mDir = new TemporaryFolder();

	private HttpServer mHttpServer;
	private ServerSocketConnection mSocketServer;

	@After
	public void tearDown() throws IOException {
		// Resets the static state behind the HttpConnectionEx singleton, so no socket or host from
		// this test reaches the next one.
		HttpConnectionEx.initStatic();
		if (mHttpServer != null) {
			mHttpServer.stop(0);
		}
		if (mSocketServer != null) {
			mSocketServer.close();
		}
	}

	private String startHttpServer() throws IOException {
		// Port 0 lets the system choose a free port, and a backlog of 0 uses the system default.
		mHttpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mHttpServer.createContext("/maps/", exchange -> {
			// Only the exact path /maps/atlas.mf gets 200 with the atlas text; any other path
			// under /maps/ gets 404.
			boolean found = exchange.getRequestURI().getPath().equals("/maps/atlas.mf");
			byte[] body = (found ? "[atlas]\nname=Alps\n" : "no such map").getBytes();
			exchange.sendResponseHeaders(found ? 200 : 404, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		mHttpServer.start();
		// The real port is read back after start, since it is only known once the system has bound
		// it.
		return "http://127.0.0.1:" + mHttpServer.getAddress().getPort() + "/maps/";
	}

	@Test
	public void downloaderStoresAnswerInFile() throws Exception {
		File local = new File(mDir.getRoot(), "atlas.mf");
		// The final false is passed as it stands; the file URL comes from
		// FileConnection.toFileUrl.
		new HttpFileDownloader(startHttpServer() + "atlas.mf", FileConnection.toFileUrl(local.getAbsolutePath()), false).process();
		assertEquals("[atlas]\nname=Alps\n", new String(Files.readAllBytes(local.toPath())));
	}

	@Test
	public void downloaderRefusesErrorResponse() throws Exception {
		File local = new File(mDir.getRoot(), "missing.mf");
		try {
			new HttpFileDownloader(startHttpServer() + "missing.mf", FileConnection.toFileUrl(local.getAbsolutePath()), false).process();
			fail("404 downloaded");
		} catch (Exception expected) {
			// The failure must carry the 404 code in its message, so any other exception fails the
			// assertion.
			assertTrue(expected.getMessage(), expected.getMessage().contains("ResponseCode: 404"));
		}
	}

	@Test
	public void httpConnectionExKeepsOneSocketForGetAndPost() throws Exception {
		// Binds a server socket on a free port, whose number getLocalPort reports later.
		mSocketServer = (ServerSocketConnection) Connector.open("socket://:0");
		final AtomicInteger accepted = new AtomicInteger();
		Thread server = new Thread(() -> {
			try {
				while (true) {
					// The loop ends only when tearDown closes the server socket, which makes
					// acceptAndOpen throw the IOException caught below.
					StreamConnection con = mSocketServer.acceptAndOpen();
					accepted.incrementAndGet();
					answerEchoes(con);
				}
			} catch (IOException closed) {
			}
		});
		server.start();

		HttpConnectionEx http = HttpConnectionEx.getInstance();
		String get = new String(http.getOrPost("http://127.0.0.1:" + mSocketServer.getLocalPort() + "/tiles/7/68/45.png", null, null, null));
		// This request gives only a path, yet it reaches the same server, so the host and port
		// come from the previous call.
		String post = new String(http.getOrPost("/tours/search", "<search/>".getBytes(), new String[] { "TRACKS: search" }, null));
		// A GET has no TRACKS header and no body, which leaves only the trailing space after the
		// request line.
		assertEquals("GET /tiles/7/68/45.png HTTP/1.1 ", get);
		assertEquals("POST /tours/search HTTP/1.1 TRACKS: search <search/>", post);
		// One accepted connection proves that both requests used the same socket.
		assertEquals(1, accepted.get());
	}

	/** Answers each request on the connection with its request line, TRACKS header and body. */
	private static void answerEchoes(StreamConnection con) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(con.openInputStream()));
		OutputStream out = con.openOutputStream();
		// Serves requests one after another on the same stream until the client closes it, which
		// is what lets a kept-alive socket carry several requests.
		for (String request; (request = in.readLine()) != null;) {
			StringBuilder answer = new StringBuilder(request).append(' ');
			int length = 0;
			// Headers run until the blank line; only Content-Length and TRACKS lines matter.
			for (String line; (line = in.readLine()) != null && !line.isEmpty();) {
				if (line.startsWith("Content-Length:")) {
					// "Content-Length:" has 15 characters, so the rest is the number, for example
					// " 9" for "<search/>".
					length = Integer.parseInt(line.substring(15).trim());
				} else if (line.startsWith("TRACKS:")) {
					answer.append(line).append(' ');
				}
			}
			char[] body = new char[length];
			for (int n = 0; n < length;) {
				// read can return fewer characters than asked, so the loop continues until the
				// whole body is in.
				n += in.read(body, n, length - n);
			}
			answer.append(body);
			// The answer is ASCII, so its character count is also its byte count for
			// Content-Length.
			out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + answer.length() + "\r\n\r\n" + answer).getBytes());
			out.flush();
		}
		con.close();
	}
}
