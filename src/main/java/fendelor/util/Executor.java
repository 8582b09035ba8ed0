/*
 * Runs Runnables on per-id background worker threads, using a static registry that maps each
 * ExecutorId value to one Executor. exec sends ExecutorId.UI commands to the UI thread, schedules
 * TimerTask commands on a java.util.Timer, and appends everything else to the executor's queue.
 * There, one worker thread runs the commands in order, removes each after it finishes, and waits
 * up to TIMEOUT ms for more work before ending. initStatic must run before the first lookup
 * because it creates the registry arrays; calling it again cancels timers and forgets existing
 * executors.
 */
package fendelor.util;

import shared.onyx.util.ICompareable;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class Executor implements Runnable {

    /**
     * Plain int values; each matches the value of the like-named ExecutorId, and
     * ALTITUDE_LOADER_ID shares 124 with MAP_LOADER_TASK_ID.
     */
    public static final int ALTITUDE_LOADER_ID = 124;
    public static final int MAP_LOADER_TASK_ID = 124;
    public static final int POI_PROVIDER_TASK_ID = 333;
    public static final int POI_PROVIDER_TASK_NET_ID = 334;
    public static final int ROUTER_TASK_ID = 981;

    /**
     * Read when this class initialises, which first initialises ExecutorId, so it counts every
     * ExecutorId constructed by then, including all of that class's constants.
     */
    public static int MAX_EXE = ExecutorId.ExecutorIdCount;
    /**
     * Parallel arrays: slot 0 belongs to the default executor, and later slots are taken in order
     * by other id values and kept until initStatic.
     */
    private static int[] ids;
    private static Executor[] exs;

    public static final int TIMEOUT = 4000;

    public static void initStatic() {
        if (exs != null) {
            for (int i = 0; i < exs.length; i++) {
                try {
                    if (exs[i] != null) {
                        // Worker threads are only forgotten, not stopped: a running one finishes
                        // its queue and exits on its own.
                        if (exs[i].mWorker != null) {
                            exs[i].mWorker = null;
                        }
                        if (exs[i].mTWorker != null) {
                            exs[i].mTWorker.cancel();
                            exs[i].mTWorker = null;
                        }
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        ids = new int[Executor.MAX_EXE];
        exs = new Executor[Executor.MAX_EXE];
    }

    private static IAction1<Runnable> mCallInUiThread;

    /**
     * Sets how tasks for ExecutorId.UI reach the UI thread; without it they go through
     * GuiMaster.callSerially.
     */
    public static void setUpUiRunner(IAction1<Runnable> ui) {
        mCallInUiThread = ui;
    }

    public static boolean exec(Runnable command) {
        return exec(command, ExecutorId.Default, 0, true, Integer.MAX_VALUE);
    }

    public static boolean exec(Runnable command, ExecutorId id) {
        return exec(command, id, 0, true, Integer.MAX_VALUE);
    }

    public static boolean exec(Runnable command, ExecutorId id, int delay) {
        return exec(command, id, delay, true, Integer.MAX_VALUE);
    }

    public static boolean exec(Runnable command, ExecutorId id, int delay, boolean singeTask) {
        return exec(command, id, delay, singeTask, Integer.MAX_VALUE);
    }

    /**
     * For the UI id, delay, singeTask and maxCommands are ignored and the result is always true.
     */
    public static boolean exec(Runnable command, ExecutorId id, int delay, boolean singeTask, int maxCommands) {
        if (id == ExecutorId.UI) {
            if (mCallInUiThread != null) {
                mCallInUiThread.apply(command);
            } else {
                fendelor.gui.GuiMaster.callSerially(command);
            }
            return true;
        }
        Executor exec = getAndCreateById(id, maxCommands);
        return exec.execute(command, delay, singeTask);
    }

    public static Executor getAndCreateById(ExecutorId id) {
        return getAndCreateById(id, Integer.MAX_VALUE);
    }

    public static Executor getAndCreateById(ExecutorId id, int maxCommands) {
        // The unlocked lookup serves the common case; creation re-checks under the lock on exs, so
        // two threads cannot claim slots for the same id. maxCommands only takes effect in the
        // call that creates the executor.
        Executor exec = getAndCreateById(id, false, maxCommands);
        if (exec == null) {
            synchronized (exs) {
                exec = getAndCreateById(id, true, maxCommands);
            }
        }
        return exec;
    }

    public static Executor getById(ExecutorId id) {
        return getAndCreateById(id, false, Integer.MAX_VALUE);
    }

    private static Executor getAndCreateById(ExecutorId idE, boolean create, int maxCommands) {
        Executor executor = null;
        int id = 0;
        if (idE != null) {
            id = idE.getValue();
        }
        if (id != 0) {
            // Id value 0, or a null id, uses slot 0; other ids search from slot 1. Slots fill in
            // order, so the first empty slot means the id is not registered; with create it is
            // claimed there and matched at once by the check below. Two ExecutorId objects with
            // the same value share one executor.
            for (int i = 1; i < ids.length; i++) {
                if (ids[i] == 0) {
                    if (!create) return executor; // null
                    ids[i] = id;
                    exs[i] = new Executor(maxCommands, idE);
                }
                if (ids[i] == id) {
                    return exs[i];
                }
            }
            if (create) {
                // Reached when all MAX_EXE-1 non-default slots are taken by other ids.
                throw new RuntimeException("Max Executors reached!");
            }
        } else {
            if (exs[0] == null && create) {
                exs[0] = new Executor(maxCommands, ExecutorId.Default);
            }
            executor = exs[0];
        }
        return executor;
    }
    
    // ======
    private int mCountCommands;
    /**
     * Pending commands in arrival order. The running command stays at the head until it finishes,
     * so the single-task check also rejects resubmitting the command that is running.
     */
    private Vector mTaskQueue = new Vector();
    private Thread mWorker;
    /**
     * Delay of the latest accepted command; the worker consumes it before starting the next head
     * task.
     */
    private int mDelay;
    private boolean cancel = false;
    private Timer mTWorker;
    private int mMaxCommands;
    private ExecutorId mId;

    private Executor(int max, ExecutorId id) {
        mMaxCommands = max;
        mId = id;
    }
    
    public boolean removeItem(Object item) {
    	synchronized (this) {
    		return mTaskQueue.removeElement(item);
    	}
    }
    
    public boolean removeItemPraedicate(ICompareable itemPraedicate) {
        synchronized (this) {
            int limit = mTaskQueue.size();
            for (int i = 0; i < limit; i++) {
                Object item = mTaskQueue.elementAt(i);
                if (itemPraedicate.compareTo(item)==0) {
                    mTaskQueue.removeElementAt(i);
                    return true;
                }
            }
            return false;

        }
    }

    public void removeAll() {
    	synchronized (this) {
            this.mTaskQueue.removeAllElements();
    	}
    }

    public void run() {
        while (!mTaskQueue.isEmpty()) {
            Runnable task = null;
            try {
                synchronized (this) {
                    task = (Runnable)mTaskQueue.firstElement();
                }
                if (mDelay > 0) {
                    synchronized (this) {
                        // The loop restarts the wait when execute stores a new delay meanwhile,
                        // since notifyAll ends the wait early. E.g. a 500 ms wait cut short at 200
                        // ms by a command with delay 1000 waits a further 1000 ms, while a command
                        // with delay 0 ends the wait.
                        while (mDelay != 0) {
                            try {
                                long d = mDelay;
                                mDelay = 0;
                                this.wait(d);
                            }
                            catch (InterruptedException e) {
                                // im laufe der verarbeitung wurde was
                                // anderes angefragt
                            }
                        }
                    }
                }

                if (task != null) {
                    // finish() runs only after run() returns normally; a throw skips it and is
                    // logged below, and the worker moves on to the next command.
                    if (task instanceof CallbackRunnable) {
                        CallbackRunnable ctask = (CallbackRunnable)task;
                        ctask.run();
                        ctask.finish();
                    } else {
                        task.run();
                    }
                }
            }
            catch (Throwable e) {
                e.printStackTrace();
                Log.logErrorNoUi("EXEC1: ", e);
            }
            synchronized (this) {
                // The command leaves the queue only after it has run, matched by equality, and the
                // count drops by one.
                mTaskQueue.removeElement(task);
                mCountCommands--;
                if (mTaskQueue.isEmpty()) {
                    // warten ob noch was kommt
                    try {
                        // An idle worker waits up to TIMEOUT ms; a notifyAll from execute wakes it
                        // early, so the loop picks up the new command.
                        this.wait(TIMEOUT);
                    }
                    catch (InterruptedException e) {
                        // no op
                    }
                }
            }
        }
        synchronized (this) {
            // Re-checked under the lock because a command may have been queued after the last
            // isEmpty. execute starts no worker for it while this thread is still alive, so a
            // fresh worker is started here.
            if (mTaskQueue.isEmpty()) {
                mCountCommands = 0;
                if (mWorker == Thread.currentThread()) {
                    mWorker = null;
                }
            } else {
                mWorker = new Thread(this, "Executor:" + mId);
                mWorker.start();
            }
        }
    }

    private boolean execute(Runnable command, int delay, boolean singeTask) {
        // TimerTasks bypass the queue, the command limit and the single-task check; the Timer is
        // created on first use and runs them on its own thread.
        if (command instanceof TimerTask) {
            if (mTWorker == null) {
                mTWorker = new Timer();
            }
            mTWorker.schedule((TimerTask)command, delay);
            return true;
        }

        if (command instanceof UITask) {
            // A UITask whose shouldExecute returns false for this executor's id is rejected before
            // queuing.
            if (!((UITask)command).shouldExecute(mId)) return false;
        }
        boolean ret = true;
        synchronized (this) {
            if (mCountCommands < mMaxCommands) {
                // contains compares with equals, so when singeTask is set, an equal command that
                // is already waiting or running causes rejection.
                if ((singeTask && mTaskQueue.contains(command))) {
                    ret = false;
                } else {
                    mTaskQueue.addElement(command);
                    mCountCommands++;
                    // The newest delay overwrites any earlier one and applies to whichever command
                    // the worker starts next.
                    mDelay = delay;
                }
            } else {
                ret = false;
            }
            this.notifyAll();
            // A new worker starts only when commands are counted and no live worker exists; a
            // worker waiting idle is woken by the notifyAll above instead.
            if (mCountCommands != 0 && (mWorker == null || !mWorker.isAlive())) {
                mWorker = new Thread(this, "Executor:" + mId);
                mWorker.start();
            }
        }
        return ret;
    }
}
