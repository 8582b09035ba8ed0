/*
 * Keeps one store's records in an id-sorted TreeMap, along with the next id to hand out and an
 * open flag. Every mutation first checks that the store is open, then copies the bytes in, asks
 * the manager to save the whole store, and only then tells the listeners. Enumerations take a
 * snapshot of the matching ids when they are created. read and write use the same byte layout. A
 * store built with the one-argument constructor has no name until read fills it.
 */
package javax.microedition.rms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.TreeMap;
import java.util.Vector;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.CheckedOutputStream;

/**
 * The records of one store in memory; every change is saved through the manager.
 * <br>Format: name (UTF), next record id, record count, then id, length and bytes of each
 * record. The copy in external storage (write/read with checked set) ends with a CRC32 of all
 * that, so a damaged copy is refused.
 */
public class RecordStoreImpl extends RecordStore {

	/**
	 * Receives saveChanges after every record mutation and fireRecordStoreListener on close.
	 */
	private final RecordStoreManager mManager;
	private String mName;
	/**
	 * Starts at 1 and only grows, so ids of deleted records are never handed out again; because it
	 * is written and read along with the records, this also holds across reloads. For example,
	 * with ids 1 to 3 and record 3 deleted, the next add still gets 4.
	 */
	private int mNextRecordId = 1;
	/**
	 * The TreeMap keeps ids ascending, which gives write() and comparator-less enumerations their
	 * ascending order.
	 */
	private final TreeMap<Integer, byte[]> mRecords = new TreeMap<Integer, byte[]>();
	/**
	 * False until setOpen(true); every record operation calls checkOpen first.
	 */
	private boolean mOpen;
	/**
	 * A listener added twice is held only once.
	 */
	private final Vector<ExtendedRecordListener> mListeners = new Vector<ExtendedRecordListener>();

	/**
	 * For a store that read() fills.
	 */
	public RecordStoreImpl(RecordStoreManager manager) {
		mManager = manager;
	}

	public RecordStoreImpl(RecordStoreManager manager, String name) {
		mManager = manager;
		mName = name;
	}

	@Override
	public String getName() {
		return mName;
	}

	public boolean isOpen() {
		return mOpen;
	}

	public void setOpen(boolean open) {
		mOpen = open;
	}

	public void addRecordListener(ExtendedRecordListener listener) {
		// Uses equals to detect a listener that is already registered.
		if (!mListeners.contains(listener)) {
			mListeners.addElement(listener);
		}
	}

	private void checkOpen() throws RecordStoreNotOpenException {
		if (!mOpen) {
			throw new RecordStoreNotOpenException(mName);
		}
	}

	/**
	 * Checks the open state first, then that the id exists. Returns the stored array itself rather
	 * than a copy, which is why getRecord copies it before handing it out.
	 */
	private byte[] checkRecord(int recordId) throws RecordStoreException {
		checkOpen();
		byte[] data = mRecords.get(recordId);
		if (data == null) {
			throw new RecordStoreException("Invalid record id " + recordId + " in " + mName);
		}
		return data;
	}

	/**
	 * Each listener gets its own currentTimeMillis, so listeners may see slightly different
	 * timestamps for one event. All callers are synchronized, so listeners run on the caller's
	 * thread while the store's lock is held.
	 */
	private void fireRecordEvent(int type, int recordId) {
		for (ExtendedRecordListener listener : mListeners) {
			listener.recordEvent(type, System.currentTimeMillis(), this, recordId);
		}
	}

	@Override
	public void closeRecordStore() throws RecordStoreException {
		// Closing a store that is already closed throws; the close is reported by store name
		// through the manager.
		checkOpen();
		mOpen = false;
		mManager.fireRecordStoreListener(ExtendedRecordListener.RECORDSTORE_CLOSE, mName);
	}

	@Override
	public int getNumRecords() throws RecordStoreNotOpenException {
		checkOpen();
		return mRecords.size();
	}

	@Override
	public synchronized int addRecord(byte[] data, int offset, int numBytes) throws RecordStoreException {
		checkOpen();
		// Post-increment hands out the current value and advances the counter before the record is
		// stored.
		int recordId = mNextRecordId++;
		// The copy detaches the record from the caller's array. A range reaching past the end of
		// data is padded with zero bytes, a negative numBytes throws IllegalArgumentException, and
		// an offset beyond data.length throws ArrayIndexOutOfBoundsException.
		mRecords.put(recordId, Arrays.copyOfRange(data, offset, offset + numBytes));
		// The record is in the map before the save, so the saved copy contains it; listeners hear
		// of it only after the save returns.
		mManager.saveChanges(this);
		fireRecordEvent(ExtendedRecordListener.RECORD_ADD, recordId);
		return recordId;
	}

	@Override
	public synchronized void setRecord(int recordId, byte[] newData, int offset, int numBytes) throws RecordStoreException {
		// Only existing ids can be replaced; setRecord never creates a record.
		checkRecord(recordId);
		mRecords.put(recordId, Arrays.copyOfRange(newData, offset, offset + numBytes));
		mManager.saveChanges(this);
		fireRecordEvent(ExtendedRecordListener.RECORD_CHANGE, recordId);
	}

