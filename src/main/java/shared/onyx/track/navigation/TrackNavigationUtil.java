package shared.onyx.track.navigation;

import onyx.clustering.Point2d;
import fendelor.location.Coordinate;
import fendelor.map.MapUtil;
import fendelor.track.TrackPoint;
import shared.onyx.util.IndexRange;
import shared.onyx.util.VectorNS;
import shared.onyx.util.VectorNsWithRanges;

/**
 * Calculate nearest track point. Support for double index and penalty calculation. Main function is
 * getNearestPointDoubleIndexWithPenalty()
 */
public final class TrackNavigationUtil {

    //==============================================================================================
    // PUBLIC METHODS - ENTRY POINTS
    //==============================================================================================

    /**
     * Finds the nearest track point index and track pos based on nearest distance
     *
     * @param givenCoordinate Coordinate to calculate distance
     * @param inSourceRanges  Provide possible sources
     * @return TrackValue
     */
    public static NearestTrackPositionInfo getNearestPointDoubleIndex(Coordinate givenCoordinate,
                                                                      VectorNsWithRanges<TrackPoint> inSourceRanges) {
        // Without a previous result or penalties, only posNoPenalties is filled, and the penalised
        // positions come back null.
        return calcNearestPointDoubleIndex(givenCoordinate, inSourceRanges, null, /*withPenalty=*/false);
    }

    /**
     * Finds the nearest track point index and track pos based on nearest distance and penalty
     *
     * @param coordinateToCheck Coordinate to calculate distance
     * @param inSourceRanges    VectorNSWithRnages Source points
     * @param prevInfo          previous info
     * @return TrackValue
     */
    public static NearestTrackPositionInfo getNearestPointDoubleIndexWithPenalty(Coordinate coordinateToCheck,
                                                                                 VectorNsWithRanges<TrackPoint> inSourceRanges,
                                                                                 NearestTrackPositionInfo prevInfo) {
        return calcNearestPointDoubleIndex(coordinateToCheck, inSourceRanges, prevInfo, /*withPenalty=*/true);
    }

    //==============================================================================================
    // PRIVATE METHODS
    //==============================================================================================

