/*
 * Looks up the executor to use for a given executor id.
 */
package shared.onyx.throttle;

import fendelor.util.ExecutorId;

public interface IExecutorProvider {
    IExecutor getExecutor(ExecutorId executorId);
}
