/*
 * Manages a screen wake flag with an automatic relock. Unlocking turns wake on and schedules a
 * relock ten seconds later on one shared Timer thread. Each new unlock replaces the pending task,
 * so the countdown restarts. Wake changes are posted to the MIDlet's UI thread, while the locked
 * flag is written directly by the calling thread or by the timer thread.
 */
package onyx.services;

import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import fendelor.util.Log;

/**
 * Keeps the screen awake and locks it again after a timeout.
 * 
 */
public class ScreenOnOffService implements IScreenOnOffService
{
	private boolean mScreenIsLocked;
	private Timer mTimer;
	private TimerTask mCurrentDeactivateScreenTimer;
	
	public ScreenOnOffService(Context context)
	{
		mTimer = new Timer();	
		mScreenIsLocked = false;
	}
	
	/*
	 * @see onyx.services.IScreenOnOffService#lockScreen()
	 */
	public void lockScreen()
	{	
		enableWake(false);		
		mScreenIsLocked = true;
	}


	/*
	 * @see onyx.services.IScreenOnOffService#unlockScreen()
	 */
	public void unlockScreen()
	{
		enableWake(true);
		try
		{
			// Cancelling the previous task before scheduling a new one makes repeated unlocks
			// extend the timeout instead of stacking several relocks.
			if (mCurrentDeactivateScreenTimer != null)
			{
				mCurrentDeactivateScreenTimer.cancel();
				mCurrentDeactivateScreenTimer = null;
			}
		}
		catch (Exception e)
		{
		}	
		mCurrentDeactivateScreenTimer = new TimerTask()
			{
				public void run()
				{
					lockScreen();
				}
			};
		// When the 10000 ms delay ends, the timer thread calls lockScreen, which turns wake off
		// and sets the flag.
		mTimer.schedule(mCurrentDeactivateScreenTimer, 10000);
		mScreenIsLocked = false;
	}
	
	/*
	 * @see onyx.services.IScreenOnOffService#getIsScreenLocked()
	 */
	public boolean getIsScreenLocked()
	{
		return mScreenIsLocked;
	}
	
	/**
	 * Changes only the flag; the wake state and any pending relock task are left as they are.
	 */
	public void setIsScreenLocked(boolean on)
	{
		mScreenIsLocked = on;
	}
	
	private void enableWake(final boolean en)
	{
		// Without a MIDlet context the request is only logged, and the wake state stays unchanged.
		if (MIDlet.mContext != null)
		{
			((MIDlet)MIDlet.mContext).runOnUiThread(new Runnable()
				{
					public void run()
					{
						try
						{
							if (Display.This != null)
							{
								Display.This.wake(en);
							}
						}
						catch (Exception ex)
						{
							Log.logErrorNoUi("enableKeyguard failed: ", ex);
						}
					}
				});
		}
		else
		{
			Log.logErrorNoUi("enableWake: context == null");
		}
	}
}
