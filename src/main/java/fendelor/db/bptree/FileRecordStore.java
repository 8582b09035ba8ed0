/*
 * Gives read-only, prefix-based search over a B+-tree held in a directory or a ".pk" package.
 * Opening reads the properties file and, depending on its Mode, gets a SealLight that decrypts
 * every record value. A search normalises the key and descends from root pointer 0 through the
 * node files to a leaf pointer. It loads that leaf's records into a doubly linked list and wraps
 * them in an enumeration, which moves in both directions while keys still start with the search
 * key. At either end of a leaf the enumeration loads the neighbouring leaf. The loaded list and
 * the neighbour pointers are instance state, and every leaf load overwrites them.
 */
package fendelor.db.bptree;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

import fendelor.db.FileRecord;
import fendelor.db.FileRecordEnumeration;
import fendelor.io.FileDB;
import fendelor.io.FileInputStream;
import fendelor.lang.StringTable;
import fendelor.license.LicenseManager;
import fendelor.util.Log;
import fendelor.util.MyHashtable;
import shared.onyx.crypt.SealLight;
import fendelor.util.StringHelper;

/**
 * read-only access to a B+-tree database stored as a directory or a package of
 * node and leaf files. it provides the properties of the database and the
 * record enumerations for a search key.
 */

public class FileRecordStore {

	/**
	 * cache of the opened stores, keyed by their path.
	 */
	private static Hashtable stores = new Hashtable();
	/**
	 * Head of the list from the last readAllRecords; unlinkRecordObjects walks it before the next
	 * load.
	 */
	private LinkedFileRecord currentRecordSet;
	/**
	 * Pointers to the leaves after and before the loaded one, taken from the leaf trailer and
	 * header; the enumeration treats -1 as no neighbour.
	 */
	private int nextFilePointer;
	private int prevFilePointer;
	/**
	 * Record count from the loaded leaf's header; it bounds the loop in readAllRecords.
	 */
	private int numRecords = 0;

	private MyHashtable mProperties = new MyHashtable();

	/**
	 * Stays null unless Mode is 1 or 3; when it is set, readRecord decrypts each value.
	 */
	private SealLight mSeal = null;

	long dNextRecord = 0;

	private String storeRoot;
	/**
	 * 2 for a ".pk" path, 1 or 0 for a directory; it is OR'ed with 8 and passed to FileDB.getFile
	 * for every file read.
	 */
	private int mFileMode;

	private FileRecordStore(String pathToProperties) throws Exception {
		{
			// Only checks that the path exists and what kind it is; the connection is not used
			// afterwards.
			FileConnection fc = (FileConnection)Connector.open(pathToProperties, Connector.READ);
			if (!fc.exists())
				throw new Exception("FileRecordStore on " + pathToProperties + " does not exist");

			storeRoot = pathToProperties;

			if (pathToProperties.endsWith(".pk") || pathToProperties.endsWith(".PK")) 
				mFileMode = 2;
			else if (fc.isDirectory()) {
				Enumeration en = fc.list();
				mFileMode = 0;
				// Stops at the first listed name ending in ".bk" or ".bin", so the listing order
				// decides the mode when both occur. A directory with neither keeps 0.
				while (en.hasMoreElements()) {
					String fn = (String)en.nextElement();

					if (fn.endsWith(".bk") || fn.endsWith(".BK")) {
						mFileMode = 1;
						break;
					} else if (fn.endsWith(".bin") || fn.endsWith(".BIN")) {
						mFileMode = 0;
						break;
					}
				}
			} else
				throw new Exception("FileRecordStore on " + pathToProperties + " does not exist");
		}
		
		// read properties

		this.readProperties();
		// Properties must already be loaded here, because Mode and ContentId come from the
		// properties file.
		int encryption_mode=mProperties.getInt("Mode");
		//if crypt_mode is insecure in properties open normally
		if (encryption_mode==3) {
			String content_id=this.getProperty("ContentId");
			// Mode 3 converts the hex ContentId to bytes for the license lookup, while Mode 1
			// passes null. In both cases a missing seal aborts opening, and other modes leave
			// values undecrypted.
			mSeal=LicenseManager.me().getSealLight(StringHelper.hex2bytes(content_id));
			if(mSeal==null)throw new Exception(StringTable.mError_0134);
		} else if (encryption_mode==1) {
			mSeal=LicenseManager.me().getSealLight(null);
			if(mSeal==null)throw new Exception(StringTable.mError_0134);
		}
	}

