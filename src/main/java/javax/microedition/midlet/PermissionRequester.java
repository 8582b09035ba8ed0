/*
 * Issues runtime permission requests through the MIDlet context and routes each system answer back
 * to the callback stored under its request code. Request codes cycle through a small fixed range.
 * A callback is removed once its answer arrives, and the answer is reduced to one success flag.
 * hasPermission checks single permissions through a lazily filled cache whose entries stay true
 * once a grant is seen.
 */
package javax.microedition.midlet;

import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import shared.onyx.log.OnyxLogger;

public class PermissionRequester {
	
	private static final int START_ID = 1000;
	/**
	 * Codes cycle from 1000 to 1004, so a sixth outstanding request reuses the code of the first.
	 */
	private static final int MAX_ID = 5;
	private final Object lock = new Object();

	private int nextId;
	private String[] checkedPermissions;
	final Map<Integer, IPermissionResultCallback> requestCallbackMap;
	final Map<String, PermissionInfo> permissionInfoMap;
	
	public PermissionRequester() {
		super();
		this.nextId = START_ID;
		requestCallbackMap = new ConcurrentHashMap<>();
		permissionInfoMap = new ConcurrentHashMap<>();
	}
	
	public void requestPermissions(IPermissionResultCallback callback, String[] permissions, String[] filteredPermissions) {
		int requestId = getNextId();
		// Only the most recent filtered list is kept, and the result handler uses it to choose
		// which answers decide success.
		this.checkedPermissions = filteredPermissions;
		
		requestCallbackMap.put(requestId, callback);
		requestPermissionInternally(permissions, requestId);
	}
	
	public void requestPermission(IPermissionResultCallback callback, String permission) {
		requestPermissions(callback, new String[] {permission}, null);
	}

	public void requestPermissions(Runnable callback, String[] permissions) {
		requestPermissions(toPermissionCallback(callback), permissions, null);
	}
	
	public void requestPermission(Runnable callback, String permission) {
		requestPermission(toPermissionCallback(callback), permission);
	}
	
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		IPermissionResultCallback callback = requestCallbackMap.get(requestCode);
	
		if(callback != null) {
			requestCallbackMap.remove(requestCode);
			// This is taken from the unfiltered array because the filtered copy always has
			// checkedPermissions.length entries and would hide an empty answer.
			boolean answered = grantResults.length > 0;

			// only the results of the checked permissions decide the outcome
			if(this.checkedPermissions != null) {
				// Each checked permission is matched by name, so slot i holds the answer for
				// checkedPermissions[i]. For example, checked {B} with permissions {A,B} and
				// results {denied, granted} gives {granted}.
				int[] grantResultsFiltered = new int[checkedPermissions.length];
				
				for(int i=0; i<checkedPermissions.length; i++) {
					for(int j=0; j<permissions.length; j++) {
						if(this.checkedPermissions[i].equals(permissions[j])) {
							grantResultsFiltered[i] = grantResults[j];
						}
					}
				}

				grantResults = grantResultsFiltered;
			}
			
			// An empty result array from the system means the request was cancelled.
			callback.onPermissionResult(
					new PermissionRequestResult(answered && allGranted(grantResults)));
		}
	}

	public boolean hasPermission(String permission) {
		try {
			PermissionInfo pInfo = getPermission(permission);
			
			return pInfo.isGranted();
		} catch(Exception e) {
			OnyxLogger.error("check permission failed! " + permission, e);
		}
		
		// If the lookup throws, the error is logged and the permission is reported as granted.
		return true;
	}
	
	private PermissionInfo getPermission(String permission) {
		PermissionInfo result = permissionInfoMap.get(permission);
		
		// The first lookup creates an entry marked not granted, and isGranted then asks the
		// system.
		if(result == null) {
			result = new PermissionInfo(permission, false);
			permissionInfoMap.put(permission, result);
		}
		
		return result;
	}

	protected void requestPermissionInternally(String[] permissions, int requestCode) {
		// MIDlet.getContext must return a MIDlet, otherwise this cast throws ClassCastException.
		ActivityCompat.requestPermissions((MIDlet)MIDlet.getContext(), permissions, requestCode);
	}

	protected int getAndroidPermission(String permission) {
		return ActivityCompat.checkSelfPermission(MIDlet.getContext(), permission);
	}
	
	private int getNextId() {
		synchronized (lock) {
			// Example: after 1004 is handed out, nextId is 1005. Because 1005-1000 = 5 >= 5, it
			// resets and 1000 is returned next.
			if(nextId-START_ID >= MAX_ID) {
				nextId = START_ID;
			}
			
			return nextId++;
		}
	}
	
	private boolean allGranted(int[] grantResults) {
		for(int i=0; i<grantResults.length; i++) {
			if(grantResults[i] != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		
		return true;
	}
	
	private IPermissionResultCallback toPermissionCallback(final Runnable callback) {
		return new IPermissionResultCallback() {
			@Override
			public void onPermissionResult(PermissionRequestResult result) {
				// A denied or cancelled request runs nothing.
				if(result.isSuccess()) {
					callback.run();
				}
			}
		};
	}

	/**
	 * Once isGranted sees PERMISSION_GRANTED, the entry stays true with no further system checks.
	 * A not-granted entry is rechecked on every call.
	 */
	class PermissionInfo {
		private final String permission;
		private boolean granted;
		
		public PermissionInfo(String permission, boolean granted) {
			super();
			this.permission = permission;
			this.granted = granted;
		}
		
		public boolean isGranted() {
			if(!granted) {
				this.granted = getAndroidPermission(permission) == PackageManager.PERMISSION_GRANTED;
			}
			
			return granted;
		}
	}
}
