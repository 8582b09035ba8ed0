package fendelor.statistic;

import fendelor.location.Coordinate;

/**
 * Interface needs to be implemented for the use of the filter mechanism.
 * 
 */
public interface IStatisticFilter 
{
	/**
	 * Returns TRUE if the value passes the filter.
	 * @param ints
	 */
	boolean checkIntValue(int ints);
	
	/**
	 * Returns TRUE if the value passes the filter.
	 * @param fl
	 */
	boolean checkFloatValue(float fl);
	
	/**
	 * Returns TRUE if the location passes the filter.
	 * @param loc
	 */
	boolean checkLocation(Coordinate loc);
}
