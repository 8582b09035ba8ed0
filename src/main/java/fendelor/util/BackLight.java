/*
 * Keeps the screen lit and sets the window brightness for a MIDlet running on Android. light and
 * noLight switch the Display backlight and the brightness together. setFullLevelTime boosts to
 * full for a while; its timer task then restores whatever light state mOn holds at that moment.
 * Brightness changes are posted to the activity's UI thread and are skipped when the MIDlet
 * context is not an Activity.
 */
package fendelor.util;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Display light: light() keeps the screen on (Display.flashBacklight) at the set level in percent,
 * noLight() hands the screen back to the system's timeout and brightness.
 */
public class BackLight {
	private static BackLight mInstance;
	private final Display mDisplay;
	private int mLevel = 100;
	private boolean mOn;
	private Timer mTimer;

	private BackLight(Display display) {
		mDisplay = display;
	}

	public static synchronized BackLight getInstance(Display display) {
		// A new instance is made when the display changes, which drops the old one's level and
		// timer.
		if (mInstance == null || mInstance.mDisplay != display) {
			mInstance = new BackLight(display);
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
		// Not applied until the next light(), so a lit screen keeps its current brightness.
		mLevel = level;
	}

	public void light() {
		mOn = true;
		// Integer.MAX_VALUE asks for the longest flash, so the light stays on. noLight's 0 stops
		// it.
		mDisplay.flashBacklight(Integer.MAX_VALUE);
		setBrightness(mLevel);
	}

	public void noLight() {
		mOn = false;
		mDisplay.flashBacklight(0);
		setBrightness(-1);
	}

	/** Full brightness for the given seconds, then back to the current level. */
	public synchronized void setFullLevelTime(int seconds) {
		setBrightness(100);
		if (mTimer == null) {
			// A daemon timer, so it never keeps the process alive. One timer serves every call.
			mTimer = new Timer(true);
		}
		mTimer.schedule(new TimerTask() {
			public void run() {
				// mOn is read when the task runs, so a noLight call during the boost hands the
				// screen back to the system.
				setBrightness(mOn ? mLevel : -1);
			}
		}, seconds * 1000L);
	}

	/** The colour with its alpha channel; the Android graphics blends it. */
	public void setAlphaColor(Graphics g, int argb) {
		g.setColor(argb);
	}

	/** Window brightness in percent; a negative value leaves it to the system. */
	private void setBrightness(final int percent) {
		if (!(MIDlet.getContext() instanceof Activity)) {
			return;
		}
		final Activity activity = (Activity) MIDlet.getContext();
		activity.runOnUiThread(new Runnable() {
			public void run() {
				WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
				// Maps percent to the 0..1 window value with a floor of 1%: 0 becomes 0.01 and 50
				// becomes 0.5. A negative value removes the override.
				lp.screenBrightness = percent < 0 ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE : Math.max(percent, 1) / 100f;
				activity.getWindow().setAttributes(lp);
			}
		});
	}
}
