/*
 * Wraps file, HTTP and packaged-resource access in an abstract template: a subclass implements
 * process(in, out, context), and the public process() opens the named target, picks input or
 * output streams from the mode, calls the subclass, then closes everything, optionally renames a
 * ".temp" file and records the name in a static name cache. Most static helpers (copy, compare,
 * read into bytes, write bytes) are anonymous subclasses of that template, sometimes nested so the
 * inner call uses the outer's open stream. Recursive delete and directory copy open connections
 * directly and share the static counter mCount and, for copying, the static buffer mBuffer. The
 * remaining helpers are pure path-string functions.
 */
package shared.onyx.io;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;
import javax.microedition.io.file.FileConnection;

import onyx.resource.ResourceHelper;

import fendelor.lang.StringTable;
import shared.onyx.log.OnyxLogger;
import shared.onyx.microedition.io.IFileConnectionEx;
import shared.onyx.util.CallbackRunnable;
import shared.onyx.util.IComparator;
import shared.onyx.util.IVectorNsRead;
import onyx.util.MathUtil;
import fendelor.util.StringHelper;
import shared.onyx.util.StringTokenizer;
import shared.onyx.util.VectorNS;
import shared.onyx.util.WmException;

public abstract class FileIo implements CallbackRunnable {

	/**
	 * Thrown by copyStreamContent when its callback returns true, so callers can tell a user
	 * cancel from an I/O failure.
	 */
	public static class InterruptedByProgressHandlerException extends Exception {

		public InterruptedByProgressHandlerException( ) {
			super(StringTable.mCanceledByUser);
		}
	}

	/**
	 * Path or URL handed to Connector.open; a "res:" prefix or a ".pk" substring makes process()
	 * read through resources instead.
	 */
	public String mFilename;
	/**
	 * One of the MODE_ constants; the bits above the low byte select behaviour in process() and
	 * are masked off before opening.
	 */
	public int mMode;
	/**
	 * Passed unchanged as the third argument of the abstract process.
	 */
	public Object mContext;

	/**
	 * When set, process() opens mFilename plus TEMP_EXT and renames it to mFilename only after a
	 * successful run.
	 */
	private boolean mWriteToTempAndRenameWhenFinished;

	public static final String TEMP_EXT = ".temp";

	/**
	 * Number of entries put since the last rotation of the two name caches; setExists uses it to
	 * decide which cache gets the next entry.
	 */
	public static int mCacheCount;

	/**
	 * Two generations of lower-cased name to Boolean existence entries, filled by setExists and
	 * cleared by deleteCache, rename and the array delete.
	 */
	public static Hashtable mFileNameCache1 = new Hashtable (301);
	public static Hashtable mFileNameCache2 = new Hashtable (301);

	public static final int MODE_READ = Connector.READ;
	public static final int MODE_WRITE = Connector.READ_WRITE;
	/**
	 * 0x100, 0x200 and 0x400 sit above the low byte, so process() opens each of these with mMode &
	 * 0xFF, that is READ_WRITE, while the switch on the full value picks create-only, append or
	 * delete-after-read behaviour.
	 */
	public static final int MODE_WRITE_IF_NOT_EXISTS = Connector.READ_WRITE | 0x100;
	public static final int MODE_APPEND = Connector.READ_WRITE | 0x200;
	public static final int MODE_READ_DELETE = Connector.READ_WRITE | 0x400;

	/**
	 * Bit for mOperationFlags: a missing file makes processRead return null instead of throwing,
	 * so the subclass receives a null input stream.
	 */
	public static final int FLAG_NO_ERROR_IF_NOT_EXISTS = 1;
	public int mOperationFlags;
	/**
	 * Set by process(); stays null for resource and ".pk" reads, which is how processRead knows to
	 * fall back to resources.
	 */
	Connection mConnection;
	/**
	 * When false, ".pk" paths are opened with Connector like ordinary files.
	 */
	public boolean mPkReadAllowed = true;

	public FileIo( String file, int mode, Object context ) {
		mFilename = file;
		mMode = mode;
		mContext = context;
	}

	/**
	 * Context stays null with this constructor.
	 */
	public FileIo( String file, int mode, int operationFlags ) {
		this(file, mode);
		mOperationFlags = operationFlags;
	}

	public FileIo( String file, int mode ) {
		this(file, mode, (Object) null);
	}

	public FileIo( String file ) {
		this(file, MODE_READ);
	}

	/**
	 * Must be called before process(); returns this so it can be chained onto the constructor.
	 */
	public FileIo enableWriteToTempFileAndRenameWhenFinished( ) {
		mWriteToTempAndRenameWhenFinished = true;
		return this;
	} // enableWriteToTempFileAndRenameWhenFinished


	/********************************************************************************************************************************************/


	public static void delete( String[] files, IProgressListener progressListener ) throws Exception {
		try {
			if (files == null || files.length == 0) {
				return; // nothing to do.
			} // if

			if (progressListener != null) {
				progressListener.beginProgress("Dateien", "Dateien löschen");
				// Gives the progress display a moment to appear before the deletes begin.
				Thread.sleep(500);
			} // if

			mCount = 0;
			mCacheCount = 0;
			deleteCache();
			for (int i = 0; i < files.length; i++) {
				if (files[ i ] == null || files[ i ].length( ) <= 1) {
					continue;
				} // if

				delete(files[ i ], true, progressListener);
			} // for

		} catch (Exception e) {
			throw e;
		}
		finally {
			if (progressListener != null) {
				progressListener.endProgress( );
			} // if
		} // finally
	} // delete

	public static void delete( String file, IProgressListener progressListener ) throws Exception {
		String[] files = {file};
		delete(files, progressListener);
	} // delete


