/*
 * Immutable holder of a single flag that is set at construction and read back through isSuccess.
 */
package javax.microedition.midlet;

/**
 * The outcome of one permission request: whether every permission asked for was granted.
 */
public class PermissionRequestResult {

	private final boolean mSuccess;

	public PermissionRequestResult(boolean success) {
		mSuccess = success;
	}

	public boolean isSuccess() {
		return mSuccess;
	}
}
