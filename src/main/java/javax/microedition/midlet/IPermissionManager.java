/*
 * Requests a set of permissions and reports one combined boolean to the callback.
 */
package javax.microedition.midlet;

import androidx.core.util.Consumer;

public interface IPermissionManager {
	void requestPermission(String[] permissions, Consumer<Boolean> callback);
}
