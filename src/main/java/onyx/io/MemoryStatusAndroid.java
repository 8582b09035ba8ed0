/*
 * Supplies MemoryStatus with the available and total bytes of the file system that holds a path,
 * using a fresh StatFs per call.
 */
package onyx.io;

import android.os.StatFs;

import fendelor.io.MemoryStatus;

/**
 * Reads the sizes through Android's StatFs.
 */
public class MemoryStatusAndroid extends MemoryStatus {

	protected long getAvailable(String path) {
		return new StatFs(path).getAvailableBytes();
	}

	protected long getTotal(String path) {
		return new StatFs(path).getTotalBytes();
	}
}