	/**
	 * Deletes depth-first: every child of a directory is deleted by recursion before the directory
	 * itself. Only the top-level call, with first true, throws when the path is missing. A cancel
	 * stops the current entry before its delete, so a partly emptied directory can remain; every
	 * tenth deletion reports the running count.
	 */
	private static void delete( String file, boolean first, IProgressListener progressListener ) throws Exception {
		FileConnection fileConnection = (FileConnection) Connector.open(file, FileIo.MODE_WRITE);
		try {
			if (first == true) {
				if (fileConnection.exists( ) == false) {
					throw new WmException(StringTable.mError_0049, file);
				} // if
			} // if

			if (fileConnection.isDirectory( )) {
				Enumeration files = fileConnection.list("*", true);
				while (files.hasMoreElements( )) {
					String current = (String) files.nextElement( );
					// getURL of a directory connection ends with a slash, so appending the listed
					// name gives the child URL.
					delete(fileConnection.getURL( ) + current, false, progressListener);
				} // while
			} // if
			if (progressListener != null) {
				if (progressListener.isCanceled( )) {
					return;
				} // if
			} // if
			fileConnection.delete( );
			mCount++;
			if ((mCount % 10) == 0 && progressListener != null) {
				progressListener.updateProgress(" gelöscht:" + mCount);
			} // if
		} catch (Exception e) {
			throw e;
		}
		finally {
			if (fileConnection != null) {
				fileConnection.close( );
			} // if
		} // finally
	} // delete

	public static void deleteCache( ) {
		mFileNameCache1.clear( );
		mFileNameCache2.clear( );
	} // deleteCache

	/**
	 * Appends to files without clearing it; a missing directory leaves it unchanged. Each added
	 * entry is the full path, built from path with a trailing slash and the listed name.
	 */
	public static void dir2Vector( String path, VectorNS<String> files, String filter, String not_exclude ) throws Exception {
		FileConnection connection = (FileConnection) Connector.open(path);
		try {
			if (connection.exists( )) {
				Enumeration file = connection.list(filter, true);

				if (file != null) {
					while (file.hasMoreElements( )) {
						String file_name = StringHelper.ensureSlashAtTheEnd(path) + ((String) file.nextElement( ));
						// Accepts a name when filter is null or holds a wildcard, which list has
						// already applied, or when the name contains filter. Names containing
						// not_exclude are left out.
						boolean found = filter == null || filter.indexOf('*') != -1 || file_name.indexOf(filter) != -1;

						if (found) {
							if (not_exclude != null) {
								if (file_name.indexOf(not_exclude) == -1) {
									files.addElement(file_name);
								} // if
							} else {
								files.addElement(file_name);
							} // if
						} // if
					} // while
				} // if
			} // if
		}
		finally {
			connection.close( );
		} // finally
	} // dir2Vector


	public static void dir2Vector( String path, VectorNS<String> files, String filter ) throws Exception {
		dir2Vector(path, files, filter, null);
	} // dir2Vector

	/**
	 * Any failure, including a missing file, is swallowed.
	 */
	public static void deleteNoError( String file ) {
		try {
			if (exists(file) == true) {
				delete(file);
			} // if
		} catch (Exception e) { // just in case
		}
	} // deleteNoError


	public static void delete( String file ) throws Exception {
		delete(file, null);
	} // delete

	/**
	 * Copy buffer owned by the public copyDirectory: allocated before the recursive copy starts
	 * and set to null in its finally, so the private overload may only run inside that call.
	 */
	private static byte[] mBuffer;

	/**
	 * Running count of deleted or copied files for progress messages; reset by the public delete
	 * and copyDirectory entry points.
	 */
	private static int mCount;

	/**
	 * Returns silently for null or for a path without ':'. Otherwise it recurses on the parent
	 * until an existing directory is found, then creates each level on the way back, each with a
	 * trailing slash. Example: with "e:/a" present, "e:/a/b/c" creates "e:/a/b/" and then
	 * "e:/a/b/c/".
	 */
	public static void createDirectoryRecursive( String file ) {
		if (file == null) {
			return;
		} // if

		if (file.indexOf(':') == -1) {
			return;
		} // if

		String f = StringHelper.ensureSlashAtTheEnd(file);
		if (exists(f) == true) {
			return;
		} // if

		f = getDirectoryFromPath(file);
		createDirectoryRecursive(f);
		createDirectory(StringHelper.ensureSlashAtTheEnd(file));
	} // createDirectoryRecursive

	/**
	 * Empty or null names return without starting progress. The target path is first built up one
	 * segment at a time, creating each missing directory. The recursive copy then runs with a
	 * fresh 4096-byte buffer; that buffer is released and the listener ended in finally.
	 */
	public static void copyDirectory( String sourceDirName, String targetDirName, String exclude_prefix, IProgressListener progressListener ) throws IOException {
		try {
			if (sourceDirName == null || sourceDirName.length( ) == 0 || targetDirName == null || targetDirName.length( ) == 0) { // ignore?
				return;
			} // if

			if (progressListener != null) {
				progressListener.beginProgress("Dateien", "Dateien kopieren");
			}

			// NOTE: create targetDirName
			{
				StringTokenizer st = new StringTokenizer(targetDirName, "/");
				String test = "";
				while (st.hasMoreTokens( )) {
					test += (st.nextToken( ) + "/");
					// A prefix ending in ":/" is a scheme or drive part rather than a directory,
					// so no directory is opened for it; "//" is appended instead and the loop
					// moves to the next segment.
					if (test.endsWith(":/") == false) {
						FileConnection dirCon = (FileConnection) Connector.open(test, FileIo.MODE_WRITE);
						if (dirCon.exists( ) == false) {
							dirCon.mkdir( );
						} // if

						dirCon.close( );
					} // if
					else {
						test = test + "//";
					} // else
				} // while
			}

			mCount = 0;
			mBuffer = new byte[4096];
			copyDirectory((FileConnection) Connector.open(sourceDirName, Connector.READ), (FileConnection) Connector.open(targetDirName, FileIo.MODE_WRITE), exclude_prefix, progressListener);
		} catch (IOException e) {
			throw e;
		}
		finally {
			mBuffer = null;
			if (progressListener != null) {
				progressListener.endProgress( );
			} // if
		} // finally
	} // copyDirectory

	/**
	 * A null path is reported as missing without opening anything.
	 */
	public static boolean exists( String pathwithoutPrefix ) {
		return pathwithoutPrefix != null && exists(pathwithoutPrefix, null);
	} // exists

	public static boolean existsDirect( String file ) {
		return existsDirect(file, null, false);
	} // existsDirect

