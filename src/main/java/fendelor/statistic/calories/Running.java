package fendelor.statistic.calories;

import fendelor.location.Coordinate;
import fendelor.statistic.filter.SlidingLinearRegression;

/**
 * @usage This class calculate calories. This will used if a user start running.
 */
class Running extends CalorieCalculator implements ICalorieCalculator {

    private static final int WindowLength = 10;

    private SlidingLinearRegression slidingRegression;

    private double mCurrentCalories = ICalorieCalculator.InvalidCalorieValue;

    private int entrys;
    private int neededEntrys = WindowLength;

    private double totalDistance = 0;
    private Coordinate prevPoint = null;
    private long prevTimestamp = 0;

    public Running(CalorieCalculatorConfiguration config) {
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

        double distance = 0;

        // Calories start with the 11th point. The first point always has distance 0.
        ++entrys;
        if (prevPoint != null) {
            // do not use 3d distance here (breaks altitude calculation)
            distance = pos.distanceWithoutAltitude(prevPoint);
            totalDistance += distance;
        }

        slidingRegression.add((int) totalDistance, (int) pos.getAltitude());
        if (isValid()) {
            calcCalorie(distance, slidingRegression.getB(),
                        getPartTrackTime(prevTimestamp, timestamp));
        }
        prevPoint = pos;
        prevTimestamp = timestamp;
    }

    /**
     * This function calculates the calories from a part of track. To calculate the
     * calories, it uses the weight, the fitness and the distance of the part track.
     */
    private void calcCalorie(double distance, double grade, double time) {

        float fitnessfactor = getFitnessFactor(mConfig.mFitness);
        // The grade is the regression slope, a fraction. Multiplying by 100 gives percent, so 0.05
        // becomes 5.
        double calory = caloryRunning(grade * 100.0, mConfig.mWeight, fitnessfactor, distance);
        mCurrentCalories += calory;
    }

    /**
     * Calculates the calories when running. The grade is given in percent and selects the
     * formula; grades outside of -20 to 15 percent give no calories.
     */
    private double caloryRunning(double grade, int weight, float fitnessfactor, double distance) {

        double partcalories = 0.0f;

        // Neighbouring ranges share their end points and the first matching branch wins, so -15
        // uses this formula. Grades outside all branches leave zero.
        if ((grade >= -20) && (grade <= -15)) {
            partcalories =
                    (((-0.01 * grade) + 0.5) * weight + 0.84) * fitnessfactor * distance / 1000;

        } else if ((grade >= -15) && (grade <= -10)) {
            partcalories =
                    (float) ((((-0.02 * grade) + 0.35) * weight + 0.84) * fitnessfactor * distance / 1000);
        } else if ((grade >= -10) && (grade <= 0)) {
            partcalories =
                    (float) ((((0.04 * grade) + 0.95) * weight + 0.84) * fitnessfactor * distance / 1000);
        } else if ((grade >= 0) && (grade <= 10)) {
            // Example: 5 percent, weight 70, factor 1.04, 100 m gives ((0.25 + 0.95) * 70 + 0.84)
            // * 1.04 * 100 / 1000 = 8.82.
            partcalories =
                    (float) ((((0.05 * grade) + 0.95) * weight + 0.84) * fitnessfactor * distance / 1000);
        } else if ((grade >= 10) && (grade <= 15)) {
            partcalories =
                    (float) ((((0.07 * grade) + 0.75) * weight + 0.84) * fitnessfactor * distance / 1000);
        }

        return partcalories;
    }

    /**
     * If the fitness is very sporty the factor to calculate the calories is 1. If the
     * fitness is average the factor is 1,04. If the fitness is not sporty the factor is 1,08
     */
    private float getFitnessFactor(int fitness) {

        // Any fitness value other than the three constants returns -1.0, which multiplies straight
        // into the calories.
        float factor = -1.0f;
        switch (fitness) {
            case CalorieCalculatorConfiguration.FitnessVerySporty:
                factor = 1.0f;
                break;
            case CalorieCalculatorConfiguration.FitnessAverageSporty:
                factor = 1.04f;
                break;
            case CalorieCalculatorConfiguration.FitnessUnSporty:
                factor = 1.08f;
                break;
            default:
                break;
        }
        return factor;
    }
}
