package shared.onyx.calories.calc;

import fendelor.statistic.calories.CalorieCalculatorConfiguration;
import shared.onyx.calories.config.SportActivityType;
import fendelor.statistic.calories.ICalorieCalculator;

/**
 * Factory for CalorieCalculator
 */
public class CalorieCalculatorFactory {
	/**
	 * Creates the correct {@link ICalorieCalculator} for the specific sport.
	 * 
	 * @param config
	 *            configuration needed by the calculator
	 * @return specific {@link ICalorieCalculator}
	 */
	public static ICalorieCalculator makeCaloryCalculator(CalorieCalculatorConfiguration config) {
		// This returns null for a null config or for any sport type not listed below, so callers
		// must check the result.
		ICalorieCalculator calculator = null;
		if (config == null) {
			return calculator;
		}

		if (config.mSportType == SportActivityType.HIKING) {
			calculator = new Hiking(config);
		} else if (config.mSportType == SportActivityType.RUNNING) {
			calculator = new Running(config);
		}else if (config.mSportType == SportActivityType.MOUNTAIN_BIKE) {
			// Mountain bike and bicycle share Cycling, and the flag only switches its drag and
			// rolling coefficients.
			calculator = new Cycling(config, true);
		}else if (config.mSportType == SportActivityType.BICYCLE) {
			calculator = new Cycling(config, false);
		}
		return calculator;
	}
}
