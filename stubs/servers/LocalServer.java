/*
 * Stand-in for the program's servers (content and tile server, prepared maps, location data,
 * licence server, licence, POI, tour search and routing services), which can't be had here: a
 * small HTTP server on this machine. The start option navbr.server=127.0.0.1:<port> points the
 * program at it (javax.microedition.io.Connector). It serves the files of a folder it is given,
 * by their path, and hands other paths to the handlers registered for them.
 */
package servers;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class LocalServer {
	private final HttpServer mServer;
	private final File mRoot;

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
	}

	/** Requests whose path starts with path go to handler. */
	public void handle(String path, HttpHandler handler) {
		mServer.createContext(path, handler);
	}

	/** host:port of the server, the value of the start option navbr.server. */
	public String getAddress() {
		return "127.0.0.1:" + mServer.getAddress().getPort();
	}

	public void stop() {
		mServer.stop(0);
	}

	public static void reply(HttpExchange ex, int code, byte[] body) throws IOException {
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}
}
