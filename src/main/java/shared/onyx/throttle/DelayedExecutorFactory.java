/*
 * Hands out one DelayedExecutor per key and cancels the earlier one cached for that key, so only
 * the newest executor for a key can still fire its tasks.
 */
package shared.onyx.throttle;

import onyx.util.TimeSpan;

import shared.onyx.util.CacheWithTimeout;

public class DelayedExecutorFactory<T> {

    private Object lock = new Object();
    private CacheWithTimeout<T,DelayedExecutor> executorCache = new CacheWithTimeout<>(10000L, 10);
    private TimeSpan delay;

    public DelayedExecutorFactory(TimeSpan delay) {
        this.delay = delay;
    }

    public DelayedExecutor create(T key) {
        // The lock makes get, cancel and add one step, so two concurrent calls for a key cannot
        // both leave a live executor.
        synchronized (this.lock) {
            DelayedExecutor executor = this.executorCache.get(key);
            if (executor != null) {
                executor.cancel();
            }
            DelayedExecutor newExecutor = createExecutor();
            this.executorCache.add(key, newExecutor);
            return newExecutor;
        }
    }

    private DelayedExecutor createExecutor() {
        return new DelayedExecutor(this.delay);
    }
}