    private static NearestTrackPositionInfo calcNearestPointDoubleIndex(Coordinate coordinateToCheck,
                                                                        VectorNsWithRanges<TrackPoint> inSourceRanges,
                                                                        NearestTrackPositionInfo prevInfo,
                                                                        boolean inWithPenalty) {

        final int sourceSize = inSourceRanges.data.size();
        Object[] arrayToCheck = inSourceRanges.data.getAllElements();

        Point2d line_start = new Point2d();
        Point2d line_end = new Point2d();
        // x is longitude and y is latitude, so segment distances are in raw coordinate units, not
        // metres.
        Point2d point = new Point2d(coordinateToCheck.getLongitude(), coordinateToCheck.getLatitude());
        Point2d.DistanceDetails details = new Point2d.DistanceDetails();

        // valid sampled list

        if (sourceSize > 1) {

            // About four times the average spacing between points. For example, a cumulative
            // length of 1000 over 100 points gives 40. A change in track distance beyond this
            // counts as a jump.
            final double approximationDistance = inSourceRanges.data.elementAt(inSourceRanges.data.size() - 1).mTrackAltLength * 4 / inSourceRanges.data.size();
            // Converts the penalties into the same coordinate units as the segment distances,
            // sampled between the first and the middle point.
            double trackScaleFactor = calcTrackScaleFactor(inSourceRanges.data);
            PenaltyConfig penaltyAll = PenaltyConfig.All.scaleAndAdaptPenaltyConfig(trackScaleFactor, approximationDistance);
            PenaltyConfig penaltyNoBack = PenaltyConfig.NoBackward.scaleAndAdaptPenaltyConfig(trackScaleFactor, approximationDistance);

            // prepare
            TrackPosition posAllPenaltyPlus = null, posNoBackPenaltyPlus = null, posNoPenaltyPlus = null;
            // The previous positions seed the new ones, so their change accumulators carry their
            // history forward.
            if (prevInfo != null) {
                posAllPenaltyPlus = prevInfo.getPosAllPenalties();
                posNoBackPenaltyPlus = prevInfo.getPosNoBackPenalties();
                posNoPenaltyPlus = prevInfo.getPosNoPenalties();
            }


            // When penalties are off these stay null, and tryFinishUpdate skips them.
            TrackPosition posAllPenaltyCurrent = inWithPenalty ? new TrackPosition(posAllPenaltyPlus) : null;
            TrackPosition posNoBackPenaltyCurrent = inWithPenalty ? new TrackPosition(posNoBackPenaltyPlus) : null;
            TrackPosition posNoPenaltyCurrent = new TrackPosition(posNoPenaltyPlus);

            // get min dist

            for (IndexRange aRange : inSourceRanges.ranges) {

                // Each segment runs from i-1 to i, so i starts at 1 at the earliest. endIdx is
                // inclusive and must stay below the data size.
                int i = (aRange.startIdx <= 0) ? 1 : aRange.startIdx;
                int max_i = aRange.endIdx;

                for (; i <= max_i; i++) {

                    TrackPoint next_point = (TrackPoint) arrayToCheck[i];
                    TrackPoint last_point = (TrackPoint) arrayToCheck[i - 1];

                    line_start.x = last_point.getLongitude();
                    line_start.y = last_point.getLatitude();
                    line_end.x = next_point.getLongitude();
                    line_end.y = next_point.getLatitude();

                    double distanceSqr = Point2d.distancePointLineSegmentSquare(line_start, line_end, point, details);

                    // store position

                    double tempTrackPointIndex = i + details.fraction - 1;
                    double trackAltLength = getTrackAltLengthFromDoubleIndex(tempTrackPointIndex, inSourceRanges.data);

                    double distance = Math.sqrt(distanceSqr);

                    if (inWithPenalty) {
                        // Each penalised search compares against its own previous position, so
                        // backward moves and jumps are judged separately per variant.
                        posAllPenaltyCurrent.requestUpdate(distance, tempTrackPointIndex, trackAltLength, prevInfo != null ? prevInfo.getPosAllPenalties() : null, penaltyAll);
                        posNoBackPenaltyCurrent.requestUpdate(distance, tempTrackPointIndex, trackAltLength, prevInfo != null ? prevInfo.getPosNoBackPenalties() : null, penaltyNoBack);
                    }

                    posNoPenaltyCurrent.requestUpdate(distance, tempTrackPointIndex, trackAltLength);

                }
            }

            // The previous penalised position competes with its plain, unpenalised distance.
            // Staying in place can therefore beat candidates that carry a penalty.
            if (inWithPenalty && (prevInfo != null) && (prevInfo.getPosAllPenalties() != null)) {
                Coordinate coord = getCoordinateFromDoubleIndex(prevInfo.getPosAllPenalties().getTrackPointIndex(),
                        inSourceRanges.data);

                // The coordinate is null when the previous index lies outside the current data.
                if (coord != null) {
                    double distance = Math.sqrt(coord.calDoubleDiv(coordinateToCheck));
                    posAllPenaltyCurrent.requestUpdate(prevInfo.getPosAllPenalties(), distance);
                }
            }

            // finish: update angle and back-/forward
            posNoPenaltyCurrent = tryFinishUpdate(posNoPenaltyCurrent, inSourceRanges, prevInfo != null ? prevInfo.getPosNoPenalties() : null);
            posAllPenaltyCurrent = tryFinishUpdate(posAllPenaltyCurrent, inSourceRanges, prevInfo != null ? prevInfo.getPosAllPenalties() : null);
            posNoBackPenaltyCurrent = tryFinishUpdate(posNoBackPenaltyCurrent, inSourceRanges, prevInfo != null ? prevInfo.getPosNoBackPenalties() : null);

            // glue
            return new NearestTrackPositionInfo(coordinateToCheck, posNoPenaltyCurrent, posAllPenaltyCurrent,
                    posNoBackPenaltyCurrent, prevInfo);
        }

        // Fewer than two points give no segment, so there is no result.
        return null;
    }

