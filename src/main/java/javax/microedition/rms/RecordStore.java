/*
 * Abstract record store. Its static methods open and delete stores by name through the manager
 * held in MIDlet.mRms, and its instance methods work on the records of one open store. Callers
 * open a store, then add, change, read, delete or enumerate records by id, and finally close it.
 * RecordStoreImpl is the implementation of these methods. Failures surface as RecordStoreException
 * and its subtypes, so the checked signatures do not force a catch.
 */
package javax.microedition.rms;

import javax.microedition.midlet.MIDlet;

/**
 * A named store of byte records with ids from 1 on, kept by the MIDlet's record store manager
 * (MIDlet.mRms). Each change is saved at once.
 */
public abstract class RecordStore {

	public static RecordStore openRecordStore(String recordStoreName, boolean createIfNecessary) throws RecordStoreException {
		// Delegates with persistent false, so a store opened this way is not also kept in external
		// storage.
		return openRecordStore(recordStoreName, createIfNecessary, false);
	}

	/**
	 * With persistent set, the store is also kept in external storage, so it outlives the app's
	 * private data.
	 */
	public static RecordStore openRecordStore(String recordStoreName, boolean createIfNecessary, boolean persistent) throws RecordStoreException {
		return manager().openRecordStore(recordStoreName, createIfNecessary, persistent);
	}

	public static void deleteRecordStore(String recordStoreName) throws RecordStoreException {
		manager().deleteRecordStore(recordStoreName);
	}

	/**
	 * Reads MIDlet.mRms on every call rather than caching it, so a manager set later is picked up;
	 * while it is null, every static method fails with a RecordStoreException.
	 */
	private static RecordStoreManager manager() {
		RecordStoreManager manager = MIDlet.mRms;
		if (manager == null) {
			throw new RecordStoreException("No record store manager");
		}
		return manager;
	}

	public abstract String getName();

	public abstract void closeRecordStore() throws RecordStoreException;

	public abstract int getNumRecords() throws RecordStoreNotOpenException;

	/**
	 * Returns the id of the new record.
	 */
	public abstract int addRecord(byte[] data, int offset, int numBytes) throws RecordStoreException;

	public abstract void setRecord(int recordId, byte[] newData, int offset, int numBytes) throws RecordStoreException;

	/**
	 * Returns a copy of the record's data.
	 */
	public abstract byte[] getRecord(int recordId) throws RecordStoreException;

	public abstract void deleteRecord(int recordId) throws RecordStoreException;

	/**
	 * Without a comparator the ids come in ascending order; a null filter passes all records.
	 * With keepUpdated, records deleted meanwhile are skipped.
	 */
	public abstract RecordEnumeration enumerateRecords(RecordFilter filter, RecordComparator comparator, boolean keepUpdated) throws RecordStoreNotOpenException;
}
