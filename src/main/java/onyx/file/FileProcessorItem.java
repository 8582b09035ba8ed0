/*
 * Base for jobs that pair a source file with a target file. A subclass implements process and may
 * call requestCopy to copy the bytes. requestCopy streams the source through an 8 KB buffer into
 * the target, replacing any existing content, and closes both streams even when the copy fails.
 */
package onyx.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * One file job from a source to a target file; subclasses say in process() what is done.
 */
public abstract class FileProcessorItem {
	protected final File mFileSrc;
	protected final File mFileTarget;

	public FileProcessorItem(File fileSrc, File fileTarget) {
		mFileSrc = fileSrc;
		mFileTarget = fileTarget;
	}

	protected abstract void process() throws Exception;

	/** Copies the source over the target, creating the target's folder when needed. */
	protected void requestCopy() throws Exception {
		// A target given as a bare file name has no parent, so folder creation is skipped; a
		// failed mkdirs shows up as the FileNotFoundException from FileOutputStream.
		File dir = mFileTarget.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		// The input is opened first and closed last, so it is released even if the target cannot
		// be opened.
		InputStream in = new FileInputStream(mFileSrc);
		try {
			OutputStream out = new FileOutputStream(mFileTarget);
			try {
				byte[] buf = new byte[8192];
				int len;
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}
}
