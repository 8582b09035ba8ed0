package shared.onyx.throttle;

import fendelor.util.Executor;
import fendelor.util.ExecutorId;
import shared.onyx.util.ObjectCheck;

public abstract class ThreadedComponent {

    private IExecutorProvider executorProvider;

    public ThreadedComponent(IExecutorProvider executorProvider) {
        ObjectCheck.requireNonNull(executorProvider, "executorProvider must not be null!");
        this.executorProvider = executorProvider;
    }

    /**
     * The executor is looked up on every call, so a provider swapped in through
     * setExecutorProvider applies to later submissions.
     */
    protected void execute(ExecutorId executorId, Runnable runnable) {
        this.executorProvider.getExecutor(executorId).execute(runnable);
    }

    public void setExecutorProvider(IExecutorProvider executorProvider) {
        this.executorProvider = executorProvider;
    }

    /**
     * Removes all runnables that are currently pending for this executor (if it supports that) and submits the new
     * runnable.
     *
     * @param executorId the executor id
     * @param runnable   the new runnable
     */
    protected void clearAndExecute(ExecutorId executorId, Runnable runnable) {
        IExecutor executor = this.executorProvider.getExecutor(executorId);
        // Only an Executor can drop pending work; any other executor just gets the new runnable
        // queued after the old ones.
        if (executor instanceof Executor) {
            ((Executor) executor).removeAll();
        }
        executor.execute(runnable);
    }

    protected void callSerially(Runnable runnable) {
        // UI work goes through whichever executor is registered under ExecutorId.UI.
        execute(ExecutorId.UI, runnable);
    }
}
