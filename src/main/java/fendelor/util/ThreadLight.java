/*
 * Template for background threads: run wraps runProtected and sends any failure to the log.
 */
package fendelor.util;

/**
 * A thread whose work goes in runProtected(). An exception there is logged under the thread's
 * name, which callers pass as the error text; with noUi set it is logged without a dialog.
 */
public abstract class ThreadLight extends Thread {
	private final boolean mNoUi;

	public ThreadLight() {
		// Without a name the thread is called "ThreadLight", and its errors are logged with the
		// UI.
		this("ThreadLight", false);
	}

	public ThreadLight(String errorText) {
		this(errorText, false);
	}

	public ThreadLight(String errorText, boolean noUi) {
		super(errorText);
		mNoUi = noUi;
	}

	public abstract void runProtected() throws Exception;

	public void run() {
		try {
			runProtected();
		} catch (Throwable e) {
			if (mNoUi) {
				Log.logErrorNoUi(getName(), e);
			} else {
				Log.logError(getName(), e);
			}
		}
	}
}
