package shared.onyx.io;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

import shared.onyx.util.IComparator;
import shared.onyx.util.IFunction1;
import onyx.util.MathUtil;
import fendelor.util.OrderMode;
import fendelor.util.RelativPathCreator;
import fendelor.util.StringHelper;
import shared.onyx.util.VectorNS;

/**
 * Pflegt die files mit Namen und Änderungsdatum
 *
 */
public class FileList {
	/**
	 * File-name prefix that marks a deleted file; isDeletedFile, getUndeletedFileName and
	 * getDeletedFileName test or add it on the file part only, never on the directory.
	 */
	public static final String DeletedFilePrefix = "--";

	/**
	 * Every accepted entry in insertion order, duplicate names included; getFile(int), store and
	 * all derived lists read from here.
	 */
	private VectorNS<FileListEntry> mFileEntries = new VectorNS<FileListEntry>();
	/**
	 * Holds one entry per name with its '#' part removed; when several entries share a key,
	 * addFile keeps the one with the larger mLastModified.
	 */
	private Hashtable<String, FileListEntry> mFileEntryHash = new Hashtable<String, FileListEntry>();

	/**
	 * Deepest directory level whose contents are listed; the roots are depth 0, and a negative
	 * value means no limit.
	 */
	public int mMaxSearchDepth = -1;

	private int mOptions;
	public static final int OptionNone = 0;
	/**
	 * Bit flag: when set, subdirectories below the root are added as entries too.
	 */
	public static final int OptionIncludeDirectories = 1;

	/**
	 * Acceptance test applied to each entry in addFile; a null filter accepts everything,
	 * otherwise a null result rejects the entry.
	 */
	private IFunction1<FileListEntry, Object> mFilter;

	/**
	 * Substring that, when found in any name of a directory listing, stops descent into that
	 * listing's subdirectories.
	 */
	private String mExitPattern;

	/**
	 * Leaves options at none, filter and exit pattern null and depth at -1, so entries added later
	 * pass unfiltered.
	 */
	FileList() {
		// for internal use only
	}

	/**
	 * @param rootPath
	 *            root folders as file:// URLs
	 */
	public FileList(int maxSearchDepth, String[] rootPath, int options,
			IFunction1<FileListEntry, Object> filter, String exitPattern)
			throws Exception {
		// Options, filter and exit pattern must be set before loadFolder runs, because the walk
		// reads them.
		mOptions = options;

		int lCount = rootPath.length;
		mMaxSearchDepth = maxSearchDepth;
		mFilter = filter;
		mExitPattern = exitPattern;

		for (int i = 0; i < lCount; i++) {
			// Each root gets its own RelativPathCreator, so the relative names of its entries are
			// taken against that root; two roots holding the same relative name collide in the
			// hash.
			RelativPathCreator lRelPath = new RelativPathCreator(rootPath[i]);

			// At depth 0 a root directory is not itself added, and true allows descending into it.
			loadFolder(lRelPath, lRelPath.getRootPath(), 0, true);
		}
	}

	/**
	 * Create filelist of the root path.
	 * 
	 * @param rootPath
	 *            root folders as file:// URLs
	 * @param exitPattern
	 *            folder which contain this name are not get traversed
	 */
	public FileList(int maxSearchDepth, String[] rootPath, String exitPattern)
			throws Exception {
		this(maxSearchDepth, rootPath, OptionNone, null, exitPattern);
	}

	public FileList(int maxSearchDepth, String[] rootPath) throws Exception {
		this(maxSearchDepth, rootPath, OptionNone, null, null);
	}

	/**
	 * Returns a new list holding the same entry objects whose relative name contains the text,
	 * ignoring case; a null text keeps all of them, and the new list has no filter, so every match
	 * is added.
	 */
	public FileList filter(String filter) {
		FileList lResultList = new FileList();

		for (int i = 0; i < getFileCount(); i++) {
			FileListEntry lFle = getFile(i);

			if (filter == null
					|| lFle.mRealtivFullFileName.toLowerCase().contains(
							filter.toLowerCase()))
				lResultList.addFile(lFle);
		}

		return lResultList;
	}

	public FileList(int maxSearchDepth, String[] rootPath, int options)
			throws Exception {
		this(maxSearchDepth, rootPath, options, null, null);
	}

