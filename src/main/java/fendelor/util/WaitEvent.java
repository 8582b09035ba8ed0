/*
 * Monitor-guarded flag. Once set it stays set, so every later wait returns true at once.
 */
package fendelor.util;

/**
 * One-shot signal between threads: wait(ms) returns true once set() was called, false on timeout.
 */
public class WaitEvent {
	private boolean mSet;

	public synchronized void set() {
		mSet = true;
		notifyAll();
	}

	public synchronized boolean wait(int timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		long left = timeoutMs;
		// The wait repeats until the deadline, since it can wake early. An interrupt ends it and
		// returns the flag as it is then.
		while (!mSet && left > 0) {
			try {
				// The long argument selects Object.wait, not this method.
				wait(left);
			} catch (InterruptedException e) {
				break;
			}
			left = end - System.currentTimeMillis();
		}
		return mSet;
	}
}
