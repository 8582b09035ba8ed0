/*
 * Wraps file, packaged-file and resource access behind one template: a subclass implements the
 * three-argument process, and the public process() opens the right source for the mode, hands it
 * the input or output stream, then closes everything and records the outcome. Reads of names
 * containing ".pk" go through FileDB and "res:" names go through ResourceHelper; everything else
 * uses a J2ME Connector connection kept in mConnection. On Android, existence checks are cached in
 * two static lowercase-keyed tables, which process, createDirectory, delete and rename update or
 * clear. Static helpers cover directory listing, recursive delete and copy with progress
 * callbacks, path string handling, and whole-file reads and writes built on anonymous subclasses.
 */
package fendelor.io;

import shared.onyx.io.BufferedReader2;
import shared.onyx.io.InputStreamContainer;
import shared.onyx.io.InputStreamContainerImpl;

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

import onyx.microedition.io.IFileConnectionEx;
import onyx.platform.Platform;
import onyx.resource.ResourceHelper;
import onyx.util.MathUtil;

import fendelor.lang.StringTable;
import fendelor.util.CallbackRunnable;
import shared.onyx.util.IComparator;
import fendelor.util.Log;
import fendelor.util.StringHelper;
import fendelor.util.StringTokenizer;
import shared.onyx.util.VectorNS;
import shared.onyx.util.WmException;

/**
 * Each instance describes one operation on mFilename; process() is meant to be called once per
 * instance because mConnection is not cleared afterwards.
 */
public abstract class FileIo implements CallbackRunnable {
	/**
	 * Handled as a plain read in process, with the file deleted after the streams close; masked
	 * with 0xFF for Connector.open, the value 1027 leaves 3, which is Connector.READ_WRITE.
	 */
	public static final int MODE_READ_DELETE = 1027;
	
	public static final int MODE_READ = Connector.READ;
	public static final int MODE_WRITE = Connector.READ_WRITE;
	/**
	 * Bit 256 only selects the branch in process; the mMode & 0xFF mask removes it before
	 * Connector.open sees the mode.
	 */
	public static final int MODE_WRITE_IF_NOT_EXISTS = Connector.READ_WRITE | 256;
	/**
	 * Bit 512 is removed the same way as bit 256; the write starts at the current file size.
	 */
	public static final int MODE_APPEND = Connector.READ_WRITE | 512 ;
	/**
	 * Bit for mOperationFlags: with it set, a missing file in processRead yields a null input
	 * stream instead of an IllegalArgumentException.
	 */
	public static final int FLAG_NO_ERROR_IF_NOT_EXISTS = 1;
	
	public int mOperationFlags;
	/**
	 * When false, names containing ".pk" are not sent to FileDB and open through Connector like
	 * any other file.
	 */
	public boolean mPkReadAllowed = true;

	public int mMode;
	/**
	 * Passed unchanged as the third argument of the abstract process.
	 */
	public Object mContext;
	public String mFilename;
	private static byte[] mBuffer;
	/**
	 * When set, the connection opens mFilename plus TEMP_EXT, and the finally block of process
	 * renames it to the real name only if the whole operation succeeded.
	 */
	private boolean mWriteToTempAndRenameWhenFinished;
	
	public FileIo(String file_name, int mode, Object context) {
		mFilename = file_name;
		mMode = mode;
		mContext = context;
	}

	public FileIo(String file_name) {
		this(file_name, MODE_READ);
	}

	public FileIo(String file_name, int mode) {
		this(file_name, mode, null);
	}
	
	/**
	 * flags is stored in mOperationFlags; the context stays null.
	 */
	public FileIo(String file_name, int mode, int flags) {
		this(file_name, mode, null);
		mOperationFlags = flags;
	}
	
	/**
	 * Returns this so it can be chained onto the constructor before process().
	 */
	public FileIo enableWriteToTempFileAndRenameWhenFinished() {
		mWriteToTempAndRenameWhenFinished = true;
		return this;
	}

	/**
	 * Any Throwable from process() is logged with the file name and not rethrown, so callers of
	 * run get no failure signal.
	 */
	public void run() {
		try {
			process();
		} catch (Throwable ex) {
			Log.logErrorNoUi("FILE_IO Error " + ex + " " + mFilename);
		}
	}

	public void finish() {
		// nothing to do
	}

	/**
	 * Set by process(); stays null for pk and resource reads, which makes getFileSize return 0 in
	 * those cases.
	 */
	Connection mConnection;

	private FileConnection getFileConnection() {
		return (mConnection instanceof FileConnection ? (FileConnection) mConnection
				: null);
	}

	/**
	 * Only valid while process is running, because the connection is closed in its finally block.
	 */
	public long getFileSize() throws Exception {
		FileConnection fc = getFileConnection();
		return (fc == null ? 0 : fc.fileSize());
	}

	/**
	 * Called once per process(); istream is set only for the read modes and ostream only for the
	 * write modes, so the other stream is null. An exception thrown here propagates after the
	 * streams and connection are closed.
	 */
	protected abstract void process(InputStream istream,
			OutputStream ostream, Object context) throws Exception;

