package shared.onyx.track.navigation;

import fendelor.location.Coordinate;
import fendelor.track.TrackPoint;
import onyx.util.MathUtil;
import shared.onyx.util.VectorNS;

/**
 * TrackPosition represents a float index into a VectorNs&lt;TrackPoint&gt; including the calculation of minimum distance, angle of way and direction (backwards changes)
 * Requested updates are only applied if they lower the minimum distance. Final values are the result.<br>
 *
 * @see TrackNavigationUtil
 */
public final class TrackPosition {

    /**
     * Starts at the maximum, so the first non-negative request is always accepted.
     */
    private double minDistanceToPos = Double.MAX_VALUE;

    private double trackPointIndex;

    private Coordinate trackPointCoordinate;

    private double distanceOnTrack;

    private int posAngle;

    private ValueChangeAccumulator trackPointIndexIncreaseDecrease;

    /**
     * Copies the previous accumulator so direction detection continues across calls. Without a
     * previous position, three consecutive changes are needed.
     */
    public TrackPosition(TrackPosition previous) {
        if (previous != null) {
            trackPointIndexIncreaseDecrease = new ValueChangeAccumulator(previous.trackPointIndexIncreaseDecrease);
        } else {
            trackPointIndexIncreaseDecrease = new ValueChangeAccumulator(3);
        }
    }

    /**
     * request an update, that is applied if the minimal distance is lower than the one currently found
     *
     * @param inDistance      distance to specified wayPoint
     * @param inWayPoint      wayPoint
     * @param inDistanceOnWay distanceOnWay
     * @return true if trackPosition has been actually updated, false otherwise, e.g. if distance was bigger than minimum already set
     */
    public boolean requestUpdate(double inDistance, double inWayPoint, double inDistanceOnWay) {
        // Negative distances are rejected. On equal distances the earlier candidate is kept,
        // because the comparison is strict.
        if (inDistance >= 0.0 && inDistance < minDistanceToPos) {
            trackPointIndex = inWayPoint;
            minDistanceToPos = inDistance;
            distanceOnTrack = inDistanceOnWay;
            return true;
        }
        return false;
    }

    public boolean requestUpdate(double inDistance, double inWayPoint, double inDistanceOnWay, TrackPosition prevPos, PenaltyConfig penalty) {
        if (penalty != null) {
            double prevInWayPoint = 0.0;
            double prevDistanceOnWay = 0.0;
            if (prevPos != null) {
                prevInWayPoint = prevPos.getTrackPointIndex();
                prevDistanceOnWay = prevPos.getDistanceOnTrack();
            }
            // Backwards means the candidate index is below the previous one. A jump means the
            // track distance changed by more than the threshold. Without prevPos both are compared
            // with 0, so the move is never backwards, and it is a jump once the candidate is
            // farther along than the threshold.
            inDistance = penalty.applyPenalty(inDistance, prevInWayPoint > inWayPoint, MathUtil.absDouble(prevDistanceOnWay - inDistanceOnWay) > penalty.getDistanceForJumpM());
        }
        return requestUpdate(inDistance, inWayPoint, inDistanceOnWay);
    }

    public boolean requestUpdate(TrackPosition inTrackPosition, double inDistance) {
        if (inTrackPosition != null) {
            // Reuses the given position's index and track distance with the newly supplied
            // distance.
            return requestUpdate(inDistance, inTrackPosition.trackPointIndex, inTrackPosition.distanceOnTrack);
        }
        return false;
    }

    /**
     * this method finishes the requested updates
     * it will also fetch additional information such as geo position and angle
     *
     * @param inTrackPoints   track points
     * @param inPrevTrackPosi previous track pos
     */
    public void finishUpdate(VectorNS<TrackPoint> inTrackPoints, TrackPosition inPrevTrackPosi) {

        // If no update was accepted, the index is still 0. The angle needs at least two points.
        posAngle = TrackNavigationUtil.calculateAngleDegree(trackPointIndex, inTrackPoints.getAllElements(), inTrackPoints.size());
        trackPointCoordinate = TrackNavigationUtil.getCoordinateFromDoubleIndex(trackPointIndex, inTrackPoints);

        if (inPrevTrackPosi != null) {
            // Without a previous position only the counter is reset. The last change type stays.
            trackPointIndexIncreaseDecrease.update(inPrevTrackPosi.getTrackPointIndex(), this.getTrackPointIndex());
        } else {
            trackPointIndexIncreaseDecrease.reset();
        }

    }

    public final double getTrackPointIndex() {
        return trackPointIndex;
    }

    public Coordinate getTrackPointCoordinate() {
        return trackPointCoordinate;
    }

    public final double getDistanceOnTrack() {
        return distanceOnTrack;
    }

    public int getPosAngle() {
        return posAngle;
    }

    /**
     * how is the index currently changing, compared to previous point index
     *
     * @return changeType
     */
    public IndexChangeType getChange() {
        return trackPointIndexIncreaseDecrease.getChange();
    }

    public void fillFromTrackPosition(TrackPosition inOther) {

        trackPointIndex = inOther.getTrackPointIndex();
        minDistanceToPos = inOther.minDistanceToPos;

        distanceOnTrack = inOther.getDistanceOnTrack();
        posAngle = inOther.getPosAngle();

        trackPointCoordinate = inOther.getTrackPointCoordinate();

        // Copies the accumulator so that the two positions do not share one counter.
        trackPointIndexIncreaseDecrease = new ValueChangeAccumulator(inOther.trackPointIndexIncreaseDecrease);
    }

    /**
     * Debug method
     *
     * @return index, minimum distance and the state of the change accumulator
     */
    @Override
    public String toString() {
        return "Index: " + trackPointIndex + " | minDistanceToPos" + minDistanceToPos + " | " +
                trackPointIndexIncreaseDecrease.toString();
    }

}
