package fendelor.statistic.calories;

/**
 * @usage Base class for all calorie calculation methods
 */
abstract class CalorieCalculator {

    public CalorieCalculatorConfiguration mConfig;

    /**
     * @param config
     */
    protected CalorieCalculator(CalorieCalculatorConfiguration config) {
        mConfig = config;
    }

    /**
     * @param timestamp_startPoint
     * @param timestamp_endPoint
     * @return calculate the time of the part track in minutes
     */
    public double getPartTrackTime(long timestamp_startPoint, long timestamp_endPoint) {

        double partTrackTime = 0.0;
        // Result is in minutes, in whole seconds only, because the millisecond difference is
        // divided as a long first. Example: 90 500 ms gives 30 s and 1 min, so 1.5.
        long difPoint = timestamp_endPoint - timestamp_startPoint;
        // calculates the difference in seconds and minutes
        double second = (difPoint / 1000) % 60;
        double minute = (difPoint / 60000) % 60;
        partTrackTime = (second / 60) + minute;
        return partTrackTime;
    }
}