	/**
	 * Counts entries written by setExists since the last rotation or reset; see setExists.
	 */
	public static int mCacheCount;
	/**
	 * Shared progress counter for the recursive delete and copy; reset at the start of each public
	 * delete and copy call.
	 */
	private static int mCount;
	
	public static boolean supportsLastModifiedTime() {
		return true;
	}
	
	/**
	 * Has effect only when the open connection implements IFileConnectionEx, so it must be called
	 * from inside process.
	 */
	public void setLastModified(long timeStamp) {
		if (mConnection != null && mConnection instanceof IFileConnectionEx) {
			((IFileConnectionEx)mConnection).setLastModified(timeStamp);
		}
	}
	
	/**
	 * Picks the input source: FileDB for pk names when no connection was opened, ResourceHelper
	 * for other connection-less names, otherwise the opened connection. FileDB results that are
	 * null or empty throw IOException.
	 */
	private InputStream processRead(boolean pck) throws Exception {
		InputStream istream = null;
		if (mConnection == null) {
			if (pck && mPkReadAllowed) {
				istream = FileDB.getFile(mFilename, null, 10);
				if (istream== null || ((FileInputStream)istream).isEmpty()) {
					throw new IOException("File not found \""+mFilename+"\"!");
				}
			} else {
				istream = ResourceHelper.getResourceAsStream(mFilename);
			}
			// Also catches a null from ResourceHelper, reported through the error string with the
			// file name filled in.
			if (istream == null) {
				throw new IllegalArgumentException(StringHelper
						.replaceVariables(StringTable.mError_0021
								+ " (istream == null)", new String[] {
								mFilename }));
			}
		} else if (!exists(mFilename, mConnection)) {
			// Without FLAG_NO_ERROR_IF_NOT_EXISTS a missing file is an error; with it, istream
			// stays null and the subclass must accept that.
			if ((mOperationFlags & FLAG_NO_ERROR_IF_NOT_EXISTS) == 0)
				throw new IllegalArgumentException(StringHelper
						.replaceVariables(StringTable.mError_0021 + " (!exists)",
								new String[] { mFilename }));
		} else {
			// Connections that are not FileConnection are treated as InputConnection, for example
			// an HttpConnection opened by Connector.
			if (mConnection instanceof FileConnection)
				istream = ((FileConnection) mConnection).openInputStream();
			else
				istream = ((InputConnection) mConnection).openInputStream();
		}
		return istream;
	}

	/**
	 * The caller owns the returned container and must close it, which releases both the stream and
	 * the connection; on a failed open the partly filled container is closed before the exception
	 * is rethrown.
	 */
	static public InputStreamContainer getFile(String file) throws Exception {
		InputStreamContainerImpl ret = new InputStreamContainerImpl();
		try {
			FileConnection fc = (FileConnection)Connector.open(file, Connector.READ_WRITE);
			ret.mConnection = fc;
			ret.mInputStream = fc.openInputStream();
		}catch (Exception ex) {
			ret.close();
			throw ex;
		}
		return ret;
	}
	
	/**
	 * Runs the operation: decide the source kind, open the connection when needed, prepare the
	 * streams for the mode, call the subclass, then close the streams and settle the connection in
	 * nested finally blocks.
	 */
	public void process() throws Exception {
		FileConnection fc = null;
		InputStream istream = null;
		OutputStream ostream = null;
		boolean done = false;

		try
		{
    		boolean resource = mFilename.startsWith("res:");
    		boolean pk;
    		if (mPkReadAllowed && !resource && mFilename.indexOf(".pk") != -1) {
    			pk = true;
    		} else {
    			pk = false;
    		}
    		// MODE_WRITE always opens a connection, even for pk or "res:" names; the other modes
    		// open one only for plain files.
    		if (mMode == MODE_WRITE || (!resource && !pk)) {
    			mConnection = Connector.open(mWriteToTempAndRenameWhenFinished ? (mFilename + TEMP_EXT) : mFilename, mMode & 0xFF);
    		}
    		fc = getFileConnection();
    		switch (mMode) {
    		case MODE_READ:
    			istream = processRead(pk);
    			break;
    		case MODE_READ_DELETE:
    			istream = processRead(pk);
    			break;
    		case MODE_WRITE:
				// An existing file is deleted before create so the new content fully replaces it;
				// a failed delete is only printed, and create may then fail.
				if (fc != null) {
					if (exists(mFilename, fc)) {
						try {
							fc.delete();
						} catch (Exception ex) {
							System.out.println("Delete failed? " + ex);
						}
					}
					fc.create();
					ostream = fc.openOutputStream();
				}
    			break;
    		case MODE_WRITE_IF_NOT_EXISTS:
    			if (fc != null) {
    				if (!exists(mFilename, fc)) {
    					fc.create();
    					ostream = fc.openOutputStream();
    				}
    				else {
    					// file already exists: skip processing
    					fc.close();
    					// The finally blocks still run, so fc.close is called a second time and
    					// the name is cached.
    					return;
    				}
    			}
    			break;
    		// An existing file is opened at offset fileSize so new data is appended; a missing one
    		// is created first.
    		case MODE_APPEND:
    			if (fc != null) {
    				if (!exists(mFilename, fc)) {
    					fc.create();
    					ostream = fc.openOutputStream();
    				}
    				else
    					ostream = fc.openOutputStream(fc.fileSize());
    			}
    			break;
    		}
    		// done becomes true only if the subclass returns normally; the temp rename and the
    		// cache value depend on it.
    		process(istream, ostream, mContext);
    		done = true;
		} catch (Exception e) {
			// The exception is printed here and still rethrown to the caller.
			e.printStackTrace();
			throw e;
		}
		finally {
			try {
				if (istream != null) {
					istream.close();
				}
				if (ostream != null) {
					ostream.flush();
					ostream.close();
				}
			} catch (Exception ex) {
				// A failure while flushing or closing also blocks the temp rename, since the data
				// may be incomplete.
				done = false;
				throw ex;
			} finally {
				// This runs only after the streams are closed, so the delete and the rename act on
				// a file with no open stream. With the temp option the connection points at the
				// ".temp" file, which is renamed to the real name here once process and the close
				// succeeded. The name is then cached as existing, unless it was deleted, not found
				// or not renamed.
				if (fc != null) {
					if (mMode == MODE_READ_DELETE) {
						fc.delete();
					}
					if (mWriteToTempAndRenameWhenFinished && done)
						fc.rename(mFilename);
						
					fc.close();
					// Example: a MODE_READ whose istream stayed null under
					// FLAG_NO_ERROR_IF_NOT_EXISTS is cached as missing, and a failed temp write is
					// cached as missing.
					setExists(mFilename.toLowerCase(), mMode != MODE_READ_DELETE && (mMode != MODE_READ || istream != null) && (done || !mWriteToTempAndRenameWhenFinished));
				}
			}
		}
	}

