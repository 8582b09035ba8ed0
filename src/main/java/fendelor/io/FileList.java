package fendelor.io;

import shared.onyx.io.BufferedReader2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

import onyx.util.MathUtil;

import shared.onyx.util.IComparator;
import fendelor.util.OrderMode;
import fendelor.util.RelativPathCreator;
import fendelor.util.StringHelper;
import shared.onyx.util.VectorNS;

/**
 * FileList provides methods for listing all files based on the
 * option constants. Additionally it provides
 * methods that provide the lookup and comparison of such generated
 * <code>FileList</code> entries. Each <code>FileList</code> contains
 * entries (<code>FileListEntry</code>), that can be queried using
 * the fileName or the fileIndex.  
 */
public class FileList {

	/**
	 * Options based on binary flags, that control the behaviour
	 * of such generated <code>FileList</code> instances. 
	 */
	public static final int OptionNone               = 0x00;
	/**
	 * Bit flags: combine them with | and test them with &.
	 */
	public static final int OptionIncludeDirectories = 0x01;
    
	/**
	 * A file whose name starts with this prefix counts as deleted.
	 */
	public static final String DeletedFilePrefix = "--";
	
	/**
	 * This class represents an entry of a list of files or directories.
	 * The type of an entry is identified by the member mIsDirectory:
	 *   <ul>
	 *     <li> mIsDirectory = true -> entry represents a directory</li>
	 *     <li> mIsDirectory = false -> entry represents a file</li>
	 *   </ul>
	 */
	public static class FileListEntry {
		
		/** Indicates whether this entry represents a directory or a file */
		public boolean mIsDirectory;
		
		/** Size of the represented file if this is not a directory */
		public long mFileSize;
		
		/** TimeStamp for the last modification of the file */
		public long mLastModified;
		
		/** Fully qualified filename (path + filename). It has the following format: file://path/filename */
		public String mFullFileName;
		
		/** Filename (path + filename) relative to the scanned root folder */
		public String mRealtivFullFileName;

		/**
		 * Set by changedFiles: the matching entry of the other list and the hasChanged result.
		 */
		FileListEntry mOther;
		int mChangeInfo;
		
		/**
		 * Not written by store, so this mark is lost after serialization.
		 */
		private boolean mInMemoryDeletionMarker;
		
		/**
		 * These constants do represent the type of change and are
		 * mainly used as return values of the <code>hasChanged</code> method.
		 */
		public static final int CHANGE_NO_CHANGE = 0;
		public static final int CHANGE_OTHER_IS_NEWER = 1;
		public static final int CHANGE_THIS_IS_NEWER = 2;
		public static final int CHANGE_NO_INFO = 3;

		/**
		 * Maximum number of milliseconds two time stamps may differ. 
		 */
		private static final long MaxTimeOffsetMs =  11 * 3600 * 1000; // 11 hours
		
		
		public String getUrl() {
			return mFullFileName;
		}

		/**
		 * This constructor creates a new instance of <i>FileList.FileListEntry</i>.
		 * @param   fc  FileConnection to the represented file.
		 */
		public FileListEntry(RelativPathCreator relPathCreator, FileConnection fc) throws Exception {
			mIsDirectory = fc.isDirectory();
			// Directories keep an mFileSize of 0.
			if (!mIsDirectory) mFileSize = fc.fileSize();
			mLastModified = fc.lastModified();
			String path = StringHelper.ensureSlashAtTheEnd(fc.getPath()) + fc.getName(); 
			mFullFileName = "file://" + (path.startsWith("/")?path:("/" + path));
			// This relative name is the key for lookups and for serialization.
			mRealtivFullFileName = relPathCreator.getRelativePath(mFullFileName);
		}
		
		/**
		 * This constructor creates a new instance of <i>FileList.FileListEntry</i>.
		 * @param   writtenString  String representation of a previous stored <code>FileListEntry</code>
		 */
		FileListEntry(String writtenString) throws Exception {
			fillFromString(writtenString);
		}
		
