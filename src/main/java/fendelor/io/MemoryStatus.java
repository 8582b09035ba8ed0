package fendelor.io;

import java.io.File;

/**
 * Free and total size of the file system that holds a path (a plain path or a "file://" URL).
 * The platform may install its own reader with setup(); the default asks java.io.File.
 */
public class MemoryStatus {
	private static MemoryStatus mInstance = new MemoryStatus();

	public static void setup(MemoryStatus instance) {
		mInstance = instance;
	}

	public static long getAvailableMemorySize(String path) {
		return mInstance.getAvailable(toFilePath(path));
	}

	public static long getTotalMemorySize(String path) {
		return mInstance.getTotal(toFilePath(path));
	}

	/** "file:///sdcard/x/" gives "/sdcard/x/". */
	private static String toFilePath(String path) {
		if (path.startsWith("file://")) {
			path = path.substring("file://".length());
		}
		return path;
	}

	protected long getAvailable(String path) {
		// File.getUsableSpace and getTotalSpace return 0 when the path names no partition, for
		// example a missing directory.
		return new File(path).getUsableSpace();
	}

	protected long getTotal(String path) {
		return new File(path).getTotalSpace();
	}
}
