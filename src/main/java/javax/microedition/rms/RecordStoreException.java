/*
 * Base of the record store exceptions, with or without a message; the not-found and not-open types
 * extend it, so catching it covers them too.
 */
package javax.microedition.rms;

/**
 * A record store operation failed. Unchecked, so callers catch it where they care.
 */
public class RecordStoreException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public RecordStoreException() {
		super();
	}

	public RecordStoreException(String message) {
		super(message);
	}
}
