/*
 * Runnable plus one extra method, so a task can have a second step.
 */
package fendelor.util;

/**
 * A task whose finish() the Executor calls on its worker thread after run() has returned.
 */
public interface CallbackRunnable extends Runnable {
	void finish();
}
