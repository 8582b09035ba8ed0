/*
 * Runs Runnables on background queues chosen by id, where each Executor owns one FIFO queue and at
 * most one worker thread at a time. The static tables ids and exs map an ExecutorId's value to its
 * Executor, and initStatic must create them before any lookup. exec runs DIRECT tasks inline and
 * sends the null UI id to the registered UI runner. Every other id goes through getAndCreateById
 * to execute, which queues the task and starts a worker if none is alive. The worker in run peeks
 * at the head, runs it, removes it, and once the queue is empty waits up to TIMEOUT before
 * hasMoreTasks lets the thread end.
 */
package shared.onyx.util;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import shared.onyx.log.OnyxLogger;
import shared.onyx.throttle.IExecutor;

// *****************************************************************************
public class Executor implements Runnable, IExecutor
{
	/**
	 * Milliseconds the worker waits for new work after emptying its queue, before it checks again
	 * and may exit.
	 */
	public static final int	TIMEOUT = 4000;

	/**
	 * Holds the queued tasks, including the one now running, which is removed only after it
	 * finishes. Access is guarded by this object's lock.
	 */
	private Vector	mTaskQueue		= new Vector();
	private Thread	mWorker;
	/**
	 * Created on the first TimerTask and cancelled by initStatic.
	 */
	private Timer		mTWorker;
	/**
	 * Counts tasks accepted since the worker last found the queue empty; execute refuses new tasks
	 * once it reaches mMaxCommands.
	 */
	private int			mCountCommands;
	private boolean	cancel = false;
	/**
	 * Milliseconds the worker waits before its next task; each accepted task overwrites it.
	 */
	private int			mDelay;
	private int	mMaxCommands;
	private ExecutorId mId;

	/**
	 * ids[i] holds the ExecutorId value whose Executor is in exs[i]. Slot 0 belongs to the default
	 * id, and a 0 in any other slot marks that slot free.
	 */
	private static int[] ids;
	private static Executor[] exs;
	private static IAction1<Runnable> callInUiThread;
	/**
	 * Stores the callback that exec uses for tasks sent with ExecutorId.UI.
	 */
	public static void setUpUiRunner(IAction1<Runnable> ui)
	{
	  callInUiThread = ui;
	}

	// -------------------------------------------------------------------------
	public static int	MAX_EXE = ExecutorId.ExecutorIdCount;

	/**
	 * Plain int copies of some ExecutorId values; MAP_LOADER_TASK_ID and ALTITUDE_LOADER_ID share
	 * 124.
	 */
	public static final int MAP_LOADER_TASK_ID	= 124;
	public static final int ALTITUDE_LOADER_ID	= 124;
	public static final int ROUTER_TASK_ID		= 981;
	public static final int POI_PROVIDER_TASK_ID		= 333;
	public static final int POI_PROVIDER_TASK_NET_ID	= 334;

	// -------------------------------------------------------------------------
	public static boolean areAllEmpty()
	{
		// A running task still counts as pending, because it stays queued until it returns.
		if (exs == null) return true;
		for(Executor e : exs)
			if ((e != null) && !e.mTaskQueue.isEmpty())
				return false;
		return true;
	}

	// -------------------------------------------------------------------------
	private Executor(int maxCommandsPerThread, ExecutorId id)
	{
	  mMaxCommands = maxCommandsPerThread;
	  mId = id;
	}

	// -------------------------------------------------------------------------
	public static void initStatic()
	{
		// Cancels each Timer and drops the worker references, then replaces both tables, so every
		// id gets a new Executor on its next lookup.
		if (exs != null)
			for (int i=0; i < exs.length; i++)
			{
				try
				{
					if(exs[i] != null)
					{
						if(exs[i].mWorker != null) exs[i].mWorker = null;
						if(exs[i].mTWorker != null)
						{
							exs[i].mTWorker.cancel();
							exs[i].mTWorker = null;
						}					
					}
				}
				catch (Exception ex) 
				{
					ex.printStackTrace();
				}
			}
		ids = new int[MAX_EXE];
		exs = new Executor[MAX_EXE];
	}

	// -------------------------------------------------------------------------
	public static boolean exec (Runnable runnable)
	{
		// These overloads default to no delay, unique tasks and no limit on queued commands.
		return exec(runnable, ExecutorId.Default, 0, true, Integer.MAX_VALUE);
	}
	
	// -------------------------------------------------------------------------
	public static boolean exec (Runnable runnable, ExecutorId executorId)
	{
		return exec(runnable, executorId, 0, true, Integer.MAX_VALUE);
	}

  // -------------------------------------------------------------------------
  public static boolean exec(Runnable runnable, ExecutorId executorId, int delay)
  {
    return exec(runnable, executorId, delay, true, Integer.MAX_VALUE);
  }
	