	public static String searchMatch(String filename) {
		String path = filename;
		String searchStr = filename;
		
		FileConnection fc = null;
		String ret = null;
		try {
			int pos = filename.lastIndexOf('/');
			if (pos != -1) {
				path = filename.substring(0,pos);
				searchStr = filename.substring(pos+1);
			}
			fc = (FileConnection) Connector.open(path);
			if (fc.isDirectory()) {
				Enumeration en = fc.list("*", true);
				while (en.hasMoreElements()) {
					String fn = en.nextElement().toString();
					if (fn.contains(searchStr)) {
						ret = StringHelper.ensureSlashAtTheEnd(path) + fn;
						return ret;
					}
				}
			}
		} catch (Exception ex) {
			return null;
		} finally {
			try {
			if (fc != null) {
				fc.close();
			}
			} catch (Exception ex) {
			}
		}
		return ret;
	}
	
	/**
	 * A null name is reported as missing instead of reaching the cache or the connection.
	 */
	public static boolean exists(String filename) {
		return(filename != null?exists(filename,null):false); 
	}
	
	/**
	 * Off Android every call goes to existsDirect. On Android an HttpConnection is always reported
	 * as existing, and file names are looked up in the first cache, then the second, and only on a
	 * miss opened and checked, with the answer cached.
	 */
	public static boolean exists(String filename,Connection con) {
		boolean ret = true;
		if (Platform.Instance.isAndroid() == false) {
			ret = existsDirect(filename,con);
		} else if (con instanceof HttpConnection == false){
			FileConnection fc = null;
			if (con instanceof FileConnection) {
				fc = (FileConnection)con;
			}
			
			boolean exists = false;
			String key = filename.toLowerCase();
			// Keys are lowercase, so names differing only in case share one entry.
			Object cached = mFileNameCache1.get(key);
			if (cached == null) {
				cached = mFileNameCache2.get(key);
			}
			if (cached == null) {
				// only close a connection opened here
				boolean haveToClose = (fc == null);
				try {
					if (haveToClose) {
						fc = (FileConnection) Connector.open(filename);
					}
					exists = fc.exists();
				} catch (Exception ex) {
					exists = false;
				} finally {
					try {
						if (fc != null && haveToClose) {
							fc.close();
						}
					} catch (Exception ex) {
					}
				}
				// Missing files and failed opens are cached as false too, so later calls return
				// false until the entry is replaced or the caches are cleared.
				setExists(key, exists);
			} else {
				exists = (Boolean) cached;
			}
			ret = exists;
		}

		return ret;
	}

	/**
	 * Returns 0 for a missing file and on any error, so 0 does not distinguish an empty file from
	 * a missing one.
	 */
	public static long getFileSize(String filename) throws Exception {
		FileConnection fc = null;
		long ret = 0;

		try {
			fc = (FileConnection) Connector.open(filename);
			if (fc.exists()) {
				ret = fc.fileSize();
				return ret;
			}
		} catch (Exception ex) {
			ret = 0;
		} finally {
			try {
				if (fc != null) {
					fc.close();
				}
			} catch (Exception ex) {

			}
		}
		return ret;
	}

