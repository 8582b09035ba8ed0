/*
 * A TCP client connection. The byte constants name the options setSocketOption knows; what each
 * value means is up to the implementation.
 */
package javax.microedition.io;

import java.io.IOException;

/**
 * A TCP client connection ("socket://<host>:<port>").
 */
public interface SocketConnection extends StreamConnection {
	public static final byte DELAY = 0;
	public static final byte LINGER = 1;
	public static final byte KEEPALIVE = 2;
	public static final byte RCVBUF = 3;
	public static final byte SNDBUF = 4;

	/**
	 * Throws IllegalArgumentException for an option other than the five above and 100, the read
	 * timeout in ms.
	 */
	public void setSocketOption(byte option, int value) throws IOException;

	/** The remote address, e.g. "192.168.1.5". */
	public String getAddress() throws IOException;
}