    // -------------------------------------------------------------------------
	public static boolean exec (Runnable runnable,
            					ExecutorId executorId,
            					int delay,
            					boolean uniqueTask)
	{
	  return exec(runnable, executorId, delay, uniqueTask, Integer.MAX_VALUE);
	}

	// -------------------------------------------------------------------------
	public static boolean exec (Runnable runnable, ExecutorId executorId,
						int delay, boolean uniqueTask, int maxCommandsPerThread)
	{
		// DIRECT runs the task on the caller's thread and never touches the tables.
		if(executorId == ExecutorId.DIRECT)
		{
			runnable.run();
			return true;
		}
		// ExecutorId.UI is null, so this is a null check. Without a UI runner the call logs an
		// error and falls through, and the null id then resolves to the default executor.
		if(executorId == ExecutorId.UI)
		{
			if(callInUiThread != null)
			{
				callInUiThread.apply(runnable);
				return true;
			}
			else
			{
				OnyxLogger.error("exec on UI Thread, but UI runner is not set! " + runnable);
			}
		}
		// maxCommandsPerThread applies only when this call creates the executor; an existing
		// executor keeps its own limit.
		Executor ex = Executor.getAndCreateById(executorId, maxCommandsPerThread);
		return ex.execute(runnable, delay, uniqueTask);
	}
	  
	// -------------------------------------------------------------------------	
	public static Executor getAndCreateById(ExecutorId id)
	{
		return getAndCreateById(id, Integer.MAX_VALUE);
	}
	
	// -------------------------------------------------------------------------
	public static Executor getAndCreateById(ExecutorId id, int maxCommandsPerThread)
	{
		// First looks up without creating and without a lock. Only on a miss does it retry with
		// creation inside synchronized(exs), so two threads cannot both claim the same free slot.
		Executor e = getAndCreateById(id, false, maxCommandsPerThread);
		if(e != null) return e;
		synchronized(exs)
		{
			return getAndCreateById(id, true, maxCommandsPerThread);			
		}
	}

	// -------------------------------------------------------------------------
	public static Executor getById(ExecutorId id)
	{
		// Returns null when no executor exists yet for the id.
		return getAndCreateById(id, false, Integer.MAX_VALUE);
	}
	
	// -------------------------------------------------------------------------
	public static Executor getByIdAndCreate(ExecutorId id)
	{
		return getAndCreateById(id, true, Integer.MAX_VALUE);
	}

	// -------------------------------------------------------------------------
	private static Executor getAndCreateById(ExecutorId id, boolean create, 
	                                                        int maxCommandsPerThread)
	{
		// Both a null id and the value 0 map to slot 0.
		int sid = id != null ? id.getValue() : 0; // Default Executor ID is 0
		if(sid == 0)
		{
			if(exs[0] == null && create) 
			{
				exs[0] = new Executor(maxCommandsPerThread, ExecutorId.Default);
			}
			return exs[0];
		}
		// Slots are filled in order from 1, so the first zero entry ends the used part of the
		// table. With create, that slot is claimed for the id; without create, the lookup returns
		// null. Ids match by int value, so TASK_TOUR_FETCHER and TASK_TOUR_CONTENT_FETCHER, both
		// 335, share one executor.
		for(int i = 1; i < ids.length; i++)
		{
			if(ids[i] == 0)
			{
				if(create == false) return null;
				ids[i] = sid;
				exs[i] = new Executor(maxCommandsPerThread, id);
			}
			if(ids[i] == sid)
			{
				return exs[i];
			}
		}
		if(!create) return null;
		// Reached only when slots 1 to MAX_EXE-1 all hold other ids.
		throw new RuntimeException("Max Executors reached!");
	}
	
	// -------------------------------------------------------------------------
	public boolean removeItem (Object cmd)
	{
		// Removes the first queued element equal to cmd and returns false if there is none.
		synchronized (this)
		{ return mTaskQueue.removeElement(cmd);
		}
	}

	// -------------------------------------------------------------------------	
	public boolean removeItemPraedicate(ICompareable cmp)
	{
		synchronized (this)
		{
			// Removes only the first element for which compareTo returns 0, then stops.
			int sz = mTaskQueue.size();
			for(int i = 0; i < sz; i++)
			{
				Object o = mTaskQueue.elementAt(i);
				if(cmp.compareTo(o) == 0)
				{
					mTaskQueue.removeElementAt(i);
					return true;
				}
			}
			return false;
		}
	}
	
	// -------------------------------------------------------------------------
	public void removeAll()
	{
		synchronized (this)
		{
			mTaskQueue.removeAllElements();
		}
	}

