package shared.onyx.calories.calc;

import fendelor.statistic.calories.CalorieCalculatorConfiguration;
import shared.onyx.calories.config.Gender;
import fendelor.statistic.filter.SlidingLinearRegression;
import fendelor.location.Coordinate;
import fendelor.statistic.calories.ICalorieCalculator;
import fendelor.statistic.calories.CalorieCalculator;

/**
 * Class to calculate the calory consumed while hiking.
 */
class Hiking extends CalorieCalculator implements ICalorieCalculator {

	private double mCurrentCalories = -1;

	private int totalDistance = 0;
	private double exactTotalDistance = 0;
	private Coordinate prevPoint = null;
	private long prevTimestamp = 0;
	private static final int WindowLength = 10;
	private int entrys; // entry counter to check sliding window length
	private SlidingLinearRegression slidingRegression = new SlidingLinearRegression(WindowLength);

	private double mSpeedMetersPerSecond;

	private double lastSpeedCalcDistance;

	private long lastSpeedCalcTimeStamp;
	private static final int SpeedUpdateWindowLength = 10;

	/**
	 * Contructor to initialize the {@link Hiking} object with necessary
	 * objects.
	 * 
	 * @param configuration
	 *            {@link CalorieCalculatorConfiguration}
	 */
	public Hiking(CalorieCalculatorConfiguration configuration) {
		super(configuration);
	}

	@Override
	public int getCurrentCalories() {
		return isValid() ? ((int) mCurrentCalories) : -1;
	}

	public boolean isValid() {
		// we need more than 10 entries in order to have speed measurements
		return this.entrys > WindowLength;
	}

	@Override
	public void updateCalories(long timestamp, Coordinate point) {
		this.entrys++;
		// Unlike Cycling, the step distance is not passed on, so only the slope and the minutes
		// reach calcCalory.
		if (prevPoint != null) {
			double distance = point.distanceWithoutAltitude(prevPoint);
			exactTotalDistance += distance;
			totalDistance = (int) exactTotalDistance;
		}

		slidingRegression.add(totalDistance, (int) point.getAltitude());

		// recalculate the speed every SpeedUpdateWindowLength entries
		if (lastSpeedCalcTimeStamp == 0 || entrys % SpeedUpdateWindowLength == 0) {
			if (lastSpeedCalcTimeStamp > 0) {
				double durationSeconds = (timestamp - lastSpeedCalcTimeStamp) / 1000;
				double partDistance = (totalDistance - lastSpeedCalcDistance);

				if (durationSeconds > 0) {
					mSpeedMetersPerSecond = partDistance / durationSeconds;
				}
			}
			lastSpeedCalcTimeStamp = timestamp;
			lastSpeedCalcDistance = totalDistance;
		}

		if (isValid()) {
			// The argument order is slope then minutes, the reverse of the order in Cycling's
			// calcCalory.
			calcCalory(slidingRegression.getB(), this.getPartTrackTime(prevTimestamp, timestamp));
		}

		prevPoint = point;
		prevTimestamp = timestamp;
	}

	/**
	 * Calculates the partial calory value and updates the total calory value by
	 * this number.
	 * 
	 * @param slope
	 * @param duration
	 */
	private void calcCalory(double slope, double duration) {
		double speedPerHour = this.mSpeedMetersPerSecond * 60;
		double caloryBurnt = 0.0;

		// A zero or negative speed adds nothing to the total.
		if (speedPerHour > 0 ) {
			caloryBurnt = caloryWalking(mConfig.mGender, duration, mConfig.mWeight, speedPerHour, slope);
		}
		this.mCurrentCalories += caloryBurnt;
	}

	/**
	 * Calculates the calories burnt while walking.
	 * 
	 * @param gender
	 *            male | female
	 * @param time
	 * @param weightInKg
	 * @param speedInmetersperhour
	 * @param gradient
	 * @return calories
	 */
	private double caloryWalking(Gender gender, double time, int weightInKg, double speedInmetersperhour, double gradient) {

		double calory = 0;

		// Any gender other than MALE or FEMALE, null included, yields 0.
		if (gender == Gender.MALE) {
			calory = (getMET(speedInmetersperhour, gradient) * 3.5) * weightInKg;
		} else if (gender == Gender.FEMALE) {
			calory = (getMET(speedInmetersperhour, gradient) * 3.15) * weightInKg;
		} else {
			return 0;
		}

		// Example: MET 4, 70 kg and 1 minute for MALE give 4 * 3.5 * 70 * 1 / 200 = 4.9.
		return calory * time / 200;
	}

	/**
	 * Calculates the met value depending on the speed and the gradient of the
	 * walking surface.
	 * 
	 * @param speedInmetersperhour
	 * @param gradient
	 * @return met value
	 */
	private double getMET(double speedInmetersperhour, double gradient) {
		double kcalSurface = 0.9;

		// Example: speed 100 and gradient 0.1 give 17.5 + 9 = 26.5, and 26.5 / 3.5 is about 7.57.
		// The abs keeps a steep descent from giving a negative MET.
		double kcal = ((0.175 * speedInmetersperhour) + (kcalSurface * speedInmetersperhour * gradient));
		return Math.abs(kcal / 3.5);
	}

}
