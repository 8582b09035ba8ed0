/*
 * Computes duration, length, speed, heart rate, calorie and altitude figures for one Track, mostly
 * by walking its point list on each call. Duration is cached after the first calculation and,
 * while the track is recording, extended by the time elapsed since the cached end stamp minus
 * pauses. Length and gain/loss can also be built up point by point through addLength and
 * addGainLossAltitude. Separately, the temporary offset methods hold the uncommitted distance and
 * altitude change of the current position. The current-position length lookups cache their matched
 * point and coordinate on the Track itself.
 */
package fendelor.track;

import fendelor.location.Coordinate;
import fendelor.statistic.calories.ICalorieCalculator;
import shared.onyx.util.VectorNS;

public class TrackStatistic {
    public TrackStatistic(Track track) {
        mTrack = track;
        // Baseline for the recording extension in getTrackDurationSeconds until a calculation
        // replaces it with a point's time stamp.
        mTrackDurationSeconds_CalculationEndTimeStamp = mTrack
                .getRecordingStartTimeStamp() / 1000;
    }

    public long getTrackDurationSeconds() {
        // A negative value marks the duration as not yet computed. Once set, the stored value is
        // reused on later calls.
        if (mTrackDurationSeconds < 0) {
            long diff = 0;

            // no track points or just one start point?
            // => no duration; return 0
            if (mTrack.getTrackPointCount() > 1) {

                // With segments, the start/end list is read in pairs (0,1), (2,3)…; a trailing
                // unpaired entry is ignored.
                if (mTrack.mTrackData.mSegmentCounter >= 1) {

                    int segment_start_end_point_count = mTrack.mTrackData.mSegmentStartEndPoints
                            .size();
                    Object[] mSegmentStartEndPointsObj = mTrack.mTrackData.mSegmentStartEndPoints
                            .getAllElements();

                    for (int i = 0; i + 1 < segment_start_end_point_count; i += 2) {

                        TrackPoint start_point = (TrackPoint) mSegmentStartEndPointsObj[i];
                        TrackPoint end_point = (TrackPoint) mSegmentStartEndPointsObj[i + 1];

                        // Pairs with a zero stamp or an end not after its start add nothing and
                        // leave the end reference unchanged.
                        if (end_point.mTimeStamp > start_point.mTimeStamp
                                && end_point.mTimeStamp > 0
                                && start_point.mTimeStamp > 0) {
                            diff += end_point.mTimeStamp
                                    - start_point.mTimeStamp;

                            mTrackDurationSeconds_CalculationEndTimeStamp = end_point.mTimeStamp;
                        }
                    }
                } else {
                    // Without segments, the span is last point minus first point, clamped to 0
                    // when the stamps run backwards.
                    TrackPoint p1 = mTrack.getTrackPoint(mTrack
                            .getTrackPointCount() - 1);
                    TrackPoint p2 = mTrack.getTrackPoint(0);

                    diff = p1.mTimeStamp - p2.mTimeStamp;

                    if (diff < 0)
                        diff = 0;

                    mTrackDurationSeconds_CalculationEndTimeStamp = p1.mTimeStamp;
                }
            }

            mTrackDurationSeconds = (int) diff;
        }

        // is track recording?
        // => add the time that has passed since duration was calculated
        if (mTrack.isRecordingTrack()) {
            long recTrackPausedTimeStamp = mTrack
                    .getRecordingPausedTimeStamp() / 1000;
            // A paused recording measures up to the pause stamp, so the value stops growing while
            // paused.
            long now = (recTrackPausedTimeStamp > 0) ? recTrackPausedTimeStamp
                    : System.currentTimeMillis() / 1000;

            long timesinceDurationsWasCalculated = now
                    - mTrackDurationSeconds_CalculationEndTimeStamp;
            // Example: cached 100, reference 1000, now 1060 and 20 paused gives 100 + 60 - 20 =
            // 140. This result is returned but not cached.
            long mCurrentDurationSeconds = mTrackDurationSeconds
                    + timesinceDurationsWasCalculated
                    - mTrack.getRecordingPauseDurationSeconds();

            return mCurrentDurationSeconds;
        }

        return mTrackDurationSeconds;

    }

    public float getTrackAltitude() {
        return mAltitudeGain;
    }

    public float getTrackAltitudeNegativ() {
        return mAltitudeLoss;
    }

