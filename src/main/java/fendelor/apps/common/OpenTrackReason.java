/*
 * Fixed reasons for opening a track, each telling whether the location should be set afterwards.
 * Only `StopRecordTrack` says no, and the private constructor keeps these three as the only
 * instances.
 */
package fendelor.apps.common;

public class OpenTrackReason {
	private boolean mShouldCallSetLocation;

	private OpenTrackReason(boolean shouldCallSetLocation) {
		mShouldCallSetLocation = shouldCallSetLocation;
	}
	
	public static final OpenTrackReason ByUserDirectly = new OpenTrackReason(true);
	public static final OpenTrackReason StopRecordTrack = new OpenTrackReason(false);
	public static final OpenTrackReason ReopenTrackInternal = new OpenTrackReason(true);
	
	public boolean shouldCallSetLocation() {
		return mShouldCallSetLocation;
	}
}
