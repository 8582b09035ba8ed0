/*
 * Turns a configuration into the calculator for its sport type: hiking and running each get their
 * own class, while both bike types share Cycling.
 */
package fendelor.statistic.calories;

/**
 * @usage Factory to make a ICalorieCalculator instance.
 */
public class CalorieCalculatorFactory {

    /**
     * Create a calorie calculator.
     *
     * @param config
     * @return
     */
    public static ICalorieCalculator makeCaloryCalculator(CalorieCalculatorConfiguration config) {

        ICalorieCalculator calorieCalculator = null;

        // A null configuration, or a sport type outside the four constants, leaves the result
        // null, so callers must check for it.
        if (config != null) {
            switch (config.mSportType) {
                case CalorieCalculatorConfiguration.SportHiking:
                    calorieCalculator = new Hiking(config);
                    break;
                case CalorieCalculatorConfiguration.SportRunning:
                    calorieCalculator = new Running(config);
                    break;
                case CalorieCalculatorConfiguration.SportMountainBiking:
                    // The boolean flag only switches the air and rolling resistance coefficients
                    // inside Cycling.
                    calorieCalculator = new Cycling(config, Cycling.MountainBiking);
                    break;
                case CalorieCalculatorConfiguration.SportCycling:
                    calorieCalculator = new Cycling(config, Cycling.StreetBiking);
                    break;
                default:
                    break;
            }
        }

        return calorieCalculator;
    }
}
