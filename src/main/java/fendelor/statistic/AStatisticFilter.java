/*
 * Declares three abstract checks, for int values, float values and locations, which each concrete
 * filter must implement.
 */
package fendelor.statistic;

import fendelor.location.Coordinate;

/**
 * Base of the statistic filters: each judges the kinds of values it is made for.
 */
public abstract class AStatisticFilter implements IStatisticFilter {
	public abstract boolean checkIntValue(int value);

	public abstract boolean checkFloatValue(float value);

	public abstract boolean checkLocation(Coordinate location);
}
