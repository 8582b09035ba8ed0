/*
 * Stand-in for the program's servers (content and tile server, prepared maps, location data,
 * licence server, licence, POI, tour search and routing services), which can't be had here: a
 * small HTTP server on this machine. The start option navbr.server=127.0.0.1:<port> points the
 * program at it (javax.microedition.io.Connector). It serves the files of a folder it is given,
 * by their path, and hands other paths to the handlers registered for them.
 */
package servers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.net.Socket;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class LocalServer {
	private final HttpServer mServer;
	private final File mRoot;
	private final ServerSocket mFront;

	/** Serves the files under root on a free port of 127.0.0.1. */
	public LocalServer(File root) throws IOException {
		mRoot = root;
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		mServer.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				File f = new File(mRoot, ex.getRequestURI().getPath());
				boolean inside = f.getCanonicalPath().startsWith(mRoot.getCanonicalPath());
				reply(ex, inside && f.isFile() ? 200 : 404, inside && f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0]);
			}
		});
		mServer.start();
		mFront = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread accept = new Thread("LocalServer") {
			public void run() {
				while (!mFront.isClosed())
					try {
						relay(mFront.accept(), new Socket(InetAddress.getLoopbackAddress(), mServer.getAddress().getPort()));
					} catch (IOException ex) {
					}
			}
		};
		accept.setDaemon(true);
		accept.start();
	}

	/**
	 * The program's own HTTP client (fendelor.io.HttpConnectionEx) finds the header names as
	 * servers write them ("Content-Length"), while HttpServer writes "Content-length": the port of
	 * getAddress relays each connection to HttpServer and writes those names in the usual form.
	 */
	private static void relay(final Socket client, final Socket server) {
		for (final boolean response : new boolean[] { false, true }) {
			Thread t = new Thread("LocalServer relay") {
				public void run() {
					try {
						InputStream in = (response ? server : client).getInputStream();
						OutputStream out = (response ? client : server).getOutputStream();
						if (response)
							copyResponses(in, out);
						else
							copy(in, out, Long.MAX_VALUE);
					} catch (IOException ex) {
					}
					try {
						client.close();
						server.close();
					} catch (IOException ex) {
					}
				}
			};
			t.setDaemon(true);
			t.start();
		}
	}

	private static void copyResponses(InputStream in, OutputStream out) throws IOException {
		while (true) {
			String head = readTo(in, "\r\n\r\n").replace("\nContent-length:", "\nContent-Length:").replace("\nTransfer-encoding:", "\nTransfer-Encoding:");
			out.write(head.getBytes("ISO-8859-1"));
			if (!head.endsWith("\r\n\r\n"))
				return;
			Matcher length = Pattern.compile("\nContent-Length: *(\\d+)").matcher(head);
			if (head.contains("\nTransfer-Encoding: chunked")) {
				for (int size = -1; size != 0;) {
					String line = readTo(in, "\r\n");
					out.write(line.getBytes("ISO-8859-1"));
					size = Integer.parseInt(line.trim().split(";")[0], 16);
					copy(in, out, size + 2);
				}
			} else
				copy(in, out, length.find() ? Long.parseLong(length.group(1)) : 0);
			out.flush();
		}
	}

	/** The bytes up to and with end, or up to the end of the stream. */
	private static String readTo(InputStream in, String end) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int c; !b.toString("ISO-8859-1").endsWith(end) && (c = in.read()) >= 0;)
			b.write(c);
		return b.toString("ISO-8859-1");
	}

	private static void copy(InputStream in, OutputStream out, long n) throws IOException {
		byte[] buf = new byte[16384];
		for (int r; n > 0 && (r = in.read(buf, 0, (int) Math.min(buf.length, n))) > 0; n -= r) {
			out.write(buf, 0, r);
			out.flush();
		}
	}

	/** Requests whose path starts with path go to handler. */
	public void handle(String path, HttpHandler handler) {
		mServer.createContext(path, handler);
	}

	/** host:port of the server, the value of the start option navbr.server. */
	public String getAddress() {
		return "127.0.0.1:" + mFront.getLocalPort();
	}

	public void stop() {
		mServer.stop(0);
		try {
			mFront.close();
		} catch (IOException ex) {
		}
	}

	/** The value of the request's query parameter name, decoded; null without it. */
	public static String parameter(HttpExchange ex, String name) throws IOException {
		String query = ex.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&"))
			if (pair.startsWith(name + "="))
				return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
		return null;
	}

	public static void reply(HttpExchange ex, int code, byte[] body) throws IOException {
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}
}