	public static boolean isDirectory( String file ) {
		return existsDirect(file, null, true);
	} // isDirectory

	public static boolean existsDirect( String file, Connection connection ) {
		return existsDirect(file, connection, false);
	} // existsDirect

	/**
	 * An HTTP connection is always reported as existing, since it has no exists check. A
	 * connection is closed only when this method opened it, so a caller's connection stays usable.
	 * Any exception yields false. With isDir set, an existing entry also has to be a directory.
	 */
	private static boolean existsDirect( String file, Connection connection, boolean isDir ) {
		if (connection instanceof HttpConnection == true) {
			return true;
		} // if

		boolean result = false;
		FileConnection fileConnection = null;
		boolean openedHere = false;
		if (connection instanceof FileConnection) {
			fileConnection = (FileConnection) connection;
		} // if

		if (fileConnection == null) {
			openedHere = true;
		} // if

		try {
			if (openedHere) {
				fileConnection = (FileConnection) Connector.open(file);
			} // if

			result = fileConnection.exists( );
			if (result == true && isDir) {
				result = fileConnection.isDirectory( );
			} // if
		} catch (Exception e) {
		} finally {
			if (fileConnection != null && openedHere) {
				try {
					fileConnection.close( );
				} catch (Exception ex) {
				}
			} // if
		}
		return result;
	} // existsDirect

	public static boolean exists( String file, Connection connection ) {
		return existsDirect(file, connection);
	}

	/**
	 * Returns 0 for a missing file and on any error, so 0 alone does not tell an empty file from
	 * an absent one.
	 */
	public static long getFileSize( String file ) {
		FileConnection fc = null;
		long size = 0;
		try {
			fc = (FileConnection) Connector.open(file);
			if (fc.exists( )) {
				size = fc.fileSize( );
			} // if
		} catch (Exception fnfe) {
			size = 0;
		} finally {
			if (fc != null) {
				try {
					fc.close( );
				} catch (Exception ex) {
				} // catch
			} // if
		} // finally   
		return size;
	} // getFileSize

	/**
	 * Missing files give 0; errors are logged and also give 0.
	 */
	public static long lastModified( String file ) {
		FileConnection fc = null;
		long ret = 0;
		try {
			fc = (FileConnection) Connector.open(file);
			if (fc != null && fc.exists( )) {
				ret = fc.lastModified( );
			} // if
		} catch (Exception e) {
			OnyxLogger.error("lastModified '" + file + "'", e);
			ret = 0;
		} finally {
			if (fc != null) {
				try {
					fc.close( );
				} catch (Exception ex) {
				} // catch
			} // if
		} // finally   
		return ret;
	} // lastModified


	/**
	 * The outer FileIo opens the source for reading. Its process creates an inner FileIo in
	 * MODE_WRITE that truncates or creates the target and copies from the outer stream in
	 * 2048-byte chunks until read returns -1. Both connections are closed by their own process()
	 * calls, the inner one first.
	 */
	public static void copyFile( String srcfile, final String dstfile ) throws Exception {
		new FileIo(srcfile) {
			@Override
			protected void process( final InputStream src, OutputStream dst, Object context ) throws Exception {
				new FileIo(dstfile, MODE_WRITE) {
					@Override
					protected void process( InputStream in, OutputStream dst, Object context ) throws Exception {
						int ret;
						byte puffer[] = new byte[2048];
						for (; ; ) {
							ret = src.read(puffer);
							if (ret > 0) {
								dst.write(puffer, 0, ret);
							} else if (ret == -1) {
								break;
							} // else
						} // for
					} // process
				}.process( );
			} // process
		}.process( );
	} // copyFile


	/**
	 * name is passed to FileConnection.rename, which takes the new name of the entry. The name
	 * caches are cleared first, and a missing path throws WmException.
	 */
	public static void rename( String path, String name ) throws Exception {
		deleteCache( );
		FileConnection fileConnection = (FileConnection) Connector.open(path, FileIo.MODE_WRITE);
		try {
			if (fileConnection.exists( ) == false) {
				throw new WmException(StringTable.mError_0051, path);
			} // if

			fileConnection.rename(name);

			fileConnection.getPath( );
		} catch (Exception e) {
			throw e;
		}
		finally {
			if (fileConnection != null) {
				fileConnection.close( );
			} // if
		} // finally
	} // rename

	/**
	 * A single trailing slash is ignored, so "a/b/" gives "b"; a path without '/' is returned
	 * whole.
	 */
	public static String getFileFromPath( String path ) {
		if (path == null) {
			return null;
		} // if

		if (path.endsWith("/")) {
			path = path.substring(0, path.length( ) - 1);
		} // if
		int pos = path.lastIndexOf('/');
		if (pos < 0) {
			return path;
		} // if

		pos++;
		return path.substring(pos);
	} // getFileFromPath

	/**
	 * Reads in 4096-byte chunks until the input reports end of stream. Reads that return 0 are
	 * retried up to 100 times in a row before giving up. The byte total is kept only when a
	 * callback is given, so without one the return value is 0; a callback returning true stops the
	 * copy with InterruptedByProgressHandlerException.
	 */
	public static long copyStreamContent( InputStream input, OutputStream out, IDataProcessedCb dataProcessedCb ) throws Exception {
		byte[] buffer = new byte[4096];
		long bytesWritten = 0;
		for (; ; ) {
			int countDataRead = 0;
			int countZeroReads = 0;
			for (; countDataRead == 0; ) {
				countDataRead = input.read(buffer);
				// give up if the stream keeps delivering no data
				if (countDataRead == 0 && ++countZeroReads > 100) {
					throw new Exception("Read 0 bytes for too long!");
				} // if
			} // for
			if (countDataRead < 0) {
				return bytesWritten;
			} // if

			out.write(buffer, 0, countDataRead);
			if (dataProcessedCb != null) {
				bytesWritten += countDataRead;
				if (dataProcessedCb.onDataProcessed(countDataRead, bytesWritten)) {
					throw new InterruptedByProgressHandlerException( );
				} // if
			} // if
		} // for
	} // copyStreamContent

	public static void copyStreamContent( InputStream input, OutputStream out ) throws Exception {
		copyStreamContent(input, out, null);
	} // copyStreamContent

