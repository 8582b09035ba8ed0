/*
 * Holds the settings the calorie calculators read. The sport type picks which calculator the
 * factory builds, while gender, weight and fitness feed the formulas. All four are public int
 * fields coded by the constants here, and nothing checks them. cloneConfig and areEqual both cover
 * exactly these four fields.
 */
package fendelor.statistic.calories;

/**
 * @usage Configuration Class for different calculation methods. These are GPS/Map depending
 *        configurations for calculation of calories.
 */
public class CalorieCalculatorConfiguration {

    /**
     * Sport types.
     */
    public static final int SportHiking = 0;
    public static final int SportRunning = 1;
    public static final int SportMountainBiking = 2;
    public static final int SportCycling = 3;

    /**
     * Defaults to hiking, so a fresh configuration makes the factory build a Hiking calculator.
     */
    public int mSportType = SportHiking;

    /**
     * User fields.
     */
    public static final int GenderMan = 0;
    public static final int GenderWoman = 1;

    public int mGender;
    public int mWeight;

    public static final int FitnessVerySporty = 0;
    public static final int FitnessAverageSporty = 1;
    public static final int FitnessUnSporty = 2;

    public int mFitness;

    public CalorieCalculatorConfiguration() {
        // standard constructor
    }

    public CalorieCalculatorConfiguration cloneConfig() {

        CalorieCalculatorConfiguration config = new CalorieCalculatorConfiguration();

        config.mSportType = this.mSportType;
        config.mGender = this.mGender;
        config.mWeight = this.mWeight;
        config.mFitness = this.mFitness;

        return config;
    }

    /**
     * Both arguments must be non-null; a null one throws NullPointerException when its fields are
     * read.
     */
    public static boolean areEqual(CalorieCalculatorConfiguration config1,
                                   CalorieCalculatorConfiguration config2) {

        return config1.mSportType == config2.mSportType && config1.mGender == config2.mGender &&
        config1.mWeight == config2.mWeight && config1.mFitness == config2.mFitness;
    }
}
