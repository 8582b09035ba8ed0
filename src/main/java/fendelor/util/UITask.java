/*
 * Runs a user action in three stages, one per run() call: create, then init with any error kept in
 * mErr, then show, after which the task resets. mRunState counts the stages, and manualNext()
 * moves the task on from the create or init stage.
 */
package fendelor.util;

import fendelor.gui.GuiMaster;

/** diese Klasse Wickelt Nutzeraktivitäten ab.
 *  erzeugen, instanzieren, anzeigen
 *
 */
public abstract class UITask implements Runnable {

	protected static final int RunStateNotStartet = 0;
	protected static final int RunStateCreate = 1;
	protected static final int RunStateInit = 2;
	protected static final int RunStateShow = 3;
	
	protected int mRunState;
	
	protected ExecutorId mExecutorId = ExecutorId.Default;
	private boolean mManualNext;
	public Throwable mErr;
	
	public static final boolean ManualNext = true;
	
	public UITask()
	{
	}
	
	public UITask(boolean manualNext)
	{
		mManualNext = manualNext;
	}

	public void manualNext()
	{
		switch (mRunState)
		{
		case RunStateCreate:
			Executor.exec(this, mExecutorId);
			break;
		case RunStateInit:
			GuiMaster.callSerially(this);
			break;
		}
	}
	
	/** Erster Schritt */
	public void create() {};

	/** Methode für nebenläufige Anwendung */
	public void init() throws Exception {};

	/** Methode für den UI Thread */
	public void show() {};

	
	/** setzt diese Instanz auf den Anfang */
	public void reset()
	{
		mRunState = RunStateNotStartet;
		mErr = null;
	}
	
	public boolean shouldExecute(ExecutorId executorId)
	{
		mExecutorId = executorId;
		this.run();
		return true;
	}
	
	public final void run()
	{
		// The state is incremented before the switch, so a fresh task (state 0) runs create() on
		// the first call, init() on the second and show() on the third. Later calls do nothing
		// until reset() sets the state back to 0.
		mRunState++;
		switch (mRunState)
		{
		case RunStateCreate:
			create();
			break;
		case RunStateInit:
			try
			{
				init();
			}
			catch (Throwable ex)
			{
				mErr = ex;
			}
			
			 // A failed init always goes on to show(), which can read mErr; in manual mode a
			 // successful init waits for manualNext().
			 if (!mManualNext || mErr != null)
			 {
				 GuiMaster.callSerially(this);
			 }
			 break;
		case RunStateShow:
			try
			{
				show();
				reset();
			}
			catch (Exception e)
			{
				Log.logError("Aktion fehlgeschlagen!", e);
			}
			break;
		default:
			break;
		}
	}
}
