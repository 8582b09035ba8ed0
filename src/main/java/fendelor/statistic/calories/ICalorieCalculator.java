package fendelor.statistic.calories;

import fendelor.location.Coordinate;

/**
 * @usage Public interface. Define all functionalities and constants.
 */
public interface ICalorieCalculator {

    /**
     * Returned by getCurrentCalories until a calculator has seen enough points.
     */
    public static final int InvalidCalorieValue = -1;

    public int getCurrentCalories();

    public void updateCalories(long timestamp, Coordinate pos);
}
