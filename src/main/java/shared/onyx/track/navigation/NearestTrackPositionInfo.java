package shared.onyx.track.navigation;

import fendelor.location.Coordinate;

/**
 * Result of finding the nearest position on a track to a given point
 */
public final class NearestTrackPositionInfo {

    // The position, passed in to determine the nearest point on the trace
    private Coordinate givenCoordinate;

    // The nearest position without any penalties
    private TrackPosition posNoPenalties;

    // The nearest position using all penalties
    private TrackPosition posAllPenalties;

    // The nearest position using all penalties except the backward penalty
    private TrackPosition posNoBackPenalties;

    // Whether the movement along the track is backwards
    private boolean backwards;

    /**
     * CONSTRUCTOR
     *
     * @param inCoordinate        The Coordinate the nearest track point is based on
     * @param inPositionNoPunish  The position without penalties
     * @param inPositionAllPunish The position with all penalties
     * @param inPositionNoBack    The position with all penalties except the backward penalty
     * @param prevInfo            previous info
     */
    public NearestTrackPositionInfo(Coordinate inCoordinate, TrackPosition inPositionNoPunish,
                                    TrackPosition inPositionAllPunish, TrackPosition inPositionNoBack,
                                    NearestTrackPositionInfo prevInfo) {

        givenCoordinate = inCoordinate;

        posNoPenalties = inPositionNoPunish;

        posAllPenalties = inPositionAllPunish;

        posNoBackPenalties = inPositionNoBack;

        // A standstill keeps the backward state of the previous result, so a pause after moving
        // backwards still reads as backwards. The check relies on posNoPenalties being non-null
        // whenever posNoBackPenalties is null.
        backwards = isBackwardsInternal() || (isStandstill() && prevInfo != null && prevInfo.isBackwards());

    }

    /**
     * Copies the coordinate and the three positions by reference. The backwards flag keeps its own
     * value and is not recomputed.
     */
    public void fillFromOtherNearestTrackPosition(NearestTrackPositionInfo inOther) {

        givenCoordinate = inOther.givenCoordinate;

        posNoPenalties = inOther.posNoPenalties;
        posAllPenalties = inOther.posAllPenalties;
        posNoBackPenalties = inOther.posNoBackPenalties;

    }

    /**
     * Returns the Coordinate, that was passed in to determine the nearest trace point
     */
    public Coordinate getGivenCoordinate() {
        return givenCoordinate;
    }

    public TrackPosition getPosNoPenalties() {
        return posNoPenalties;
    }

    public final TrackPosition getPosAllPenalties() {
        return posAllPenalties;
    }

    public TrackPosition getPos() {
        // Prefers the penalised result. When the result was computed without penalties,
        // posAllPenalties is null and the unpenalised position is used.
        return posAllPenalties != null ? posAllPenalties : posNoPenalties;
    }

    public boolean isBackwards() {
        return backwards;
    }

    /**
     * Checks if the current position is towards a backward movement (not if the position with all penalties
     * increases, otherwise based on the position without backward penalty or without penalties)
     */
    private boolean isBackwardsInternal() {

        // An increasing penalised position overrides every other signal, so the result is never
        // backwards in that case.
        if (posAllPenalties != null && posAllPenalties.getChange() == IndexChangeType.INCREASING) {
            return false;
        }

        // Falls back to the unpenalised position when no penalised ones were computed, so
        // posNoPenalties must then be non-null.
        TrackPosition pos = posNoBackPenalties == null ? posNoPenalties : posNoBackPenalties;
        return (pos.getChange() == IndexChangeType.DECREASING);

    }

    /**
     * check if standing still
     */
    private boolean isStandstill() {

        if (posAllPenalties != null && posAllPenalties.getChange() == IndexChangeType.INCREASING) {
            return false;
        }

        TrackPosition pos = posNoBackPenalties == null ? posNoPenalties : posNoBackPenalties;
        // Anything other than INCREASING or DECREASING counts as standing still, including the
        // initial NOTHING.
        if ((pos.getChange() != IndexChangeType.DECREASING) && (pos.getChange() != IndexChangeType.INCREASING)) {
            return true;
        }
        return false;

    }

    public final TrackPosition getPosNoBackPenalties() {
        return posNoBackPenalties;
    }
}
