/*
 * Stores only the latest submitted runnable and runs it each time executeManual is called.
 */
package shared.onyx.throttle;

public class ManualThrottle implements IExecutor {

    private Runnable runnable;

    @Override public synchronized void execute(Runnable runnable) {
        this.runnable = runnable;
    }

    public synchronized void executeManual() {
        this.runnable.run();
    }
}