	/**
	 * Combines the lower-cased relative names, and optionally the low 32 bits of each timestamp,
	 * by XOR, so the value does not depend on entry order or letter case. Two entries with the
	 * same name and time cancel out: a list of [a, a] gives 1, like an empty list.
	 */
	public int getEntriesHash(boolean checkDates) {
		int lFc = getFileCount();
		int lHash = 1;
		for (int i = 0; i < lFc; i++) {
			FileListEntry lFle = getFile(i);

			lHash = lHash ^ lFle.mRealtivFullFileName.toLowerCase().hashCode();
			if (checkDates)
				lHash = lHash ^ (int) lFle.mLastModified;
		}

		return lHash;
	}

	public boolean includeDirectories() {
		return (mOptions & OptionIncludeDirectories) == OptionIncludeDirectories;
	}

	public int getFileCount() {
		return mFileEntries.size();
	}

	public FileListEntry getFile(int index) {
		return mFileEntries.elementAt(index);
	}

	public void setExitPattern(String exitPattern) {
		mExitPattern = exitPattern;
	}

	/**
	 * Collects the entries not reported as deleted and sorts them with a comparator that returns
	 * -1 when the first entry is larger, so larger sizes are ordered as if they were smaller;
	 * equal sizes compare as 0.
	 */
	public VectorNS<FileListEntry> getUndeletedFilesOrderedBySizeAscending() {
		VectorNS<FileListEntry> lResultClean = new VectorNS<FileListEntry>();

		for (FileListEntry lFle : mFileEntries) {
			if (!lFle.isDeletedFile())
				lResultClean.add(lFle);
		}

		lResultClean.sort(new IComparator() {
			@Override
			public int compare(Object t1, Object t2) {
				FileListEntry lFle1 = (FileListEntry) t1;
				FileListEntry lFle2 = (FileListEntry) t2;

				if (lFle1.mFileSize == lFle2.mFileSize)
					return 0;

				// Reversed order
				return lFle1.mFileSize < lFle2.mFileSize ? 1 : -1;
			}
		});

		return lResultClean;
	}

	/**
	 * Linear scan in insertion order that is case-sensitive, unlike filter; returns null when no
	 * name ends with the suffix.
	 */
	public FileListEntry findFirstFileEndingWith(String suffix) {
		for (int i = 0; i < getFileCount(); i++) {
			FileListEntry lFle = getFile(i);

			if (lFle.mRealtivFullFileName.endsWith(suffix))
				return lFle;
		}

		return null;
	}

	/**
	 * Looks up by the other entry's relative name, so an entry from another list finds its
	 * counterpart here; the '#' part is ignored on both sides.
	 */
	public FileListEntry getFile(FileListEntry fileEntry) {
		return mFileEntryHash.get(removeHash(fileEntry.mRealtivFullFileName));
	}

	public FileListEntry getFile(String relFilePath) {
		return mFileEntryHash.get(removeHash(relFilePath));
	}

	/**
	 * Names with no entry are dropped, so the result may be shorter than the input and positions
	 * need not line up.
	 */
	public VectorNS<FileListEntry> getFiles(VectorNS<String> relFilePathes) {
		VectorNS<FileListEntry> lResultFles = new VectorNS<FileListEntry>();

		for (String lRelFilePath : relFilePathes) {
			FileListEntry lFle = getFile(lRelFilePath);

			if (lFle != null)
				lResultFles.add(lFle);
		}

		return lResultFles;
	}

	/**
	 * Merge sorts the element array with the mode's comparator into lDest and returns that as a
	 * typed array; mFileEntries itself keeps its order.
	 */
	public FileListEntry[] getEntriesSorted(OrderMode orderMode) {
		IComparator lComp = orderMode.getComparator();

		mFileEntries.trimToSize();
		Object[] lSrc = mFileEntries.getAllElements();
		Object[] lDest = new Object[lSrc.length];

		MathUtil.mergeSort(lSrc, lDest, 0, lComp);

		int lCount = lSrc.length;
		FileListEntry[] lEntries = new FileListEntry[lCount];
		for (int i = 0; i < lCount; i++) {
			lEntries[i] = (FileListEntry) lDest[i];
		}

		return lEntries;
	}

	/**
	 * Writes the header line and then one line per entry in insertion order, the format that load
	 * and fillFromString read back.
	 */
	public void store(Writer lStream) throws IOException {
		int lFc = getFileCount();

		lStream.write("filelist\n\r");
		for (int i = 0; i < lFc; i++) {
			getFile(i).store(lStream);
		}
	}

