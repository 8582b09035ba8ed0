/*
 * Result of a map permission check: granted, granted temporarily (demo), or not granted. The
 * checkers return the three shared static instances. Because their fields have setters, changing
 * one changes it for every caller.
 */
package fendelor.apps.common;

import onyx.util.IFunction0;

public class PermissionState {
	private boolean granted;
	private boolean temporary;
		
	private PermissionState(boolean granted, boolean temporary) {
		this.granted = granted;
		this.temporary = temporary;
	}
	
	public static PermissionState Granted = new PermissionState(true, false);
	public static PermissionState TemporaryGranted = new PermissionState(true, true);
	public static PermissionState NotGranted = new PermissionState(false, false);
	
	public boolean getGranted() {
		return granted;
	}
	
	public void setGranted(boolean granted) {
		this.granted = granted;
	}
	
	public boolean isTemporary() {
		return temporary;
	}
	
	public void setTemporary(boolean temporary) {
		this.temporary = temporary;
	}
	
	/**
	 * Only temporary states get a supplier, and it reads `Permissions.getPERMISSION_DemoTime` on
	 * each call so the remaining time stays current. Other states get null.
	 */
	public IFunction0<Long> getDemoRemainingDuration() {
		return (isTemporary() 
			? 
				new IFunction0<Long>() {
					public Long getValue() {
						return Permissions.getPERMISSION_DemoTime();
					}
				}
			:
				null);
	}

}