	/**
	 * True as soon as the listing has one entry; false for an empty folder and on any error, such
	 * as a missing path.
	 */
	public static boolean hasFiles(String path) {
		FileConnection fc = null;
		try {
			fc = (FileConnection) Connector.open(path);
			Enumeration en = fc.list();
			return en.hasMoreElements();
		} catch (Exception ex) {
			return false;
		} finally {
			try {
				if (fc != null) {
					fc.close();
				}
			} catch (Exception ex) {
			}
		}
	}

	public static boolean existsDirect(String filename) {
		return existsDirect(filename,null);
	}

	/**
	 * Uncached check; an HttpConnection is reported as existing without a check. A passed
	 * FileConnection is reused and left open, and any other connection type falls back to opening
	 * the name.
	 */
	public static boolean existsDirect(String filename,Connection con) {
		FileConnection fc = null;
		boolean ret = false;
		if (con instanceof HttpConnection) {
			return true;
		}
		
		if (con instanceof FileConnection) {
			fc = (FileConnection)con;
		}

		// only close a connection opened here
		boolean haveToClose = (fc == null);
		try {
			if (haveToClose) {
				fc = (FileConnection) Connector.open(filename);
			}
			
			ret = fc.exists();
		} catch (Exception ex) {
			ret = false;
		} finally {
			try {
				if (fc != null && haveToClose) {
					fc.close();
				}
			} catch (Exception ex) {

			}
		}
		return ret;
	}
	
	public final static String TEMP_EXT = ".temp";
	
	/**
	 * Lowercases the name and removes it from both caches.
	 */
	private static void removeExists(String filename) {
		String base = filename.toLowerCase();
		mFileNameCache1.remove(base);
		mFileNameCache2.remove(base);
	}
	
	/**
	 * Two-generation cache of at most about 600 entries: calls 1 to 300 fill the first table, 301
	 * to 600 the second, and call 601 discards the first, promotes the second and puts the new
	 * entry into the promoted table with the counter at 0. Lookups in exists read both tables, so
	 * recent entries survive one rotation. Callers pass the key already lowercased.
	 */
	private static void setExists(String filename,boolean exists) {
		if (mCacheCount < 300) {
			mCacheCount++;
			mFileNameCache1.put(filename, exists ? Boolean.TRUE : Boolean.FALSE);
		} else if (mCacheCount < 600) {
			mCacheCount++;
			mFileNameCache2.put(filename, exists ? Boolean.TRUE : Boolean.FALSE);
		} else {
			// the second cache becomes the first one, a new second cache is started
			mCacheCount = 0;
			mFileNameCache1 = mFileNameCache2;
			mFileNameCache2 = new Hashtable<>(301);
			mFileNameCache1.put(filename, exists ? Boolean.TRUE : Boolean.FALSE);
		}
	}
	/**
	 * Any failure, including a missing file, is ignored.
	 */
	public static void deleteNoError(String filename) {
		try {
			if (exists(filename)) {
				delete(filename);
			}
		}
		catch(Exception ex) {
			
		}
	}
	
	public static void delete(String filename) throws Exception {
		delete(filename,null);
	}
	
	/**
	 * Forgets every cached answer; the next exists call on Android opens a connection again.
	 */
	public static void deleteCache() {
		mFileNameCache1.clear();
		mFileNameCache2.clear();
	}
	
	public static void dir2Vector(String path,VectorNS<String> result,String filter) throws Exception {
		dir2Vector(path,result,filter,null);
	}

	/**
	 * Lists matching entries, hidden ones included, and adds each one as the folder path with a
	 * slash plus the entry name. An entry is kept if the full path contains the filter text or the
	 * filter is "*", and dropped if it contains exclude. The connection is closed even when
	 * listing throws.
	 */
	public static void dir2Vector(String path,VectorNS<String> result,String filter, String exclude) throws Exception {
		FileConnection fc = (FileConnection)Connector.open(path);
		try {
			if (fc.exists()) 
			{
				Enumeration dbs = fc.list(filter, true);
				if (dbs != null)
				{
					while (dbs.hasMoreElements()) 
					{
						String dir = StringHelper.ensureSlashAtTheEnd(path) + dbs.nextElement();
						boolean hasMatch;
						if (dir.indexOf(filter) != -1 || filter == null || "*".equals(filter)) {
							hasMatch = true;
						} else {
							hasMatch = false;
						}
						if (hasMatch) {
							if (exclude != null) {
								if (dir.indexOf(exclude) == -1) {
									result.addElement(dir);
								}
							} else {
								result.addElement(dir);
							}
						}
							
					}
				}
			}
		}
		finally {
			fc.close();
		}
	}
	
