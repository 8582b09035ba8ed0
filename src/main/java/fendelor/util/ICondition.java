/*
 * Predicate on one value; isTaken returns true when it matches.
 */
package fendelor.util;

public interface ICondition<T> {
	boolean isTaken(T object);
}
