/*
 * Declares track handling for the app. It covers starting, pausing and stopping a recording, and
 * opening, editing, drawing and closing tracks. It also reads the recording and opened tracks and
 * marks a location as the destination.
 */
package fendelor.apps.common;

import fendelor.location.Coordinate;
import fendelor.track.Track;

public interface ITrack {
	/**
	 * Values for getRecordTrackStateApp; they start at 1, so 0 matches none of them.
	 */
	public static final int RecordingStopped = 1;
	public static final int RecordingPaused = 2;
	public static final int RecordingStarted = 3;
	public Track getRecordingTrackApp();
	public void startRecordTrackApp();
	public void stopRecordTrackApp(boolean silent) throws Exception;
	public void pauseRecordTrackApp();
	/**
	 * No-argument overload beside stopRecordTrackApp(boolean silent).
	 */
	public void stopRecordTrackApp() throws Exception;
	public void openTrackGuiApp();
	public void reopenTrackGuiApp();
	public void editTrackApp();
	public void drawTrackGuiApp();

	public Track getOpenedTrackApp();
	public void setLocationAsDestination(Coordinate coord, OpenTrackReason reason);
	public void closeTrackApp();
	public Track getSpurTrackApp();
	public int getRecordTrackStateApp();
	public int getOpenedTrackCurrentPositionApp();
	public void openTrackApp(Track track, boolean selectVisibleMaps, OpenTrackReason reason) throws Exception;
	public void openTrackWithOptionalMapSelectionApp(Track track, boolean selectVisibleMapsAsk, OpenTrackReason reason);
	public void startRecordTrackApp(Track track, boolean selectVisibleMapsAsk) throws Exception;
}
