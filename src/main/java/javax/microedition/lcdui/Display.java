/*
 * Drives which MIDlet screen is visible. setCurrent records the new screen at once and then, on
 * the main looper, hides the previous one and shows the new one. A canvas goes into the
 * DisplayLayout kept in mCV or becomes the activity content itself, while other screens go through
 * DisplayableHelper. The same layout holds the widget strip, so the widget methods create it on
 * demand. The remaining methods give access to device features: vibration, backlight, wake-up and
 * a partial wake lock. Calls that touch views go through runOnUIThread.
 */
package javax.microedition.lcdui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import javax.microedition.midlet.MIDlet;

import onyx.microedition.lcdui.IDisplayEx;
import onyx.microedition.lcdui.IWidget;
import onyx.microedition.lcdui.IWidgetSystemTouchListener;
import onyx.microedition.lcdui.VisualisationMode;
import onyx.microedition.lcdui.WidgetFrame;
import onyx.microedition.lcdui.WidgetStatus;
import onyx.microedition.lcdui.WidgetSystemState;

/**
 * The screen of a MIDlet. setCurrent shows a Displayable: a Canvas in the frame of the
 * DisplayLayout (or alone, see Canvas#setFrameLayout), any other screen through
 * DisplayableHelper as popup, widget or overlay; the screen it replaces is hidden, except a
 * widget, which stays in the widget strip. Screens may be set from any thread: the current screen
 * changes at once, the views change on the main looper, where callSerially runs its work too.
 */
public class Display implements IDisplayEx {

	/**
	 * The display of the running MIDlet, cleared when it is destroyed.
	 */
	public static Display This;

	public android.view.Display mDisplay;

	/**
	 * The activity's content: the DisplayLayout, created with the first canvas shown in a frame.
	 */
	public View mCV;

	/**
	 * The UI thread.
	 */
	public Thread mThread;

	/**
	 * The one toast the platform reuses for its messages.
	 */
	public Toast mToast;

	/**
	 * Density class of the screen: 1 ldpi, 3 mdpi, 4 hdpi, 5 xhdpi, 6 above.
	 */
	public int mDisplaySize;

	/**
	 * Set while the activity is stopped or destroyed: popups are then not shown.
	 */
	public boolean mHideDialogs;