		/**
		 * This method provides the timestamp of the represented file.
		 */
		public Date getChanged() {
			return new Date(mLastModified);
		}
		
		/**
		 * For same time zone with daylight-savings use this method.
		 */
		private static long compareTimeStamps(long tsp1, long tsp2) {
			long ret = tsp1 - tsp2;
			if (ret <= MaxTimeOffsetMs) {
				ret = (tsp1 % 3600000L) - (tsp2 % 3600000L);
			}
			return ret;
		}
		
		/**
		 * Indicates whether this entry represents a file marked as deleted.
		 */
		public boolean isDeletedFile() {
			// The in-memory mark wins. Otherwise only the name prefix decides.
			if (mInMemoryDeletionMarker) return true;
			return FileIo.getFileFromPath(mRealtivFullFileName).startsWith(DeletedFilePrefix);
		}
		
		public void markAsDeleted() {
			mInMemoryDeletionMarker = true;
		}

		/**
		 * Provides the filename of this entry (unqualified).
		 */
		public String getFileName() {
			return FileIo.getFileFromPath(mRealtivFullFileName);
		}
		
		/**
		 * This method provides a relative filename for an deleted filename representated
		 * by this entry. In case the name of the file represented by this entry does not
		 * start with the deleted file prefix, this filename will get returned.
		 */
		public String getUndeletedFileName() throws Exception {
			String fileName = FileIo.getFileFromPath(mRealtivFullFileName);
			String path = FileIo.getDirectoryFromPath(mRealtivFullFileName);
			
			String undeletedFileName;
			// Only one prefix is stripped. "--a.txt" gives "a.txt" rejoined with its directory,
			// and "----a.txt" gives "--a.txt".
			if (fileName.startsWith(DeletedFilePrefix)) {
				undeletedFileName = fileName.substring(DeletedFilePrefix.length());
				if (path != null && path.length() != 0) {
					undeletedFileName = FileIo.combinePath(path, undeletedFileName);
				}
			}
			else {
				undeletedFileName = mRealtivFullFileName;
			}
			return undeletedFileName;
		}
		
		/**
		 * This method provides a relative path plus filename (withPath = true)
		 * or a filename (withPath = false) for the represented file by this
		 * entry. If the filename of this entry already starts with the deleted
		 * file name prefix, no additional deleted file name prefix will get
		 * inserted.
		 */
		public String getDeletedFileName(boolean withPath) {
			String fileName = FileIo.getFileFromPath(mRealtivFullFileName);
			String path = FileIo.getDirectoryFromPath(mRealtivFullFileName);
			
			String deletedFileName;
			// A name that already has the prefix comes back as the full relative name, whatever
			// withPath is.
			if (fileName.startsWith(DeletedFilePrefix)) {
				deletedFileName = mRealtivFullFileName;
			}
			else {
				deletedFileName = withPath ? FileIo.combinePath(path, DeletedFilePrefix + fileName) : DeletedFilePrefix + fileName;
			}
			return deletedFileName;
		}
		
		/**
		 * This method checks if the represented file has been changed. This
		 * is done based on its file size and optionally its timestamp. 
		 * @param   fe   the FileListEntry to check
		 * @param   checkLastModifiedTimestamps  whether to compare file timestamps
		 */
		public int hasChanged(FileListEntry fe, boolean checkLastModifiedTimestamps) {
			// Equal sizes always give CHANGE_NO_CHANGE, even when timestamps differ. Different
			// sizes give CHANGE_NO_INFO when timestamps are off or either one is 0. They give
			// CHANGE_NO_CHANGE when both timestamps are equal.
			int ret = CHANGE_NO_CHANGE;
			if (mFileSize != fe.mFileSize) {
				if (!checkLastModifiedTimestamps || mLastModified == 0 || fe.mLastModified == 0) {
					ret = CHANGE_NO_INFO;  // no last modified data available
				}
				else { // has modification data
					if (mLastModified != fe.mLastModified) {
						ret = mLastModified < fe.mLastModified ? CHANGE_OTHER_IS_NEWER : CHANGE_THIS_IS_NEWER;
					}
				}
			}
			return ret;
		}
		