	/**
	 * The cache key is the exact path string, so two spellings of one path give two instances. If
	 * the constructor throws, nothing is cached and a later call tries again.
	 */
	public static synchronized FileRecordStore open(String pathToProperties) throws Exception {

		FileRecordStore frs = (FileRecordStore)stores.get(pathToProperties);
		if (frs == null) {
			frs = new FileRecordStore(pathToProperties);
			stores.put(pathToProperties, frs);
		}
		return frs;

	}

	/**
	 * initialize the hashtable with FRS objects.
	 */
	public static void initStatic() {
		// Only empties the cache; callers that already hold a store can keep using it.
		if (stores != null) stores.clear();
	}

	public String getProperty(String name) {
		return (String)mProperties.get(name);
	}

	private static String replaceSpecialCharacter(String str) {
		StringBuffer sb = new StringBuffer();
		int limit = str.length();
		for (int i = 0;i < limit; i++) {
			char ch = str.charAt(i);
			switch(ch) {
				case '\u00c4':
					sb.append('A');
					break;
				case '\u00d6':
					sb.append('O');
					break;
				case '\u00dc':
					sb.append('U');
					break;
				case '\u00df':
					sb.append('s');
					break;
				case '\u00e4':
					sb.append('A');
					break;
				case '\u00f6':
					sb.append('o');
					break;
				case '\u00fc':
					sb.append('u');
					break;
				default:
					sb.append(ch);
					break;
			}
		}
		return sb.toString();
	}

	public FileRecordEnumeration getRecords(String key) {

        // Stored keys are compared against this normalised, trimmed form.
        key = replaceSpecialCharacter(key);

		FileRecordEnumeration re = getEmptyEnumeration(key);
		if (key == null) throw new NullPointerException();
		key = key.trim();

		// Pointer 0 is the root node file, which Protocol.getFilePath turns into "/0.bin". A
		// result of -1 returns the empty enumeration.
		int pointer = getLeafPointer(key, 0);
		if (pointer != -1) {
			// first load up this file
			LinkedFileRecord r = readAllRecords(pointer);
			re = new FileRecordEnumerationImpl(r, key);

			return re;
		}

		return re;
	}

	public void storeRecord(String key, byte[] value) {
	}

	public int getSize() {
		return -1;
	}

	public void close() {
	}

	private FileRecordEnumeration getEmptyEnumeration(String key) {
		return new FileRecordEnumerationImpl(null, key);
	}

