/*
 * Requests Android runtime permissions for an activity and reports one boolean per request to a
 * consumer. Permissions already granted are filtered out first. If none remain, the consumer gets
 * true at once and no system request is made. Otherwise the consumer is stored under a fresh
 * request code and the missing permissions are requested. onRequestPermissionsResult, which the
 * owning activity must forward, looks the consumer up, removes it and passes whether every result
 * is granted.
 */
package javax.microedition.midlet.mixin;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.util.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.midlet.IPermissionManager;

public class AndroidPermissionManagerMixin extends BaseActivityMixin implements IPermissionManager {
	
	private HashMap<Integer, Consumer<Boolean>> permissionResultHandler;
	private AtomicInteger nextPermissionResultId;
	private String[] emptyArray;
	
	public AndroidPermissionManagerMixin(Activity activity) {
		super(activity);
		
		permissionResultHandler = new HashMap<>();
		nextPermissionResultId = new AtomicInteger();
		emptyArray = new String[0];
	}


	@Override
	public void requestPermission(String[] permissions, Consumer<Boolean> callback)
	{
		String[] missingPermissions = getMissingPermissions(permissions);
		
		if(missingPermissions.length == 0) {
			callback.accept(true);
		} else {
			// Codes come from an AtomicInteger starting at 0, so the first request uses 1 and
			// later ones use 2, 3 and so on.
			int nextId = getNextPermissionResultId();
			
			permissionResultHandler.put(nextId, callback);
			
			ActivityCompat.requestPermissions(getActivity(), missingPermissions, nextId);
		}
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		final Consumer<Boolean> handler = permissionResultHandler.get(requestCode);
		
		if(handler != null) {
			// The handler is removed before it is called, so a repeated result for the same code
			// is ignored.
			permissionResultHandler.remove(requestCode);
			handler.accept(areAllGranted(grantResults));
		}
	}
	
	private boolean areAllGranted(int[] grantResults) {
		// A null or empty array counts as denied.
		if(grantResults == null || grantResults.length == 0) {
			return false;
		}
			
		for(int result : grantResults) {
			if(result != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	private String[] getMissingPermissions(String[] permissions) {
		List<String> missingPermissions = null;
		
		for(String permission : permissions) {
			if(ActivityCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
				if(missingPermissions == null) {
					missingPermissions = new ArrayList<>();
				}
				missingPermissions.add(permission);
			}
		}
		
		if(missingPermissions != null) {
			return missingPermissions.toArray(new String[missingPermissions.size()]);
		} else {
			// The shared zero-length array avoids an allocation when nothing is missing.
			return emptyArray;
		}
	}

	private int getNextPermissionResultId() {
		return nextPermissionResultId.incrementAndGet();
	}
}