	/**
	 * Deletes each name recursively, with the progress listener shown for the whole batch. Nulls
	 * and names of one character or less are skipped, and a missing top-level name throws
	 * WmException. Both caches are cleared first, since every deleted name could be cached as
	 * existing.
	 */
	public static void delete(String filenames[],IProgressListener cb) throws Exception {
		try {
			if (filenames == null || filenames.length == 0) {
				return;
			}
			if (cb != null) 
			{
				// The listener is opened before any deletion, and endProgress in the finally block
				// runs even if a deletion throws.
				cb.beginProgress("Dateien", "Dateien löschen");
				Thread.sleep(500);
			}
			mCount = 0;
			mCacheCount = 0;
			deleteCache();
			for (int i = 0; i < filenames.length; i++) {
				if (filenames[i] != null && filenames[i].length() > 1)
					delete(filenames[i],true,cb);
			}
		} catch (Exception ex) {
			throw ex;
		} finally {
			if (cb != null) {
				cb.endProgress();
			}
		}

	}

	public static void delete(String filename,IProgressListener cb) throws Exception {
		delete(new String[] {filename},cb);
	}
	public static void createDirectoryRecursive(String dir) throws Exception {
		if (dir == null || dir.indexOf(':') == -1 || exists(StringHelper.ensureSlashAtTheEnd(dir)) == true) {
			return;
		}
		String base_dir = getDirectoryFromPath(dir);

		createDirectoryRecursive(base_dir);
		createDirectory(StringHelper.ensureSlashAtTheEnd(dir));
	}

	/**
	 * Depth-first: every child of a directory, hidden ones included, is deleted before the
	 * directory itself, because a folder that still has children cannot be deleted. Children are
	 * addressed through the parent's URL plus the listed name.
	 */
	private static void delete(String filename,boolean existsCheck,IProgressListener cb) throws Exception {
		FileConnection fc = (FileConnection)Connector.open(filename, Connector.READ_WRITE);
		
		try {
			if (existsCheck && !fc.exists()) {
				throw new WmException(StringTable.mError_0049,filename);
			}
			if (fc.isDirectory()) {
				Enumeration en = fc.list("*", true);
				while (en.hasMoreElements()) {
					String fn = en.nextElement().toString();
					delete(fc.getURL() + fn,false, cb);
				}
			}
			// Checked after the children are removed, so on cancel the current entry stays while
			// its deleted children are gone.
			if (cb != null && cb.isCanceled()) {
				return;
			}
			fc.delete();
			mCount++;
			// Reports every tenth deletion, counted across the whole batch.
			if (mCount % 10 == 0 && cb != null) 
			{
				cb.updateProgress(" gelöscht:" + mCount);
			}
		} catch (Exception ex) {
			throw ex;
		} finally {
			if (fc != null) {
				fc.close();
			}
		}
	}

	/**
	 * Thrown by copyStreamContent when its callback asks to stop.
	 */
	public static class InterruptedByProgressHandlerException extends Exception {
		public InterruptedByProgressHandlerException() {
			super(StringTable.mCanceledByUser);
		}
	}
	
	/**
	 * Progress and cancel hooks for delete and copyDirectory; beginProgress and endProgress
	 * bracket one whole batch, and isCanceled is polled between entries and reads.
	 */
	public interface IProgressListener {

		public boolean isCanceled();

		public void beginProgress(String what, String task);

		public void updateProgress(String msg);

		public void endProgress();
	};

	/**
	 * Copies a file or folder tree to dest, creating every missing folder on the dest path first.
	 * Both null and empty arguments do nothing. The static mBuffer is set up here for the
	 * recursive copy and released in the finally block, so only one copy may run at a time.
	 */
	public static void copyDirectory(String src,String dest, String excluded, IProgressListener cb) throws IOException
	{
		try
		{
    		if(src == null || src.length() == 0 || dest == null || 
    				dest.length() == 0) {
    			return;
    		}
    		if(cb != null) {
    			cb.beginProgress("Dateien", "Dateien kopieren");
    		}
			// Creates the dest folders one segment at a time; each prefix ends with a slash as
			// directory URLs require.
			StringTokenizer folders = new StringTokenizer(dest, "/");
			String folder = "";
			while (folders.hasMoreTokens()) {
				folder += folders.nextToken() + "/";
				if (!folder.endsWith(":/")) {
					FileConnection c = (FileConnection)Connector.open(folder,Connector.READ_WRITE);
					if (!c.exists()) {
						c.mkdir();
					}
					c.close();
				} else {
					folder += "//";
				}
			}
    		
    		mCount = 0;
    		mBuffer = new byte[4096];
    	    copyDirectory((FileConnection)Connector.open(src, Connector.READ), (FileConnection)Connector.open(dest, Connector.READ_WRITE), excluded, cb);
		}
		catch (IOException ex) {
			throw ex;
		}
		finally {
			mBuffer = null;
			if(cb != null) {
				cb.endProgress();
			}
		}

	}

