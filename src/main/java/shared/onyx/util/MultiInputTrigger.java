/*
 * Collects a set number of trigger calls and then runs every registered callback once. run and
 * addTrigger each count one trigger under mLock; the call that brings the count up to
 * mExpectedCount marks the object triggered, takes the queued callbacks and hands each to its
 * execute action outside the lock. Callbacks added after that point are handed off at once instead
 * of being queued. A callback goes to Display.callSerially when its ExecutorId is null and to
 * Executor.exec otherwise. reset empties the queue and starts counting from zero again.
 */
package shared.onyx.util;

import javax.microedition.lcdui.Display;
import fendelor.util.ExecutorId;

/**
 * MultiInputTrigger Executes the registered callbacks once the expected number of triggers has been received.
 */
public class MultiInputTrigger implements Runnable
{

    public static ExecutorId UI_THREAD =null;
    
    /**
     * Whether finished.
     */
    private boolean mTriggered;
    /**
     * Triggers counted since construction or the last reset. It keeps growing past mExpectedCount,
     * so every later trigger passes the check again, but by then the queue it takes holds nothing.
     */
    private int mCount;
    private int mExpectedCount;
    private VectorNS <RunnableAndExecutorId> mRunnablesToExecute;

    /**
     * Guards mTriggered, mCount and the mRunnablesToExecute reference. Callbacks are always run
     * after the lock has been released.
     */
    private Object mLock = new Object();

    public MultiInputTrigger(final int aExp)
    {
        mRunnablesToExecute = new VectorNS <RunnableAndExecutorId>();
        mExpectedCount = aExp;
    }

    public void reset()
    {
        synchronized (mLock)
        {
            mRunnablesToExecute = new VectorNS <RunnableAndExecutorId>();
            mTriggered = false;
            mCount = 0;
        }
    }

    public void addCallback(final Runnable aRunnable, final ExecutorId aExecutorId)
    {
        addCallback(aRunnable, getExecuteAction(aExecutorId));
    }

    /**
     * The triggered flag is read and the entry queued inside one lock. A concurrent addTrigger
     * therefore either takes this entry with its list, or this call sees the flag and runs the
     * entry itself, so it is neither lost nor run twice.
     */
    public void addCallback(final Runnable aRunnable, final IAction1 <Runnable> aExecuteAction)
    {
         final RunnableAndExecutorId runnableAndExecutorId = new RunnableAndExecutorId(aRunnable, aExecuteAction);

        final boolean triggered;
        synchronized (mLock)
        {
            triggered = mTriggered;
            if (!triggered)
            {
                mRunnablesToExecute.add(runnableAndExecutorId);
            }
        }

        if (triggered)
        {
            executeRunnable(runnableAndExecutorId);
        }
    }

    @Override
    public void run()
    {
        addTrigger();
    }

    public void addTrigger()
    {
        
        final VectorNS <RunnableAndExecutorId> runnablesToExecute;
        
        synchronized (mLock)
        {
            mCount++;
            // With an expected count of 2, the first call gives a count of 1 and only counts; the
            // second gives 2 and fires. An expected count of 0 or less fires on the first trigger.
            final boolean triggered = mCount >= mExpectedCount;

            if (triggered)
            {
                mTriggered = true;
                // The list is taken and replaced rather than cleared, because it is iterated after
                // the lock is left while other threads may change mRunnablesToExecute.
                runnablesToExecute = mRunnablesToExecute;
                // The vector is not allowed to be reset since it is still in
                // use from the current calls.
                mRunnablesToExecute = new VectorNS <RunnableAndExecutorId>();
            }
            else
            {
                runnablesToExecute = null;
            }
        }
        if (runnablesToExecute != null)
        {
            for (final RunnableAndExecutorId runnableAndExecutorId : runnablesToExecute)
            {
                executeRunnable(runnableAndExecutorId);
            }
        }
    }

    private void executeRunnable(final RunnableAndExecutorId aRunnableAndExecutorId)
    {
        aRunnableAndExecutorId.mExecuteAction.apply(aRunnableAndExecutorId.mRunnable);
    }

    /**
     * Wraps the ExecutorId in an action so that queued entries only have to call apply.
     */
    private IAction1 <Runnable> getExecuteAction(final ExecutorId aExecutorId)
    {
        return new IAction1 <Runnable>()
        {
            @Override
            public void apply(final Runnable aRunnable)
            {
                // If the executorId is null we'll execute it on the MIDlet execution thread, e.g. calling callSerially.
                if (aExecutorId == null)
                {
                    // We're using null as executorId thus we want the MIDlet UI thread..
                    Display.getDisplay(null).callSerially(aRunnable);
                }
                else
                {
                    Executor.exec(aRunnable, aExecutorId);
                }
            }
        };
    }
    
    static class RunnableAndExecutorId
    {
        public IAction1 <Runnable> mExecuteAction;
        public Runnable mRunnable;

        public RunnableAndExecutorId(final Runnable aRunnable, final IAction1 <Runnable> aExecuteAction)
        {
            mRunnable = aRunnable;
            mExecuteAction = aExecuteAction;
            // An execute action is required because executeRunnable calls it on every entry.
            ObjectCheck.requireNonNull(aExecuteAction, "this.mExecuteAction must not be null!");
        }
    }
}