    public float getTrackLength() {
        return mTrackLength;
    }

    /**
     * @param max true for the maximum speed, false for the average speed
     */
    public float getTrackSpeed(boolean max) {
        float speed = 0f;

        if (max) {
            speed = calcTrackMaxSpeed();
        } else {
            if (getTrackDurationSeconds() > 0) {
                // Average is length divided by duration, scaled by 36. It stays 0 when the
                // duration is 0 or negative.
                speed = ((getTrackLength() / (float) getTrackDurationSeconds()) * 36.0f);
            }
        }
        return speed;
    }

    /**
     * 
     * @param max
     * @return maximum or average heart rate
     */
    public float getHeartrate(boolean max) {
        float heartRate = 0f;

        if (max) {
            // The maximum takes every point into account. The average below skips points whose
            // heart rate is 0 or less; for example, 0, 120 and 140 average to 130.
            for (TrackPoint tp : mTrack.mTrackData.mPoints) {
                heartRate = Math.max(tp.mHeartRate, heartRate);
            }
        } else {
            int count = 0;

            for (TrackPoint tp : mTrack.mTrackData.mPoints) {
                if (tp.mHeartRate > 0) {
                    heartRate += tp.mHeartRate;
                    count++;
                }
            }
            if (count > 0)
                heartRate /= count;
        }

        return heartRate;
    }

    public int getTrackCalories(ICalorieCalculator _calorieCalculator) {
        for (int i = 0; i < mTrack.getTrackPointCount(); i++) {
            TrackPoint tp = mTrack.getTrackPoint(i);
            if (tp != null) {
                long timeStamp = tp.getTimeStamp();
                // Points with a zero time stamp are not fed to the calculator. The rest are passed
                // in track order, and the calculator's running total is returned.
                if (timeStamp != 0)
                    _calorieCalculator.updateCalories(timeStamp, mTrack
                            .getTrackPoint(i));
            }
        }

        return _calorieCalculator.getCurrentCalories();
    }

    public int getTrackLength(Coordinate currentPosition) {
        TrackPoint curTrackPoint = getTrackLengthPoint(currentPosition);

        if (curTrackPoint != null) {
            // Returns the cumulative length stored on the matched point, or 0 when no point
            // matches.
            return curTrackPoint.mTrackAltLength;
        }
        return 0;
    }

    public int[] getTrackLengthTime(Coordinate currentPosition) {
        TrackPoint curTrackPoint = getTrackLengthPoint(currentPosition);

        if (curTrackPoint != null) {
            VectorNS<TrackPoint> v = mTrack.getSmartTrackPoints();
            TrackPoint startPoint = v.elementAt(0);

            if (startPoint != null) {
                // Holds the matched point's cumulative length and the whole seconds from the first
                // smart point to it. Returns null if either point is missing.
                int[] ret = new int[2];
                ret[0] = curTrackPoint.mTrackAltLength;
                ret[1] = (int) ((curTrackPoint.getTimeStamp() - startPoint
                        .getTimeStamp()) / 1000);
                return ret;
            }
        }

        return null;
    }

    public static float[] getTrackSpeedValues(VectorNS<TrackPoint> trackPoints) {
        float[] values = null;

        values = new float[trackPoints.size()];

        int i = 0;
        int delta = 4;

        // Compares each point with the one 4 places earlier, starting at index 5 against index 1.
        // Results are written from index 0, so the last 5 entries stay 0; with 10 points, only
        // values[0..4] are filled.
        for (int ii = (delta + 1); ii < values.length; i++, ii++) {
            TrackPoint prev_point = trackPoints.elementAt(ii - delta);
            TrackPoint cur_point = trackPoints.elementAt(ii);

            long tdiff_s = 0;

            if (!cur_point.isNewSegmentSeparator()
                    && !prev_point.isNewSegmentSeparator())
                tdiff_s = (cur_point.getTimeStamp() - prev_point.getTimeStamp()) / 1000;

            float s_diff = cur_point.mTrackAltLength
                    - prev_point.mTrackAltLength;

            // Distance difference over whole seconds, times 3.6; for example, 40 over 10 s gives
            // 14.4. Gaps under 1 s or next to a segment separator give 0.
            values[i] = tdiff_s >= 1 ? (s_diff / tdiff_s) * 3.6f : 0;
        }

        return values;
    }