	// -------------------------------------------------------------------------
	@Override
	public void run()
	{
		while (hasMoreTasks())
		{
			Runnable command = null;
			try
			{
				synchronized (this)
				{
					// The continue jumps back to hasMoreTasks, which ends the loop because the
					// queue is empty.
					if (mTaskQueue.isEmpty()) continue;
					// The head is only peeked at, so the uniqueness check in execute still sees
					// the task while it runs.
					command = (Runnable) mTaskQueue.firstElement();
				}
				if (mDelay > 0)
				{
					synchronized (this)
					{
  					// Each wait uses up mDelay. If execute sets a new nonzero delay and notifies
  					// during the wait, the loop waits again for that amount, while a task added
  					// with delay 0 ends the waiting. For example, a delay of 500 waits up to 500
  					// ms, and a notify from a task added with 300 then starts a further 300 ms
  					// wait.
  					while (mDelay != 0)
  					{
  						try
  						{
  							long d = mDelay;
  							mDelay = 0;
  							wait(d);
  						}
  						catch (InterruptedException e)
  						{}
  					}
					}
				}
				if (command != null)
				{
				  // finish is called only when run returns normally; an exception skips it.
				  if (command instanceof CallbackRunnable)
				  {
				    CallbackRunnable cbr = (CallbackRunnable) command;
				    cbr.run();
				    cbr.finish();
				  }
				  else
				  {
				    command.run();
				  }
				}
			}
			catch (Throwable t)
			{
				// Every Throwable is logged here, so one failing task does not end the worker.
				t.printStackTrace();
				OnyxLogger.error("EXEC1: ", t);
			}
			synchronized (this)
			{
   			// The finished task is removed even when it threw, so it does not run again.
   			mTaskQueue.removeElement(command);
   			mCountCommands--;
   			// With the queue empty the worker waits up to TIMEOUT. A notifyAll from execute wakes
   			// it early, and hasMoreTasks then decides whether it continues.
   			if (mTaskQueue.isEmpty())
   			{
   				try
   				{ wait(TIMEOUT);
   				}
   				catch (InterruptedException e)
   				{}
   			}
			}
		}
	}

	// -------------------------------------------------------------------------
	private synchronized boolean hasMoreTasks()
	{
		if (!mTaskQueue.isEmpty()) return true;
		// The worker ends here, so execute starts a new thread for the next task.
		mCountCommands = 0;
		// Clears mWorker only while it still refers to this thread, so a newer worker's reference
		// stays intact.
		if (mWorker == Thread.currentThread()) mWorker = null;
		return false;
	}

	// -------------------------------------------------------------------------
	@Override
	public void execute (Runnable cmd)
	{
		// Interface entry point with no delay and duplicates allowed.
		execute(cmd, 0, false);
	}

	// -------------------------------------------------------------------------
	private boolean execute (Runnable cmd, int delay, boolean uniqueTask)
	{
		// TimerTasks skip the queue, the limit and the uniqueness check. They run on the Timer's
		// thread after delay ms and always report success.
		if(cmd instanceof TimerTask)
		{
			if(mTWorker == null) mTWorker = new Timer();
			mTWorker.schedule((TimerTask)cmd, delay);
			return true;
		}
		if (cmd instanceof IUiTask)
		{
			// An IUiTask can refuse this executor's id; it is then not queued and false is
			// returned.
			if(!((IUiTask)cmd).shouldExecute(mId))
				return false;
		}
		synchronized (this)
		{
			// A task is accepted only below the command limit and, for unique tasks, only when no
			// equal task (by equals) is queued or running.
			boolean addTaskAllowed = (mCountCommands < mMaxCommands) && (!uniqueTask || !mTaskQueue.contains(cmd));

			if(addTaskAllowed)
			{
      mTaskQueue.addElement(cmd);
      mCountCommands++;
      mDelay = delay;
			}
			// Wakes the worker from its delay or idle wait even when the task was refused.
			notifyAll();
			if (mCountCommands != 0)
			{			
  			// Starts a new worker when none is recorded or the recorded one has ended.
  			if ((mWorker == null) || !mWorker.isAlive())
  			{
  				mWorker = new Thread(this, "Executor:" + mId);
  				mWorker.start();
  			}
			}
			// True only when the task was queued.
			return addTaskAllowed;
		}
	}
	
	// -------------------------------------------------------------------------
	public void dbgShutdownAndJoin(long timeout)
	{
	  try
	  {
  	  // Copied to a local because the worker can set mWorker to null at the same time.
  	  Thread wrk = mWorker;
  	  if(wrk != null)
  	  {
  	    // run catches InterruptedException from its waits, so the interrupt only cuts a wait
  	    // short; join then waits up to timeout ms for the thread to end.
  	    wrk.interrupt();
  	    wrk.join(timeout);
  	  }
	  }
	  catch (Exception e)
    {
      throw new RuntimeException(e);
    }
	}
}
