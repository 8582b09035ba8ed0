package shared.onyx.track;

import fendelor.location.Coordinate;

/**
 * Interface for calculator used to calculate burned calories while tracking.
 */
public interface ICalorieCalculator {
    /**
     * Sentinel for "no calorie value available". It is negative, so it differs from any
     * non-negative calorie count.
     */
    public static final int InvalidCalorieValue = -1;

    public void updateCalories(long systemTimeMS, Coordinate location);
    public int getCurrentCalories();
}