		/**
		 * This method writes a serialized representation of this entry
		 * into the <code>writer</code> passed to this method.
		 * @param   writer  The <code>writer</code> that is used for storing the <code>FileListEntry</code>
		 */
		public void store(Writer writer) throws IOException {
			// One line per entry in the form name;size;lastModified;d|f. E.g.
			// "docs/a.txt;120;1000;f".
			writer.write(mRealtivFullFileName);
			writer.write(';');
			writer.write(Long.toString(mFileSize));
			writer.write(';');
			writer.write(Long.toString(mLastModified));
			writer.write(';');
		    writer.write(mIsDirectory ? "d" : "f");
			writer.write("\n");
		}
		
		
		/**
		 * This method fills an entry by parsing a serialized representation of another entry.
		 * @param  writtenString  String representation of an entry
		 */
		public void fillFromString(String writtenString) throws Exception {
			// The last three fields are taken from the end, so the name may hold ';'. Input with
			// fewer than four fields leaves the entry unchanged.
			int i3 = writtenString.lastIndexOf(';');
			int i2 = i3 < 0 ? -1 : writtenString.lastIndexOf(';', i3 - 1);
			int i1 = i2 < 0 ? -1 : writtenString.lastIndexOf(';', i2 - 1);
			if (i1 >= 0) {
				mRealtivFullFileName = writtenString.substring(0, i1);
				mFileSize = Long.parseLong(writtenString.substring(i1 + 1, i2));
				mLastModified = Long.parseLong(writtenString.substring(i2 + 1, i3));
				mIsDirectory = writtenString.substring(i3 + 1).equals("d");
			}
		}		


        public String toString() {
        	StringBuffer sb = new StringBuffer();
        	sb.append(mRealtivFullFileName);
        	sb.append(" size: ").append(Long.toString(mFileSize));
        	sb.append(" changed: ").append(Long.toString(mLastModified)).append(" ").append(getChanged().toString());
        	return sb.toString();
        }
	}
	
	/** Container for <code>FileListEntry</code> objects. It contains all entries in a vector
	 *  (<code>mFileEntries</code>). Beside this <code>VectorNS</code> this class provides a
	 *  hashtable (<code>mFileEntryHash</code>) that contains the relative
	 *  filename of each entry as keys.
	 */
	private VectorNS<FileListEntry> mFileEntries;
	
	/**
	 * Index of all entries by their relative fullname (relpath + filename).
	 */
	private Hashtable<String, FileListEntry> mFileEntryHash;
	
	/** Maximum depth for searching files in a directory. Unlimited when the value is negative */
	public int mMaxSearchDepth = -1;
	
	/**
	 * This instance variable contains all options for
	 * building this <code>FileList</code>. See the
	 * option constants.
	 */
	private int mOptions;
	
	FileList() {
		// An empty list with no options set.
		mFileEntries = new VectorNS<FileListEntry>();
		mFileEntryHash = new Hashtable<String, FileListEntry>();
	}	

	
	/**
	 * This constructor creates a new instance of the <code>FileList</code>.
	 * @param    maxSearchDepth max depth for traversing subdirs in the filesystem. For unlimited traversing enter -1.
	 * @param    rootFolders    folders that should be scanned
	 * @param    options        any combination of possible scanning constants like include dirs or not
	 */
	public FileList(int maxSearchDepth, String[] rootFolders, int options) throws Exception {
		mOptions = options;
		mFileEntries = new VectorNS<FileListEntry>();
		mFileEntryHash = new Hashtable<String, FileListEntry>();

		int    l   = rootFolders.length;
		mMaxSearchDepth           = maxSearchDepth;
        
		for (int i = 0; i < l; i++) {
			// Each root gets its own path creator, so names are relative to their own root. Equal
			// relative names from different roots collide in mFileEntryHash.
			RelativPathCreator relPathCreator = new RelativPathCreator(rootFolders[i]);
			loadFolder(relPathCreator, relPathCreator.getRootPath(), 0);		
		}
	}


