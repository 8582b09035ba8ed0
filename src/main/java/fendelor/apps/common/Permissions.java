/*
 * Holds feature permissions as bit flags and runs a timed trial. The trial is active exactly while
 * `mTimer` is non-null. Trial use is persisted in property PTIME as `p` plus the milliseconds used
 * while a trial runs, and as `c` plus a timestamp once it has ended. `initPermissionTimer` starts
 * or resumes a trial and `run`, as the timer task, ends it. Map anchor checks go to one shared
 * `PermissionsMapAnchorChecker`.
 */
package fendelor.apps.common;

import java.util.Timer;
import java.util.TimerTask;

import fendelor.license.LicenseManager;
import fendelor.map.IMapDescriptor;
import fendelor.util.PropertyManagerMe;

public class Permissions extends  TimerTask{
	
	public final static int PERMISSION_ZOOM_BIGGER_THAN_TWO = 1 << 0;
	public final static int PERMISSION_MAP_ROTATE = 1 << 1;
	public final static int PERMISSION_POI_SEARCH = 1 << 2;
	public final static int PERMISSION_MAP_LIC = 1 << 3;
	public final static int PERMISSION_MAP_3D = 1 << 4;
	/**
	 * 1000 * 60 * 20 = 1,200,000 ms, that is 20 minutes of trial.
	 */
	public final static int TRY_TIME = 1000 * 60 * 20;
	public final static String PROPERTY_PERMISSION_TIME = "PTIME";
	
	public static PermissionsMapAnchorChecker mMapAnchorChecker = new PermissionsMapAnchorChecker(LicenseManager.me());

	public static void reset() {
		mMapAnchorChecker.reset();
	}
	
	public static long mStartTime;
	public static boolean mIsPeriod;
	private static long mActualTryTime;
	private static int mPermissions = 0;
	private static Timer mTimer;
	
	public static long getPERMISSION_DemoTime() {
		// Trial length for this session minus the time elapsed since `mStartTime`. For example,
		// resuming with 300,000 ms already used gives 900,000; 100,000 ms later this returns
		// 800,000.
		return (mActualTryTime - (System.currentTimeMillis() - mStartTime));
	}
	
	public static PermissionState getPERMISSION_isMapAnchorBlocked(IMapDescriptor map, int zoomlevelIdx, int anchorx, int anchory) {
		return mMapAnchorChecker.isMapAnchorBlocked(isTrialActive(), map, zoomlevelIdx, anchorx, anchory);
	}
	
	public static String getPERMISSION_isMapAnchorBlocked_Info() {
		return mMapAnchorChecker.getInfoText();
	}
	
	public static boolean getPERMISSION_ZOOM_BIGGER_THAN_TWO(int zoom, boolean timer) {
		// Zoom below 2 is always allowed. Higher zoom needs the flag, or an active trial when
		// `timer` is true.
		return (zoom < 2 || testPermission(PERMISSION_ZOOM_BIGGER_THAN_TWO, timer));
	}
	
	public static boolean getPERMISSION_MAP_3D() {
		return (isTrialActive() ? true : hasPermission(PERMISSION_MAP_3D));
	}
	
	public static boolean getPERMISSION_MAP_ROTATE(boolean timer) {
		return true;
	}
	
	public static boolean getPERMISSION_MAP_LIC(int zoom) {
		// Zoom 2 and above passes without a check; below 2 needs the flag, and the trial is not
		// considered.
		return (zoom >= 2 || testPermission(PERMISSION_MAP_LIC, false));
	}
	
	public static boolean hasPermission(int p) {
		return 0 != (mPermissions & p);
	}
	
	public static void setPermission(int p) {
		mPermissions |= p;
	}
	
	public static void clearPermission(int p) {
		mPermissions &= ~p;
	}
	
	public static void resetPermissionTime() {
		try {
			PropertyManagerMe.getInstance().setProperty(PROPERTY_PERMISSION_TIME, "");
		}
		catch (Exception e) {}
	}
	
	public static void initPermissionTimer() {
		mIsPeriod = false;
		mStartTime = System.currentTimeMillis();
		try {
			String prop = PropertyManagerMe.getInstance().getProperty(PROPERTY_PERMISSION_TIME);
			
			if (prop != null) {
				// Resume: used time 500,000 is below 1,200,000, so the timer fires after 700,000
				// ms. An exhausted trial is instead marked ended with a `c` timestamp.
				if (prop.startsWith("p")) {
					long time = Long.parseLong(prop.substring(1));
				
					if (time < TRY_TIME) {
						mTimer = new Timer();
						mActualTryTime = TRY_TIME-time;
						mTimer.schedule(new Permissions (), TRY_TIME-time);
						mIsPeriod = true;
					}
					else {
						setCurrentTimeMillis();
					}
					
					// Returning here skips the write of a fresh `p` record at the end.
					return;
				}
				
				// A previous trial ended: a new full trial starts only if more than 36,000,000 ms
				// (10 hours) have passed since the stored timestamp.
				if (prop.startsWith("c")) {
					long time = Long.parseLong(prop.substring(1));
					long dif = mStartTime - time;
					// 10 hours later
					if (dif > 1000 * 60 * 60 * 10) { 
						mTimer = new Timer();
						mActualTryTime = TRY_TIME;
						mTimer.schedule(new Permissions (), TRY_TIME);
						mIsPeriod = true;
					}
					
					return;
				}
			}
			// No property, or one with another prefix, starts a fresh full trial.
			mTimer = new Timer();
			mActualTryTime = TRY_TIME;
			mTimer.schedule(new Permissions (), TRY_TIME);
			mIsPeriod = true;
		}
		catch (Exception e) {
		}
		// Reached after a fresh trial starts or after an exception; it writes a `p` record only
		// while `mIsPeriod` is true.
		setCurrentPeriodTimeMillis();
	}
	
	private static boolean isTrialActive() {
		return mTimer != null;
	}
	
	private static boolean testPermission(int p, boolean timer) {
		return( (timer && isTrialActive()) ? true : hasPermission(p));
	}
	
	public static void setCurrentTimeMillis() {
		try {
			mIsPeriod = false;
			PropertyManagerMe.getInstance().setProperty(PROPERTY_PERMISSION_TIME, "c"+ System.currentTimeMillis());
		}
		catch (Exception e) {
		}
	}
	
	public static void setCurrentPeriodTimeMillis() {
		try {
			if (mIsPeriod) {
				// Adds this session's elapsed time to the previously stored `p` value and writes
				// the sum back.
				long time = (System.currentTimeMillis() - mStartTime);
				String prop = PropertyManagerMe.getInstance().getProperty(PROPERTY_PERMISSION_TIME);
				
				if (prop != null && prop.startsWith("p")) {
					long t = Long.parseLong(prop.substring(1));
					time += t;
				}
				
				PropertyManagerMe.getInstance().setProperty(PROPERTY_PERMISSION_TIME, "p"+ time);
			}
		}
		catch (Exception e) {
		}
	}
	
	/**
	 * Runs on the timer thread when the trial expires. Nulling `mTimer` makes `isTrialActive`
	 * false, and the `c` timestamp starts the 10-hour wait.
	 */
	public void run() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		
		setCurrentTimeMillis();
	}

	/**
	 * Cancels any running trial and clears start time, period flag and permission flags.
	 */
	public static void initStatic() {
		if (mTimer != null) { 
			mTimer.cancel();
			mTimer = null;
		}
		mStartTime = 0;
		mIsPeriod = false;
		mPermissions = 0;;
	}
}