    private static TrackPosition tryFinishUpdate(TrackPosition trackPosition, VectorNsWithRanges<TrackPoint> inSourceRanges, TrackPosition prevInfo) {
        if (trackPosition != null) {
            trackPosition.finishUpdate(inSourceRanges.data, prevInfo);
        }
        return trackPosition;
    }

    /**
     * get the pixel position with double indexed
     *
     * @param inPointIDX Index of PointToCheck
     * @param inPoints   - All points for calculation
     * @param result     point to fill, a new one is created if null
     * @return pixel position or null
     */
    public static Point2d getPixelPosFromDoubleIndex(double inPointIDX, VectorNS<TrackPoint> inPoints, Point2d result) {

        if (result == null) {
            result = new Point2d();
        }

        long idxTemp = (long) inPointIDX;
        double decimalPartDouble = inPointIDX - idxTemp;

        if (inPointIDX < 0 || inPointIDX > inPoints.size() - 1) {
            return null;
        }

        TrackPoint basePoint = inPoints.elementAt((int) inPointIDX);

        // At the last index there is no next point, so the last point's pixel position is
        // returned.
        if (inPointIDX >= inPoints.size() - 1) {
            result.x = basePoint.mPixelPosX;
            result.y = basePoint.mPixelPosY;
            return result;
        }
        TrackPoint nextPoint = inPoints.elementAt((int) inPointIDX + 1);

        double xDif = nextPoint.mPixelPosX - basePoint.mPixelPosX;
        double yDif = nextPoint.mPixelPosY - basePoint.mPixelPosY;

        // The offset is truncated to whole pixels. For example, base 10, next 20 and fraction 0.55
        // give 15.
        result.x = basePoint.mPixelPosX + (int) (xDif * decimalPartDouble);
        result.y = basePoint.mPixelPosY + (int) (yDif * decimalPartDouble);

        return result;

    }

    /**
     * get the coordinate with double indexed
     *
     * @param inPointIDX Index of PointToCheck
     * @param inPoints   - All points for calculation
     * @return Coordinate or null
     */
    public static Coordinate getCoordinateFromDoubleIndex(double inPointIDX, VectorNS<TrackPoint> inPoints) {

        long idxTemp = (long) inPointIDX;
        double decimalPartDouble = inPointIDX - idxTemp;

        int intent = inPoints.size() - 1;
        // Reject out-of-range indices before any element access.
        if (inPointIDX < 0 || inPointIDX > intent) {
            return null;
        }

        TrackPoint basePoint = inPoints.elementAt((int) inPointIDX);

        // Exactly the last index has no following point. Every smaller index has one, because
        // inPointIDX < intent.
        if (inPointIDX == intent) {
            return new Coordinate(basePoint.getLatitude(), basePoint.getLongitude(), basePoint.getAltitude());
        }
        TrackPoint nextPoint = inPoints.elementAt((int) inPointIDX + 1);

        double latDiff = nextPoint.getLatitude() - basePoint.getLatitude();
        double longDiff = nextPoint.getLongitude() - basePoint.getLongitude();
        float altDiff = nextPoint.getAltitude() - basePoint.getAltitude();

        // Linear interpolation of latitude, longitude and altitude by the fractional part of the
        // index.
        return new Coordinate(basePoint.getLatitude() + latDiff * decimalPartDouble,
                basePoint.getLongitude() + longDiff * decimalPartDouble,
                basePoint.getAltitude() + (float) (altDiff * decimalPartDouble));

    }

