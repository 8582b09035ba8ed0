/*
 * Contract for anything that accepts a runnable to run, now or later.
 */
package shared.onyx.throttle;

public interface IExecutor {
    void execute(Runnable runnable);
}
