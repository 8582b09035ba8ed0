/*
 * Callback interface with two events: recordEvent passes the store object and the record id,
 * recordStoreEvent only the store name. Record events use 1 to 3 and store events use 8 to 10, so
 * no type value means both.
 */
package javax.microedition.rms;

/**
 * Told about changes of records and of whole record stores. The type is one of the constants
 * below.
 */
public interface ExtendedRecordListener {
	public static final int RECORD_ADD = 1;
	public static final int RECORD_CHANGE = 2;
	public static final int RECORD_DELETE = 3;
	public static final int RECORDSTORE_OPEN = 8;
	public static final int RECORDSTORE_CLOSE = 9;
	public static final int RECORDSTORE_DELETE = 10;

	public void recordEvent(int type, long timestamp, RecordStore recordStore, int recordId);

	public void recordStoreEvent(int type, long timestamp, String recordStoreName);
}
