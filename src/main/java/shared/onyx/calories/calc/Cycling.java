package shared.onyx.calories.calc;

import fendelor.statistic.calories.CalorieCalculatorConfiguration;
import fendelor.statistic.filter.SlidingLinearRegression;
import fendelor.location.Coordinate;
import fendelor.statistic.calories.ICalorieCalculator;
import fendelor.statistic.calories.CalorieCalculator;

/**
 * Class to calculate the calory consumed while cycling.
 */
public class Cycling extends CalorieCalculator implements ICalorieCalculator {

	private double mCurrentCalories = -1;
	private boolean mMountainBike;
	
	private double totalDistance = 0;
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
	 * Contructor to initialize the {@link Cycling} object with necessary
	 * objects.
	 * 
	 * @param configuration
	 *            {@link CalorieCalculatorConfiguration}
	 * @param mountainBike
	 *            true for a mountain bike, false for a regular bicycle
	 */
	public Cycling(CalorieCalculatorConfiguration configuration, boolean mountainBike) {
		super(configuration);
		this.mMountainBike = mountainBike;
	}

	@Override
	public int getCurrentCalories() {
		return isValid() ? ((int) mCurrentCalories) : -1;
	}

	/**
	 * entrys counts every update, including the first, so calories start accruing on the 11th
	 * call, after the window of 10 has been filled.
	 */
	public boolean isValid() {
		// we need more than 10 entries in order to have speed measurements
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

		// Altitude is added against cumulative distance, and getB() is read as the slope of
		// altitude over distance.
		slidingRegression.add((int) totalDistance, (int) point.getAltitude());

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
			// The second argument is step distance times slope, which is the height gained in this
			// step; e.g. 20 m at slope 0.05 gives 1.0.
			calcCalory(this.getPartTrackTime(prevTimestamp, timestamp), distance * slidingRegression.getB());
		}

		prevPoint = point;
		prevTimestamp = timestamp;
	}

	/**
	 * Calculates the partial calory value and updates the total calory value by
	 * this number.
	 * 
	 * @param trackTimeDifferenceMinutes
	 * @param slope
	 */
	private void calcCalory(double trackTimeDifferenceMinutes, double slope) {
		double power = 0.0;

		// With no climb, or with zero elapsed time, this falls back to a flat 3.0 per minute.
		if (slope > 0 && trackTimeDifferenceMinutes != 0) {
			double speed = mSpeedMetersPerSecond;
			
			double dragCoefficient = 0.1897875;
			double rollingResistanceCoefficient = 0.006;
			if(mMountainBike){
				rollingResistanceCoefficient = 0.0092;
				dragCoefficient = 0.29823750000000004;
			}
			double powerLiftWeightAgainstGravitation = mConfig.mWeight * 9.81 * slope / trackTimeDifferenceMinutes; 
			double powerRollingResistance =  speed * (mConfig.mWeight * rollingResistanceCoefficient  * 9.81); 
			double powerAirResistance = dragCoefficient * speed * speed * speed;  
			double cp = (powerLiftWeightAgainstGravitation + (powerRollingResistance + powerAirResistance) * 60) ; 

			power = cp * trackTimeDifferenceMinutes;
			power = power / 4186.8; // joule to kcal
			power = power / 0.23; // muscle efficiency
			power = Math.abs(power);
		} else {
			power = 3.0 * trackTimeDifferenceMinutes;
		}

		mCurrentCalories += power;
	}

	

}
