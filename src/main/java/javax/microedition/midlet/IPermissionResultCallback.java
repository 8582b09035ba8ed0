/*
 * Receives the outcome of one permission request as a result object.
 */
package javax.microedition.midlet;

public interface IPermissionResultCallback {
	
	void onPermissionResult(PermissionRequestResult result);
}
