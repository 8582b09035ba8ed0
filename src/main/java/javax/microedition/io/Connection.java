/*
 * The one operation every connection type shares, releasing it.
 */
package javax.microedition.io;

import java.io.IOException;

/**
 * Base of all connections that Connector.open hands out.
 */
public interface Connection {
	public void close() throws IOException;
}
