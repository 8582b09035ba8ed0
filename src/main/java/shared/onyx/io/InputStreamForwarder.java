/*
 * InputStream wrapper that passes every read, skip, mark, reset, availability and close call
 * straight to a target stream set in the constructor or by setForwardTo.
 */
package shared.onyx.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * Forwards all calls to another <code>InputStream</code>.
 */
public class InputStreamForwarder extends InputStream {
	/**
	 * Null until setForwardTo runs; with the no-argument constructor every call fails until then.
	 */
	protected InputStream mInputStream = null;

	public InputStreamForwarder() {
	}

	public void setForwardTo(InputStream in) {
		// Rejects null so that a target, once set, is never null.
		if (in == null) {
			throw new RuntimeException("#Inputstream must not be null!");
		}
		
		mInputStream = in;
	}

	public InputStreamForwarder(InputStream in) {
		setForwardTo(in);

	}

	public int read() throws IOException {
		return mInputStream.read();
	}

	public void close() throws IOException {
		mInputStream.close();
	}

	public synchronized void reset() throws IOException {
		mInputStream.reset();
	}

	public int available() throws IOException {
		return mInputStream.available();
	}

	public int read(byte[] b) throws IOException {
		return mInputStream.read(b);
	}

	public int read(byte[] b, int off, int len) throws IOException {
		return mInputStream.read(b, off, len);
	}

	public synchronized void mark(int readlimit) {
		mInputStream.mark(readlimit);
	}

	public boolean markSupported() {
		return mInputStream.markSupported();
	}

	public long skip(long n) throws IOException {
		return mInputStream.skip(n);
	}
}