	/**
	 * Sizes are compared first; getFileSize gives 0 for a missing file, so two missing files pass
	 * that test and are then rejected by the existence checks. The content is then read in
	 * matching 2048-byte chunks from both files, and a different read count for the same chunk
	 * also counts as unequal.
	 */
	public static boolean areFilesEqual( String refFile, String otherFile ) throws Exception {
		final long length1 = getFileSize(refFile);
		final long length2 = getFileSize(otherFile);
		if (length1 != length2) {
			return false;
		} // if

		if (existsDirect(refFile) == false) {
			return false;
		} // if

		if (existsDirect(otherFile) == false) {
			return false;
		} // if

		// A one-element array so the anonymous inner class can set the result.
		final boolean[] isEqual = {true};

		new FileIo(refFile) {
			@Override
			protected void process( final InputStream reference, OutputStream output, Object context ) throws Exception {
				new FileIo(otherFile) {
					@Override
					protected void process( InputStream otherInputStream, OutputStream output, Object context ) throws Exception {
						byte[] data1 = new byte[2048];
						byte[] data2 = new byte[2048];
						for (; ; ) {
							int s = reference.read(data1);
							if (s != otherInputStream.read(data2)) {
								isEqual[0] = false;
								break;
							} // if

							if (s > 0) {
								if (StringHelper.equals(data1, data2, s) == false) {
									isEqual[0] = false;
									break;
								} // if
							} else {
								break;
							} // else
						} // for
					} // process
				}.process( );
			} // process
		}.process( );

		return isEqual[0];
	} // areFilesEqual

	/**
	 * Returns the path actually holding the copy. If otherFile is free, the copy goes there.
	 * Otherwise the existing numbered candidates are checked from the highest down, and an
	 * identical one is reused without copying. If none matches, the next number is used: with
	 * "d/b.txt" and "d/b_2.txt" present and different, the copy goes to "d/b_3.txt".
	 */
	public static String copyFileChecked( String refFile, String otherFile ) throws Exception {
		if (existsDirect(otherFile) == false) {
			copyFile(refFile, otherFile);
			return otherFile;
		} // if

		IVectorNsRead<String> files = getExistingFileCandidates(otherFile, 16);
		for (int i = files.size( ) - 1; i >= 0; i--) {
			String f = files.elementAt(i);
			if (areFilesEqual(refFile, f) == true) {
				return f;
			} // if
		} // for

		String file = getFileCandidate(otherFile, files.size( ) + 1);
		copyFile(refFile, file);
		return file;
	} // copyFileChecked

	/**
	 * Collects file, if present, then file_2, file_3 and so on, up to file_max, stopping at the
	 * first missing number. With max 16 the highest candidate checked is "_16".
	 */
	public static IVectorNsRead<String> getExistingFileCandidates( String file, int max ) {
		VectorNS<String> files = new VectorNS<String>( );
		if (existsDirect(file) == true) {
			files.add(file);
		} // if

		for (int i = 2; i < max + 1; i++) {
			String f = getFileCandidate(file, i);
			if (existsDirect(f) == false) {
				break; // done.
			} // if

			files.add(f);
		} // for
		return files;
	} // getExistingFileCandidates

	/**
	 * Inserts "_" and the number before the extension: "d/name.ext" with 3 gives "d/name_3.ext",
	 * and "d/name" gives "d/name_3".
	 */
	public static String getFileCandidate( String file, int i ) {
		return combinePath(getDirectoryFromPath(file), getFileFromPathNoExt(file) + "_" + i + getExt(file));
	} // getFileCandidate

	public static String getFileFromPathNoExt( String path ) {
		return removeExt(getFileFromPath(path));
	} // getFileFromPathNoExt

	/**
	 * Cuts at the last dot, so "a.tar.gz" becomes "a.tar".
	 */
	public static String removeExt( String path ) {
		if (path == null) {
			return path;
		} // if

		int pos = path.lastIndexOf('.');
		if (pos >= 0) {
			return path.substring(0, pos);
		} // if
		return path;
	} // removeExt

	/**
	 * Returns the extension including its dot, "" when there is none, and null for null.
	 */
	public static String getExt( String path ) {
		if (path == null) {
			return path;
		} // if
		int pos = path.lastIndexOf('.');
		if (pos >= 0) {
			return path.substring(pos);
		} // if
		return "";
	} // getExt

	/**
	 * Removes a trailing slash first, so "a/b/" gives "a" instead of "a/b".
	 */
	public static String getParentDirectory( String file ) {
		return getDirectoryFromPath(StringHelper.removeSlashAtTheEnd(file));
	} // getParentDirectory

	public static String getPathWithoutTagInfo( String file ) {
		if (file.startsWith("file:///"))
			file = file.substring(8);
		if (file.startsWith("file://")) {
			file = file.substring(7);
		} else if (file.startsWith("file:/")) {
			file = file.substring(6);
		} // else
		return file;
	} // getPathWithoutTagInfo

	public static String getTopLevelDirectoryNameFromPath( String file ) {
		file = getPathWithoutTagInfo(file);
		int x = file.indexOf("/", 1);
		if (x >= 0) {
			return file.substring(file.startsWith("/") ? 1 : 0, x);
		} // if

		return file;
	} // getTopLevelDirectoryNameFromPath


	/**
	 * Backslashes count as separators only for finding the position; the returned text keeps its
	 * original characters. "a\\b\\c.txt" gives "a\\b", and a name without any separator gives "".
	 */
	public static String getDirectoryFromPath( String file ) {
		if (file == null) {
			return null;
		} // if
		int pos = file.replace('\\', '/').lastIndexOf('/');
		if (pos < 0) {
			return "";
		} // if
		return file.substring(0, pos);
	} // getDirectoryFromPath