    public static float[] getTrackHeartrateValues(
            VectorNS<TrackPoint> trackPoints) {
        // One heart rate per point, in the list's order.
        float[] values = new float[trackPoints.size()];
        if (trackPoints != null) {
            int i = 0;
            for (TrackPoint tp : trackPoints) {
                values[i] = tp.mHeartRate;
                i++;
            }
        }
        return values;
    }

    public float getTrackCurrentSpeed(long[] info_time_stamp) {
        int last_point_count = mTrack.mTrackData.mPoints.size();
        Object[] lastPoints = mTrack.mTrackData.mPoints
                .getAllElements();

        float current_speed = 0;

        // Needs at least 3 points. With WIN = 1 the loop runs once, using the third-last and
        // second-last points; with 5 points it compares indices 2 and 3, and the newest point is
        // not used.
        if (last_point_count > 2) {
            final int WIN = 1;

            float cnt = 0;

            for (int i = last_point_count - 1 - WIN; i < last_point_count - 1; i++) {
                TrackPoint prev_point = (TrackPoint) lastPoints[i - 1];
                TrackPoint cur_point = (TrackPoint) lastPoints[i];

                if (cur_point.isNewSegmentSeparator()
                        || prev_point.isNewSegmentSeparator())
                    continue;

                long time_stamp0 = prev_point.getTimeStamp();
                long time_stamp1 = cur_point.getTimeStamp();

                float tdiff = 0;

                if (time_stamp0 != 0 && time_stamp1 != 0)
                    tdiff = (time_stamp1 - time_stamp0) / 1000.0f;

                if (tdiff > 0) {
                    float diff = cur_point.mTrackAltLength
                            - prev_point.mTrackAltLength;

                    float speed = diff / tdiff;

                    current_speed += speed;

                    // Callers must pass an array of at least one element. It receives the stamp of
                    // the point the speed was measured at and is left unchanged when no speed is
                    // computed.
                    info_time_stamp[0] = time_stamp1;

                    cnt++;
                }
            }

            if (cnt > 0)
                current_speed /= cnt;
        }

        return current_speed;
    }

    public float calcTrackMaxSpeed() {
        int size = mTrack.mTrackData.mPoints.size();

        Object[] ps = mTrack.mTrackData.mPoints.getAllElements();
        TrackPoint prev_point = null;
        float max_speed = 0f;

        long trackDuration = getTrackDurationSeconds();

        // On tracks longer than 100, the first stretch is skipped until a point lies more than 10
        // s (10000 ms) after the anchor point.
        boolean skipFirstPartOfTrack = trackDuration > 100 ? true : false;

        // skip check for minimum time if duration is 12 seconds or less
        final boolean useMinDistanceCheck = trackDuration * 1000 > 2 * 6000 ? true
                : false;

        for (int i = 0; i < size; i++) {
            TrackPoint cur_point = (TrackPoint) ps[i];

            if (prev_point != null) {
                long time_stamp0 = prev_point.getTimeStamp();
                long time_stamp1 = cur_point.getTimeStamp();
                // A separator or zero stamp drops the anchor, so no speed is measured across the
                // gap. The next point becomes the new anchor.
                if (cur_point.isNewSegmentSeparator()
                        || prev_point.isNewSegmentSeparator() || time_stamp0 == 0
                        || time_stamp1 == 0) {
                    prev_point = null;
                    continue;
                }

                long deltaTime = time_stamp1 - time_stamp0;

                if (skipFirstPartOfTrack) {
                    if (deltaTime > MaxSpeedCalculationOffsetFromTrackStartSeconds * 1000) {
                        skipFirstPartOfTrack = false;
                        prev_point = cur_point;
                    }
                    // While skipping, the anchor stays fixed because this continue passes over the
                    // anchor update at the end of the loop.
                    continue;
                }

                if (useMinDistanceCheck) {
                    // Pairs under 6000 ms apart are skipped without moving the anchor, so each
                    // speed covers at least 6 s once the duration exceeds 12.
                    if (deltaTime < MinTimeDistanceForMaxSpeedCalculationMs) {
                        continue;
                    }
                }

                if (deltaTime > 0) {
                    // distance per second (time stamps are in ms)
                    float speed = ((cur_point.mTrackAltLength - prev_point.mTrackAltLength) * 1000.0f / deltaTime);
                    if (max_speed < speed)
                        max_speed = speed;
                }
            }

            prev_point = cur_point;
        }

        return (max_speed * 36.0f);
    }

