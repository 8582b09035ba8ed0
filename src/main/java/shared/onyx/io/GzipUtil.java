/*
 * Decompresses byte arrays through the platform gzip implementation when they start with the gzip
 * magic bytes, and passes anything else through unchanged.
 */
package shared.onyx.io;

import onyx.io.GzipUtilPlatform;

public final class GzipUtil {

	private GzipUtil() {
	}

	private static final byte[] GZIP_HEADER = { (byte) 0x1F, (byte) 0x8B };

	// Returns the data unchanged unless it starts with the gzip header
	public static byte[] requestGUnzip(byte[] zipped) {
		if (!isGzippedData(zipped)) {
			return zipped;
		}

		byte[] unzipped = GzipUtilPlatform.gUnzip(zipped);
		return unzipped;
	}

	static boolean isGzippedData(byte[] data) {
		// Null input, or an array shorter than ten bytes, is treated as not gzipped.
		if (data == null || data.length < GZIP_HEADER.length + 8)
			return false;
		return data[0] == GZIP_HEADER[0] && data[1] == GZIP_HEADER[1];
	}
}