	/**
	 * Returns true only when this call created the directory; an existing entry or any failure
	 * gives false. A created path is recorded in the name cache in lower case.
	 */
	public static boolean createDirectory( String path ) {
		if (exists(path)) {
			return false;
		} // if
		FileConnection con = null;
		try {
			con = (FileConnection) Connector.open(path, FileIo.MODE_WRITE);
			if (exists(path, con)) {
				if (con.isDirectory( )) {
					return false;
				} // if
			} // if

			con.mkdir( );
			setExists(path.toLowerCase( ), true);
			return true;
		} catch (Exception ex11) {
			return false;
		}
		finally {
			if (con != null) {
				try {
					con.close( );
				} catch (Exception ex1) {
				}
			} // if
		} // finally
	} // createDirectory


	/**
	 * Drops one leading slash from file and adds a slash only when dirPath lacks one: "d" with
	 * "/f" gives "d/f".
	 */
	public static String combinePath( String dirPath, String file ) {
		if (file.startsWith("/")) {
			file = file.substring(1);
		} // if

		if (dirPath.endsWith("/")) {
			return dirPath + file;
		} // if

		return dirPath + "/" + file;
	} // combinePath


	/********************************************************************************************************************************************/

	private static void copyDirectory( FileConnection srcDirCon, FileConnection trgDirCon, String exclude_prefix, IProgressListener progressListener ) throws IOException {
		if (progressListener != null) {
			if (progressListener.isCanceled( )) {
				return;
			} // if
		} // if

		if (srcDirCon.exists( ) == false) {
			throw new IOException("copyFiles: Can not find source: " + srcDirCon.getPath( ) + ".");
		} // if

		if (srcDirCon.canRead( ) == false) {
			throw new IOException("copyFiles: No right to source: " + srcDirCon.getPath( ) + ".");
		} // if

		if (srcDirCon.isDirectory( )) {
			try {
			if (trgDirCon.exists( ) == false) {
				trgDirCon.mkdir( );
			} // if

			String fileName;
			final Enumeration e1 = srcDirCon.list("*", true); // All files INCLUDING hidden files
			FileConnection s, t;

			while (e1.hasMoreElements( )) {
				fileName = (String) e1.nextElement( );
				if (exclude_prefix != null) {
					if (fileName.startsWith(exclude_prefix) == true) {
						continue;
					} // if
				} // if

				t = (FileConnection) Connector.open(trgDirCon.getURL( ) + fileName, FileIo.MODE_WRITE);
				s = (FileConnection) Connector.open(srcDirCon.getURL( ) + fileName, FileIo.MODE_READ);
				copyDirectory(s, t, exclude_prefix, progressListener);
			} // while
			} finally {
				try {
					trgDirCon.close( );
				} catch (Exception ex3) {
				} // catch
				try {
					srcDirCon.close( );
				} catch (Exception ex4) {
				} // catch
			} // finally
		} else {
			InputStream in = null;
			OutputStream out = null;
			final int betterthan10percent = 10;
			long countBytes = 0;
			int percentage = 0;
			try {
				if (trgDirCon.exists( )) {
					trgDirCon.delete( );
				} // if
				
				trgDirCon.create( );
				in = srcDirCon.openInputStream( );
				out = trgDirCon.openOutputStream( );
				long size = srcDirCon.fileSize( );
				// Progress inside a file is reported only from 1,000,000 bytes up, in tenths: for
				// a 5,000,000-byte file, step is 500,000 and a message with countCalls * 10
				// percent is sent each time the bytes copied so far pass the next multiple of
				// step.
				boolean showProgress = size >= 1000000;
				long step = size / betterthan10percent;
				int countCalls = 0;
				for (; ; ) {
					int klen = in.read(mBuffer);
					if (klen < 0 || (progressListener != null && progressListener.isCanceled( ))) {
						break;
					} // if

					if (klen > 0) {
						out.write(mBuffer, 0, klen);
					} // if
					if (showProgress) {
						if (countBytes > countCalls * step) {
							if (progressListener != null) {
								progressListener.updateProgress(" kopiert:" + mCount + "(" + countCalls * betterthan10percent + "%)");
							} // if

							countCalls++;
						} // if
						countBytes += klen;
					} // if
				} // for
				mCount++;
				if (progressListener != null) {
					if (mCount % 10 == 0) {
						progressListener.updateProgress(" kopiert:" + mCount);
					} // if
				} // if
			} // try
			catch (IOException e) {
				// The original IOException is replaced by one naming both URLs.
				throw new IOException("copyFiles: Unable to copy file: " + srcDirCon.getURL( ) + " to " + trgDirCon.getURL( ));
			}
			
			finally {
				try {
					if (out != null) {
						try {
							out.flush( );
							out.close( );
						} catch (Exception ex) {
						}
					} // if
					if (in != null) {
						try {
							in.close( );
						} catch (Exception ex1) {
						}
					} // if
					if (trgDirCon != null) {
						try {
							trgDirCon.close( );
						} catch (Exception ex2) {
						}
					} // if
				} // finally
				catch (Exception e) {
					throw e;
				} // finally

				if (srcDirCon != null) {
					try {
						srcDirCon.close( );
					} catch (Exception ex21) {
					} // catch
				} // if
			} // finally
		} // else
	} // copyDirectory


	/**
	 * -1 is passed on as maxBytes to FileInputStream.addReadLimit.
	 */
	public static byte[] getFileData( String file ) throws Exception {
		return getFileData(file, -1);
	} // getFileData


	/**
	 * The file is copied into memory through the template. A null result means the connection was
	 * an HTTP one with a status outside 200 to 299.
	 */
	public static byte[] getFileData( String file, final int maxBytes ) throws Exception {
		final ByteArrayOutputStream baos = new ByteArrayOutputStream( );

		FileIo file2Buffer = new FileIo(file, FileIo.MODE_READ) {
			@Override
			protected void process( InputStream in, OutputStream out, Object context ) throws Exception {
				copyStreamContent(FileInputStream.addReadLimit(in, maxBytes), baos, null);
			} // process
		};
		file2Buffer.process( );

		if (file2Buffer.isSuccess( )) {
			return baos.toByteArray( );
		} // if
		return null;
	} // getFileData

	/**
	 * Creates or truncates the file and writes all of data.
	 */
	public static void setFileData( String file, byte[] data ) throws Exception {
		final ByteArrayInputStream bais = new ByteArrayInputStream(data);

		FileIo buffer2File = new FileIo(file, FileIo.MODE_WRITE) {
			@Override
			protected void process( InputStream in, OutputStream out, Object context ) throws Exception {
				copyStreamContent(bais, out, null);
			} // process
		};
		buffer2File.process( );
	} // setFileData