	/**
	 * This constructor creates a new instance of the <code>FileList</code>.
	 * @param    maxSearchDepth max depth for traversing subdirs in the filesystem. For unlimited traversing enter -1.
	 * @param    rootFolders    folders that should be scanned
	 */
	public FileList(int maxSearchDepth, String[] rootFolders) throws Exception {
		this(maxSearchDepth, rootFolders, OptionNone);
	}


	/**
	 * Indicates whether OptionIncludeDirectories is set
	 * which means that the generated FileList also contains
	 * entries for directories (default is false).
	 */
	public boolean includeDirectories() {
		return (mOptions & OptionIncludeDirectories) == OptionIncludeDirectories;
	}
	
	
	/**
	 * Returns the number of file elements that are contained in this <code>FileList</code>.
	 */
	public int getFileCount() {
		return mFileEntries.size();
	}
	
	/**
	 * Returns the (index)-th file element that is contained in this <code>FileList</code>.
	 * @param  index  
	 */
	public FileListEntry getFile(int index) {
		return mFileEntries.elementAt(index);
	}
	
	/**
	 * This method provides all files contained in this <code>FileList</code>
	 * ordered by file size (biggest files first). It does return a
	 * <code>VectorNS</code> of <code>FileListEntries</code> of the
	 * represented files this FileList contains. Additionally the return
	 * value of this method does not contain any
	 * <code>FileListEntry</code> that represents a deleted file.
	 */
	public VectorNS<FileListEntry> getUndeletedFilesOrderedBySizeAscending() {
		VectorNS<FileListEntry> ret = new VectorNS<FileListEntry>();
		for (FileListEntry cur : mFileEntries) {
			if (!cur.isDeletedFile()) {
				ret.add(cur);
			}
		}
		//sort the collection by size of file desc
		ret.sort(new IComparator() {
			public int compare(Object a, Object b) {
				FileListEntry f1 = ((FileListEntry)a), f2 = ((FileListEntry)b); 
				// Returns -1 when a is larger, so the biggest files come first.
				return f1.mFileSize == f2.mFileSize ? 0 : f1.mFileSize < f2.mFileSize ? 1 : -1;
			}
		});
		return ret;
	}
	
	
	/**
	 * Returns the <code>FileListEntry</code> that is contained
	 * in this <code>FileList</code> whose file name matches the file
	 * name of the file passed to this method.
	 * @param   fe  FileListEntry to be compared to the contained entry list (in Hashtable)
	 */
	public FileListEntry getFile(FileListEntry fe) {
		// Matches on the relative name only.
		return mFileEntryHash.get(fe.mRealtivFullFileName);
	}

