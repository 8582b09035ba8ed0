/*
 * Inflates a whole gzip byte array in memory and returns the plain bytes.
 */
package onyx.io;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

/**
 * Unpacks gzip data with java.util.zip.
 */
public final class GzipUtilPlatform {

	private GzipUtilPlatform() {
	}

	/**
	 * The output buffer starts at twice the input size and grows as needed. Corrupt or truncated
	 * gzip data turns the IOException into an unchecked RuntimeException that keeps the cause.
	 */
	public static byte[] gUnzip(byte[] zipped) {
		try {
			GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(zipped));
			ByteArrayOutputStream out = new ByteArrayOutputStream(zipped.length * 2);
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			in.close();
			return out.toByteArray();
		} catch (IOException e) {
			throw new RuntimeException("gunzip failed: " + e.getMessage(), e);
		}
	}
}