	/**
	 * Reads only the tail of the file: maxLines * 150 bytes from the end. With maxLines 10 and a
	 * 10,000-byte file, 8,500 bytes are skipped, the first partial line is discarded and at most
	 * the last 10 lines are kept. A negative maxLines reads the whole file and keeps every line.
	 */
	public static Vector<String> file2LinesFromEnd( String filename, int maxLines ) throws Exception {

		final long cnt = maxLines * 150;
		final Vector<String> ret = new Vector<String>( );

		new FileIo(filename) {
			@Override
			protected void process( InputStream in, OutputStream out, Object context ) throws Exception {
				// Uses the open connection, so this is 0 for a connection that is not a file;
				// offset is then not positive and nothing is skipped.
				long fileSize = getFileSize( );

				long offset = 0;
				if (cnt < 0) {
					offset = 0;
				} else {
					offset = fileSize - cnt;
				} // else

				if (offset > 0) { // skip so that only the end of the file is read
					in.skip(offset);
				} // if

				BufferedReader2 reader = new BufferedReader2(new InputStreamReader(in));

				String line;
				if (offset > 0) {
					reader.readLine( );  // offset is probably within a line; leaves incomplete line that is ignored
				} // if

				for (; ; ) {
					line = reader.readLine( );
					if (line == null) {
						break;
					} // if

					ret.addElement(line);
				} // for

				reader.close( );
				// Removes lines from the front so that the last maxLines remain.
				if (maxLines > 0) {
					int diff = ret.size( ) - maxLines;
					if (diff > 0) {
						for (int i = 0; i < diff; i++) {
							ret.removeElementAt(0);
						} // for
					} // if
				} // if
			} // process
		}.process( );

		return ret;
	} // file2LinesFromEnd


	@Override
	public void run( ) {
		try {
			process( );
		} // try
		catch (Throwable e) {
			OnyxLogger.error("FILE_IO Error " + e + " " + mFilename);
		} // catch
	} // run

	@Override
	public void finish( ) {
	} // finish


	/**
	 * Reads until a read returns 0 or less, so a zero-length read also ends the data.
	 */
	public static byte[] file2Data( String pathinputFile ) throws Exception {
		final ByteArrayOutputStream result = new ByteArrayOutputStream( );
		final byte[] buffer = new byte[1024];

		FileIo io = new FileIo(pathinputFile) {
			@Override
			protected void process( InputStream in, OutputStream out, Object context ) throws Exception {
				for (; ; ) {
					int bytes = in.read(buffer);
					if (bytes <= 0) {
						break;
					} // if

					result.write(buffer, 0, bytes);
				} // for
			} // process
		};
		io.process( );
		return result.toByteArray( );
	} // file2Data

	public static void data2File( final byte[] buffer, String targetfile ) throws Exception {
		FileIo io = new FileIo(targetfile, FileIo.MODE_WRITE) {
			@Override
			protected void process( InputStream in, OutputStream out, Object context ) throws Exception {
				out.write(buffer);
			} // process
		};
		io.process( );
	} // data2File


	/**
	 * Null before process() and for HTTP or resource reads.
	 */
	private FileConnection getFileConnection( ) {
		if (mConnection instanceof FileConnection) {
			return (FileConnection) mConnection;
		} // if

		return null;
	} // getFileConnection

	/**
	 * Size of the connection opened by process(); 0 when there is no file connection. Meant to be
	 * called from inside the abstract process.
	 */
	public long getFileSize( ) {
		FileConnection fc = getFileConnection( );
		if (fc == null) {
			return 0;
		} // if

		return fc.fileSize( );
	} // getFileSize

	/**
	 * Hook run in process()'s finally with the still-open file connection, before any delete,
	 * rename or close.
	 */
	protected void beforeCloseConnection( FileConnection c ) {
	} // beforeCloseConnection


	/**
	 * Acts only on the connection set by process(), and only when it implements IFileConnectionEx;
	 * otherwise nothing happens.
	 */
	public void setLastModified( long ms ) {
		if (mConnection != null) {
			if (mConnection instanceof IFileConnectionEx) {
				((IFileConnectionEx) mConnection).setLastModified(ms);
			} // if
		} // if
	} // setLastModified

	public static boolean supportsLastModifiedTime( ) {
		return true;
	} // supportsLastModifiedTime

	/**
	 * HTTP connections succeed on a 2xx status; every other connection type reports success. An
	 * error while reading the status is logged and gives false.
	 */
	public boolean isSuccess( ) {
		try {
			if (mConnection instanceof HttpConnection) {
				int responseCode = ((HttpConnection) mConnection).getResponseCode( );
				return 200 <= responseCode && responseCode <= 299;
			} else {
				return true; // TODO call this on File connection also?
			} // else
		} catch (Exception e) {
			OnyxLogger.error("isSuccess " + mFilename, e);
			return false;
		} // catch
	} // isSuccess

	/**
	 * With no connection, reads from a ".pk" archive through FileDB, treating an empty result as
	 * missing, or else as a class-path resource. With a connection, a missing file throws unless
	 * FLAG_NO_ERROR_IF_NOT_EXISTS is set, in which case null is returned.
	 */
	private InputStream processRead( boolean resourceInPkFile ) throws Exception {
		InputStream istream;
		if (mConnection == null) { // fall back to usage of resources
			if (resourceInPkFile == true && mPkReadAllowed) {
				istream = FileDB.getFile(mFilename, null, 10);
				if (istream == null || ((FileInputStream) istream).isEmpty( ) == true) {
					throw new IOException("File not found \"" + mFilename + "\"!");
				} // if
			} else {
				istream = ResourceHelper.getResourceAsStream(mFilename);
			} // else

			if (istream == null) {
				throw new IllegalArgumentException(StringHelper.replaceVariables(StringTable.mError_0021 + " (istream == null)", new String[] {mFilename}));
			} // if			
		} else {
			boolean ex = exists(mFilename, mConnection);
			if (ex == false) {
				if ((mOperationFlags & FLAG_NO_ERROR_IF_NOT_EXISTS) == 0) {
					throw new IllegalArgumentException(StringHelper.replaceVariables(StringTable.mError_0021 + " (!exists)", new String[] {mFilename}));
				} else {
					return null;
				} // else
			} // if

			if (mConnection instanceof FileConnection) {
				istream = ((FileConnection) mConnection).openInputStream( );
			} else {
				istream = ((InputConnection) mConnection).openInputStream( );
			} // else
		} // else
		return istream;
	} // processRead