	/**
	 * Returns the <code>FileListEntry</code> that is contained
	 * in this <code>FileList</code> whose file name is equal
	 * to relativFullFileName.
	 * @param   relativFullFileName  The relativFullFileName to match any in Hashtable
	 */
	public FileListEntry getFile(String relativFullFileName) {
		return mFileEntryHash.get(relativFullFileName);
	}

	
	/**
	 * This method provides all entries of this <code>FileList</code>, that
	 * are all <code>FileListEntry</code>s sorted by a certain order specified
	 * by the orderMode argument.
	 * @param    orderMode   <code>OrderMode</code> that specifies the sort order
	 */
	public FileListEntry[] getEntriesSorted(OrderMode orderMode) {
		IComparator sortingMode = orderMode.getComparator();
		mFileEntries.trimToSize();
		Object[] elements = mFileEntries.getAllElements();
		Object[] destElements = new Object[elements.length];
		
		MathUtil.mergeSort(elements, destElements, 0, sortingMode);
        
		FileListEntry[] ret = new FileListEntry[elements.length];
		int l = ret.length;
		for (int i = 0; i < l; i++) {
			ret[i] = (FileListEntry)destElements[i];
       }
		return ret;
	}
	
	
	/**
	 * This method writes a serialized version of this <code>FileList</code> into the
	 * <code>writer</code> which has to passed to this method.
	 * @param   writer  The <code>writer</code> that is used for storing this <code>FileList</code>
	 */
	public void store(Writer writer) throws IOException {
		int l = getFileCount();
		// load recognises this header only when it comes before any other line.
		writer.write("filelist\n\r");
		for (int i = 0; i < l; i++) {
			FileListEntry fe = getFile(i);
			fe.store(writer);
		}
	}
	
	/** converts a <code>FileList</code> object to its binary (byte-byte based)
	 * representation and returns the result as a byte array. The format of this
	 * byte array does contain a serialized version of this FileList.
	 */
	public byte[] toBytes() throws IOException {
		ByteArrayOutputStream byteArrayStream = new ByteArrayOutputStream();
		// This writer has no charset, and fromString uses String.getBytes(). Both use the platform
		// default encoding, so writer and reader must share it.
		Writer writer = new OutputStreamWriter(byteArrayStream);
		store(writer);
		writer.flush();
		writer.close();
		return byteArrayStream.toByteArray();
	}
	
	/** This method does load a <code>FileList</code> (this is the deserialization) from a <code>BufferedReader2</code>.
	 *  Deserialization does only work in combination with its serialization method (store).
	 *  An <code>Exception</code> is thrown if an <code>FileListEntry</code> is not in the expected format.
	 * @param   rd  <code>BufferedReader2</code> that contains encoded <code>FileList</code> elements
	 */
	public void load(BufferedReader2 rd) throws Exception {
		String s;
		int i = 0;
		for(;;) {
			s = rd.readLine();
			if (s == null) return;
			// i counts every line after the header, blank lines included. A later "filelist" line
			// is therefore parsed as an entry.
			if (i == 0 && s.startsWith("filelist")) {
				// Header ueberspringen
			} else {
				if (s.trim().length() > 0) {
					// A malformed line leaves mRealtivFullFileName null. Hashtable.put then throws
					// NullPointerException.
					FileListEntry fe = new FileListEntry(s);
					addFile(fe);
				}
				i++;
			}
		}
	}
	
	
	/**
	 * This method does convert a  <code>String</code> representing the serialization
	 * of a <code>FileList</code> to a FileList object. 
	 * @param   data  <code>String</code> that contains encoded <code>FileList</code> elements
	 */
	public static FileList fromString(String data) throws Exception {
		byte[] bytes = data.getBytes();
		ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
	    BufferedReader2 rd = new BufferedReader2(new InputStreamReader(bis));
		FileList filelist = new FileList();
		filelist.load(rd);
		return filelist;
	}

