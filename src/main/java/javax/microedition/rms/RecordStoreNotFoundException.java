/*
 * Subtype of RecordStoreException for a store that is missing; it carries a message and is
 * unchecked like its parent.
 */
package javax.microedition.rms;

/**
 * The record store does not exist and was not to be created.
 */
public class RecordStoreNotFoundException extends RecordStoreException {
	private static final long serialVersionUID = 1L;

	public RecordStoreNotFoundException(String message) {
		super(message);
	}
}
