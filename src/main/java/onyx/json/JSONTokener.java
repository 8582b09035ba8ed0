/*
 * Holds the JSON text that JSONObject parses through open(). The stream constructor reads all
 * bytes first, so the stream is consumed but not closed.
 */
package onyx.json;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The JSON text that JSONObject and JSONArray parse. A stream is read to its end as UTF-8.
 */
public class JSONTokener {
	final String mSource;

	public JSONTokener(String source) {
		mSource = source;
	}

	/**
	 * Buffers all bytes before decoding, so a multi-byte UTF-8 character split across two reads
	 * still decodes correctly.
	 */
	public JSONTokener(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int len;
		while ((len = in.read(buf)) > 0) {
			bos.write(buf, 0, len);
		}
		mSource = new String(bos.toByteArray(), "UTF-8");
	}

	org.json.JSONTokener open() {
		return new org.json.JSONTokener(mSource);
	}
}