	/**
	 * This method does find and compare the changed files or folders contained in the by parameters 
	 * <code>filelist1</code> and <code>filelist2</code>.This means that all entries of 
	 * <code>filelist1</code> will be searched in <code>filelist2</code> for modified,
	 * new or unchanged files.
	 * The return value references all
	 * files that have been changed or are new. 
     *  @param debugOutput               true Debug output to sysout
	 * @param checkLastModifiedTimestamps whether to compare file timestamps
	 * @param filelist1        <code>FileList</code> to search for changes in other FileList
	 * @param filelist2        <code>FileList</code> to found changes
	 */
	public static FileList changedFiles(boolean debugOutput, boolean checkLastModifiedTimestamps, FileList filelist1, FileList filelist2) {
		// The result shares its entry objects with filelist1.
		FileList fl = new FileList();

		int limit = filelist1.getFileCount();
		
		for (int i = 0; i < limit; i++) {
			FileListEntry fe1 = filelist1.getFile(i);
			// Entries that exist only in filelist2 never appear in the result.
			FileListEntry fe2 = filelist2.getFile(fe1);

			if (fe2 == null) {
				fl.addFile(fe1);
			} else {			    
				// These writes change the entries of filelist1 itself.
				fe1.mOther = fe2;
				int changedResult = fe1.hasChanged(fe2, checkLastModifiedTimestamps);
				if (debugOutput) System.out.println("change: " + changedResult + " " + fe1 + " / " + fe2);
				fe1.mChangeInfo = 
				changedResult;
				
				// New, this-is-newer and no-info entries are kept. Unchanged and other-is-newer
				// entries are dropped.
				switch( changedResult) {
				  case FileListEntry.CHANGE_OTHER_IS_NEWER:
					break;
				  case FileListEntry.CHANGE_NO_CHANGE:
					  // nothing to do
					  break;
				  case FileListEntry.CHANGE_THIS_IS_NEWER:
					  fl.addFile(fe1);
					  break;
				  case FileListEntry.CHANGE_NO_INFO:
					  fl.addFile(fe1);
					  break;
				}
			}
		}
		return fl;
	}
	
	
	/**
	 * Hook for subclasses. The base class allows every folder.
	 */
	protected boolean isFolderAllowed(String fullFolderName, int level) {
		return true;
	}
	
	
	/**
	 * This method scans the files in a directory. Each file entry found in the directory
	 * is added to the list of entries contained in this <code>FileList</code> . This
	 * is done recursively until <code>mMaxSearchDepth</code> is reached.
	 * @param relPathCreator  the converter that can build a relative path (relative to the path given)
	 * @param folder  the url of the folder or file to start working with
	 * @param level   the current recursive level
	 * @throws Exception
	 */
	private void loadFolder(RelativPathCreator relPathCreator, String folder, int level) throws Exception {
		// is an active connection! must be closed
		FileConnection fc = null;
		try {
			fc = (FileConnection) Connector.open(folder, Connector.READ);
			if (fc == null) {
				throw new Exception("Opening folder/file: \"" + folder + "\" failed!");
			}
			// A path that does not exist is skipped silently.
			if (fc.exists()) {
				if (fc.isDirectory()) {
					// The root at level 0 is never added itself. Subdirectories are added only
					// with OptionIncludeDirectories.
					if (level > 0 && includeDirectories()) {
						addFile(relPathCreator, fc);
					}
					// With mMaxSearchDepth 0 the root is listed, so only entries directly under it
					// are added. A negative value means no limit.
					if ((mMaxSearchDepth < 0 || level <= mMaxSearchDepth) && isFolderAllowed(folder, level)) {
						Enumeration<String> en = fc.list();
						String entry; 
						while (en.hasMoreElements()) {
							entry     = en.nextElement();
							String entryFull = StringHelper.ensureSlashAtTheEnd(folder) + entry;
							loadFolder(relPathCreator, entryFull, level+1);
						}
					}
				} else {
					addFile(relPathCreator, fc);
				}
			}
		} finally	{
			// The connection is closed even when the recursion throws.
			if (fc != null) {
				fc.close();
			}
		}
		
	}
	
	
	private void addFile(
	    RelativPathCreator relPathCreator,
		FileConnection fc) throws Exception {
		FileListEntry fe = new FileListEntry(relPathCreator, fc);
		addFile(fe);
	}

	private void addFile(FileListEntry fe) {
		// A duplicate relative name appears twice in mFileEntries, while the hash keeps only the
		// last entry.
		mFileEntries.addElement(fe);
		mFileEntryHash.put(fe.mRealtivFullFileName, fe);
	}	


	public String toString() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < getFileCount(); i++) {
			sb.append(getFile(i) + "\n");
		}
		return sb.toString();
	}
}