	/**
	 * Recursive step: a directory is mirrored with mkdir and each entry copied through new child
	 * connections, which the nested call closes; a file is replaced at dest and streamed through
	 * mBuffer. Both connections are closed when the step finishes.
	 */
	private static void copyDirectory(FileConnection src,FileConnection dest, String excluded, IProgressListener cb)
			throws IOException {
		// On cancel this returns before the existence checks.
		if (cb != null && cb.isCanceled())
			return;
		if (!src.exists()) {
			throw new IOException("copyFiles: Can not find source: "
					+ src.getPath() + ".");
		} else if (!src.canRead()) {
			throw new IOException("copyFiles: No right to source: "
					+ src.getPath() + ".");
		} else if (src.isDirectory()) {
			try {
			if (!dest.exists()) {
				dest.mkdir();
			}

			Enumeration en = src.list("*", true);
			while (en.hasMoreElements()) {
				// Names are lowercased for matching, so "excluded" must be given in lower case
				// to match.
				String fn = en.nextElement().toString();
				if (excluded != null) {
					if (fn.toLowerCase().startsWith(excluded))
					continue;
				}

				// Children are addressed by appending the listed name to the parent URL, and
				// listed subfolder names end with a slash.
				FileConnection dest1 = (FileConnection) Connector.open(
						dest.getURL() + fn, Connector.READ_WRITE);
				FileConnection src1 = (FileConnection) Connector.open(src
						.getURL()
						+ fn, Connector.READ);
				copyDirectory(src1, dest1,excluded,cb);

			}
			} finally {
				src.close();
				dest.close();
			}
		} else {
			InputStream in = null;
			OutputStream out = null;
			try {
				// The dest file is deleted and created again so no old bytes remain past the new
				// end.
				if (dest.exists()) {
					dest.delete();
				}
				dest.create();

				in = src.openInputStream();
				out = dest.openOutputStream();
				int bytesRead;
				long size = src.fileSize();
				// Percent progress only for files of at least 1,000,000 bytes. Example: 2,000,000
				// bytes gives dataDel 200,000; the first read reports 0%, and each later report
				// comes once dataCount passes the next multiple of 200,000.
				boolean dataProgress = size >= 1000000;
				long dataCount = 0;
				long dataDel = size / 10;
				int p = 0;

				while ((bytesRead = in.read(mBuffer)) >= 0) {
					// On cancel the loop stops and the partly written file still counts in mCount.
					if (cb != null && cb.isCanceled())
						break;
					if (bytesRead > 0) {
						out.write(mBuffer, 0, bytesRead);
					}
					if (dataProgress) {
						if (dataCount > p * dataDel) {
							if (cb != null)
								cb.updateProgress(" kopiert:" + mCount + "("
										+ p * 10 + "%)");
							p++;
						}
						dataCount += bytesRead;
					}
				}
				// Counts copied files across the whole tree and reports every tenth.
				mCount++;
				if (cb != null && mCount % 10 == 0) {
					cb.updateProgress(" kopiert:" + mCount);
				}
			} catch (IOException e) {
				// The original IOException is replaced by one that names both URLs.
				IOException wrapper = new IOException(
						"copyFiles: Unable to copy file: " + src.getURL()
								+ " to " + dest.getURL());
				throw wrapper;
			}

			finally {
				// Each close is guarded on its own, so a failure closing one stream does not leave
				// the others open.
				if (out != null) {
					try {
						out.flush();
						out.close();
					} catch (Exception ex) {
					}

				}
				if (in != null) {
					try {
						in.close();
					} catch (Exception ex) {
					}
				}
				if (dest != null) {
					try {
						dest.close();
					} catch (Exception ex) {
					}
				}
				if (src != null) {
					try {
						src.close();
					} catch (Exception ex) {
					}
				}
			}
		}

	}
	
	/**
	 * Example: "a/b/c.txt" gives "c.txt" and "a/b/" gives "b"; a name with no slash comes back
	 * unchanged.
	 */
	public static String getFileFromPath(String path) {
		// remove trailing '/'
		if (path.endsWith("/"))
			path = path.substring(0,path.length()-1);
		
		int pos = path.lastIndexOf('/');
        return(pos >= 0?path.substring(pos+1):path); 
	}

	/**
	 * Cuts at the last dot in the whole string. Example: "a.tar.gz" gives "a.tar"; null and names
	 * without a dot come back unchanged.
	 */
	public static String removeExt(String fileName) {
		if (fileName != null) {
			int pos = fileName.lastIndexOf('.');
			if (pos >= 0)
				fileName = fileName.substring(0, pos);
		}
		return fileName;
	}
	
	/**
	 * The result includes the dot. Example: "a.tar.gz" gives ".gz"; a name with no dot gives ""
	 * and null stays null.
	 */
	public static String getExt(String fileName) {
		if (fileName != null) {
			int pos = fileName.lastIndexOf('.');
			if (pos >= 0)
				fileName = fileName.substring(pos);
			else
				fileName = "";
		}
		return fileName;
	}
	
	public static String getFileFromPathNoExt(String path) {
		return removeExt(getFileFromPath(path));
	}
	
	/**
	 * Example: "a/b/c" gives "a/b"; a name with no slash gives "".
	 */
	public static String getDirectoryFromPath(String path) {
		int pos = path.lastIndexOf('/');
        return(pos < 0?"":path.substring(0, pos)); 
	}
	
