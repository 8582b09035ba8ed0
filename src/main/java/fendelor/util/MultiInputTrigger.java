package fendelor.util;

import shared.onyx.util.VectorNS;

import fendelor.gui.GuiMaster;

/**
 * Triggers a callback once "addTrigger()" is called a specified number of times.
 *
 */
public class MultiInputTrigger implements Runnable {

    /**
     * A null executor id makes executeRunnable use GuiMaster.callSerially.
     */
    public static ExecutorId UI_THREAD = null; // Execute in UI Thread (null executor id)

    private int mCount; // requests were made
    private boolean mTriggered; // Trigger was fired
    private Object mLock = new Object();
    private VectorNS<RunnableAndExecutorId> mRunnablesToExecute = new VectorNS<RunnableAndExecutorId>();
    private int mExpectedCount;


    public MultiInputTrigger(int requiredTriggers) {
        mExpectedCount = requiredTriggers;
    }

    public void reset() {
        synchronized (mLock) {
            // Pending callbacks are dropped without being run.
            mRunnablesToExecute = new VectorNS<RunnableAndExecutorId>();
            mTriggered = false;
            mCount = 0;
        }
    }

    public void addCallback(Runnable runnable, ExecutorId executorId) {
        boolean triggered;
        RunnableAndExecutorId pair = new RunnableAndExecutorId(runnable, executorId);
        synchronized (mLock) {
            // The decision is made under the lock, but execution happens outside it. A callback
            // added after firing runs at once instead of being queued.
            triggered = mTriggered;
            if (!triggered) {
                mRunnablesToExecute.add(pair);
            }
        }
        if (triggered) {
            executeRunnable(pair);
        }
    }

    /**
     * Increases the number of actual triggers. If the number of triggers equals the number of required triggers, the registered callbacks will be executed.
     */
    public void run() {
        addTrigger();
    }

    public void addTrigger() {
        boolean shouldTrigger = true;
        VectorNS<RunnableAndExecutorId> runnablesToExecute = null;
        synchronized (mLock) {
            // Example: with 2 required, the first call only counts and the second fires. Every
            // later call also fires, but by then the list is empty, because new callbacks already
            // ran immediately. A count of 0 or less fires on the first call.
            mCount++;
            if (mCount < mExpectedCount) {
                shouldTrigger = false;
            }
            if (shouldTrigger) {
                // Create list of runnables to execute
                mTriggered = true;
                runnablesToExecute = mRunnablesToExecute;
                mRunnablesToExecute = new VectorNS<RunnableAndExecutorId>();
            }
        }
        // Callbacks are dispatched outside the lock, so they may call back into this object.
        if (runnablesToExecute != null) {
            for (RunnableAndExecutorId cur : runnablesToExecute) {
                executeRunnable(cur);
            }
        }
    }

    private void executeRunnable(RunnableAndExecutorId runnable) {
        if (runnable.mExecutorId == null) {
            GuiMaster.callSerially(runnable.mRunnable);
        } else {
            Executor.exec(runnable.mRunnable, runnable.mExecutorId);
        }
    }

    static class RunnableAndExecutorId {
        public Runnable mRunnable;
        public ExecutorId mExecutorId;

        public RunnableAndExecutorId(Runnable runnable, ExecutorId executorId) {
            mRunnable = runnable;
            mExecutorId = executorId;
        }
    }
}
