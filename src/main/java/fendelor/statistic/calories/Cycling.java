package fendelor.statistic.calories;

import fendelor.location.Coordinate;
import fendelor.statistic.filter.SlidingLinearRegression;

/**
 * @usage This class calculate calories using gps/map data. This will used if a user
 *        start a cycling or mountain biking tour.
 */
public class Cycling extends CalorieCalculator implements ICalorieCalculator {

    private static final int SpeedUpdateWindowLength = 10;

    public static final boolean MountainBiking = true;
    public static final boolean StreetBiking = false;

    private static final int WindowLength = 10;

    private boolean mMountainBike = MountainBiking;

    private SlidingLinearRegression slidingRegression;

    private double lastSpeedCalcDistance;

    private long lastSpeedCalcTimeStamp;

    private double mCurrentCalories = ICalorieCalculator.InvalidCalorieValue;

    private int entrys;
    private int neededEntrys = WindowLength;
    private double mSpeedMetersPerSecond;

    private double totalDistance = 0;
    private Coordinate prevPoint = null;
    private long prevTimestamp = 0;

    public Cycling(CalorieCalculatorConfiguration config, boolean mountainBike) {
        super(config);
        slidingRegression = new SlidingLinearRegression(WindowLength);
        mMountainBike = mountainBike;
    }

    @Override
    public int getCurrentCalories() {
        // The cast truncates the accumulated double toward zero.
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

        double distance = 0;

        // Counted before validity is checked, so calories are first added on the 11th point, once
        // the regression window of 10 is full.
        entrys++;

        if (prevPoint != null) {
            // do not use 3d distance here (breaks altitude calculation)
            distance = pos.distanceWithoutAltitude(prevPoint);
            totalDistance += distance;
        }

        slidingRegression.add((int) totalDistance, (int) pos.getAltitude());

        // Speed is taken on the first point and then on every 10th entry, as distance over time
        // since the last sample. Between samples the old speed is reused.
        if (lastSpeedCalcTimeStamp == 0 || (entrys % SpeedUpdateWindowLength) == 0) {
            if (lastSpeedCalcTimeStamp > 0) {
                // Integer division of the milliseconds drops fractions of a second. A zero
                // duration keeps the previous speed.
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
            // Slope B is altitude per metre of horizontal distance, so this is the climb over this
            // step. Example: 20 m at slope 0.05 gives 1 m.
            double highDiff = distance * slidingRegression.getB();
            calcCalory(getPartTrackTime(prevTimestamp, timestamp), highDiff);
        }
        prevPoint = pos;
        prevTimestamp = timestamp;
    }

    /**
     * Adds the calories for one step, with time in minutes. Only a positive climb uses the power
     * model. Flat or downhill steps, and a zero time, add three per minute instead.
     */
    private void calcCalory(double time, double highDiff) {

        double partcalories;
        if (highDiff > 0 && time != 0) {
            double speed = mSpeedMetersPerSecond;
            double powerrise = mConfig.mWeight * 9.81 * highDiff /
                    (time * 60); //Exinergie -> W (Masse*Erdbeschleunigung*Höhendiff/Zeit)
            double powerair;
            double powerroll;
            if (mMountainBike) {
                powerair = 0.29823750000000004 * speed * speed * speed; // W
                powerroll = 0.0092 * mConfig.mWeight * 9.81 * speed;
            } else {
                powerair = 0.1897875 * speed * speed * speed; // W
                powerroll = 0.006 * mConfig.mWeight * 9.81 * speed;
            }
            //TODO: Verhindern, dass der Endwert negativ wird, wenn schnelles Radfahren und Bergab
            double power = (powerrise + powerroll + powerair);
            //Power -> Cal ( cal * Joule *h *Watt)
            partcalories = Math.abs(power * time * 60 / 4186.8 / 0.23); //cal
        } else { //Keine Steigung oder keine Zeit
            partcalories = (time * 3); //alle Minute drei Kalorien -> cal
        }

        mCurrentCalories += partcalories;
    }
}