	/**
	 * Opens the file and its input stream into a container that the caller must close; on failure
	 * the container is closed here before the exception is rethrown.
	 */
	public static InputStreamContainer getFile( String file ) throws Exception {
		InputStreamContainerImpl result = new InputStreamContainerImpl( );
		try {
			result.mConnection = (FileConnection) Connector.open(file, FileIo.MODE_WRITE);
			result.mInputStream = ((FileConnection) result.mConnection).openInputStream( );

			return result;
		} catch (Exception e) {
			result.close( );
			throw e;
		}
	} // getFile


	/**
	 * Implemented by callers. in is set only for read modes and out only for write modes on a file
	 * connection; the other stream is null.
	 */
	protected abstract void process( InputStream in, OutputStream out, Object context ) throws Exception;

	/**
	 * Opens, dispatches and cleans up. The connection is opened unless a "res:" name or a ".pk"
	 * path is read. Write modes produce out and read modes produce in through processRead; then
	 * the subclass runs. The finally closes the streams, runs the hook, deletes for
	 * MODE_READ_DELETE, renames a temp file and records the name in the cache.
	 */
	public void process( ) throws Exception {
		InputStream in = null;
		OutputStream out = null;
		FileConnection fileConnection = null;
		boolean succeeded = false;
		try {
			boolean resourceInPkFile = false;
			String file = mFilename;
			boolean isResource = file.startsWith("res:");
			if (mPkReadAllowed && isResource == false) {
				if (file.indexOf(".pk") != -1) {
					resourceInPkFile = true;
				} // if
			} // if

			// Resource and ".pk" reads leave mConnection null, which makes processRead use its
			// fallback.
			if (mMode != MODE_WRITE) {
				if (isResource == true || resourceInPkFile == true) {// make sure inner is not opened
				} else {
					String openPath = mFilename;
					if (mWriteToTempAndRenameWhenFinished) {
						openPath = openPath + TEMP_EXT;
					} // if
					mConnection = Connector.open(openPath, mMode & 0xFF);
				} // else
			} else {
				String openPath = mFilename;
				if (mWriteToTempAndRenameWhenFinished) {
					openPath += TEMP_EXT;
				} // if
				mConnection = Connector.open(openPath, mMode & 0xFF); // only lower bits allowed for open
			} // else

			fileConnection = getFileConnection( );

			switch (mMode) {
				case MODE_WRITE:
					// An existing file is deleted and recreated, so MODE_WRITE always starts from
					// an empty file.
					if (fileConnection != null) {
						boolean exists = FileIo.exists(mFilename, fileConnection);
						if (exists == true) {
							try {
								fileConnection.delete( );
								// TODO remove entry from exists chache at this point
							} catch (Exception ex) {
								System.out.println("Delete failed? " + ex);
							} // catch
						} // if

						fileConnection.create( );
						out = fileConnection.openOutputStream( );
					} // if
					break;
				case MODE_WRITE_IF_NOT_EXISTS:
					if (fileConnection != null) {
						boolean exists = FileIo.exists(mFilename, fileConnection);
						if (exists == false) {
							fileConnection.create( ); // TODO remove entry from exists chache at this point
							out = fileConnection.openOutputStream( );
						} else {
							// Ends without calling the subclass; the finally below still runs the
							// hook and records the name.
							fileConnection.close( );
							return;
						} // else
					} // if
					break;
				case MODE_APPEND:
					if (fileConnection != null) {
						boolean exists = FileIo.exists(mFilename, fileConnection);
						if (exists == false) {
							fileConnection.create( );
							out = fileConnection.openOutputStream( );
						} else {
							// Opening at the current size makes writes go after the existing
							// content.
							out = fileConnection.openOutputStream(fileConnection.fileSize( ));
						} // else
					} // if
					break;
				case MODE_READ_DELETE:
					in = processRead(resourceInPkFile);
					break;
				case MODE_READ:
					in = processRead(resourceInPkFile);
					break;
			} // switch
			process(in, out, mContext);
			succeeded = true;
		} // try
		catch (Exception e) {
			e.printStackTrace( );
			throw e;
		} finally {
			try {
				if (in != null) {
					in.close( );
				} // if

				if (out != null) {
					out.flush( );
					out.close( );
					// Cleared only after a successful close; the rename below checks this to know
					// the output was fully written.
					out = null;
				} // if
			} catch (Exception ex) {
				throw ex;
			} finally {
				if (fileConnection != null) {
					beforeCloseConnection(fileConnection);
					if (mMode == MODE_READ_DELETE) {
						fileConnection.delete( ); // delete on close
						// TODO remove from cache
					} // if

					// The ".temp" file replaces the target only when process and the stream close
					// succeeded.
					if (mWriteToTempAndRenameWhenFinished && succeeded && out == null) {
						fileConnection.rename(mFilename);
					} // if

					fileConnection.close( );
					// Records the lower-cased name as existing in the name cache, unless the
					// ".temp" file was not renamed.
					setExists(mFilename.toLowerCase( ), !mWriteToTempAndRenameWhenFinished || (succeeded && out == null));
				} // if
			}
		}
	} // process