	/**
	 * A leaf file begins with the previous-leaf pointer and then the record count. On IOException
	 * both fields keep their old values.
	 */
	private void readFileHeaders(FileInputStream din) {
		try {
			prevFilePointer = din.readInt();
			numRecords = din.readInt();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads one leaf: the header, then numRecords records linked forwards and backwards, then the
	 * trailing next-leaf pointer. Any read error is logged and rethrown as a RuntimeException, and
	 * the stream is closed in every case.
	 */
	private LinkedFileRecord readAllRecords(int pointer) {
		unlinkRecordObjects();
		FileInputStream din = openFile(pointer);
		int recordsRead = 0;
		readFileHeaders(din);
		LinkedFileRecord firstRecord;
		try {
			firstRecord = readRecord(din);
			recordsRead++;
			currentRecordSet = firstRecord;
			LinkedFileRecord previousRecord = firstRecord;
			while (recordsRead < numRecords) {
				LinkedFileRecord nextRecord = readRecord(din);
				if (nextRecord == null) return firstRecord;
				recordsRead++;
				previousRecord.nextRecord = nextRecord;
				nextRecord.previousRecord = previousRecord; // link backward
				previousRecord = nextRecord;
			}
			// Read only after every record, because the pointer sits after the last record in the
			// file.
			nextFilePointer = din.readInt();
		} catch (Throwable e) {
			Log.logErrorNoUi("FREI.readAllRecords() rec[" + recordsRead + "]", e);
			throw new RuntimeException("error during read from din");
		} finally {
			if (din != null) {
				try {
					din.close();
				} catch (IOException e) {
					Log.logErrorNoUi("FREI.readAllRecords() rec[" + recordsRead + "]", e);
				}
			}
		}
		return firstRecord;
	}

	/**
	 * Clears each forward link and the following record's back link, so records from the previous
	 * leaf no longer point at their neighbours.
	 */
	private void unlinkRecordObjects() {
		// break the links between the previously loaded records
		if (currentRecordSet != null) {
			LinkedFileRecord prev = currentRecordSet;
			LinkedFileRecord r = prev.nextRecord;
			while (r != null) {
				prev.nextRecord = null;
				r.previousRecord = null;
				prev = r;
				r = r.nextRecord;
			}
		}
	}

	/**
	 * Record layout: UTF key, int length, then that many value bytes. The seal is reset before
	 * each value, so every value is decrypted from the same starting state.
	 */
	private LinkedFileRecord readRecord(FileInputStream din) {
		LinkedFileRecord r = null;
		if (din != null) {
			try {
				String key = din.readUTF();
				int len = din.readInt();
				byte[] bytes = new byte[len];
				din.read(bytes);
				if(mSeal!=null){
					mSeal.seal_reset();
					mSeal.seal_decrypt(bytes,0,bytes.length);
				}
				r = new LinkedFileRecord(key,bytes);
			} catch (Throwable e) {
				Log.logErrorNoUi("FREI.readRecord()", e);
				throw new RuntimeException("error during read from din " + e);
			}
		}
		return r;
	}

	/**
	 * A node file holds an ignored int, an entry count, pairs of key and child pointer, and a
	 * trailing pointer. The first child whose key starts with or sorts after the search key is
	 * chosen; for keys "BERLIN" and "MUENCHEN" and search "Graz", that is MUENCHEN's child. Any
	 * exception gives -1.
	 */
	private int getLeafPointer(String searchKey, int pointer) {
		int i = 0;
		FileInputStream din = openFile(pointer);
		if (din == null) {
			return -1;
		} else {
			try {
				din.readInt();
				int nodeCount = din.readInt();
				for (i = 0; i < nodeCount; i++) {
					String key = din.readUTF();
                    pointer = din.readInt();
                    int ct = Utils.matches(key, searchKey);
					if (ct >= 0)
						break;
				}
				// Reaching the count means no entry key was at or after the search key, so the
				// trailing pointer is followed.
				if (i == nodeCount) pointer = din.readInt();
				//close stream
				din.close();
				// Recurses until the pointer has third-level bits, that is, until it names a leaf.
				if (!Protocol.isLeafNodePointer(pointer))
					pointer = getLeafPointer(searchKey, pointer);

				return pointer;
			} catch (Throwable e) {
				Log.logErrorNoUi("FREI.readRecord()");
				return -1;
			}
		}
	}

	/**
	 * Loads "X.bin" from the store root. If the file is absent or fails to load, this is only
	 * logged and the properties stay empty.
	 */
	private void readProperties() {

		String filePath = null;
		FileInputStream din =null;

		try {
			// create reference to the file
			filePath = StringHelper.combinePath(storeRoot,"X.bin");
			din = FileDB.getFile(filePath,null,mFileMode | 8);
			if (din != null) {
				mProperties.load(din);
			} else
				Log.logErrorNoUi("0Property file not found \"" + filePath + "\"!");
		} catch (Exception e) {
			Log.logErrorNoUi("1Property file not found \"" + filePath + "\"!");
		} finally{
			if(din!=null){
				try {
					din.close();
				} catch (Exception e) {
				}
			}
		}

	}

	/**
	 * Returns null on any failure; getLeafPointer turns that into -1.
	 */
	private FileInputStream openFile(int pointer) {
		FileInputStream din = null;
		try {
			String p = Protocol.getFilePath(pointer);
			// "/1/3.bin" becomes root + "/1/3.bin", in a directory as in a package. On failure,
			// null is returned.
			String filePath = StringHelper.combinePath(storeRoot, p);
			din = FileDB.getFile(filePath,null,mFileMode | 8);

		} catch (Exception e) {
			Log.logErrorNoUi("openFile()", e);
		}
		return din;
	}

	/**
	 * Keeps a window of previous, current and next records, plus flags that are true only while
	 * that neighbour's key still starts with the search key.
	 */
	private class FileRecordEnumerationImpl implements FileRecordEnumeration {

		private LinkedFileRecord currentRecord;
		private LinkedFileRecord previousRecord;
		private String key;

		private LinkedFileRecord nextRecord;

		private boolean nextElement;
		private boolean previousElement;

		/**
		 * Skips records that sort before the key and stops at the first key that sorts after it.
		 * For "GRAZ", "WIEN" and search "Wien", the window starts at WIEN. If the list ends first,
		 * nextElement stays false and no further leaf is loaded.
		 */
		public FileRecordEnumerationImpl(LinkedFileRecord firstRecord, String searchKey) {
			this.key = searchKey;
			this.nextRecord = firstRecord;
			if (nextRecord != null) {
				while (nextRecord != null) {
					int match = Utils.matches(nextRecord.getKey(), searchKey);
					if (match == 0) {
						nextElement = true;
						break;
					} else if (match > 0) {
						nextRecord = null;
						break;
					}
					nextRecord = nextRecord.nextRecord;
				}
			} else {
				// if records were not read from disk we've got an empty datastore
				nextElement = false;
				previousElement = false;
			}
		}

		@Override
		public FileRecord getNextRecord() {
			if (nextElement == false) throw new NoSuchElementException();
			previousRecord = currentRecord;
			currentRecord = nextRecord;
			// nextRecord still holds the record just returned, so nextRecordImpl follows that
			// record's link.
			nextRecord = nextRecordImpl();
			matchNextAndPreviousRecords();
			return currentRecord;
		}

		@Override
		public boolean hasNextElement() {
			return nextElement;
		}

		@Override
		public FileRecord getPreviousRecord() {
			if (previousElement == false) throw new NoSuchElementException();
			nextRecord = currentRecord;
			currentRecord = previousRecord;
			// previousRecord still holds the new current record, so previousRecordImpl steps back
			// from it.
			previousRecord = previousRecordImpl();
			matchNextAndPreviousRecords();
			return currentRecord;
		}

		@Override
		public boolean hasPreviousElement() {
			return previousElement;
		}

		/**
		 * Drops a neighbour as soon as its key no longer starts with the search key, which ends
		 * iteration in that direction.
		 */
		private void matchNextAndPreviousRecords() {
			if (nextRecord != null && Utils.matches(nextRecord.getKey(), key) == 0) nextElement = true;
			else {
				nextRecord = null;
				nextElement = false;
			}
			if (previousRecord != null && Utils.matches(previousRecord.getKey(), key) == 0) previousElement = true;
			else {
				previousRecord = null;
				previousElement = false;
			}
		}

		/**
		 * At the head of the list, loads the previous leaf and walks to its last record. This
		 * replaces the shared list and both leaf pointers.
		 */
		private LinkedFileRecord previousRecordImpl() {
			LinkedFileRecord r = previousRecord.previousRecord;
			if (r == null && prevFilePointer != -1) {
				r = readAllRecords(prevFilePointer);
				while (r.nextRecord != null)
					r = r.nextRecord;
			}
			return r;
		}

		/**
		 * At the end of the list, loads the next leaf and returns its first record.
		 */
		private LinkedFileRecord nextRecordImpl() {
			LinkedFileRecord r = nextRecord.nextRecord;
			if (r == null && nextFilePointer != -1) {
				r = readAllRecords(nextFilePointer);
			}
			return r;

		}

	}

}
