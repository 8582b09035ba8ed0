/*
 * Threshold checks that report whether a distance or speed value lies below a fixed criterion. The
 * criterion and its type are set once in a constructor. Only the check that matches the configured
 * type compares anything; any other check always reports true.
 */
package fendelor.statistic.filter;

import fendelor.location.Coordinate;
import fendelor.statistic.AStatisticFilter;
import fendelor.statistic.IStatisticFilter;
import fendelor.statistic.IStatisticProvider;
import fendelor.statistic.StatisticProvider;

public class StatisticFilterStandstill extends AStatisticFilter implements IStatisticFilter {
	
	public final static int DISTANCE 				= 1;
	public final static int SPEED 					= 2;
	
	private int mOldDis;
	private int mType = -333333333;
	private int mIntCriterion = -333333333;
	private float mFloatCirterion = -3.3333334E08F;
	
	private IStatisticProvider mStatisticProvider = null;
	
	/**
	 * This constructor leaves the type at its initial value, which matches neither DISTANCE nor
	 * SPEED, so both value checks return true.
	 */
	public StatisticFilterStandstill(){	
		mStatisticProvider = StatisticProvider.getInstance();	
	}
	
	public StatisticFilterStandstill(float _criterion, int _type){
		mFloatCirterion = _criterion;
		mType = _type;
	}
	
	public StatisticFilterStandstill(int _criterion, int _type){
		mIntCriterion = _criterion;
		mType = _type;
	}
	
	public boolean checkLocation(Coordinate _value) {
		return false;
	}

	/**
	 * The result is true whenever the type is not DISTANCE; for DISTANCE it is true only when the
	 * value is strictly below the integer criterion, so an equal value returns false.
	 */
	public boolean checkIntValue(int _value) {
	    //return true if we are below the criterion
		return (mType != DISTANCE || _value < mIntCriterion);
	}

	/**
	 * The result is true whenever the type is not SPEED; for SPEED it is true only when the value
	 * is strictly below the float criterion given to the float constructor.
	 */
	public boolean checkFloatValue(float _value) {
	    //return true if we are below the criterion
		return (mType != SPEED || _value < mFloatCirterion);
	}
}
