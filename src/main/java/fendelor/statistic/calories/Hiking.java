package fendelor.statistic.calories;

import fendelor.location.Coordinate;
import fendelor.statistic.filter.SlidingLinearRegression;

/**
 * @usage This class calculate calories using gps/map data. This will used if a user
 *        start a hiking tour.
 */
class Hiking extends CalorieCalculator implements ICalorieCalculator {

    private static final int SpeedUpdateWindowLength = 10;
    private static final int WindowLength = 10;

    private SlidingLinearRegression slidingRegression;

    private double lastSpeedCalcDistance;

    private long lastSpeedCalcTimeStamp;

    private double mCurrentCalories = ICalorieCalculator.InvalidCalorieValue;

    private int entrys;
    private int neededEntrys = WindowLength;
    private double mSpeedMetersPerSecond;

    private int totalDistance = 0;
    private double exactTotalDistance = 0;
    private Coordinate prevPoint = null;
    private long prevTimestamp = 0;

    public Hiking(CalorieCalculatorConfiguration config) {
        super(config);
        slidingRegression = new SlidingLinearRegression(WindowLength);
    }

    @Override
    public int getCurrentCalories() {
        return (int) (isValid() ? mCurrentCalories : ICalorieCalculator.InvalidCalorieValue);
    }

    /**
     * At least neededEntrys gps entries to be valid
     *
     * @return true if valid
     */
    public boolean isValid() {
        return entrys > neededEntrys;
    }

    @Override
    public void updateCalories(long timestamp, Coordinate pos) {

        // The 11th point is the first to add calories, because isValid needs more than 10 entries.
        entrys++;
        if (prevPoint != null) {
            // do not use 3d distance here (breaks altitude calculation)
            exactTotalDistance += pos.distanceWithoutAltitude(prevPoint);
            totalDistance = (int) exactTotalDistance;
        }

        slidingRegression.add(totalDistance, (int) pos.getAltitude());

        // Speed is taken on the first point and then on every 10th entry. Whole seconds only, so a
        // zero duration keeps the previous speed.
        if (lastSpeedCalcTimeStamp == 0 || (entrys % SpeedUpdateWindowLength) == 0) {
            if (lastSpeedCalcTimeStamp > 0) {
                double durationSeconds = (double) ((timestamp - lastSpeedCalcTimeStamp) / 1000);
                double distanceMeters = totalDistance - lastSpeedCalcDistance;

                if (durationSeconds > 0) {
                    mSpeedMetersPerSecond = distanceMeters / durationSeconds;
                }
            }
            lastSpeedCalcTimeStamp = timestamp;
            lastSpeedCalcDistance = totalDistance;
        }

        if (isValid()) {
            // The regression slope of altitude over distance is passed as the grade, as a fraction
            // and not a percent.
            calcCalory(slidingRegression.getB(), getPartTrackTime(prevTimestamp, timestamp));
        }
        prevPoint = pos;
        prevTimestamp = timestamp;
    }

    private void calcCalory(double grade, double partTrackTime) {

        // calculates the speed in meters per minute
        double speed = mSpeedMetersPerSecond * 60.0;

        // A zero or negative speed adds no calories, even though time has passed.
        if (speed > 0) // if moving -> calculate calories
        {
            double partcalories = caloryWalking(mConfig.mGender, partTrackTime,
                                                mConfig.mWeight,
                                                speed, grade);
            mCurrentCalories += partcalories;
        }
    }

    /**
     * Calculate the calories when walking.
     *
     * @param gender
     * @param parttrackTime
     * @param weight
     * @param speed
     * @param grade
     * @return Calory Value
     */
    private double caloryWalking(int gender, double parttrackTime, int weight, double speed,
                                 double grade) {
        // Only the two gender constants are handled, and any other value adds nothing. Example:
        // man, weight 70, one minute gives 3.5 * 70 / 200 = 1.225, which is then multiplied by the
        // MET.
        if (gender == CalorieCalculatorConfiguration.GenderMan) {
            double calory_value = 3.5 * weight * parttrackTime / 200; // to verify
            calory_value *= getMET(speed, grade);
            return calory_value;
        } else if (gender == CalorieCalculatorConfiguration.GenderWoman) {
            double calory_value = 3.15 * weight * parttrackTime / 200;// to verify
            calory_value *= getMET(speed, grade);
            return calory_value;
        }
        return 0.0f;
    }

    // Parameter of the calculate the energy consumption of walking
    private double getMET(double speed, double grade) {

        // Example: 80 m/min at grade 0.05 gives (14 + 3.6) / 3.5 = 5.03. The absolute value keeps
        // a steep descent from subtracting calories.
        double MET = (0.175 * speed + 0.9 * speed * grade) / 3.5;
        return Math.abs(MET);
    }
}
