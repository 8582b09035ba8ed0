/*
 * Maps a file URL or path to a java.io.File through PathHelper and answers existence, size, naming
 * and listing straight from the disk. mOpen gates only list and the stream openers; metadata calls
 * keep working after close. Output goes through a RandomAccessFile channel placed at an offset.
 * Closing a stream on a file that create() made tells the static listener once. rename replaces
 * both the URL and the File, so later calls follow the renamed file.
 */
package javax.microedition.io.file;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.Channels;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;

import onyx.microedition.io.IFileConnectionEx;

import fendelor.util.IAction1;

/**
 * A file or directory, named by a "file:///path" URL or a plain path, on java.io.File. The file
 * need not exist when the connection is opened. Directory names in list() end with "/". Streams
 * and listings are refused once the connection is closed; open streams stay usable.
 */
public class FileConnection implements Connection, IFileConnectionEx {

	/**
	 * Open mode bit beside Connector.READ/WRITE: openDataInputStream then gives a
	 * RandomAccessInputStream that can seek.
	 */
	static final int MODE_RANDOM_ACCESS = 4;

	/**
	 * Static, so one listener serves every FileConnection; setting a new one replaces the old.
	 */
	private static IAction1<File> mNewFileCreatedListener;

	/**
	 * Kept as the caller gave it and changed only by rename; error messages and getURL use it.
	 */
	private String mUrl;
	private File mFile;
	private final int mMode;
	/**
	 * Set by create() and cleared when the first output stream is closed afterwards, so the
	 * listener fires once per created file.
	 */
	private boolean mCreated;
	/**
	 * Cleared by close and never set again.
	 */
	private boolean mOpen = true;

	public FileConnection(String url, int mode) {
		mUrl = url;
		mMode = mode;
		// The path is converted once; the file need not exist, and every later check reads the
		// disk afresh.
		mFile = new File(PathHelper.toLocalPath(url));
	}

	public FileConnection(String url, boolean write) {
		this(url, write ? Connector.READ_WRITE : Connector.READ);
	}

	/**
	 * Told about each file that create() made, once its output stream is closed.
	 */
	public static void setNewFileCreatedListener(IAction1<File> listener) {
		mNewFileCreatedListener = listener;
	}

	/**
	 * "/a/b" and "a/b" both give "file:///a/b".
	 */
	public static String toFileUrl(String path) {
		return "file://" + (path.startsWith("/") ? path : "/" + path);
	}

	private void checkOpen() throws IOException {
		if (!mOpen) {
			throw new IOException("Connection closed: " + mUrl);
		}
	}

	public boolean exists() {
		return mFile.exists();
	}

	public boolean isDirectory() {
		return mFile.isDirectory();
	}

	public boolean canRead() {
		return mFile.canRead();
	}

	public boolean checkWriteablePath() {
		// The decision is left to FileSystemRegistry.
		return FileSystemRegistry.checkWriteablePath(mFile);
	}

	/**
	 * -1 for a missing file or a directory.
	 */
	public long fileSize() {
		return mFile.isFile() ? mFile.length() : -1;
	}

	public long lastModified() {
		return mFile.lastModified();
	}

	@Override
	public void setLastModified(long timeStamp) {
		mFile.setLastModified(timeStamp);
	}

	public long totalSize() {
		return mFile.getTotalSpace();
	}

	/**
	 * The URL as opened; a directory's URL ends with "/".
	 */
	public String getURL() {
		// The disk is checked on every call, so a directory that no longer exists gets no slash.
		return (mFile.isDirectory() && !mUrl.endsWith("/")) ? mUrl + "/" : mUrl;
	}

	/**
	 * The name without its directory; a directory's name ends with "/".
	 */
	public String getName() {
		return mFile.getName() + (mFile.isDirectory() ? "/" : "");
	}

	/**
	 * The local path of the file, without "file://".
	 */
	public String getAbsolutePath() {
		return mFile.getAbsolutePath();
	}

	/**
	 * The directory that holds the file, ending with "/", e.g. "/sd/maps/" for "file:///sd/maps/a.map".
	 */
	public String getPath() {
		String parent = mFile.getAbsoluteFile().getParent();
		// getParent is null only at the root, which then gives "/".
		return parent == null ? "/" : (parent.endsWith("/") ? parent : parent + "/");
	}

	public void create() throws IOException {
		// createNewFile returns false when the file exists and throws IOException when, for
		// example, the parent directory is missing.
		if (!mFile.createNewFile()) {
			throw new IOException("File exists or can't be created: " + mUrl);
		}
		// The listener is told only later, when an output stream on this file is closed.
		mCreated = true;
	}

	public void mkdir() throws IOException {
		// Makes only the last level; a missing parent makes it fail.
		if (!mFile.mkdir()) {
			throw new IOException("Directory exists or can't be created: " + mUrl);
		}
	}

	/**
	 * Deletes the file or the empty directory.
	 */
	public void delete() throws IOException {
		// A directory that still has entries cannot be deleted and throws here.
		if (!mFile.delete()) {
			throw new IOException("Can't delete " + mUrl);
		}
	}

