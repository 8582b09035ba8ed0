/*
 * Iterator over record ids; call hasNextElement before nextRecordId to avoid the exception.
 */
package javax.microedition.rms;

/**
 * Walks the record ids of a record store.
 */
public interface RecordEnumeration {
	public boolean hasNextElement();

	/**
	 * Throws RecordStoreException when no record is left.
	 */
	public int nextRecordId();

	public void destroy();
}
