/*
 * Callback with a single Object argument.
 */
package fendelor.util;

/**
 * A Runnable that gets its argument at call time.
 */
public interface RunnableWithParams {
	void run(Object param);
}
