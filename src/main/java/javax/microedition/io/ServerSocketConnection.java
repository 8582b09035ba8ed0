/*
 * The listening side of TCP: acceptAndOpen gives one StreamConnection per client, and the two
 * getters say where it listens.
 */
package javax.microedition.io;

import java.io.IOException;

/**
 * A listening socket ("socket://:<port>"); each accepted client becomes a SocketConnection.
 */
public interface ServerSocketConnection extends Connection {
	public StreamConnection acceptAndOpen() throws IOException;

	public String getLocalAddress() throws IOException;

	public int getLocalPort() throws IOException;
}
