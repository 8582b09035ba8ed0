/*
 * Adapter that fixes one argument at construction and passes it on unchanged at every run call.
 */
package fendelor.util;

/**
 * Binds an argument to a RunnableWithParams, so it can go where a plain Runnable is expected.
 */
public class Runnable2RunnableWithParams implements Runnable {
	private final RunnableWithParams mTarget;
	private final Object mParam;

	public Runnable2RunnableWithParams(RunnableWithParams target, Object param) {
		mTarget = target;
		mParam = param;
	}

	public void run() {
		mTarget.run(mParam);
	}
}
