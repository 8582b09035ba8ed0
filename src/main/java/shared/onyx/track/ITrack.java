/*
 * Declares the queries a track answers: track points with ranges computed for an anchor
 * coordinate, a navigation object, and waypoints.
 */
package shared.onyx.track;

import fendelor.location.Coordinate;
import shared.onyx.util.VectorNS;
import shared.onyx.util.VectorNsWithRanges;
import fendelor.track.TrackPoint;

/**
 * Interface describing a generic track. 
 */

public interface ITrack {
    public VectorNsWithRanges<TrackPoint>   getSmartTrackPointsWithRanges(Coordinate anchorPoint);
    public TrackNavigation getTrackNavigation();
	public VectorNS<TrackPoint> getWayPoints();
}