	/**
	 * Splits the path into directory and name, lists the directory, and returns the full path of
	 * the first entry whose name contains the name part. Returns null when nothing matches or on
	 * any error.
	 */
	public static String searchMatch( String file ) {
		String result = null;
		String test;
		int pos = file.lastIndexOf('/');
		if (pos != -1) {
			test = file;
			file = file.substring(pos + 1);
			String dir = test.substring(0, pos);
			test = dir;
		} else {
			test = file;
		} // else
		FileConnection fileConnection = null;
		try {
			fileConnection = (FileConnection) Connector.open(test);
			if (fileConnection.isDirectory( )) {
				Enumeration en = fileConnection.list("*", true);
				while (en.hasMoreElements( )) {
					String entry = (String) en.nextElement( );
					if (entry.contains(file)) {
						result = StringHelper.ensureSlashAtTheEnd(test) + entry;
						break; // first match
					} // if
				} // while
			} // if
		} catch (Exception ex) {
		} finally {
			try {
				if (fileConnection != null)
					fileConnection.close( );
			} catch (Exception ex) {
			} // catch
		} // finally
		return result;
	} // searchMatch


	/**
	 * Gathers all listed names into an array and hands it to MathUtil.mergeSort with the
	 * comparator; the output array is returned.
	 */
	public static Object[] listFilesSorted( final FileConnection filecon, String filter, boolean includeHidden, IComparator comparator ) {
		final Enumeration files = filecon.list(filter, includeHidden);
		VectorNS<Object> list = new VectorNS<Object>( );
		while (files.hasMoreElements( )) {
			list.addElement(files.nextElement( ));
		} // while
		list.trimToSize( );
		Object[] input = list.getAllElements( );
		Object[] output = new Object[input.length];
		MathUtil.mergeSort(input, output, 0, comparator);
		return output;
	} // listFilesSorted

	/**
	 * Allocates exactly the file size from the open connection and fills it with readFully; for a
	 * connection that is not a file the size is 0, giving an empty array.
	 */
	public static byte[] file2buffer( String file ) throws Exception {
		final byte[][] result = new byte[1][];
		FileIo file2Buffer = new FileIo(file, FileIo.MODE_READ) {
			@Override
			protected void process( InputStream in, OutputStream out, Object context ) throws Exception {
				DataInputStream dis = new DataInputStream(in);
				byte[] resultBytes = new byte[(int) getFileSize( )];
				result[0] = resultBytes;
				dis.readFully(resultBytes);
			} // process
		};
		file2Buffer.process( );
		return result[0];
	} // file2buffer


	/**
	 * Both comparators compare the toString values of the entries; OrderDescending swaps the
	 * operands.
	 */
	public static IComparator OrderAscending = new IComparator( ) {
		@Override
		public int compare( Object o1, Object o2 ) {
			String a = o1.toString( );
			String b = o2.toString( );
			return a.compareTo(b);
		} // compare
	};

	public static IComparator OrderDescending = new IComparator( ) {
		@Override
		public int compare( Object o1, Object o2 ) {
			String a = o1.toString( );
			String b = o2.toString( );
			return b.compareTo(a);
		} // compare
	};


	/**
	 * Only a FileInputStream can be reported as empty; any other stream gives false.
	 */
	public static boolean isEmptyFileInputStream( InputStream in ) {
		if (in instanceof FileInputStream == false) {
			return false;
		} // if

		return ((FileInputStream) in).isEmpty( );
	} // isEmptyFileInputStream

	/**
	 * A path ending in ".pk" or ".pk2" gives the directory holding the archive. A path with ".pk/"
	 * or ".pk2/" inside it is cut at the matched position, and the directory of the part before is
	 * returned. Any other path is returned unchanged.
	 */
	public static String getFolderOfPk( String path ) {
		String[] pks = {".pk", ".pk2"}; // TODO add other archives
		String[] pkpks = {".pk/", ".pk2/"}; // TODO add other archives
		int x = StringHelper.endsWithMulti(path, pks);
		if (x >= 0) {
			return getDirectoryFromPath(path);
		} // if
		String mod = path.replace('\\', '/');
		x = StringHelper.lastIndexOfMulti(mod, pkpks);
		if (x >= 0) {
			return getDirectoryFromPath(path.substring(0, x));
		} // if
		return path;
	} // getFolderOfPk

	/**
	 * Returns null for a null or empty FileInputStream; otherwise reads everything and closes the
	 * stream.
	 */
	public static byte[] getData( InputStream in ) throws Exception {
		if (in == null || FileIo.isEmptyFileInputStream(in)) {
			return null;
		} // if
		ByteArrayOutputStream out = new ByteArrayOutputStream( );
		FileIo.copyStreamContent(in, out);
		if (in != null) {
			in.close( );
		} // if

		return out.toByteArray( );
	} // getData

	private static void removeExists( String file ) {
		file = file.toLowerCase( );

		mFileNameCache1.remove(file);
		mFileNameCache2.remove(file);
	} // removeExists

	/**
	 * Fills the caches in two generations: the first 300 puts go to the first cache and the next
	 * 300 to the second. On the 601st put the second cache becomes the first, a new empty second
	 * cache is made, the counter is reset to 0 and the entry goes into the new first cache. The
	 * oldest generation is dropped in this way.
	 */
	private static void setExists( String file, boolean exists ) {
		if (mCacheCount < 300) { // save memory in case of fragmentation
			mCacheCount++;
			if (exists) {
				mFileNameCache1.put(file, Boolean.TRUE);
			} else {
				mFileNameCache1.put(file, Boolean.FALSE);
			} // else
		} else if (mCacheCount < 600) {
			mCacheCount++;
			if (exists) {
				mFileNameCache2.put(file, Boolean.TRUE);
			} else {
				mFileNameCache2.put(file, Boolean.FALSE);
			} // else
		} else {
			mCacheCount = 0;
			mFileNameCache1 = mFileNameCache2;
			mFileNameCache2 = new Hashtable(301);
			if (exists) {
				mFileNameCache1.put(file, Boolean.TRUE);
			} else {
				mFileNameCache1.put(file, Boolean.FALSE);
			} // else
		} // else
	} // setExists

	/**
	 * True when the directory lists at least one entry; a missing path or any error gives false.
	 */
	public static boolean hasFiles( String path ) {
		FileConnection con = null;
		try {
			con = (FileConnection) Connector.open(path);
			return con.list( ).hasMoreElements( );
		} catch (Exception ex) {
			return false;
		}
		finally {
			if (con != null) {
				try {
					con.close( );
				} catch (Exception ex2) {
				}
			} // if
		} // finally
	} // hasFiles

}// FileIo
