/*
 * Broadcast receiver that handles every screen intent it gets. On screen off it removes the window
 * flags that turn the screen on, show over the lock screen and dismiss the keyguard. In both cases
 * it passes the new locked state to the screen on/off service when one exists.
 */
package onyx.microedition.lcdui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.Window;
import android.view.WindowManager;

import onyx.services.IScreenOnOffService;
import onyx.services.ServiceManager;

/**
 * Follows the screen going off and on (MIDlet registers it for ACTION_SCREEN_OFF/ON). When the
 * user switches the screen off, the screen counts as locked and a wake of the program (see
 * Display#wake) no longer shows the window over the lock screen; switching it on unlocks it.
 */
public class ScreenReceiver extends BroadcastReceiver
{
	private Window mWindow;

	public ScreenReceiver(Window window)
	{
		mWindow = window;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Any other action, screen on included, counts as not off, so it reports unlocked without
		// setting the window flags again.
		boolean off = Intent.ACTION_SCREEN_OFF.equals(intent.getAction());
		if (off)
		{
			mWindow.clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
					| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		}
		IScreenOnOffService service = ServiceManager.me().getScreenOnOffService();
		// The service may be missing; the window flags are changed regardless.
		if (service != null)
		{
			service.setIsScreenLocked(off);
		}
	}
}
