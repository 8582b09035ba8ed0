/*
 * Contract for a function with no arguments that returns a value of type R.
 */
package onyx.util;

public interface IFunction0<R> {
	public R getValue();
}
