/*
 * Adds writing to a readable connection: a raw output stream and a DataOutputStream for typed
 * values.
 */
package javax.microedition.io;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A connection that can be read from and written to.
 */
public interface StreamConnection extends InputConnection {
	public OutputStream openOutputStream() throws IOException;

	public DataOutputStream openDataOutputStream() throws IOException;
}
