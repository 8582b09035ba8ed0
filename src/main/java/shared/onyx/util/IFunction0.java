/*
 * Function without arguments that yields a value of type T0.
 */
package shared.onyx.util;

public interface IFunction0<T0> {
	
	public T0 getValue();
}