    /**
     * Get the track length (calculated while sampling TrackPoints) of a interpolated point
     *
     * @param inPointIDX Index in array
     * @param inPoints   All points to calculate the track length
     * @return TrackLength or -1 if an error occurs
     */
    public static double getTrackAltLengthFromDoubleIndex(double inPointIDX, VectorNS<TrackPoint> inPoints) {
        double trackAltLengthTemp;
        long idxTemp = (long) inPointIDX;
        double decimalPartDouble = inPointIDX - idxTemp;

        // Returns -1 for indices outside the points.
        if (inPointIDX < 0 || inPointIDX > inPoints.size() - 1) {
            return -1;
        }

        TrackPoint basePoint = inPoints.elementAt((int) inPointIDX);

        if (inPointIDX >= inPoints.size() - 1) {
            return basePoint.mTrackAltLength;
        }

        TrackPoint nextPoint = inPoints.elementAt((int) inPointIDX + 1);
        double trackAltLengthDiff = nextPoint.mTrackAltLength - basePoint.mTrackAltLength;

        // For example, lengths 100 and 140 at index 3.5 give 120.
        trackAltLengthTemp = (basePoint.mTrackAltLength + trackAltLengthDiff * decimalPartDouble);
        return trackAltLengthTemp;
    }

    /**
     * Calculates the end index of a path reaching the given pixel distance ahead, stopping before the next
     * point with a command
     *
     * @param startPos     start index
     * @param inAllPoints  full route
     * @param inPixelAhead pixel distance ahead of the start index
     * @return end index on allpoint
     */
    public static double calcEndIndexPreTrackPathPixel(double startPos, VectorNS<TrackPoint> inAllPoints, int inPixelAhead) {

        Point2d nextPos;
        Point2d previousPos = TrackNavigationUtil.getPixelPosFromDoubleIndex(startPos, inAllPoints, null);
        double distance = 0;
        double segmentDistance = 0;

        // Starts at the first whole point after startPos. The partial distance from startPos to
        // that point counts toward the total.
        int intergerGPS = (int) startPos + 1;
        int size = inAllPoints.size();

        nextPos = new Point2d();

        while (intergerGPS < size && distance < inPixelAhead) {

            TrackPoint currentPoint = inAllPoints.elementAt(intergerGPS);
            // Stops before a point with a command and returns the whole index just before it.
            if (currentPoint.hasCommand()) {
                return intergerGPS - 1;
            }

            nextPos.x = currentPoint.mPixelPosX;
            nextPos.y = currentPoint.mPixelPosY;

            segmentDistance = Math.sqrt(previousPos.distanceSquare(nextPos));
            distance += segmentDistance;

            previousPos.x = nextPos.x;
            previousPos.y = nextPos.y;

            intergerGPS++;
        }

        // The end of the route was reached before covering the distance, so the last index is
        // returned.
        if (intergerGPS >= size) {
            return size - 1;
        }

        // Steps back from the last point reached by the overshoot as a fraction of the last
        // segment. For example, last point 7, distance 120, target 100 and segment 40 give 6.5.
        return (intergerGPS - 1) - (distance - inPixelAhead) / segmentDistance;
    }

    /**
     * Get the degree to north for calculation the angle of the car pointer
     *
     * @param inPointIDX   Index in array
     * @param inPoints     All points
     * @param inSourceSize number of points
     * @return int degree
     */
    public static int calculateAngleDegree(double inPointIDX, Object[] inPoints, int inSourceSize) {

        // At the last point there is no next point, so the angle of the last segment is used. This
        // needs at least two points.
        if ((int) inPointIDX == inSourceSize - 1) {
            inPointIDX--;
        }
        TrackPoint star = (TrackPoint) inPoints[(int) inPointIDX];
        TrackPoint end = (TrackPoint) inPoints[(int) inPointIDX + 1];
        // The angle is computed in pixel space, not from geographic coordinates.
        return MapUtil.getAngle(star.mPixelPosX, star.mPixelPosY, end.mPixelPosX, end.mPixelPosY);
    }

    private static double calcTrackScaleFactor(VectorNS<TrackPoint> inPoints) {

        // Both early returns avoid dividing by zero and leave the penalties unscaled.
        if (inPoints.size() == 0) return 1.0;

        Coordinate coord1 = inPoints.elementAt(0);
        Coordinate coord2 = inPoints.elementAt(inPoints.size() / 2);

        double distance = coord1.distance(coord2);

        if (distance == 0) return 1.0;

        return Math.sqrt(coord1.calDoubleDiv(coord2)) / distance;
    }

}
