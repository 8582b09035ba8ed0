/*
 * Rate-limits runnables in windows of timeout millis, each opened by the first call made outside a
 * window. Leading mode runs that first call at once, and trailing mode keeps one timer task that
 * later runs the newest runnable submitted. Shared state is guarded by lock, and the wrapped
 * executor is called outside it.
 */
package shared.onyx.throttle;

import java.util.Timer;
import java.util.TimerTask;

import onyx.util.TimeSpan;

import shared.onyx.util.ObjectCheck;

public class Throttle implements IExecutor {

    private final Timer timer = new Timer();
    private Object lock = new Object();
    private ThrottleMode throttleMode;
    private TimerTask timerTask;
    private TimeSpan timeout;
    private Runnable nextCommand;
    private IExecutor executor;
    private long inTimeoutStartTime;

    public Throttle(ThrottleMode throttleMode, TimeSpan timeout, IExecutor executor) {
        ObjectCheck.requireNonNull(throttleMode, "Throttlemode must not be null!");
        ObjectCheck.requireNonNull(timeout, "Timeout must not be null!");
        ObjectCheck.requireNonNull(executor, "Executor must not be null!");
        this.throttleMode = throttleMode;
        this.timeout = timeout;
        this.executor = executor;
    }

    public Throttle(ThrottleMode throttleMode, TimeSpan timeout) {
        this(throttleMode, timeout, new DirectExecutor());
    }

    @Override public void execute(Runnable runnable) {
        synchronized (this.lock) {
            if (!inTimeout()) {
                this.inTimeoutStartTime = System.currentTimeMillis();
                if (!this.throttleMode.isLeading()) {
                    // Trailing-only mode defers even the window-opening call, which later calls
                    // can still replace.
                    runDelayed(runnable, this.timeout);
                    runnable = null;
                }
            } else {
                // Inside a window, leading-only mode drops the call, while the trailing modes
                // store it as the pending command. Example with a timeout of 100 ms in TRAILING
                // mode: A at 0 schedules a task for 100, B at 50 replaces A, and only B runs at
                // 100.
                if (this.throttleMode.isTrailing()) {
                    runDelayed(runnable, this.timeout);
                }
                runnable = null;
            }
        }
        // Running outside the lock keeps a slow runnable from blocking other callers and the timer
        // task.
        if (runnable != null) {
            this.executor.execute(runnable);
        }
    }

    /**
     * Called with lock held. At most one timer task is pending, so later calls only overwrite
     * nextCommand.
     */
    private void runDelayed(Runnable nextCommand, TimeSpan timeout) {
        this.nextCommand = nextCommand;
        if (this.timerTask == null) {
            TimerTask task = new TimerTask() {
                @Override public void run() {
                    Runnable runnable;
                    synchronized (Throttle.this.lock) {
                        runnable = Throttle.this.nextCommand;
                        Throttle.this.timerTask = null;
                    }
                    if (runnable != null) {
                        Throttle.this.executor.execute(runnable);
                    }
                }
            };
            this.timer.schedule(task, timeout.toMillis());
            this.timerTask = task;
        }
    }

    private boolean inTimeout() {
        // A start time of zero means no window has opened yet.
        return this.inTimeoutStartTime != 0 && System.currentTimeMillis() - this.inTimeoutStartTime < this.timeout.toMillis();
    }
}
