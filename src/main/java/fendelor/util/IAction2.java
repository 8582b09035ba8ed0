/*
 * Callback taking an item plus an extra parameter, returning nothing.
 */
package fendelor.util;

public interface IAction2<T1, T2> {
	void apply(T1 item, T2 param);
}
