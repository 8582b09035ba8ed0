/*
 * Function mapping an argument of type T0 to a T1 result.
 */
package shared.onyx.util;

public interface IFunction1<T0, T1> {
	
	public T1 getValue(T0 o0);
}
