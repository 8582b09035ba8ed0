/*
 * Bridges a MIDP-style canvas to an Android View. onDraw wraps each Android canvas in one reused
 * Graphics and calls the subclass's paint, while repaint and serviceRepaints coordinate through a
 * pending flag and this object's monitor. Android key events become MIDP key codes and game
 * actions before they reach keyPressed, keyRepeated and keyReleased. With commands present, the
 * menu key opens them as a context menu instead, and a picked item goes to the command listener. A
 * gesture detector records pointer speed for the CanvasEx speed queries, and the layer methods
 * forward to the current Display's layout.
 */
package javax.microedition.lcdui;

import android.app.Activity;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;

import java.util.Vector;

import javax.microedition.midlet.MIDlet;

import onyx.microedition.lcdui.CanvasEx;
import onyx.microedition.lcdui.ILayerPos;
import onyx.microedition.lcdui.IWidget;
import onyx.microedition.lcdui.VisualisationMode;

import fendelor.lang.StringTable;
import shared.onyx.util.VectorNS;

/**
 * A Displayable that is an Android view and paints through paint(Graphics). The display shows it in
 * the frame of its DisplayLayout, whose touch dispatcher calls the pointer methods; keys come
 * through onKeyDown/onKeyUp as MIDP key codes (Nokia style: arrows -1..-4, centre -5, menu -6).
 * With commands, the menu key opens them as a context menu, the soft-key menu of MIDP.
 */
