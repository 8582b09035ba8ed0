/*
 * Runs each runnable at once on the caller's thread, with no delay.
 */
package shared.onyx.throttle;

public class DirectExecutor implements IExecutor {
    @Override public void execute(Runnable runnable) {
        runnable.run();
    }
}
