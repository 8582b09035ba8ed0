/*
 * Shows a floating button that toggles whether the screen orientation is locked. It appears only
 * for a limited time. The constructor picks the starting state: unlocked if the display is in
 * sensor mode, otherwise locked. showButton enables the button, starts a five-second hide timer
 * and asks the subclass, through the abstract requestRepaint, to repaint. The timer thread
 * disables the button and repaints again when time runs out. startTime is shared by changeLock and
 * the timer thread, so each toggle restarts the countdown. draw picks the icon for the current
 * state and fixes the button's position and hit-box size on its first visible pass.
 */
package fendelor.map;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import onyx.microedition.lcdui.DisplayOptions;
import onyx.microedition.lcdui.IGraphicsEx;

import fendelor.apps.common.Application;
import fendelor.gui.Component;
import fendelor.gui.ICanvasLayer;
import fendelor.util.IconState;
import fendelor.util.Icons;

public abstract class LockButton implements Component {
	/**
	 * Stays true until the first enabled draw, which places the icon at 25dp, 75dp and takes the
	 * hit-box size from the icon.
	 */
	private boolean mChangeSize = true;
	private boolean mIsLocked;
	private long startTime;
	private Thread mTimerThread;
	private boolean mEnabled;
	protected int mX, mY;
	protected int mXOff, mYOff;

	public LockButton(final ICanvasLayer parent) {
		if (DisplayOptions.Instance.isDisplayInSensorMode(Application
				.getInstance().getMidlet()))
			mIsLocked = false;
		else {
			mIsLocked = true;
		}
		mTimerThread = null;
		mEnabled = false;
	}

	public void setEnabled(boolean en) {
		mEnabled = en;
	}

	public boolean isEnabled() {
		return mEnabled;
	}

	/**
	 * Hit test against the icon rectangle, widened by 3dp on every side. Before the first visible
	 * draw the offsets and position are 0, so only a small square around the origin matches.
	 */
	public boolean contains(int x, int y) {
		return mX - MIDlet.dpToPx(3) <= x && x <= mX + mXOff + MIDlet.dpToPx(3)
				&& mY - MIDlet.dpToPx(3) <= y
				&& y <= mY + mYOff + MIDlet.dpToPx(3);
	}

	public void update() {
		// nothing to update
	}

	public void initSize(int w, int h) {
		// nothing to update
	}

	public void changeLock() {
		// Resetting startTime here also lengthens a running hide timer, because the timer thread
		// re-reads it on each pass.
		this.startTime = System.currentTimeMillis();
		if (mIsLocked) {//unlock it 
			DisplayOptions.Instance.setRequestedOrientationMode(Application
					.getInstance().getMidlet(),
					2);
			mIsLocked = false;
		} else {//lock it
			// Locking passes 1 when the display is not in portrait and 0 when it is; unlocking
			// above passes 2.
			DisplayOptions.Instance
					.setRequestedOrientationMode(
							Application.getInstance().getMidlet(),
							!DisplayOptions.Instance.isDisplayInPortrait() ? 1
									: 0);
			mIsLocked = true;
		}
	}

	public boolean draw(Graphics g) throws Exception {
		String buttonName;
		// While disabled, nothing is drawn and false is returned.
		if (mEnabled) {
			if (mIsLocked) {
				buttonName = "lock.svg";
			} else {
				buttonName = "unlocked.svg";
			}

			Image img = Icons.getIcon(Icons.mIconStyleSet.ListsStyle,
					IconState.Default, buttonName);
			int mAcivAnchor = Graphics.TOP | Graphics.LEFT;
			if (mChangeSize) {
				mChangeSize = false;

				final int imgH = img.getHeight();
				final int imgW = img.getWidth();
				mX = MIDlet.dpToPx(25);
				mY = MIDlet.dpToPx(75);

				mXOff = imgW;
				mYOff = imgH;
			}

			if (g instanceof IGraphicsEx) {
				g.drawImage(img, mX, mY, mAcivAnchor);
			} else {
				g.drawImage(img, mX, mY, mAcivAnchor);
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		return false;
	}

	@Override
	public boolean pointerReleased(int x, int y) {
		return false;
	};

	@Override
	public boolean pointerDragged(int x, int y) {
		return false;
	}

	@Override
	public void pointerPressed(int x1, int y1, int x2, int y2) {
	}

	@Override
	public void pointerReleased(int x1, int y1, int x2, int y2) {
	}

	@Override
	public void pointerDragged(int x1, int y1, int x2, int y2) {
	}

	public int keyAction(int key, int key_code) {
		return 0;
	}

	public String getTxt() {
		return toString();
	}

	/**
	 * starts a timer. After the timer is over, the button is hidden.
	 * @param iTimerDurationInMS duration of timer
	 */
	private void startTimer(final int iTimerDurationInMS) {
	    this.startTime = System.currentTimeMillis();

	    // A call while a timer is running only moves startTime forward, which pushes out the
	    // existing deadline instead of starting a second thread.
	    if(this.mTimerThread == null) //only one timer at the same time
	    {
	        //The Timerthread is started
	        this.mTimerThread = new Thread(new Runnable()
	        {
	            @Override
				public void run()
	            {
	                long actualTime = 0;
	                long diff = 0;

	                //timer runs
	                while (diff < iTimerDurationInMS)
	                {
	                    // Polls until the time elapsed since startTime reaches the duration;
	                    // startTime can move forward during the loop.
	                    actualTime = System.currentTimeMillis();
	                    diff = actualTime - startTime;
	                }
	                    //timer reset
	                    mTimerThread = null;
	                    //The button is invisible now
	                    setEnabled(false);
	                    // mTimerThread was cleared first, so a later showButton starts a fresh
	                    // timer.
	                    requestRepaint();
	            }
	        });
	        this.mTimerThread.start();
	    }
	}

	public abstract void requestRepaint();

	/**
	 * Shows the button for five seconds, or extends that period if it is already visible.
	 */
	public void showButton()
	{
	   //The button is visible now
	   this.setEnabled(true);
	   this.startTimer(5*1000);
	   this.requestRepaint();
	}
}
