/*
 * Checked exception that carries only a message, so callers must catch or declare it.
 */
package javax.microedition.location;

/**
 * No location provider can be had.
 */
public class LocationException extends Exception {
	private static final long serialVersionUID = 1L;

	public LocationException(String message) {
		super(message);
	}
}