    public float calcTrackAvgSpeed() {
        int size = mTrack.mTrackData.mPoints.size();

        Object[] ps = mTrack.mTrackData.mPoints.getAllElements();

        int delta = 4;// for points with small gaps
        float sums = 0, sumt = 0;

        if (size > 1) {
            // Sums distances and whole seconds over overlapping windows 4 points apart, starting
            // at index 5 against 1. A track needs more than 5 points to add anything.
            for (int i = delta + 1; i < size; i++) {
                TrackPoint prev_point = (TrackPoint) ps[i - delta];
                TrackPoint cur_point = (TrackPoint) ps[i];
                long t = 0;

                if (!cur_point.isNewSegmentSeparator()
                        && !prev_point.isNewSegmentSeparator())
                    t = (cur_point.getTimeStamp() - prev_point.getTimeStamp()) / 1000;

                if (t > 0) {
                    float s = cur_point.mTrackAltLength
                            - prev_point.mTrackAltLength;
                    sums += s;
                    sumt += t;
                }
            }
        }

        return sumt > 0 ? ((sums / sumt) * 36.0f) : 0f;
    }

    /**
     * 
     * @return altitude gain in meters with current position offset
     */
    public float getGainAltitudeWithOffset() {
        return mAltitudeGainOffset + mAltitudeGain;
    }

    /**
     * 
     * @return altitude loss in meters with current position offset
     */
    public float getLossAltitudeWithOffset() {
        return mAltitudeLossOffset + mAltitudeLoss;
    }

    public void addTemporaryAltitudeLengthOffset(Coordinate currentPosition) {
        Coordinate cur = mTrack.mTrackData.mPoints.lastElement();
        if (cur != null) {
            float altDiv = 0;
            // A baseline altitude of 0 counts as unset, so no altitude offset is taken until
            // initGainLossAltitude or addGainLossAltitude sets one.
            if (mPreAltitude != 0) {
                altDiv = currentPosition.getAltitude() - mPreAltitude;
            }
            float lengthDiv = (float) currentPosition
                    .distanceWithoutAltitude(cur);
            // Offsets are replaced, not accumulated. Example: baseline 500 and current 503 give a
            // gain offset of 3 and a loss offset of 0.
            if (altDiv > 0) {
                mAltitudeGainOffset = altDiv;
                mAltitudeLossOffset = 0f;
            } else {
                mAltitudeLossOffset = (-1 * altDiv);
                mAltitudeGainOffset = 0f;
            }
            // Horizontal distance from the last recorded point, shown until addLength commits a
            // length and clears it.
            mTrackLengthOffset = lengthDiv;
        }
    }

    public float getLengthWithOffset() {
        return mTrackLength + mTrackLengthOffset;
    }

    public void addLength(float div) {
        // Committing a length clears the temporary offset, because that distance is now part of
        // the total.
        mTrackLengthOffset = 0;
        mTrackLength += div;
    }

    public void initGainLossAltitude(float currentAltitude) {
        // Sets the baseline only while it is still 0, so later calls keep the existing baseline.
        if (mPreAltitude == 0) {
            mPreAltitude = currentAltitude;
        }
    }

    public void addGainLossAltitude(float currentAltitude) {
        // Committing a point clears the temporary altitude offsets. The difference to the previous
        // committed altitude goes into gain or loss, and that altitude becomes the new baseline.
        mAltitudeGainOffset = 0f;
        mAltitudeLossOffset = 0f;

        float altDiv = currentAltitude - mPreAltitude;
        mPreAltitude = currentAltitude;
        if (altDiv > 0) {
            mAltitudeGain += altDiv;
        } else {
            mAltitudeLoss += (-1 * altDiv);
        }
    }

    public int calcTrackLength() {
        double length = 0;

        int last_point_count = mTrack.mTrackData.mPoints.size();

        Object[] ps = mTrack.mTrackData.mPoints.getAllElements();

        if (last_point_count > 1) {
            // Sums the distance between every pair of consecutive points and truncates the total
            // to int. The result is returned, not stored in mTrackLength.
            for (int i = 1; i < last_point_count; i++) {
                TrackPoint prev_point = (TrackPoint) ps[i - 1];
                TrackPoint cur_point = (TrackPoint) ps[i];
                double d = cur_point.distance(prev_point);

                length += d;
            }
        }

        return (int) length;
    }

