/*
 * Offers a file only as a stream: readLine always returns null and supportLines returns false, so
 * callers read from getInputStream. toString and fromString round-trip the file name, and
 * fromString opens a new myInputStream for it; until then the stream is null.
 */
package fendelor.gps;

import java.io.InputStream;

/**
 * Plays NMEA data from a file as if a receiver sent it: slowly, and again from the start at its end
 * unless it is a .trk file.
 */
public class GpsReaderFile implements IGpsReader {
	private String mFileName;
	private myInputStream mInputStream;

	public GpsReaderFile() {
	}

	public GpsReaderFile(String file_name) throws Exception {
		fromString(file_name);
	}

	public String readLine() {
		return null;
	}

	public boolean supportLines() {
		return false;
	}

	public InputStream getInputStream() {
		return mInputStream;
	}

	/**
	 * May be called twice; the second call finds null and does nothing.
	 */
	public void close() {
		if (mInputStream != null) {
			mInputStream.close();
			mInputStream = null;
		}
	}

	public String toString() {
		return mFileName;
	}

	public void fromString(String str) throws Exception {
		mFileName = str;
		mInputStream = new myInputStream(str);
	}
}