	/**
	 * Returns true only after a new mkdir; false when the name already exists, cached or on disk,
	 * or on any error. A created folder is cached as existing.
	 */
	public static boolean createDirectory(String filename) {
		if (exists(filename)) {
			return false;
		}
		FileConnection fc = null;
		try {
			fc = (FileConnection)Connector.open(filename, Connector.READ_WRITE);
			if (exists(filename,fc) && fc.isDirectory()) {
				return(false);
			}
			fc.mkdir();
			setExists(filename.toLowerCase(),true);
		} catch (Exception ex) {
			return(false);
		} finally {
			try {
				if (fc != null) {
					fc.close();
				}
			} catch (Exception ex) {				
			}
		}
		return(true);
	}
	
	/**
	 * Joins with exactly one slash when path has at most one trailing and file at most one leading
	 * slash. Example: "a/" with "/b" gives "a/b".
	 */
	public static String combinePath(String path,String file) {
		if (file.startsWith("/"))
			file = file.substring(1);
		
		return(path.endsWith("/") ? (path + file) : (path+"/"+file));
	}
	
	/**
	 * All cached answers are dropped first, since both the old and the new name change state; a
	 * missing source throws WmException.
	 */
	public static void rename(String filename,String newname) throws Exception {
		FileIo.deleteCache();
		FileConnection con = (FileConnection)Connector.open(filename,Connector.READ_WRITE);
		try {
			if (con.exists() == false) {
				throw new WmException(StringTable.mError_0051,filename);
			}
			con.rename(newname);
			con.getPath();
		}
		catch(Exception ex) {
			throw ex;
		}
		finally {
			if (con != null) {
				con.close();
			}
		}
	}
	
    /**
     * Streams in 4096-byte chunks until end of stream. Reads of 0 bytes are retried, and the 101st
     * in a row throws; any read of data resets the count. When the callback returns true after a
     * chunk, the copy stops with InterruptedByProgressHandlerException.
     */
    public static void copyStreamContent(InputStream srcStream, 
    		                             OutputStream dstStream, 
    		                             IDataProcessedCb dataProcessedCb) throws Exception {
        byte [] data = new byte[4096];
        long totalRead = 0;
        int zeroCount = 0;
        for (;;) {
        	int read = srcStream.read(data);
        	if (read == 0) {
        		zeroCount++;
        		if (zeroCount > 100) {
        			throw new Exception("Read 0 bytes for too long!");
        		} else {
        			// read again
        		}
        	} else {
        		if (read < 0) {
        			// eof
        			break;
        		} else {
        			zeroCount = 0;
        			dstStream.write(data, 0, read);
        			if (dataProcessedCb != null) {
        				totalRead += read;
        				if (dataProcessedCb.onDataProcessed(read, totalRead)) {
        					throw new InterruptedByProgressHandlerException();
        				}
        			}
        		}
        	}
        }
    }

    public static void copyStreamContent(InputStream srcStream, 
    		                             OutputStream dstStream) throws Exception {
    	copyStreamContent(srcStream, dstStream, null);
    }
    
	/**
	 * Copies a file through two nested FileIo operations: the outer one reads srcfile, the inner
	 * one writes dstfile while the source stream is still open. It does nothing if either name is
	 * null or both name the same file ignoring case and file URL prefix. The inner operation
	 * closes the target before the outer one closes the source.
	 */
	public static void copyFile(final String srcfile, final String dstfile) throws Exception {
		if (srcfile != null && dstfile != null && (StringHelper.removeFileUrlPrefix(srcfile).equalsIgnoreCase(StringHelper.removeFileUrlPrefix(dstfile)) == false)) {
			(new FileIo(srcfile) {
				@Override
				protected void process(final InputStream src_istream,
						OutputStream src_ostream, Object src_context)
						throws Exception {
					(new FileIo(dstfile, FileIo.MODE_WRITE) {
						@Override
						protected void process(final InputStream dst_istream,
								OutputStream dst_ostream, Object dst_context)
								throws Exception {
							byte[] buf = new byte[2048];
							for (;;) {
								// A read of 0 bytes loops again; only -1 ends the copy.
								int bytes_read = src_istream.read(buf);
								if (bytes_read > 0) {
									dst_ostream.write(buf, 0, bytes_read);
								} else if (bytes_read == -1)
									break;
							}
						}
					}).process();
				}
			}).process();
		}
	}		
	
	/**
	 * Reads a whole file into an array sized from the connection's file size; the one-slot array
	 * lets the anonymous subclass pass its result out.
	 */
	public static byte[] file2buffer(String file_path) throws Exception {
		final byte [][] result = new byte[1][];
		(new FileIo(file_path) {
			@Override
			protected void process(InputStream istream, OutputStream ostream,
					Object context) throws Exception {
				DataInputStream dis = new DataInputStream(istream);
				// For pk and resource names there is no FileConnection, so the size is 0 and the
				// result is an empty array.
				result[0] = new byte[(int)getFileSize()];
				dis.readFully(result[0]);
			}
		}).process();
		return result[0];
	}

