/*
 * Thrown by RecordStoreImpl.checkOpen, with the store's name as the message.
 */
package javax.microedition.rms;

/**
 * The record store was used after closeRecordStore.
 */
public class RecordStoreNotOpenException extends RecordStoreException {
	private static final long serialVersionUID = 1L;

	public RecordStoreNotOpenException(String message) {
		super(message);
	}
}
