/*
 * Turns URL strings into connections. open first rewrites the name with toServer, then asks each
 * registered protocol handler in order of registration. Only when no handler claims the name does
 * it try the built-in prefixes. The handler list is static, shared by all threads and guarded by
 * the Connector class lock.
 */
package javax.microedition.io;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.file.FileConnection;
import javax.microedition.io.socket.ServerSocketConnectionImpl;

/**
 * Opens connections by URL: registered protocol handlers first (sms, btspp), then
 * "http://" and "https://" (HttpConnection), "socket://host:port" (SocketConnection),
 * "socket://:port" (ServerSocketConnection) and files ("file:..." or an absolute path).
 */
public class Connector {
	public static final int READ = 1;
	public static final int WRITE = 2;
	public static final int READ_WRITE = 3;

	/**
	 * Guarded by Connector.class, the lock that addProtocolHandler's static synchronized and
	 * open's synchronized block both take.
	 */
	private static final Vector<IConnectorProtocolHandler> mHandlers = new Vector<IConnectorProtocolHandler>();

	/**
	 * A handler of a class already registered replaces the earlier one.
	 */
	public static synchronized void addProtocolHandler(IConnectorProtocolHandler handler) {
		// Walks backwards so removing an element does not skip the one after it. Only the exact
		// class matches, so a subclass counts as a different handler.
		for (int i = mHandlers.size() - 1; i >= 0; i--) {
			if (mHandlers.elementAt(i).getClass() == handler.getClass()) {
				mHandlers.removeElementAt(i);
			}
		}
		// A new handler goes last, so handlers registered earlier are asked before it.
		mHandlers.addElement(handler);
	}

	public static Connection open(String name) throws IOException {
		// Defaults to READ_WRITE and no timeouts.
		return open(name, READ_WRITE, false);
	}

	public static Connection open(String name, int mode) throws IOException {
		return open(name, mode, false);
	}

	/**
	 * With timeouts set, an HTTP connection gives up after HttpConnection.TIMEOUT_MS without an
	 * answer.
	 */
	public static Connection open(String name, int mode, boolean timeouts) throws IOException {
		// The rewrite happens before the handlers see the name, so they get the redirected URL.
		name = toServer(name);
		IConnectorProtocolHandler[] handlers;
		synchronized (Connector.class) {
			// A snapshot, so handler.open runs without the lock and a registration made meanwhile
			// cannot change the list being walked.
			handlers = mHandlers.toArray(new IConnectorProtocolHandler[0]);
		}
		for (IConnectorProtocolHandler handler : handlers) {
			if (handler.canHandle(name)) {
				// The first handler whose canHandle says yes wins; later ones are not asked.
				return handler.open(name);
			}
		}
		if (name.startsWith("http://") || name.startsWith("https://")) {
			// mode plays no part for HTTP; only timeouts is passed on.
			return new HttpConnection(name, timeouts);
		}
		if (name.startsWith("socket://")) {
			String address = name.substring("socket://".length());
			int colon = address.lastIndexOf(':');
			if (colon == -1) {
				throw new IllegalArgumentException("No port in " + name);
			}
			int port = Integer.parseInt(address.substring(colon + 1));
			if (colon == 0) {
				return new ServerSocketConnectionImpl(port);
			}
			// Fully qualified because this package's SocketConnection is the interface of the same
			// name.
			return new javax.microedition.io.socket.SocketConnection(address.substring(0, colon), port);
		}
		if (name.startsWith("file:") || name.startsWith("/")) {
			// mode is passed on, so a caller can add FileConnection's random-access bit.
			return new FileConnection(name, mode);
		}
		throw new IOException("No protocol handler for \"" + name + "\"");
	}

	/**
	 * The start option "navbr.server" (host:port) points the program at a server on this machine
	 * (the replacements in stubs/): http, https and socket connections to any other host go there,
	 * with their path.
	 */
	static String toServer(String name) {
		String server = System.getProperty("navbr.server");
		// indexOf gives -1 when "://" is missing, so start is 2 and the check below returns the
		// name unchanged.
		int start = name.indexOf("://") + 3;
		// The "http" prefix covers https too.
		if (server == null || start < 3 || !(name.startsWith("http") || name.startsWith("socket://"))) {
			return name;
		}
		int end = name.indexOf('/', start);
		String host = name.substring(start, end == -1 ? name.length() : end);
		if (host.length() == 0 || host.startsWith(":") || host.startsWith("localhost") || host.startsWith("127.0.0.1")) {
			return name;
		}
		return (name.startsWith("socket") ? "socket://" : "http://") + server + (end == -1 ? "" : name.substring(end));
	}

	/**
	 * With localOnly only clients on this device can connect.
	 */
	public static ServerSocketConnection openServerSocket(int port, boolean localOnly) throws IOException {
		// Skips toServer and the handlers, and goes straight to a server socket.
		return new ServerSocketConnectionImpl(port, localOnly);
	}
}
