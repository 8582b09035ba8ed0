package fendelor.crypto;

/**
 * Unchecked, so callers need not declare it in throws clauses.
 */
public class DataLengthException extends RuntimeException{

	/**
	 * base constructor.
	 */
	public DataLengthException() {
	}

	/**
	 * create a DataLengthException with the given message.
	 *
	 * @param message the message to be carried with the exception.
	 */
	public DataLengthException(
		String message) {
		super(message);
	}
}