public abstract class Canvas extends View implements Displayable, CanvasEx, ContextMenuListener,
		MenuItem.OnMenuItemClickListener {

	public static final int UP = 1;
	public static final int LEFT = 2;
	public static final int RIGHT = 5;
	public static final int DOWN = 6;
	public static final int FIRE = 8;

	/**
	 * toKeyCode gives this code for the Android menu key, and onKeyDown treats it as the command
	 * menu key whenever commands exist.
	 */
	static final int KEY_SOFT1 = -6;

	/**
	 * Sees every touch before the pointer methods; scrolls and flings set the pointer speed.
	 */
	public GestureDetector mDetector;

	/**
	 * Time of the last move event, set by the touch dispatcher after the detector has seen it.
	 */
	public long mEventTime;

	/**
	 * Pointer speed in pixels per second, last set by a scroll or a fling. Nothing here resets it,
	 * so pointerXSpeed and pointerYSpeed keep reporting the last value after the finger stops.
	 */
	public float mXVelocity;
	public float mYVelocity;

	protected android.view.Display mDisplay;

	/**
	 * One Graphics for the canvas's lifetime, created on the first paint and pointed at each new
	 * frame's Android canvas afterwards.
	 */
	private Graphics mGraphics;
	/**
	 * Set by repaint and cleared under the monitor after paint returns; serviceRepaints waits
	 * while it is set.
	 */
	private boolean mRepaintPending;
	private boolean mFrameLayout = true;
	private Vector<Command> mCommands = new Vector<Command>();
	private CommandListener mCommandListener;
	private String mTitle;
	private Ticker mTicker;
	private VisualisationMode mVisualisationMode;

	public Canvas() {
		super(MIDlet.getContext());
		setFocusable(true);
		setFocusableInTouchMode(true);
		// "window" is the WINDOW_SERVICE name. The default display is kept for subclasses.
		mDisplay = ((WindowManager) getContext().getSystemService("window")).getDefaultDisplay();
		mDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// This is the time since the previous move event the dispatcher recorded. The
				// check skips the first move, while mEventTime is still 0, and events with equal
				// or earlier times, so there is no division by zero. Example: distanceX 20 over dt
				// 40 ms gives mXVelocity = -20 * 1000 / 40 = -500.
				long dt = e2.getEventTime() - mEventTime;
				if (mEventTime > 0 && dt > 0) {
					// pixels per second against the finger's way: a scroll distance is old minus new
					mXVelocity = -distanceX * 1000f / dt;
					mYVelocity = -distanceY * 1000f / dt;
				}
				// Both callbacks only record speed and report the event as not consumed.
				return false;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				mXVelocity = velocityX;
				mYVelocity = velocityY;
				return false;
			}
		});
	}

	protected abstract void paint(Graphics g);

	@Override
	protected void onDraw(android.graphics.Canvas canvas) {
		// Android may hand a different canvas each frame, so a reused Graphics is retargeted to
		// the new canvas, size and clip before painting.
		if (mGraphics == null) {
			mGraphics = new Graphics(canvas, getWidth(), getHeight());
		} else {
			mGraphics.mCanvas = canvas;
			mGraphics.mWidth = getWidth();
			mGraphics.mHeight = getHeight();
			mGraphics.mClip = canvas.getClipBounds();
		}
		paint(mGraphics);
		// The flag is cleared and waiters are woken only after paint has returned, so
		// serviceRepaints ends after the frame is drawn, not when drawing starts.
		synchronized (this) {
			mRepaintPending = false;
			notifyAll();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Every size change, including the first layout from 0 by 0, reaches the MIDP hook.
		sizeChanged(w, h);
	}

	public void sizeChanged(int w, int h) {
	}

	public void repaint() {
		mRepaintPending = true;
		// postInvalidate may be called from any thread; the flag tells serviceRepaints that a
		// paint is owed.
		postInvalidate();
	}

	public void repaint(int x, int y, int width, int height) {
		mRepaintPending = true;
		// Android takes right and bottom edges, so (10, 20, 30, 40) invalidates x 10..40 and y
		// 20..60.
		postInvalidate(x, y, x + width, y + height);
	}

	/**
	 * Waits until a requested repaint has been painted, at most one second. On the UI thread the
	 * paint cannot run before this returns, so it does not wait there.
	 */
	public void serviceRepaints() {
		if (Display.isUIThreadNow()) {
			return;
		}
		long end = System.currentTimeMillis() + 1000;
		synchronized (this) {
			// The flag is rechecked after each wake-up because notifyAll wakes every waiter. A
			// canvas that is not shown is never drawn, so isShown ends the wait. Each wait lasts
			// only the time left before the one-second deadline.
			while (mRepaintPending && isShown() && System.currentTimeMillis() < end) {
				try {
					wait(end - System.currentTimeMillis());
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}

	/**
	 * Called when the canvas becomes the current screen; it paints it again.
	 */
	protected void showNotify() {
		repaint();
	}

	/**
	 * Called when another screen replaces the canvas.
	 */
	protected void hideNotify() {
	}

	public void setFullScreenMode(boolean mode) {
		// The context is cast to the activity, so the flag hides the status bar for the whole
		// window, not just this canvas.
		Activity a = (Activity) getContext();
		if (mode) {
			a.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			a.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	// ---------------------------------------------------------------------------------------------
	// keys

	protected void keyPressed(int keyCode) {
	}

	protected void keyRepeated(int keyCode) {
	}

	protected void keyReleased(int keyCode) {
	}

	/**
	 * The MIDP key code of an Android key: 0 for keys the canvas leaves to the activity.
	 */
	static int toKeyCode(int androidKeyCode, KeyEvent event) {
		// Example: the key 2 is not listed, so it falls through to its character '2', which
		// toGameAction maps to UP. Back returns 0 so the activity handles it, and a null event
		// makes every unlisted key 0.
		switch (androidKeyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			return -1;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			return -2;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			return -3;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			return -4;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			return -5;
		case KeyEvent.KEYCODE_MENU:
			return KEY_SOFT1;
		case KeyEvent.KEYCODE_BACK:
			return 0;
		}
		// digits, '*' and '#' are their characters
		return event != null ? event.getUnicodeChar() : 0;
	}

	/**
	 * The game action of a key: the arrows and centre key, or the phone keys 2, 4, 5, 6 and 8.
	 */
	static int toGameAction(int keyCode) {
		switch (keyCode) {
		case -1:
		case '2':
			return UP;
		case -2:
		case '8':
			return DOWN;
		case -3:
		case '4':
			return LEFT;
		case -4:
		case '6':
			return RIGHT;
		case -5:
		case '5':
			return FIRE;
		}
		// Keys with no game action, such as '1' or the soft keys, give 0.
		return 0;
	}

	public int getGameAction(int keyCode) {
		return toGameAction(keyCode);
	}

	public int getKeyCode(int gameAction) {
		// This is the inverse of toGameAction for the arrow codes only. The phone digits are never
		// returned, and unknown actions throw.
		switch (gameAction) {
		case UP:
			return -1;
		case DOWN:
			return -2;
		case LEFT:
			return -3;
		case RIGHT:
			return -4;
		case FIRE:
			return -5;
		}
		throw new IllegalArgumentException("game action " + gameAction);
	}

	public String getKeyName(int keyCode) {
		switch (keyCode) {
		case -1:
			return "UP";
		case -2:
			return "DOWN";
		case -3:
			return "LEFT";
		case -4:
			return "RIGHT";
		case -5:
			return "SELECT";
		case KEY_SOFT1:
			return "SOFT1";
		case -7:
			return "SOFT2";
		}
		// Any other code is named by its character, so '#' is named "#".
		return String.valueOf((char) keyCode);
	}

	public boolean hasPointerEvents() {
		return true;
	}

	public boolean hasPointerMotionEvents() {
		return true;
	}

	public boolean hasRepeatEvents() {
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int key = toKeyCode(keyCode, event);
		// Code 0 goes to View's default handling, which lets Back reach the activity.
		if (key == 0) {
			return super.onKeyDown(keyCode, event);
		}
		// With commands present, the menu key only opens the menu and never reaches keyPressed.
		// Without commands it arrives as an ordinary key press, and a held key with a repeat count
		// above zero arrives as keyRepeated.
		if (key == KEY_SOFT1 && !mCommands.isEmpty()) {
			openCommandMenu();
		} else if (event != null && event.getRepeatCount() > 0) {
			keyRepeated(key);
		} else {
			keyPressed(key);
		}
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		int key = toKeyCode(keyCode, event);
		if (key == 0) {
			return super.onKeyUp(keyCode, event);
		}
		// This mirrors the press condition in onKeyDown, so a menu key that opened the command
		// menu sends no release either.
		if (key != KEY_SOFT1 || mCommands.isEmpty()) {
			keyReleased(key);
		}
		return true;
	}

	// ---------------------------------------------------------------------------------------------
	// pointer, called by the touch dispatcher of DisplayLayout

	protected void pointerPressed(int x, int y) {
	}

	protected void pointerReleased(int x, int y) {
	}

	protected void pointerDragged(int x, int y) {
	}

	protected void pointerPressed(int x1, int y1, int x2, int y2) {
	}

	protected void pointerReleased(int x1, int y1, int x2, int y2) {
	}

	protected void pointerDragged(int x1, int y1, int x2, int y2) {
	}

	// ---------------------------------------------------------------------------------------------
	// CanvasEx

	/**
	 * A native layer is a view that the display's frame shows below or above this canvas.
	 */
	public boolean addLayer(Object layer) {
		// Without a Display this returns false; otherwise it returns the layout's answer.
		return Display.This != null && Display.This.getLayout().addFrameView(layer);
	}

	public boolean removeLayer(Object layer) {
		return Display.This != null && Display.This.getLayout().removeFrameView(layer);
	}

	/**
	 * True when the layer just below this canvas in the frame is a visible layer.
	 */
	public boolean hasBgLayer() {
		// Layers and the canvas are siblings in one parent, and the child just before the canvas
		// in drawing order lies beneath it. Example: a canvas at index 2 checks index 1, and at
		// index 0 nothing is below.
		ViewParent p = getParent();
		if (p instanceof android.view.ViewGroup) {
			android.view.ViewGroup frame = (android.view.ViewGroup) p;
			int idx = frame.indexOfChild(this);
			if (idx > 0) {
				View below = frame.getChildAt(idx - 1);
				return below instanceof ILayerPos && ((ILayerPos) below).isVisible();
			}
		}
		return false;
	}

	/**
	 * True shows the canvas in the display's frame with the widgets; false makes it the whole
	 * content of the activity, as the splash screen is.
	 */
	public void setFrameLayout(boolean f) {
		mFrameLayout = f;
	}

	boolean isFrameLayout() {
		return mFrameLayout;
	}

	public boolean supportsSpeed() {
		return true;
	}

	public float pointerXSpeed() {
		return mXVelocity;
	}

	public float pointerYSpeed() {
		return mYVelocity;
	}

	// ---------------------------------------------------------------------------------------------
	// commands

	public void addCommand(Command cmd) {
		if (cmd == null) {
			throw new NullPointerException();
		}
		// Command does not override equals, so this test is by identity. The same object is listed
		// once, but two commands with equal labels are both kept.
		if (!mCommands.contains(cmd)) {
			mCommands.addElement(cmd);
		}
	}

	public void removeCommand(Command cmd) {
		mCommands.removeElement(cmd);
	}

	public void setCommandListener(CommandListener l) {
		mCommandListener = l;
	}

	private void openCommandMenu() {
		Activity a = (Activity) getContext();
		// The view is registered before each opening so that the activity builds the menu for it.
		// Registration also makes a long press open the same menu.
		a.registerForContextMenu(this);
		a.openContextMenu(this);
	}

	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		menu.setHeaderTitle(StringTable.mWmList_Options);
		VectorNS<Command> sorted = DisplayableUtil.getSortedCommands(mCommands, null, null);
		// getSortedCommands gives the highest priority value first; the menu lists the most
		// important (lowest value) first.
		for (int i = sorted.size() - 1; i >= 0; i--) {
			// Each item's id is its index in sorted, and its title is the Command itself, which
			// onMenuItemClick reads back. Example: sorted [c(3), b(2), a(1)] adds a, b, c in that
			// order.
			menu.add(0, i, 0, sorted.elementAt(i)).setOnMenuItemClickListener(this);
		}
	}

	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		return onMenuItemClick(item);
	}

	public boolean onMenuItemClick(MenuItem item) {
		CharSequence t = item.getTitle();
		// A title that is not a Command, or a missing listener, leaves the click unanswered. True
		// is still returned, so the menu counts it as handled.
		if (t instanceof Command && mCommandListener != null) {
			mCommandListener.commandAction((Command) t, this);
		}
		return true;
	}

	// ---------------------------------------------------------------------------------------------
	// Displayable

	public void setTitle(String title) {
		mTitle = title;
	}

	public String getTitle() {
		return mTitle;
	}

	public Ticker getTicker() {
		return mTicker;
	}

	/**
	 * A canvas shows no ticker; it is only kept.
	 */
	public void setTicker(Ticker ticker) {
		mTicker = ticker;
	}

	public Object getView() {
		return this;
	}

	public Object getContentView() {
		return this;
	}

	public IWidget getWidget() {
		return null;
	}

	public String getWidgetId() {
		// The class name is used as the id, so two canvases of the same class share it.
		return getClass().getName();
	}

	public void setVisualisationMode(VisualisationMode mode) {
		mVisualisationMode = mode;
	}

	public VisualisationMode getVisualisationMode() {
		return mVisualisationMode;
	}

	/**
	 * A canvas is shown by making it the current screen.
	 */
	public void showDialog() {
		// Display.This must already exist here.
		Display.This.setCurrent(this);
	}

	public void hideDialog() {
		close();
	}

	public void close() {
		// INVISIBLE keeps the view in the layout and its space taken. isShown then turns false,
		// which also ends a waiting serviceRepaints.
		setVisibility(View.INVISIBLE);
	}

	public void showTopAnimated(Displayable disp, int topOffset, AnimationParameters parameters) {
		showDialog();
	}

	public void hideAnimated() {
		close();
	}
}
