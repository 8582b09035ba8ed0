/*
 * Callback that takes one value and returns nothing.
 */
package fendelor.util;

public interface IAction1<T> {
	void apply(T object);
}
