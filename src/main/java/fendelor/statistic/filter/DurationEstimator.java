package fendelor.statistic.filter;

import onyx.util.MathUtil;

/**
 * A simple movement speed estimation using predefined calculations which estimates the time to
 * arrive at a destination based on the distances to that point over certain points in time.
 */
public class DurationEstimator {

    /**
     * Estimated remaining time to the destination target point
     */
    private double mEstimatedTime;
    /**
     * Last estimated movement speed
     */
    private double mEstimatedSpeed;
    /**
     * Last distance to destination point
     */
    private double mLastDistanceToDestination;
    /**
     * Last point in time of above distance
     */
    private long mLastDistanceToDestinationPointTimeStamp;

    private static final int mChangeThresholdForUpdatingSpeed = 50;

    /**
     * Update the remaining distance to the destination point for which the duration can be
     * estimated.
     *
     * @param distanceToDestination
     * @param curTime
     */
    public void updateValue(double distanceToDestination, long curTime) {

        // A non-positive time falls back to the wall clock in milliseconds.
        if (curTime <= 0) {
            curTime = System.currentTimeMillis();
        }

        // The first call after construction or reset only stores the baseline. No speed is
        // computed.
        if (mLastDistanceToDestinationPointTimeStamp == 0) {
            mLastDistanceToDestinationPointTimeStamp = curTime;
            mLastDistanceToDestination = distanceToDestination;
        } else {
            double deltaDistance = mLastDistanceToDestination - distanceToDestination;

            // Changes of 50 or less are ignored and keep the old baseline, so small jitter does
            // not disturb the speed.
            if (MathUtil.absDouble(deltaDistance) > mChangeThresholdForUpdatingSpeed) {

                // Moving away sets the speed to 0, which makes the estimate 0. Example: 1000 to
                // 900 in 20 s gives 5 per second, so 900 left gives 180 s.
                if (deltaDistance > 0) {
                    double durationS = (double) (curTime -
                                                 mLastDistanceToDestinationPointTimeStamp) / 1000.0;
                    mEstimatedSpeed = deltaDistance / durationS;
                } else {
                    mEstimatedSpeed = 0;
                }

                mLastDistanceToDestinationPointTimeStamp = curTime;
                mLastDistanceToDestination = distanceToDestination;
            }
        }

        if (mEstimatedSpeed > 0) {
            mEstimatedTime = distanceToDestination / mEstimatedSpeed;
        } else {
            mEstimatedTime = 0.0f;
        }
    }

    /**
     * Keeps the last speed, so estimates continue with it until a change over the threshold
     * arrives.
     */
    public void reset() {
        mLastDistanceToDestinationPointTimeStamp = 0;
        mLastDistanceToDestination = 0;
    }

    /**
     * Get the current estimated remaining time for reaching the destination.
     *
     * @return seconds
     */
    public double getEstimatedDurationSeconds() {
        return mEstimatedTime;
    }
}
