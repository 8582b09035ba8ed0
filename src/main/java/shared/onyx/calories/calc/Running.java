package shared.onyx.calories.calc;

import fendelor.statistic.calories.CalorieCalculatorConfiguration;
import shared.onyx.calories.config.FitnessLevel;
import fendelor.statistic.filter.SlidingLinearRegression;
import fendelor.location.Coordinate;
import fendelor.statistic.calories.ICalorieCalculator;
import fendelor.statistic.calories.CalorieCalculator;

/**
 * Class to calculate the calory consumed while running.
 */
class Running extends CalorieCalculator implements ICalorieCalculator {

	private double mCurrentCalories = -1;

	private double totalDistance = 0;
	private Coordinate prevPoint = null;
	private long prevTimestamp = 0;
	private static final int WindowLength = 10;
	private int entrys; // entry counter to check sliding window length
	private SlidingLinearRegression slidingRegression = new SlidingLinearRegression(WindowLength);

	/**
	 * Contructor to initialize the {@link Running} object with necessary
	 * objects.
	 * 
	 * @param configuration
	 *            {@link CalorieCalculatorConfiguration}
	 */
	public Running(CalorieCalculatorConfiguration configuration) {
		super(configuration);
	}

	@Override
	public int getCurrentCalories() {
		return isValid() ? ((int) mCurrentCalories) : -1;
	}

	public boolean isValid() {
		// we need more than 10 entries in order to have stable measurements
		return this.entrys > WindowLength;
	}

	@Override
	public void updateCalories(long timestamp, Coordinate point) {
		this.entrys++;

		double distance = 0;
		if (prevPoint != null) {
			distance = point.distanceWithoutAltitude(prevPoint);
			totalDistance += distance;
		}

		slidingRegression.add((int) totalDistance, (int) point.getAltitude());

		if (isValid()) {
			// This uses the raw step distance, so a step with no movement adds 0.
			calcCalorie(distance, slidingRegression.getB(), this.getPartTrackTime(prevTimestamp, timestamp));
		}

		prevPoint = point;
		prevTimestamp = timestamp;
	}

	/**
	 * Calculates the partial calory value and updates the total calory value by
	 * this number.
	 * 
	 * @param meters
	 * @param gradient
	 * @param duration
	 */
	private void calcCalorie(double meters, double gradient, double duration) {

		float fitnessFactor = getFitnessFactor(mConfig.mFitness);
		// The slope is scaled to percent here; e.g. 0.05 becomes 5.
		this.mCurrentCalories += calorieRunning(gradient * 100, mConfig.mWeight, fitnessFactor, meters);
	}

	private float getFitnessFactor(FitnessLevel fitness) {
		// A null fitness level counts as a factor of 1.
		return fitness != null ? fitness.getFitnessFactor() : 1.0f;
	}

	/**
	 * This method calculates the burnt calories while running. <gradient> is a percentage value
	 * 
	 * @param gradient
	 * @param weight
	 * @param fitnessFaktor
	 * @param meters
	 * @return burnt calories
	 */
	private double calorieRunning(double gradient, int weight, float fitnessFaktor, double meters) {

		double calory = 0;

		// The bands share endpoints, and the first matching band wins; e.g. exactly -15 uses this
		// first band. Gradients below -20 or above 15 percent give 0.
		if (gradient >= -20 && gradient <= -15) {

			calory = ((((-0.0100 * gradient) + 0.5) * weight + 0.84) * fitnessFaktor * meters) / 1000;

		} else if (gradient >= -15 && gradient <= -10) {

			calory = (float) (((((-0.0200 * gradient) + 0.35) * weight + 0.84) * fitnessFaktor * meters) / 1000);

		} else if (gradient >= -10 && gradient <= 0) {

			calory = (float) (((((0.0400 * gradient) + 0.95) * weight + 0.84) * fitnessFaktor * meters) / 1000);

		} else if (gradient >= 0 && gradient <= 10) {

			// Example: gradient 5, weight 70, factor 1 and 1000 m give ((0.25 + 0.95) * 70 + 0.84)
			// * 1000 / 1000 = 84.84.
			calory = (float) (((((0.0500 * gradient) + 0.95) * weight + 0.84) * fitnessFaktor * meters) / 1000);

		} else if (gradient >= 10 && gradient <= 15) {

			calory = (float) (((((0.0700 * gradient) + 0.75) * weight + 0.84) * fitnessFaktor * meters) / 1000);

		}

		return calory;

	}
}
