/*
 * Exception carrying an expected and an actual version number, both embedded in the message ahead
 * of the file text.
 */
package shared.onyx.io;

public class InvalidFileVersionException extends Exception {

	public int mEnforcedVersion;
	public int mActualVersion;

	public InvalidFileVersionException(String msg, int expectedVersion,
			int actualVersion) {
		super("InvalidVersion: " + expectedVersion + "!=" + actualVersion + " file: " + msg);
		mEnforcedVersion = expectedVersion;
		mActualVersion = actualVersion;
	}
}
