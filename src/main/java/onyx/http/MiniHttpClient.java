/*
 * Sends form posts over HttpURLConnection, with a cookie jar kept per client instance. Each post
 * sends the stored cookies, reads the status, and stores every name=value pair from Set-Cookie. It
 * then reads the whole body into memory, from the error stream for codes 400 and above, before
 * disconnecting. The returned response therefore no longer needs the connection.
 */
package onyx.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A small HTTP client that keeps the cookies the server sets and sends them back. Redirects are
 * not followed, so the caller sees codes such as 302.
 */
public class MiniHttpClient {
	/**
	 * Holds one value per cookie name, so a later Set-Cookie with the same name replaces the
	 * earlier one. Attributes are dropped, so every stored cookie goes with every request this
	 * client makes.
	 */
	private final Map<String, String> mCookies = new HashMap<String, String>();

	public String getCookie(String name) {
		return mCookies.get(name);
	}

	public IHttpResponse post(URL url, FormData data) throws Exception {
		HttpURLConnection c = (HttpURLConnection) url.openConnection();
		try {
			c.setInstanceFollowRedirects(false);
			c.setDoOutput(true);
			c.setRequestMethod("POST");
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			if (!mCookies.isEmpty()) {
				// Joins the cookies as name=value pairs separated by "; ", for example a=1; b=2;
				// HashMap gives no fixed order.
				StringBuilder sb = new StringBuilder();
				for (Map.Entry<String, String> cookie : mCookies.entrySet()) {
					if (sb.length() > 0) {
						sb.append("; ");
					}
					sb.append(cookie.getKey()).append('=').append(cookie.getValue());
				}
				c.setRequestProperty("Cookie", sb.toString());
			}
			OutputStream os = c.getOutputStream();
			// The body is written and closed before getResponseCode, which waits for the response.
			os.write(data.toString().getBytes("UTF-8"));
			os.close();

			final int code = c.getResponseCode();
			List<String> setCookies = c.getHeaderFields().get("Set-Cookie");
			if (setCookies != null) {
				for (String setCookie : setCookies) {
					// Only the part before the first ';' counts, so sid=ab; Path=/ stores sid with
					// value ab. A pair without '=' or with an empty name (eq of -1 or 0) is
					// skipped.
					String pair = setCookie.split(";", 2)[0];
					int eq = pair.indexOf('=');
					if (eq > 0) {
						mCookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
					}
				}
			}
			// From 400 on, getInputStream would throw, so the error stream is read instead. That
			// stream may be null when there is no body, which leaves an empty string.
			InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buf = new byte[4096];
				int len;
				while ((len = in.read(buf)) > 0) {
					bos.write(buf, 0, len);
				}
				in.close();
			}
			// Decoded as UTF-8 whatever charset the server declared.
			final String body = bos.toString("UTF-8");
			return new IHttpResponse() {
				public int getResponseCode() {
					return code;
				}

				public String getAsString() {
					return body;
				}
			};
		} finally {
			// Runs even when writing or reading throws; the returned object holds only the copied
			// code and body.
			c.disconnect();
		}
	}
}
