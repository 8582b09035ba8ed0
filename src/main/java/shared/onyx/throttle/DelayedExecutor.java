/*
 * Runs each submitted runnable once on a background Timer thread after a fixed delay. After
 * cancel, pending runnables are dropped and any further execute call throws.
 */
package shared.onyx.throttle;

import java.util.Timer;
import java.util.TimerTask;

import onyx.util.TimeSpan;

import shared.onyx.util.ObjectCheck;

public class DelayedExecutor implements IExecutor {

    private Timer timer = new Timer();
    private TimeSpan delay;

    public DelayedExecutor(TimeSpan delay) {
        ObjectCheck.requireNonNull(delay, "delay must not be null!");
        this.delay = delay;
    }

    @Override public void execute(Runnable runnable) {
        // Reading the field once into a local means a concurrent cancel cannot null it between the
        // check and the schedule call.
        Timer timer = this.timer;
        if (timer == null) {
            throw new RuntimeException("DelayedExecutor already canceled!");
        }
        timer.schedule(new TimerTask() {
            @Override public void run() {
                runnable.run();
            }
        }, this.delay.toMillis());
    }

    public void cancel() {
        Timer timer = this.timer;
        if (timer != null) {
            // Cancelling a Timer discards every task it still has scheduled.
            timer.cancel();
            this.timer = null;
        }
    }
}
