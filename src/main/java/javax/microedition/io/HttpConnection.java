/*
 * Adapts the HttpConnection calls onto one HttpURLConnection, forwarding each method to it. Call
 * order therefore follows HttpURLConnection's rules: request setup must come before anything that
 * reads the answer.
 */
package javax.microedition.io;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * An HTTP or HTTPS connection on java.net. Method and request headers are set before the first
 * call that needs the answer (response code, length or input stream), which sends the
 * request together with what was written to the output stream. The input stream gives the body
 * of error answers too.
 */
public class HttpConnection implements StreamConnection {
	public static final String GET = "GET";
	public static final String POST = "POST";

	public static final int HTTP_OK = 200;

	/**
	 * Used for both the connect and the read timeout.
	 */
	static final int TIMEOUT_MS = 30000;

	private final HttpURLConnection mConnection;

	HttpConnection(String url, boolean timeouts) throws IOException {
		mConnection = (HttpURLConnection) new URL(url).openConnection();
		// Without timeouts the connection keeps HttpURLConnection's defaults.
		if (timeouts) {
			mConnection.setConnectTimeout(TIMEOUT_MS);
			mConnection.setReadTimeout(TIMEOUT_MS);
		}
	}

	public void setRequestMethod(String method) throws IOException {
		// Must come before the request is sent; once connected, HttpURLConnection refuses to
		// change the method.
		mConnection.setRequestMethod(method);
	}

	public void setRequestProperty(String key, String value) throws IOException {
		mConnection.setRequestProperty(key, value);
	}

	public int getResponseCode() throws IOException {
		// The first call sends the request, with any body already written, and waits for the
		// status line.
		return mConnection.getResponseCode();
	}

	/**
	 * The content length, or -1 when unknown.
	 */
	public long getLength() {
		// Reading the header sends the request too if it has not been sent yet.
		return mConnection.getContentLengthLong();
	}

	@Override
	public InputStream openInputStream() throws IOException {
		// For a status of 400 or more, getInputStream throws, so the error body is read instead.
		// It falls back to an empty stream when the server sent none.
		if (getResponseCode() >= 400) {
			InputStream error = mConnection.getErrorStream();
			return error != null ? error : new ByteArrayInputStream(new byte[0]);
		}
		return mConnection.getInputStream();
	}

	@Override
	public DataInputStream openDataInputStream() throws IOException {
		return new DataInputStream(openInputStream());
	}

	@Override
	public OutputStream openOutputStream() throws IOException {
		// Must happen before the request is sent, since a connection cannot take a body once it is
		// connected.
		mConnection.setDoOutput(true);
		return mConnection.getOutputStream();
	}

	@Override
	public DataOutputStream openDataOutputStream() throws IOException {
		return new DataOutputStream(openOutputStream());
	}

	@Override
	public void close() throws IOException {
		// Releases the connection; streams handed out earlier are not usable afterwards.
		mConnection.disconnect();
	}
}