	public byte[] toBytes() throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		OutputStreamWriter osw = new OutputStreamWriter(bos,
				StandardCharsets.UTF_8);

		// Closing the writer pushes any pending encoded bytes into bos before its contents are
		// read.
		store(osw);
		osw.flush();
		osw.close();

		return bos.toByteArray();
	}

	/**
	 * Reads lines until the end of the stream and turns each non-blank one into a remote entry.
	 * The header check applies only while lmLine is still 0, and skipped header lines do not
	 * increase it, so only leading lines starting with "filelist" are skipped.
	 */
	public void load(BufferedReader2 lR) throws Exception {
		String lLine;

		int lmLine = 0;

		while ((lLine = lR.readLine()) != null) {
			// skip the "filelist" header line
			if (lmLine == 0 && lLine.startsWith("filelist"))
				continue;

			if (lLine.trim().length() > 0) {
				// Entries go through addFile, so a line with the same name as an earlier one stays
				// in the vector while the hash keeps the newer timestamp.
				addFile(new FileListEntry(true, lLine));
			}

			lmLine++;
		}
	}

	public static FileList fromString(String data) throws Exception {
		// Both getBytes and InputStreamReader use the platform default charset here, while toBytes
		// writes UTF-8.
		byte[] bytes = data.getBytes();
		ByteArrayInputStream bis = new ByteArrayInputStream(bytes);

		BufferedReader2 lSr = new BufferedReader2(new InputStreamReader(bis));

		// The internal constructor sets no filter, so every stored line becomes an entry.
		FileList lFresult = new FileList();

		lFresult.load(lSr);

		return lFresult;
	}

	/**
	 * Returns the entries of fileList that the remote list lacks or that differ from it; entries
	 * present only in fileListRemote are not reported. Each matched local entry gets mOther and
	 * mChangeInfo set, so this call modifies entries of fileList.
	 */
	public static FileList changedFiles(boolean debug, boolean exactTimes,
			FileList fileList, FileList fileListRemote) {
		FileList lChangedFiles = new FileList();

		int lFc = fileList.getFileCount();

		for (int i = 0; i < lFc; i++) {
			FileListEntry lFle = fileList.getFile(i);
			FileListEntry lRemoveFle = fileListRemote.getFile(lFle);

			if (lRemoveFle == null) {
				lChangedFiles.addFile(lFle);
			} else {
				lFle.mOther = lRemoveFle;
				int lChange = lFle.hasChanged(lRemoveFle, exactTimes);

				if (debug)
					System.out.println("change: " + lChange + " " + lFle
							+ " / " + lRemoveFle);

				lFle.mChangeInfo = lChange;

				// A size mismatch gives CHANGE_NO_INFO and is reported, and with exactTimes a
				// newer local second is reported too. For example, local 10 bytes at 5000 ms
				// against remote 10 bytes at 3000 ms gives CHANGE_THIS_IS_NEWER, a remote size of
				// 12 bytes gives CHANGE_NO_INFO, and an older local file is left out.
				switch (lChange) {
				case FileListEntry.CHANGE_NO_INFO:
				case FileListEntry.CHANGE_THIS_IS_NEWER:
					lChangedFiles.addFile(lFle);
					break;
				}
			}
		}

		return lChangedFiles;
	}

	/**
	 * Keeps every entry except a deletion marker whose undeleted name is also in this list: with
	 * both "a.txt" and "--a.txt" present only "a.txt" stays, while a lone "--b.txt" is kept.
	 */
	public FileList cleanUp() {
		FileList lFAll = this;

		FileList lResult = new FileList();

		int lFc = lFAll.getFileCount();
		for (int i = 0; i < lFc; i++) {
			FileListEntry lFle = lFAll.getFile(i);

			if (!(lFle.isDeletedFile() && lFAll
					.getFile(lFle.getUndeletedFileName()) != null)) {
				lResult.addFile(lFle);
			}
		}

		return lResult;
	}

	/**
	 * Drops every entry that isDeletedFile reports, whether marked by the "--" prefix or by the
	 * in-memory marker.
	 */
	public FileList removeDeleted() {
		FileList lFAll = this;

		FileList lResult = new FileList();

		int lFc = lFAll.getFileCount();
		for (int i = 0; i < lFc; i++) {
			FileListEntry lFle = lFAll.getFile(i);

			if (!(lFle.isDeletedFile())) {
				lResult.addFile(lFle);
			}
		}

		return lResult;
	}

	/**
	 * Recursive walk in which files that exist are passed to addFile, a directory below the root
	 * is added when directories are included, and its children are visited at depth + 1. With
	 * mMaxSearchDepth 1, a folder at depth 2 is still added but its contents are not listed.
	 */
	private void loadFolder(RelativPathCreator parent, String path, int depth,
			boolean allowSearch) throws Exception {
		FileConnection lFc = null;
		try {
			lFc = (FileConnection) Connector.open(path, Connector.READ);
			if (lFc == null)
				throw new Exception("Opening folder/file: \"" + path
						+ "\" failed!");

			// Missing paths are skipped silently rather than reported.
			if (!lFc.exists())
				return;

			if (lFc.isDirectory()) {
				// Set to false by the parent's exit pattern check: such a subdirectory is then
				// neither added nor entered, though its sibling files are still added.
				if (!allowSearch)
					return;

				if (depth > 0 && includeDirectories())
					addFile(false, parent, lFc);

				// The depth check comes after the directory is added, so a directory one level
				// past the limit still appears as an entry.
				if (mMaxSearchDepth >= 0 && depth > mMaxSearchDepth)
					return;

				if (!isFolderAllowed(path, depth))
					return;

				String[] lFiles = lFc.listFiles();

				// One name in this listing containing the exit pattern blocks descent into every
				// subdirectory of this folder, not just the matching one.
				allowSearch = !isExitPattern(lFiles);

				for (int i = 0; i < lFiles.length; i++) {
					String lSubPath = lFiles[i];

					loadFolder(
							parent,
							StringHelper.ensureSlashAtTheEnd(path) + lSubPath,
							depth + 1, allowSearch);
				}
			} else {
				addFile(false, parent, lFc);
			}
		} finally {
			// Closing happens only after all children were visited, so one connection per level
			// stays open during the recursion.
			if (lFc != null)
				lFc.close();
		}
	}

	private boolean isExitPattern(String[] filenames) {
		if (mExitPattern != null && filenames != null) {
			for (int i = 0; i < filenames.length; i++) {
				if (isExitPattern(filenames[i]))
					return true;
			}
		}

		return false;
	}

	private boolean isExitPattern(String filenames) {
		if (mExitPattern != null && filenames != null) {
			return filenames.contains(mExitPattern);
		}

		return false;
	}

	private void addFile(boolean remote, RelativPathCreator rootPath,
			FileConnection fileConnection) throws Exception {
		addFile(new FileListEntry(remote, rootPath, fileConnection));
	}

	/**
	 * Entries rejected by the filter are neither listed nor hashed. For an accepted duplicate name
	 * the vector keeps both entries, while the hash switches only to a strictly newer one, so
	 * equal times keep the first.
	 */
	protected void addFile(FileListEntry fle) {
		if (!doesEntryMatchFilter(fle))
			return;

		mFileEntries.addElement(fle);
		String lRelFullFileName = removeHash(fle.mRealtivFullFileName);
		FileListEntry lF = mFileEntryHash.get(lRelFullFileName);
		if (lF == null || fle.mLastModified > lF.mLastModified)
			mFileEntryHash.put(lRelFullFileName, fle);
	}

	/**
	 * Cuts the name at the first '#' and appends what FileIo.getExt returns for the full name, so
	 * names that differ only in their '#' part share one hash key; names without '#' pass through
	 * unchanged.
	 */
	private String removeHash(String relFullFileName) {
		String lResult = relFullFileName;

		int lIdx = relFullFileName.indexOf("#");

		if (lIdx < 0)
			return lResult;
		else
			return relFullFileName.substring(0, lIdx)
					+ FileIo.getExt(relFullFileName);
	}

	@Override
	public String toString() {
		StringBuffer lResult = new StringBuffer();

		for (int i = 0; i < getFileCount(); i++) {
			lResult.append(getFile(i) + "\n");
		}

		return lResult.toString();
	}

	public static class FileListEntry {
		public static final int CHANGE_NO_CHANGE = 0;
		public static final int CHANGE_OTHER_IS_NEWER = 1;
		public static final int CHANGE_THIS_IS_NEWER = 2;
		public static final int CHANGE_NO_INFO = 3;

		int mChangeInfo;
		public boolean mIsDirectory;
		public String mFullFileName;
		public String mRealtivFullFileName;
		public long mLastModified;
		public long mFileSize;
		private boolean mInMemoryDeletionMarker;
		private boolean mRemote;

		/**
		 * in file:// Form
		 */
		public String getUrl() {
			return mFullFileName;
		}

		public FileListEntry(boolean remote, RelativPathCreator relPathCreator,
				FileConnection fc) throws Exception {
			mRemote = remote;
			mIsDirectory = fc.isDirectory();
			if (!mIsDirectory)
				mFileSize = fc.fileSize();
			mLastModified = fc.lastModified();

			String lPath;
			if (mIsDirectory)
				lPath = fc.getPath();
			else
				lPath = StringHelper.ensureSlashAtTheEnd(fc.getPath())
						+ fc.getName();

			mFullFileName = "file://"
					+ (!lPath.startsWith("/") ? "/" + lPath : lPath);

			if (relPathCreator != null)
				mRealtivFullFileName = relPathCreator
						.getRelativePath(mFullFileName);
		}

		/**
		 * Used by load for stored lines; fillFromString leaves the fields at their defaults when a
		 * line has too few ';' fields.
		 */
		FileListEntry(boolean remote, String storeString) throws Exception {
			mRemote = remote;
			fillFromString(storeString);
		}

		/**
		 * Falls back to this entry's own relative name when changedFiles found no counterpart.
		 */
		public String getOtherRelativFullFileName() {
			if (mOther != null)
				return mOther.mRealtivFullFileName;

			return mRealtivFullFileName;
		}

		public FileListEntry mOther;

		/**
		 * @param replacements
		 *            creates the relative path of the entry
		 */
		public static FileListEntry fromUrl(RelativPathCreator replacements,
				String fileUrl) throws Exception {
			// Unlike loadFolder, a missing path throws here instead of being skipped, and the
			// connection is closed after the entry has read its data.
			FileConnection lFc = null;
			try {
				lFc = (FileConnection) Connector.open(fileUrl, Connector.READ);
				if (lFc == null)
					throw new Exception("Opening folder/file: \"" + fileUrl
							+ "\" failed!");

				if (!lFc.exists())
					throw new Exception("Opening folder/file: \"" + fileUrl
							+ "\" failed(2)!");

				return new FileListEntry(false, replacements, lFc);
			} finally {
				if (lFc != null)
					lFc.close();
			}
		}

		public Date getChanged() {
			return new Date(mLastModified);
		}

		private static final long MaxTimeOffsetMs = 1000l * 60l * 60l * 11l;

		private static long compareTimeStamps(long t1, long t2) {
			long lDiff = t1 - t2;

			if (lDiff > MaxTimeOffsetMs)
				return lDiff;

			long lTTimeInHour1 = t1 % (1000l * 3600l);
			long lTTimeInHour2 = t2 % (1000l * 3600l);

			return lTTimeInHour1 - lTTimeInHour2;
		}

		/**
		 * True when marked by markAsDeleted or when the file part of the relative name starts with
		 * "--"; a "--" in a directory name does not count.
		 */
		public boolean isDeletedFile() {
			if (mInMemoryDeletionMarker)
				return true;

			String lFilename = FileIo.getFileFromPath(mRealtivFullFileName);

			return lFilename.startsWith(DeletedFilePrefix);
		}

		public void markAsDeleted() {
			mInMemoryDeletionMarker = true;
		}

		public String getFileName() {
			return FileIo.getFileFromPath(mRealtivFullFileName);
		}

		/**
		 * Removes the "--" prefix from the file part and rejoins it with its directory through
		 * FileIo.combinePath, so "docs/--a.txt" yields "docs" joined with "a.txt"; a name without
		 * the prefix is returned as is.
		 */
		public String getUndeletedFileName() {
			String lFilename = FileIo.getFileFromPath(mRealtivFullFileName);
			String lDir = FileIo.getDirectoryFromPath(mRealtivFullFileName);

			if (lFilename.startsWith(DeletedFilePrefix)) {
				lFilename = lFilename.substring(DeletedFilePrefix.length());

				if (lDir == null || lDir.length() == 0)
					return lFilename;
				else
					return FileIo.combinePath(lDir, lFilename);
			} else
				return mRealtivFullFileName;
		}

		/**
		 * Adds "--" prefix to the file name
		 * 
		 * @param includePath
		 *            Combines path with the filename
		 */
		public String getDeletedFileName(boolean includePath) {
			// An already prefixed name comes back whole, path included, even when includePath is
			// false.
			String lFilename = FileIo.getFileFromPath(mRealtivFullFileName);
			String lDir = FileIo.getDirectoryFromPath(mRealtivFullFileName);

			if (lFilename.startsWith(DeletedFilePrefix))
				return mRealtivFullFileName;

			if (includePath)
				return FileIo.combinePath(lDir, DeletedFilePrefix + lFilename);
			else
				return DeletedFilePrefix + lFilename;
		}

		public static String getDeletedFileNameNoPath(String filename) {
			String lFilename = FileIo.getFileFromPath(filename);

			if (lFilename.startsWith(DeletedFilePrefix))
				return lFilename;

			return DeletedFilePrefix + lFilename;
		}

		/**
		 * Size decides first: different sizes give CHANGE_NO_INFO whatever the times are. Times
		 * are compared only with exactTimes and when both are non-zero, and only in whole seconds,
		 * so 1500 ms and 1999 ms both become 1 and count as unchanged.
		 */
		public int hasChanged(FileListEntry lFleRemove, boolean exactTimes) {
			if (lFleRemove.mFileSize != mFileSize)
				return CHANGE_NO_INFO; // Grundlage ist hier die Grösse

			if (exactTimes && mLastModified != 0
					&& lFleRemove.mLastModified != 0) {

				long lLastMod1 = mLastModified / 1000l;
				long lLastMod2 = lFleRemove.mLastModified / 1000l;

				if (lLastMod1 < lLastMod2)
					return CHANGE_OTHER_IS_NEWER;

				if (lLastMod1 > lLastMod2)
					return CHANGE_THIS_IS_NEWER;
			}

			return CHANGE_NO_CHANGE;
		}

		/**
		 * Writes one line in the form name;size;modified;d or f, such as "docs/a.txt;12;3400;f";
		 * mOther, the remote flag and the in-memory deletion marker are not written.
		 */
		public void store(Writer lFw) throws IOException {
			lFw.write(mRealtivFullFileName);
			lFw.write(';');
			lFw.write(Long.toString(mFileSize));
			lFw.write(';');
			lFw.write(Long.toString(mLastModified));
			lFw.write(';');
			lFw.write(mIsDirectory ? "d" : "f");
			lFw.write("\n");
		}

		public void fillFromString(String storedInfo) throws Exception {
			// Only a line with at least four fields fills the entry; otherwise every field keeps
			// its default. The last three fields are taken from the end, so the name may hold ';'.
			int lIdx3 = storedInfo.lastIndexOf(';');
			int lIdx2 = lIdx3 < 0 ? -1 : storedInfo.lastIndexOf(';', lIdx3 - 1);
			int lIdx1 = lIdx2 < 0 ? -1 : storedInfo.lastIndexOf(';', lIdx2 - 1);

			if (lIdx1 >= 0) {
				mRealtivFullFileName = storedInfo.substring(0, lIdx1);
				// A non-numeric size or time makes parseLong throw, and the exception ends load.
				mFileSize = Long.parseLong(storedInfo.substring(lIdx1 + 1, lIdx2));
				mLastModified = Long.parseLong(storedInfo.substring(lIdx2 + 1, lIdx3));
				mIsDirectory = storedInfo.substring(lIdx3 + 1).equals("d");
			}
		}

		@Override
		public String toString() {
			// "R " or "L " tells remote entries from local ones.
			return new StringBuffer()
					.append(mRemote ? "R " : "L ")
					.append(mRealtivFullFileName).append(" size: ")
					.append(mFileSize).append(" changed: ")
					.append(mLastModified).append(" ")
					.append(getChanged().toString()).toString();
		}
	}

	private boolean doesEntryMatchFilter(FileListEntry fle) {
		if (mFilter != null) {
			Object lResult = mFilter.getValue(fle);
			if (lResult == null)
				return false;
		}

		return true;
	}

	/**
	 * Ueberschreiben wenn man einzelne Folders nicht suchen will.
	 * 
	 * @return immer TRUE
	 */
	protected boolean isFolderAllowed(String path, int depth) {
		return true;
	}
}