	@Override
	public synchronized byte[] getRecord(int recordId) throws RecordStoreException {
		byte[] data = checkRecord(recordId);
		// Returns a copy so callers cannot change the stored bytes.
		return Arrays.copyOf(data, data.length);
	}

	@Override
	public synchronized void deleteRecord(int recordId) throws RecordStoreException {
		// Deleting an unknown or already deleted id throws rather than doing nothing.
		checkRecord(recordId);
		mRecords.remove(recordId);
		mManager.saveChanges(this);
		fireRecordEvent(ExtendedRecordListener.RECORD_DELETE, recordId);
	}

	@Override
	public synchronized RecordEnumeration enumerateRecords(RecordFilter filter, final RecordComparator comparator, final boolean keepUpdated) throws RecordStoreNotOpenException {
		checkOpen();
		final Vector<Integer> ids = new Vector<Integer>();
		// The filter runs once per record, on the bytes as they are now; records added later never
		// appear in this enumeration.
		for (Integer id : mRecords.keySet()) {
			if (filter == null || filter.matches(mRecords.get(id))) {
				ids.addElement(id);
			}
		}
		if (comparator != null) {
			// The comparator sees the record bytes as they are at sort time. Vector.sort is
			// stable, so records that compare equal keep their ascending id order.
			ids.sort(new Comparator<Integer>() {
				@Override
				public int compare(Integer id1, Integer id2) {
					return comparator.compare(mRecords.get(id1), mRecords.get(id2));
				}
			});
		}
		return new RecordEnumeration() {
			// Position in ids of the next id to return.
			private int mIndex;

			// Under the store's lock, moves past ids whose records are gone. Without keepUpdated
			// it does nothing, so deleted ids are still returned. For example, with snapshot
			// [1,2,3] and record 2 deleted afterwards, keepUpdated yields 1 and 3, otherwise 1, 2
			// and 3.
			private void skipDeleted() {
				synchronized (RecordStoreImpl.this) {
					while (keepUpdated && mIndex < ids.size() && !mRecords.containsKey(ids.elementAt(mIndex))) {
						mIndex++;
					}
				}
			}

			@Override
			public boolean hasNextElement() {
				skipDeleted();
				return mIndex < ids.size();
			}

			@Override
			public int nextRecordId() {
				// Goes through hasNextElement so deleted records are skipped before the end check.
				if (!hasNextElement()) {
					throw new RecordStoreException("No more records in " + mName);
				}
				return ids.elementAt(mIndex++);
			}

			@Override
			public void destroy() {
				// Emptying the snapshot makes hasNextElement return false and nextRecordId throw
				// from now on.
				ids.removeAllElements();
			}
		};
	}

	public void read(DataInputStream dis) throws IOException {
		read(dis, false);
	}

	/**
	 * With checked set, the data must end with the CRC32 that write(dos, true) put there.
	 */
	public synchronized void read(DataInputStream dis, boolean checked) throws IOException {
		// The checksum covers every byte read through in, while the trailing long is read from dis
		// directly, so it is outside the sum. Neither DataInputStream nor CheckedInputStream reads
		// ahead, so dis sits exactly after the last record.
		CheckedInputStream cis = new CheckedInputStream(dis, new CRC32());
		DataInputStream in = new DataInputStream(cis);
		mName = in.readUTF();
		// Restoring the counter keeps the ids of deleted records unused after a reload.
		mNextRecordId = in.readInt();
		int count = in.readInt();
		// Cleared only after the header has been read; the records from the stream then replace
		// whatever the store held.
		mRecords.clear();
		for (int i = 0; i < count; i++) {
			int recordId = in.readInt();
			// The length prefix sets the array size; a truncated stream makes readFully throw
			// EOFException.
			byte[] data = new byte[in.readInt()];
			in.readFully(data);
			mRecords.put(recordId, data);
		}
		// read and write must agree on checked, because the checksum is an extra 8 bytes after the
		// last record.
		if (checked && dis.readLong() != cis.getChecksum().getValue()) {
			throw new IOException("Record store " + mName + " is damaged");
		}
	}

	public void write(DataOutputStream dos) throws IOException {
		write(dos, false);
	}

	public synchronized void write(DataOutputStream dos, boolean checked) throws IOException {
		// Mirrors read: everything written through out is summed by cos, and the sum itself then
		// goes to dos, so it is not part of what it checks.
		CheckedOutputStream cos = new CheckedOutputStream(dos, new CRC32());
		DataOutputStream out = new DataOutputStream(cos);
		// writeUTF limits the encoded name to 65535 bytes and throws UTFDataFormatException beyond
		// that.
		out.writeUTF(mName);
		out.writeInt(mNextRecordId);
		out.writeInt(mRecords.size());
		// Iterating the TreeMap writes the records in ascending id order.
		for (Integer recordId : mRecords.keySet()) {
			byte[] data = mRecords.get(recordId);
			out.writeInt(recordId);
			out.writeInt(data.length);
			out.write(data);
		}
		// Pushes everything through cos before the checksum value is taken.
		out.flush();
		if (checked) {
			dos.writeLong(cos.getChecksum().getValue());
		}
		dos.flush();
	}
}
