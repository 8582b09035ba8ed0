/*
 * Classifies the current movement as walking, biking or driving from a smoothed speed. The
 * constructor registers the object as a listener with the statistic provider and looks up the
 * speed value. Each change notification then feeds the latest positive speed into a window and
 * compares the window's mean against two thresholds. getMovementType returns the last
 * classification, which is WALKING until the first notification.
 */
package fendelor.statistic.helper;

import fendelor.statistic.IStatisticListener;
import fendelor.statistic.IStatisticProvider;
import fendelor.statistic.StatisticProvider;
import fendelor.statistic.values.StatisticValueSpeed;
import fendelor.util.Log;

public class MovementType implements IStatisticListener, IMovementType
{
	public static final int WALKING = 1;
	public static final int BIKING = 2;
	public static final int DRIVING = 3;
	public static final int ERROR = 4;
	
	// Threshold to distinguish between walking, biking and driving mode.
	public static final float THRESHOLD_WALKING = 15.0f;	// Lower threshold, walking or biking
	public static final float THRESHOLD_BIKING = 30.0f;		// Higher threshold, biking or driving
	public static final float THRESHOLD_DRIVING = 130.0f;
	
	private static final int WINDOWSIZE_MOVEMENT = 30;		// Mean is taken over the last WINDOWSIZE_MOVEMENT speed values.

	private float mUpdate = 0;
	private int mMovementType = -1;
	private IStatisticProvider mStatisticProvider = null;
	private RingBuffer mWindowMovement = null;
	private StatisticValueSpeed mStatisticSpeed = null;
	
	public MovementType()
	{
		mStatisticProvider = StatisticProvider.getInstance();
		// Registering here is what makes notifyStatisticValueChange run; without it the type would
		// stay WALKING for good.
		mStatisticProvider.addListener(this);
		
		mWindowMovement = new RingBuffer(WINDOWSIZE_MOVEMENT);
		mMovementType = MovementType.WALKING;
		
		// The speed value is fetched once and cached, so it must already be registered with the
		// provider when this object is built; if it is missing, the constructor only logs.
		mStatisticSpeed = (StatisticValueSpeed) mStatisticProvider.getStatistcValue(StatisticValueSpeed.KEY);
		if(mStatisticSpeed == null)
		{
			Log.println("ERROR: " + getClass().getName() + ", no StatisticValueSpeed available!");
		}		
	}

	public void notifyStatisticValueChange(int _valueKey)
	{		
		// The key of the changed value is ignored, so any statistic change triggers a fresh
		// classification; mUpdate is reused as a scratch variable for both the raw speed and the
		// mean.
		mUpdate = mStatisticSpeed.getFloatValue();
		
		// Zero or negative speeds are not inserted, so while standing still the mean, and with it
		// the movement type, keeps its last value.
		if(mUpdate > 0)
		{			
			mWindowMovement.insertElement(mUpdate);
		}

		mUpdate = mWindowMovement.calcMean();
		
		// Example: a mean of 20 is not below 15 but is below 30, so the type becomes BIKING; a
		// mean of 30 or more gives DRIVING.
		if(mUpdate < THRESHOLD_WALKING)										// Walking
		{			
			mMovementType = MovementType.WALKING;
		}
		else if(mUpdate < THRESHOLD_BIKING)
		{
			mMovementType = MovementType.BIKING;
		}
		else																// Driving
		{
			mMovementType = MovementType.DRIVING;
		}		
	}
	
	public int getMovementType()
	{
		return mMovementType;
	}
}
