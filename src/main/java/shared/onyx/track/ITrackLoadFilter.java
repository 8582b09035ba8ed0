package shared.onyx.track;
import fendelor.track.TrackPoint;

/**
 * Interface definition for filtering incomming trackfile data.
 */
public interface ITrackLoadFilter {
	/**
	 * Called at the beginning of track load process.
	 */
	public void beginTrackLoadFilter();
	
	/**
	 * Called at the end of track load process.
	 */
	public void endTrackLoadFilter();
	
	/**
	 * @param trackPoint Track point which should be used as track file contents.
	 * @return True if given track point should be taken.
	 */
	public boolean useTrackPoint(TrackPoint trackPoint);
}
