/*
 * Plain holder whose public fields the caller fills; close() shuts the output stream, the input
 * stream and the connection in that order.
 */
package shared.onyx.io;

import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connection;

public class InputStreamContainerImpl implements InputStreamContainer {

	public InputStream mInputStream;
	public OutputStream mOutputStream;
	public Connection mConnection;

	public InputStream getInputStream() throws Exception {
		return mInputStream;
	}

	public void close() throws Exception {
		// Each close sits in its own try, so a failure on one still lets the others close.
		try {
			if (mOutputStream != null) {
				mOutputStream.close();
			}
		} catch (Exception err) {
		}

		try {
			if (mInputStream != null) {
				mInputStream.close();
			}
		} catch (Exception err) {
		}

		try {
			if (mConnection != null) {
				mConnection.close();
			}
		} catch (Exception err) {
		}
	}

}
