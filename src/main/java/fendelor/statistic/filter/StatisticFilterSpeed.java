/*
 * Decides whether each new speed sample should be filtered out, returning true to drop it and
 * false to keep it. It keeps the last ten samples in a ring buffer and asks the provider's
 * movement type object for the current mode. The mode sets how far a sample may lie from the
 * window mean and how much spread the window may have. A counter of rejected samples, which decays
 * on each accepted one, restarts the window from the current sample once four rejections build up.
 */
package fendelor.statistic.filter;

import fendelor.location.Coordinate;
import fendelor.statistic.AStatisticFilter;
import fendelor.statistic.IStatisticFilter;
import fendelor.statistic.StatisticProvider;
import fendelor.statistic.helper.IMovementType;
import fendelor.statistic.helper.RingBuffer;

public class StatisticFilterSpeed extends AStatisticFilter implements IStatisticFilter {
	private int mFilterCounter = 0;
	private int mMovementType = -333333333;
	private int mWalking = -333333333;
	private int mBiking = -333333333;
	private int mDriving = -333333333;
	private static final int THRESHOLD_FILTERCOUNTER=4;
	private static final int WINDOWSIZE = 10;
	private static final float CRITERION_WALKING = (float) 10;
	private static final float CRITERION_BIKING = (float) 25;
	private static final float CRITERION_DRIVING = (float) 35;
	private static final float THRESHOLD_WALKING = (float) 3;
	private static final float THRESHOLD_BIKING = (float) 8;
	private static final float THRESHOLD_DRIVING = (float) 10;
	private RingBuffer mWindow = null;
	private float mMean = -3.3333334E08F;
	private float mStd = -3.3333334E08F;
	/** threshold for the measured value itself*/
	private float mThreshold = -3.3333334E08F;
	/** threshold for the standard deviation of the measured value*/
	private float mThreshold_Deviation = -3.3333334E08F;
	private IMovementType mMovementTypeInst = null;
	
	public StatisticFilterSpeed(){
		mWindow = new RingBuffer(WINDOWSIZE);
		mThreshold = CRITERION_WALKING;
		// These ids are compared with the result of getMovementType(): 1 selects the walking
		// limits, 2 the biking limits and 3 the driving limits; any other value keeps whatever
		// limits were chosen last.
		mWalking = 1;
		mBiking = 2;
		mDriving = 3;
	}
	
	public boolean checkLocation(Coordinate _value) {
		return false;
	}

	public boolean checkIntValue(int _value) {
		return false;
	}

	public boolean checkFloatValue(float _value) {
		
		boolean filterValue = false;
		
		/* there is no value in the first run*/
		if(mWindow.isEmpty()){
			// The first sample seeds the mean and the window and is always kept, because there is
			// nothing yet to compare it with.
			mMean = _value;
			mWindow.insertElement(_value);
		/* it's used to find a heuristic for filtering*/
		}else {
			if(mMovementTypeInst == null) {
				// The movement type object is looked up lazily and cached; while the provider has
				// none, every later sample is dropped without entering the window.
				mMovementTypeInst = ((StatisticProvider) StatisticProvider.getInstance()).getMovementTypeInstance();
				if(mMovementTypeInst == null)
					return true;
			}
			mMovementType = mMovementTypeInst.getMovementType();
			if(mMovementType == mWalking){
				mThreshold = CRITERION_WALKING;
				mThreshold_Deviation = THRESHOLD_WALKING;
			}else if(mMovementType == mBiking){
				mThreshold = CRITERION_BIKING;
				mThreshold_Deviation = THRESHOLD_BIKING;
			}else if(mMovementType == mDriving){
				mThreshold = CRITERION_DRIVING;
				mThreshold_Deviation = THRESHOLD_DRIVING;
			}
			// The sample enters the window before the statistics are computed, so a rejected
			// sample still shifts the mean and spread that later samples are judged against.
			mWindow.insertElement(_value);
			mStd = mWindow.calcDeviation();
			mMean = mWindow.calcMean();
			// If the window's spread is below the mode's deviation limit, the sample is kept
			// whatever its value. Before any mode has matched, that limit still holds its negative
			// initial value.
			if(mStd<mThreshold_Deviation){
				if(mFilterCounter > 0){
					mFilterCounter--;
				}
				return false;
			}else if((mMean-mThreshold<_value)&&(_value<mMean+mThreshold)){
				if(mFilterCounter > 0){
					mFilterCounter--;
				}
				return false;
			}else{
				mFilterCounter++;
				// After four net rejections the window is treated as stale: it is cleared and
				// restarted from the current sample, and the counter returns to zero.
				if(mFilterCounter == THRESHOLD_FILTERCOUNTER){
					mWindow.deleteElements();
					mWindow.insertElement(_value);
					mFilterCounter = 0;
				}
				filterValue = true;
			}
		}

		return filterValue;
	}
}
