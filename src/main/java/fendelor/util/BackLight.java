package fendelor.util;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Display light of the MIDlet's window: light() keeps the screen on at the set level (percent),
 * noLight() hands the screen back to the system's timeout and brightness.
 */
public class BackLight {
	private static BackLight mInstance;
	private int mLevel = 100;
	private boolean mOn;
	private Timer mTimer;

	private BackLight() {
	}

	public static synchronized BackLight getInstance(Display display) {
		if (mInstance == null) {
			mInstance = new BackLight();
		}
		return mInstance;
	}

	public String getId() {
		return "android";
	}

	/** The level in percent used while the light is on. */
	public int getLevel() {
		return mLevel;
	}

	public void setLevel(int level) {
		mLevel = level;
	}

	public void light() {
		mOn = true;
		apply(mLevel);
	}

	public void noLight() {
		mOn = false;
		apply(-1);
	}

	/** Full brightness for the given seconds, then back to the current state. */
	public synchronized void setFullLevelTime(int seconds) {
		apply(100);
		if (mTimer == null) {
			mTimer = new Timer(true);
		}
		mTimer.schedule(new TimerTask() {
			public void run() {
				apply(mOn ? mLevel : -1);
			}
		}, seconds * 1000L);
	}

	/** The colour with its alpha channel; the Android graphics blends it. */
	public void setAlphaColor(Graphics g, int argb) {
		g.setColor(argb);
	}

	/** Percent 0..100 keeps the window on at that brightness; a negative value releases it. */
	private void apply(final int percent) {
		if (!(MIDlet.getContext() instanceof Activity)) {
			return;
		}
		final Activity activity = (Activity) MIDlet.getContext();
		activity.runOnUiThread(new Runnable() {
			public void run() {
				WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
				if (percent >= 0) {
					activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
					lp.screenBrightness = Math.max(percent, 1) / 100f;
				} else {
					activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
					lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
				}
				activity.getWindow().setAttributes(lp);
			}
		});
	}
}