	/**
	 * A new name without "/" stays in the same directory; a URL or path moves the file there. The
	 * connection then names the renamed file.
	 */
	public void rename(String newName) throws IOException {
		// A trailing slash is dropped so a directory can be renamed with a name like "new/".
		String name = newName.endsWith("/") ? newName.substring(0, newName.length() - 1) : newName;
		// "b.map" lands beside the current file; anything with a slash goes through PathHelper,
		// like the constructor's URL.
		File target = name.indexOf('/') == -1 ? new File(mFile.getParentFile(), name) : new File(PathHelper.toLocalPath(name));
		if (!mFile.renameTo(target)) {
			throw new IOException("Can't rename " + mUrl + " to " + newName);
		}
		String dir = mUrl.endsWith("/") ? mUrl.substring(0, mUrl.length() - 1) : mUrl;
		mUrl = name.indexOf('/') == -1 ? dir.substring(0, dir.lastIndexOf('/') + 1) + name : name;
		mFile = target;
	}

	/**
	 * Hidden directories carry a ".nomedia" file, which keeps Android's media scanner out.
	 */
	public void setHidden(boolean hidden) throws IOException {
		// Does nothing for a file. The marker's create and delete results are ignored, so a marker
		// already there or already gone is not an error.
		if (mFile.isDirectory()) {
			File marker = new File(mFile, ".nomedia");
			if (hidden) {
				marker.createNewFile();
			} else {
				marker.delete();
			}
		}
	}

	public Enumeration<String> list() throws IOException {
		return list("*", false);
	}

	/**
	 * Names in the directory that match filter, sorted; case is ignored. In a filter with '*'
	 * that stands for any characters ("*.trk"); a filter without '*' matches the names that
	 * contain it (".trk"); null matches all. Names starting with "." are hidden.
	 */
	public Enumeration<String> list(String filter, boolean includeHidden) throws IOException {
		checkOpen();
		// listFiles gives null when the file is not a directory or cannot be read.
		File[] files = mFile.listFiles();
		if (files == null) {
			throw new IOException("Not a directory: " + mUrl);
		}
		// Sorted by File's natural order of path names, before the case-ignoring filter is
		// applied.
		Arrays.sort(files);
		String regex = null;
		if (filter != null) {
			// The filter is lower-cased and quoted literally, with each '*' turned into ".*"
			// outside the quotes: "*.trk" becomes "\Q\E.*\Q.trk\E" and matches any name ending in
			// ".trk".
			regex = Pattern.quote(filter.toLowerCase()).replace("*", "\\E.*\\Q");
			if (filter.indexOf('*') == -1) {
				// Without '*' the pattern is wrapped in ".*", so ".trk" also matches "a.trk.bak".
				regex = ".*" + regex + ".*";
			}
		}
		Vector<String> ret = new Vector<String>();
		for (File f : files) {
			String name = f.getName();
			// Hidden names are dropped before the filter is tried, which also keeps the ".nomedia"
			// marker out of ordinary listings.
			if ((includeHidden || !name.startsWith(".")) && (regex == null || name.toLowerCase().matches(regex))) {
				// The filter saw the bare name; the "/" is added only to the result.
				ret.addElement(f.isDirectory() ? name + "/" : name);
			}
		}
		return ret.elements();
	}

	public InputStream openInputStream() throws IOException {
		checkOpen();
		// FileInputStream throws FileNotFoundException for a missing file or a directory.
		return new FileInputStream(mFile);
	}

	/**
	 * The stream is also a DataInput; opened with MODE_RANDOM_ACCESS it is a RandomAccessInputStream.
	 */
	public InputStream openDataInputStream() throws IOException {
		checkOpen();
		// The choice depends on the open mode, not on the call; callers cast the result to get the
		// seekable type.
		if ((mMode & MODE_RANDOM_ACCESS) != 0) {
			return new RandomAccessInputStream(new RandomAccessFile(mFile, "r"));
		}
		return new DataInputStream(openInputStream());
	}

	/**
	 * Writes from the start of the file without truncating it.
	 */
	public OutputStream openOutputStream() throws IOException {
		// Writing fewer bytes than the file holds leaves the old tail in place.
		return openOutputStream(0);
	}

	/**
	 * Writes from byteOffset on, e.g. fileSize() to append.
	 */
	public OutputStream openOutputStream(long byteOffset) throws IOException {
		checkOpen();
		// "rw" creates a missing file. A file made this way was not made by create(), so the
		// listener is not told about it.
		final RandomAccessFile raf = new RandomAccessFile(mFile, "rw");
		// A position past the end is allowed, and the file grows to it on the first write.
		return new BufferedOutputStream(Channels.newOutputStream(raf.getChannel().position(byteOffset))) {
			@Override
			public void close() throws IOException {
				// super.close flushes the buffer through the channel before the file is closed.
				super.close();
				raf.close();
				// The flag is cleared before the call, so a throwing listener is not called again
				// by a later stream.
				if (mCreated && mNewFileCreatedListener != null) {
					mCreated = false;
					mNewFileCreatedListener.apply(mFile);
				}
			}
		};
	}

	@Override
	public void close() throws IOException {
		// Only blocks new streams and listings; there is nothing else to release.
		mOpen = false;
	}
}
