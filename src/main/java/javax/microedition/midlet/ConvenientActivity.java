/*
 * Binds an AppCompat activity to a permission manager and a UI-thread executor, both created in
 * the constructor with the activity itself and exposed through getters.
 */
package javax.microedition.midlet;

import androidx.appcompat.app.AppCompatActivity;

import javax.microedition.midlet.mixin.ActivityBasedUiExecutorMixin;
import javax.microedition.midlet.mixin.AndroidPermissionManagerMixin;

import shared.onyx.throttle.IExecutor;

public class ConvenientActivity extends AppCompatActivity {
	
	private AndroidPermissionManagerMixin permissionManagerMixin;
	private ActivityBasedUiExecutorMixin uiExecutor;
	
	public ConvenientActivity() {
		super();
		permissionManagerMixin = new AndroidPermissionManagerMixin(this);
		uiExecutor = new ActivityBasedUiExecutorMixin(this);
	}


	public IPermissionManager getPermissionManager() {
		return permissionManagerMixin;
	}
	
	public IExecutor getUiExecutor() {
		return uiExecutor;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// The permission manager only learns of system answers through this call, so its stored
		// callbacks would never fire without it.
		permissionManagerMixin.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