	/**
	 * Supplies the window, the system services and the content view for every action here.
	 */
	private MIDlet mMidlet;
	/**
	 * Bound to the main looper, so anything posted here runs on the UI thread in the order it was
	 * posted.
	 */
	private Handler mHandler;
	private Displayable mCurrent;
	private PowerManager.WakeLock mBackgroundLock;
	/**
	 * Posted with a delay by flashBacklight, and removed again whenever a new flash starts.
	 */
	private Runnable mBacklightOff = new Runnable() {
		public void run() {
			mMidlet.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	};

	private Display(MIDlet midlet) {
		mMidlet = midlet;
		mHandler = new Handler(Looper.getMainLooper());
		mThread = Looper.getMainLooper().getThread();
		mDisplay = ((WindowManager) midlet.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int dpi = midlet.getResources().getDisplayMetrics().densityDpi;
		// DENSITY_HIGH is 240, so a 240 dpi screen gives 4 and a 320 dpi screen gives 5. There is
		// no value 2.
		if (dpi <= DisplayMetrics.DENSITY_LOW) {
			mDisplaySize = 1;
		} else if (dpi <= DisplayMetrics.DENSITY_MEDIUM) {
			mDisplaySize = 3;
		} else if (dpi <= DisplayMetrics.DENSITY_HIGH) {
			mDisplaySize = 4;
		} else if (dpi <= DisplayMetrics.DENSITY_XHIGH) {
			mDisplaySize = 5;
		} else {
			mDisplaySize = 6;
		}
	}

	/**
	 * The display of the MIDlet, made on first use. null gives the display that exists.
	 */
	public static Display getDisplay(MIDlet midlet) {
		// A different MIDlet replaces the shared display. With a null MIDlet the existing one,
		// possibly null, is returned.
		if (midlet != null && (This == null || This.mMidlet != midlet)) {
			This = new Display(midlet);
		}
		return This;
	}

	static boolean isUIThreadNow() {
		return Looper.myLooper() == Looper.getMainLooper();
	}

	public boolean isUIThread() {
		return isUIThreadNow();
	}

	/**
	 * Runs r on the main looper after the work queued before it.
	 */
	public void callSerially(Runnable r) {
		// Always posts, even when called on the UI thread, so r runs after the current work and
		// after the work already queued.
		mHandler.post(r);
	}

	private void runOnUIThread(Runnable r) {
		// Runs at once on the UI thread, so a screen change made there takes effect before the
		// call returns. Elsewhere the change is queued.
		if (isUIThreadNow()) {
			r.run();
		} else {
			mHandler.post(r);
		}
	}

	public Displayable getCurrent() {
		return mCurrent;
	}

	public void setCurrent(Displayable next) {
		if (next instanceof Alert) {
			setCurrent((Alert) next, mCurrent);
		} else {
			show(next);
		}
	}

	/**
	 * Shows the alert; when it ends, by its timeout or a command, nextDisplayable follows.
	 */
	public void setCurrent(Alert alert, Displayable nextDisplayable) {
		// An alert cannot follow an alert. In that case the screen current before this call
		// follows instead.
		alert.mNext = nextDisplayable instanceof Alert ? mCurrent : nextDisplayable;
		show(alert);
	}

	/**
	 * Shows the form of the item and focuses the item.
	 */
	public void setCurrentItem(final Item item) {
		if (item instanceof ItemBase) {
			FormLegacy form = ((ItemBase) item).getForm();
			if (form != null) {
				form.setCurrentItem(item);
				if (mCurrent != form) {
					setCurrent(form);
				}
			}
		}
		// Runs after the show queued by setCurrent. Both go through runOnUIThread, so the view is
		// in place before it asks for focus.
		runOnUIThread(new Runnable() {
			public void run() {
				item.getView().requestFocus();
			}
		});
	}

	private void show(final Displayable next) {
		// mCurrent changes at once, so getCurrent gives the new screen even while the view change
		// is still queued. prev is captured here so the UI work hides the right screen.
		final Displayable prev = mCurrent;
		mCurrent = next;
		runOnUIThread(new Runnable() {
			public void run() {
				// Showing the screen that is already current does not hide it first.
				if (prev != null && prev != next) {
					hide(prev, next);
				}
				if (next instanceof Canvas) {
					showCanvas((Canvas) next);
				} else if (next != null && !mHideDialogs && !next.isShown()) {
					DisplayableHelper.showDisplayable(next, null);
				}
			}
		});
	}

	private void hide(Displayable d, Displayable next) {
		if (d instanceof Canvas) {
			Canvas c = (Canvas) d;
			c.hideNotify();
			// a popup is a dialog over the canvas, which stays in view beneath it
			boolean popup = next != null && !(next instanceof Canvas)
					&& next.getVisualisationMode() == VisualisationMode.DisplayAsPopup;
			// A canvas is taken out of the frame only if it sits there. Before a popup it stays,
			// as described above.
			if (c.isFrameLayout() && mCV instanceof DisplayLayout && !popup) {
				((DisplayLayout) mCV).removeFrameView(c);
			}
		} else if (!VisualisationMode.DisplayAsWidget.isEqual(d.getVisualisationMode())) {
			DisplayableHelper.hideDisplayable(d);
		}
	}

	private void showCanvas(final Canvas c) {
		if (c.isFrameLayout()) {
			DisplayLayout layout = getLayout();
			// The layout becomes the activity content only once. The canvas is first taken from
			// any earlier parent, such as an activity where it was the content alone.
			if (layout.getParent() == null) {
				detach(c);
				mMidlet.setContentView(layout);
			}
			layout.addFrameView(c);
			// Posted so that focus is requested after the layout has taken in the new frame view.
			callSerially(new Runnable() {
				public void run() {
					c.requestFocus();
				}
			});
		} else {
			// A view can have only one parent, so the canvas is removed from the layout or an
			// earlier window before it becomes the content.
			detach(c);
			c.setVisibility(View.VISIBLE);
			mMidlet.setContentView(c);
			c.requestFocus();
		}
		// Runs in both branches, after the canvas has been placed.
		c.showNotify();
	}

	private static void detach(View v) {
		if (v.getParent() instanceof ViewGroup) {
			((ViewGroup) v.getParent()).removeView(v);
		}
	}

	/**
	 * The DisplayLayout, made on first use.
	 */
	DisplayLayout getLayout() {
		// mCV is only assigned here, so a single layout is made and then reused.
		if (!(mCV instanceof DisplayLayout)) {
			mCV = new DisplayLayout();
		}
		return (DisplayLayout) mCV;
	}

	public boolean hasVisibleWidgets() {
		return mCV instanceof DisplayLayout && ((DisplayLayout) mCV).hasVisibleWidgets();
	}

	// ---------------------------------------------------------------------------------------------
	// screen size

	public int getBestImageWidth(int imageType) {
		// Ignores the image type and always gives the full display size.
		return mDisplay.getWidth();
	}

	public int getBestImageHeight(int imageType) {
		return mDisplay.getHeight();
	}

	/**
	 * A display whose shorter side has less than 480 pixels.
	 */
	public static boolean hasSmallDisplay() {
		// A display of 480 by 800 is not small, while one of 320 by 480 is. The result is false
		// before any display exists.
		return This != null && Math.min(This.mDisplay.getWidth(), This.mDisplay.getHeight()) < 480;
	}

	// ---------------------------------------------------------------------------------------------
	// device

	public boolean vibrate(int duration) {
		Vibrator v = (Vibrator) mMidlet.getSystemService(Context.VIBRATOR_SERVICE);
		if (v == null || !v.hasVibrator()) {
			return false;
		}
		// A duration of zero or less stops a running vibration. The result is false only when
		// there is no vibrator.
		if (duration > 0) {
			v.vibrate(duration);
		} else {
			v.cancel();
		}
		return true;
	}

	/**
	 * Keeps the screen lit for duration ms; 0 lets it go dark again.
	 */
	public boolean flashBacklight(final int duration) {
		runOnUIThread(new Runnable() {
			public void run() {
				// Cancels a pending turn-off, so a new call restarts the time. A flash of 5000 ms
				// followed by one of 2000 ms after a second ends 2000 ms after the second call.
				mHandler.removeCallbacks(mBacklightOff);
				if (duration > 0) {
					mMidlet.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
					mHandler.postDelayed(mBacklightOff, duration);
				} else {
					mBacklightOff.run();
				}
			}
		});
		return true;
	}

	/**
	 * Wakes the screen, over the lock screen, and keeps it on; false releases it.
	 */
	public void wake(boolean on) {
		int flags = WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		Window w = mMidlet.getWindow();
		if (on) {
			w.addFlags(flags);
		} else {
			w.clearFlags(flags);
		}
	}

	/**
	 * Keeps the program running while it is in the background (a partial wake lock); false, when
	 * it ends, releases that.
	 */
	public void keepBackground(boolean keep) {
		if (keep) {
			if (mBackgroundLock == null) {
				PowerManager pm = (PowerManager) mMidlet.getSystemService(Context.POWER_SERVICE);
				mBackgroundLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "navBrowser:background");
				// The lock is not reference counted, so a single release ends any number of
				// acquire calls.
				mBackgroundLock.setReferenceCounted(false);
			}
			mBackgroundLock.acquire();
		} else if (mBackgroundLock != null && mBackgroundLock.isHeld()) {
			mBackgroundLock.release();
		}
	}

	// ---------------------------------------------------------------------------------------------
	// widgets

	public void addWidget(final WidgetFrame widget, final boolean scrollTo) {
		final DisplayLayout layout = getLayout();
		runOnUIThread(new Runnable() {
			public void run() {
				// The widget counts as new unless the layout already holds this very object under
				// its id. Only then is Added reported, so adding it again, for example to scroll
				// to it, reports nothing.
				boolean isNew = layout.getWidgetIdxById(widget.getWidgetId()) != widget;
				layout.addWidgetView(widget, scrollTo);
				if (isNew) {
					widget.onWidgetStatusChanged(WidgetStatus.Added);
				}
			}
		});
	}

	public void removeWidget(final WidgetFrame widget) {
		final DisplayLayout layout = getLayout();
		runOnUIThread(new Runnable() {
			public void run() {
				// Removed is reported only when this object was in the layout.
				boolean wasShown = layout.getWidgetIdxById(widget.getWidgetId()) == widget;
				layout.removeWidgetView(widget);
				if (wasShown) {
					widget.onWidgetStatusChanged(WidgetStatus.Removed);
				}
			}
		});
	}

	public boolean isCurrentWidget(WidgetFrame widget) {
		return getLayout().isCurrentWidgetView(widget);
	}

	public int getCurrentWidgetMode() {
		return getLayout().getCurrentWidgetMode();
	}

	public void showWidgets(int mode) {
		getLayout().showWidgetView(mode);
	}

	public void showWidgetButtons(final boolean show) {
		runOnUIThread(new Runnable() {
			public void run() {
				getLayout().setOverlayVisible(show);
			}
		});
	}

	public void showWidgetButtons3DModus(final boolean modus) {
		runOnUIThread(new Runnable() {
			public void run() {
				getLayout().set3dButtonModus(modus);
			}
		});
	}

	public void setWidgetSystemTouchListener(IWidgetSystemTouchListener listener) {
		getLayout().setWidgetSystemTouchListener(listener);
	}

	/**
	 * A screen asks the widget system for the user's attention: its widget is shown, and an item
	 * given with it is focused.
	 */
	public void notifyWidgetSystem(Object source, Object param) {
		// The source may be the widget itself or a screen that has one. A screen without a widget
		// still has its item focused.
		IWidget widget = source instanceof IWidget ? (IWidget) source
				: source instanceof Displayable ? ((Displayable) source).getWidget() : null;
		if (widget != null) {
			widget.showWidget();
		}
		if (param instanceof Item) {
			setCurrentItem((Item) param);
		}
	}

	public WidgetSystemState getWidgetState() {
		// Without a layout there is no widget state, and this call does not create a layout.
		if (!(mCV instanceof DisplayLayout)) {
			return null;
		}
		DisplayLayout layout = (DisplayLayout) mCV;
		return new WidgetSystemState(layout.getCurrentWidgetMode(), layout.getCurrentWidgetId());
	}

	public void setWidgetState(final WidgetSystemState state) {
		if (state != null) {
			final DisplayLayout layout = getLayout();
			runOnUIThread(new Runnable() {
				public void run() {
					// The current widget is chosen first, and then the widget mode is shown.
					if (state.mCurrentWidgetId != null) {
						layout.setCurrentWidgetById(state.mCurrentWidgetId);
					}
					layout.showWidgetView(state.mWidgetMode);
				}
			});
		}
	}
}