    /**
     * Calc altitude. Only points before specified length are taken.
     */
    public static int calcAltitude(VectorNS simplify_points,
            float limit_length_in_meters) {
        // Points are Tuple2f values with x as length and y as altitude. Only rises are summed, and
        // a rise that crosses the limit is counted in proportion to the length before it.
        float prev_alt = 0;
        float alt = 0;

        int size = simplify_points.size();

        Object[] ps = simplify_points.getAllElements();

        if (size > 0) {
            Tuple2f p = (Tuple2f) ps[0];

            for (int i = 0; i < size; i++) {
                Tuple2f t = (Tuple2f) ps[i];

                float h = t.y - p.y;
                float l = t.x - p.x;

                // level is now higher than limit => break
                if (t.x >= limit_length_in_meters) {
                    if (h > 0) {
                        // Example: (0,100), (50,110), (100,130) with limit 75. The sum is 10 at x
                        // = 50; the last rise of 20 over 50 gives 0.4, times 25 gives 10, so the
                        // result is 20.
                        float m = h / l;
                        l = limit_length_in_meters - p.x;
                        h = m * l;
                    }
                    if (h > 0)
                        alt = prev_alt + h;
                    else
                        alt = prev_alt;

                    break;
                }

                if (h > 0)
                    prev_alt += h;
                // might have wrong altitude diffs contained in VectorNS =>
                // exclude invalid points
                if (i == size - 1)
                    alt = prev_alt;

                // update
                p = t;
            }

            Tuple2f last_point = (Tuple2f) simplify_points
                    .elementAt(simplify_points.size() - 1);
        }

        return (int) alt;
    }

    private TrackPoint getTrackLengthPoint(Coordinate c) {
        // Recomputes when nothing is cached or hasDiv reports the new coordinate as different. A
        // null result is cached as null, so the next call recomputes.
        if (mTrack.mCurrentLengthTrackPoint == null
                || mTrack.mCurrentLengthCoordinate == null
                || mTrack.mCurrentLengthCoordinate.hasDiv(c)) {
            TrackPoint curTrackPoint = getLengthPoint(c);

            mTrack.mCurrentLengthTrackPoint = curTrackPoint;
            mTrack.mCurrentLengthCoordinate = c;
            return curTrackPoint;
        }
        return mTrack.mCurrentLengthTrackPoint;
    }

    private TrackPoint getLengthPoint(Coordinate currentPosition) {
        // The direction point takes precedence. Otherwise the nearest display index is used, and
        // when it is -1 the nearest smart point is searched and its index is stored on the track.
        TrackPoint curTrackPoint = mTrack.getDirectionPoint();
        if (curTrackPoint == null) {
            VectorNS<TrackPoint> v = mTrack.getSmartTrackPoints();
            int curIndex = mTrack.getNearestDisplPoint();
            if (curIndex == -1) {
                curIndex = TrackUtil.getNearestPoint(currentPosition, v);
                mTrack.mTrackData.mNearestPoint = curIndex;
            }
            // Guards against a missing list and against an index past its end.
            if (curIndex != -1 && v != null && v.size() > curIndex) {
                curTrackPoint = v.elementAt(curIndex);
            }
        }
        return curTrackPoint;
    }

    private long mTrackDurationSeconds_CalculationEndTimeStamp = 0;

    /**
     * 6000 ms, the smallest gap between two points used for the maximum speed.
     */
    private static final long MinTimeDistanceForMaxSpeedCalculationMs = 12 * 500;

    /**
     * In seconds; calcTrackMaxSpeed multiplies it by 1000 before comparing it with millisecond
     * differences.
     */
    private static final long MaxSpeedCalculationOffsetFromTrackStartSeconds = 10;

    private int mTrackDurationSeconds = -1;
    // track, length , altitude, speed
    public float mTrackLength;
    public float mAltitude;
    public float mAltitudeGain;
    public float mAltitudeLoss;
    /**
     * Altitude of the last committed point; 0 is read as no baseline yet.
     */
    public float mPreAltitude;

    // currrent position, offset to track
    public float mTrackLengthOffset;
    public float mAltitudeGainOffset;
    public float mAltitudeLossOffset;

    private Track mTrack;
}
