/*
 * Lock with a single owner: getLoadingLock tries once, waitForLoadingLock waits and then takes
 * ownership, and only the owner can release it.
 */
package shared.onyx.util;

import shared.onyx.log.OnyxLogger;

public final class Lock {

    public Object lockOwner = null;

    public boolean getLoadingLock(Object caller) {
        synchronized (this) {
            if (lockOwner == null) {
                lockOwner = caller;
                return true;
            }
        }
        return false;
    }

    public void waitForLoadingLock(Object caller) {
        synchronized (this) {
            if (lockOwner != caller) {
                // Waits at most 40 rounds of 100 ms, about four seconds, then takes the lock even
                // if it is still held and logs an error.
                int cnt = 40;
                while ((lockOwner != null) && ((cnt--) > 0)) {
                    try {
                        wait(100);
                    } catch (InterruptedException ex) {
                    }
                }
                if (cnt <= 0)
                    OnyxLogger.error("LoadingLock sync. Error!");
                lockOwner = caller;
            }
        }
    }

    public void relaseLoadingLock(Object caller) {
        synchronized (this) {
            if (lockOwner == caller) {
                lockOwner = null;
                // Wakes one thread that is waiting in waitForLoadingLock.
                notify();
            }
        }
    }

}