	/**
	 * Lists fc with filter and the hidden-files flag, then sorts the names with MathUtil.mergeSort
	 * into a new array using the given comparator, such as OrderAscending or OrderDescending.
	 */
	public static Object[] listFilesSorted(FileConnection fc, String filter, boolean f, IComparator orderMode /*FileIo.OrderAscending or FileIo.OrderDescending*/) throws IOException {
		Enumeration<String> en = fc.list(filter, f);
		VectorNS<Object> filesVector = new VectorNS<Object>();
        while (en.hasMoreElements()) {
        	Object entry = en.nextElement();
        	filesVector.addElement(entry);
		}
        filesVector.trimToSize();
        Object[] elements = filesVector.getAllElements();
        Object[] destElements = new Object[elements.length];
        MathUtil.mergeSort(elements, destElements, 0, orderMode);
        return destElements;
	}
	
	/**
	 * Reads the whole file through copyStreamContent, so zero-byte reads are retried and no file
	 * size is needed.
	 */
	public static byte[] getFileData(String fileName) throws Exception {
		final ByteArrayOutputStream bos = new ByteArrayOutputStream();
		(new FileIo(fileName) {
			@Override
			protected void process(final InputStream istream, 
					               OutputStream ostream, Object context)
					throws Exception {
				FileIo.copyStreamContent(istream, bos, null);
			}
		}).process();
		return bos.toByteArray();
	}

	/**
	 * Returns at most maxLines lines from the end of a file, estimating 150 bytes per line.
	 * Example: maxLines 20 on a 10,000-byte file skips 7,000 bytes, drops the partial first line,
	 * then keeps only the last 20 lines read. A negative maxLines reads every line.
	 */
	public static Vector<String> file2LinesFromEnd(String fileName, final int maxLines) throws Exception {
		final long offsetFromEnd = maxLines * 150;
		final Vector<String> ret = new Vector<String>();
		(new FileIo(fileName) {
			@Override
			protected void process(final InputStream istream, 
					               OutputStream ostream, Object context)
					throws Exception {
				long fileSize = getFileSize();
				long offset;
				if (offsetFromEnd < 0) {
					offset = 0;
				} else {
					offset = fileSize - offsetFromEnd;
				}
				
				// When the file is smaller than the estimate, reading starts at the beginning and
				// no line is dropped.
				if (offset > 0) {
					istream.skip(offset);
				}

				BufferedReader2 rd = new BufferedReader2(new InputStreamReader(istream));
				if (offset > 0) {
					rd.readLine();
				}
				for (;;) {
					String line = rd.readLine();
					if (line != null) {
						ret.addElement(line);
					}
					else {
						break;
					}
				}
				rd.close();
				// Removes lines from the front so the newest lines are the ones kept.
				if (maxLines > 0) {
					int tooMuchLines = ret.size() - maxLines;
					if (tooMuchLines > 0) {
						for (int i = 0; i < tooMuchLines; i++) {
							ret.removeElementAt(0);
						}
					}
				}
			}
		}).process();
		return ret;
	}

	/**
	 * Reads a whole file in 1024-byte chunks; unlike copyStreamContent it stops at the first read
	 * of 0 bytes.
	 */
	public static byte[] file2Data(String fileName) throws Exception {
		final ByteArrayOutputStream data = new ByteArrayOutputStream();
		final byte[] buffer = new byte[1024];
		new FileIo(fileName) {
			@Override
			protected void process(final InputStream istream, 
					               OutputStream ostream, Object context)
					throws Exception {
				for(;;) {
					int dataRead = istream.read(buffer);
					if (dataRead <= 0) {
						break;
					}
					data.write(buffer, 0, dataRead);
				}
			}
		}.process();
		return data.toByteArray();
	}

	/**
	 * Uses MODE_WRITE, so an existing file is deleted and fully replaced.
	 */
	public static void data2File(final byte [] data, String fileName) throws Exception {
		new FileIo(fileName, FileIo.MODE_WRITE) {
			@Override
			protected void process(final InputStream istream, 
					               OutputStream ostream, Object context)
					throws Exception {
				ostream.write(data);
			}
		}.process();
	}
	
	/**
	 * Same as data2File with the arguments in the other order.
	 */
	public static void setFileData(String fileName, byte[] data) throws Exception {
		data2File(data, fileName);
	}

	/**
	 * Both tables map lowercase names to Boolean.TRUE or Boolean.FALSE; setExists rotates them and
	 * exists reads both.
	 */
	public static Hashtable mFileNameCache1 = new Hashtable<>(301);
	public static Hashtable mFileNameCache2 = new Hashtable<>(301);

	/**
	 * Compares the toString forms with String.compareTo, so the order is by character code and
	 * upper case comes before lower case.
	 */
	public static IComparator OrderAscending = new IComparator() {
		public int compare(Object o1, Object o2) {
			String s1 = o1.toString();
			String s2 = o2.toString();
			return(s1.compareTo(s2));
		}
	};

	/**
	 * Same comparison with the operands swapped, giving the reverse order.
	 */
	public static IComparator OrderDescending = new IComparator() {
		public int compare(Object o1, Object o2) {
			String s1 = o1.toString();
			String s2 = o2.toString();
			return(s2.compareTo(s1));
		}
	};
}
