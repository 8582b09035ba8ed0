package fendelor.gui;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Base class for timed drawing. In single-time mode, each run() asks the canvas for one repaint.
 * Otherwise run() loops render() on the calling thread until hasFrame() is false.
 */
public abstract class Animation implements Runnable {
	// attributes which can be accessed by the services
	public Image mBgImage;
	public boolean mAlive;
	public int mRepaintCounter;
	public boolean mForceFullRepaint;

	/**
	 * Initialised at construction, so the first frame's delay is measured from creation.
	 */
	private long mPtime = time();
	public boolean mStopRendering;

	protected int mX;
	protected int mY;
	protected int mWidth;
	protected int mHeight;

	protected Paintable mCanvas;

	public boolean mHasFg = true;
	public boolean mSuppressKeyAndMouseEventsWhenRunning = true;

	public static final int MODE_DURATION_FRAMES = 1, MODE_DURATION_MILLISECONDS = 2, MODE_DIRECT = 3;

	protected int mDelay, mBorder;
	protected int mDurationExp;
	protected long mDurationCur;
	protected int mDurationMode;
	protected boolean mDragEnabled;

	public Animation(int x, int y, int width, int height, int delay) {
		// Defaults: no border, frame-counted mode, duration 0, single-time execution.
		this(x, y, width, height, 0, delay, 0, MODE_DURATION_FRAMES, true);
	}

	protected boolean mBgImageFullSize;

	protected boolean mSingleTimeExecution;

	public Animation(int x, int y, int width, int height, int delay, int duration_frames_seconds, int duration_mode, boolean singleTimeExecution) {
		this(x, y, width, height, 0, delay, duration_frames_seconds, duration_mode, singleTimeExecution);
	}

	public Animation(int x, int y, int width, int height, int border, int delay, int duration_frames_seconds, int duration_mode,
			boolean singleTimeExecution) {

		mX = x;
		mY = y;
		mWidth = width;
		mHeight = height;
		mDelay = delay;
		mBorder = border;

		mSingleTimeExecution = singleTimeExecution;

		setDuration(duration_frames_seconds, duration_mode);
	}

	public void setCanvas(Paintable c) {
		mCanvas = c;
	}

	/*--------------------------------------------------------------------*/
	/*--- RELEASE -----------------------------------------------------*/
	/*--------------------------------------------------------------------*/

	public Runnable release() {
		// Returns itself so the caller can post it as a Runnable.
		mRepaintCounter = 0;
		mBgImage = null;
		mAlive = false;
		return this;
	}

	public Runnable release(Graphics g) {
		try {
			// Draws one last time, restoring the background, before the image is dropped.
			draw(g);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return release();
	}

	public boolean isAlive() {
		return mAlive;
	}

	public void stopRendering() {
		mStopRendering = true;
	}

	/**
	 * Frame mode counts render() calls. Millisecond mode keeps -1 until the first render() stores
	 * the start time.
	 */
	public void setDuration(int frames_or_ms, int mode) {
		mDurationMode = mode;

		mDurationCur = 0;

		// time mode
		if (mDurationMode == MODE_DURATION_MILLISECONDS) {
			mDurationExp = frames_or_ms;

			mDurationCur = -1;// it is initialised during render
		} else {
			mDurationExp = frames_or_ms;
		}
	}

	/**
	 * the current ms-time.
	 * 
	 */
	public static final long time() {
		return AnimationUtils.currentAnimationTimeMillis();
	}

	/**
	 * the last frame time - to wait after drawing finished since this is equal to the start of drawing.
	 */
	public long getTime() {
		return mPtime;
	}

	/*--------------------------------------------------------------------*/
	/*--- RENDER ------------------------------------------------------*/
	/*--------------------------------------------------------------------*/

	/**
	 * renders the Image.
	 */
	public Runnable render(Graphics g) {
		Runnable r = this;

		if (mRepaintCounter > 0) {
			mRepaintCounter--;
		}

		/* Frame counters starten */
		if (mDurationMode == MODE_DURATION_FRAMES) {
			mDurationCur++;
		} else if (mDurationMode == MODE_DURATION_MILLISECONDS) {
			if (mDurationCur < 0)
				mDurationCur = time();// duration is initialised
		}

		// to render directly to the given canvas
		if (mDurationMode == MODE_DIRECT) {
			try {
				draw(g);
			} catch (Exception e) {
				e.printStackTrace();
			}
			r = null;
			// without waiting

		} else
		{
			try {
				draw(g);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// wait for the rest of the frame delay
			long st = time();
			// Pacing example: with mDelay 40 and 15 ms since the last frame, it sleeps 25 ms. If
			// 40 ms or more have passed, it does not sleep.
			long l = st - mPtime;

			long delay = (mDelay - l);
			if (delay > 0)
				try {
					Thread.sleep(delay);
				} catch (Exception e) {
				}
			// Taken after the sleep, so the next frame is measured from here.
			mPtime = time();
		}
		return r;
	}

	public Graphics initBg() {
		Graphics gr = null;

		// A background image is created only when the canvas has none. A transformed view gets a
		// screen-sized image.
		if (!mCanvas.hasBg()) {
			if (GuiMaster.hasTransformedView()) {
				gr = initBgImage(mCanvas.getScreenWidth(), mCanvas.getScreenHeight());
			} else {
				gr = initBgImage();
			}
		}
		return gr;
	}

	public Graphics initBgImage() {
		mBgImageFullSize = false;
		/* Wenn die Animation einen Bg-Image benötigt: */
		Graphics g;
		if ((mWidth != 0) && (mHeight != 0) && needBg()) {
			mBgImage = GraphicsImage.createImage(mWidth + mBorder * 2, mHeight + mBorder * 2, false);
			g = mBgImage.getGraphics();
			// move the origin so that the clip area including the border starts at 0-0
			int x = -(mX - mBorder) - g.getTranslateX();
			int y = -(mY - mBorder) - g.getTranslateY();
			g.translate(x, y);
		} else {
			g = null;
		}
		return g;
	}

	/**
	 * inits the image with the given size. if the size is 0, null is returned.
	 */
	public Graphics initBgImage(int width, int height) {
		mBgImageFullSize = true;
		Graphics g;
		if ((width != 0) && (height != 0) && needBg()) {
			mBgImage = GraphicsImage.createImage(width, height, false);
			g = mBgImage.getGraphics();
		} else {
			g = null;
		}
		return g;
	}

	/**
	 * gets the bg-image for the use of animation effects.
	 */
	public Image getBgImage() {
		return mBgImage;

	}

	/**
	 * private duration access.
	 */
	private int getDuration() {
		if (mDurationMode == MODE_DURATION_MILLISECONDS) {
			// Before the first render() the elapsed time counts as 0.
			return (mDurationCur < 0) ? 0 : (int) (time() - mDurationCur);
		} else
			return (int) mDurationCur;
	}

	/**
	 * gets the current remaining duration, 0 or less if we are finished.
	 * 
	 * @return the remaining duration the animation is running
	 */
	public int getRemainingDuration() {
		// Example: in frame mode with a duration of 10 and 4 renders done, 6 remain.
		return mDurationExp - getDuration();
	}

	public float getAccelerateDecelerateInterpolator(float input) {
		// f(x) = 1.0 - (1.0 - x) * (1.0 - x)
		return 1.0f - (1.0f - (input)) * (1.0f - (input));
	}

	public float getAccelerationInterpolation(float t) {
		return mDeInt.getInterpolation(t);
	}

	/**
	 * cos acceleration function.
	 * 
	 * @param t
	 * @return transformed t .
	 */
	public static double cosAcceleration(double t) {
		// Maps 0 to 0, 0.5 to 0.5 and 1 to 1, and is slow at both ends.
		double amplitude = 1;
		double c = -Math.PI;
		double phi = c + (Math.PI) * t * amplitude;
		return (Math.cos(phi) + 1) / 2.0;
	}

	/*
	 * returns The progress transformed using cos-acceleration function.
	 * returns 0::1, accelerating at the beginning.
	 */
	public double getProgressCos() {
		if (mOnce)
			return 1;
		return cosAcceleration(getProgress());
	}

	/**
	 * returns The progress value, 0..1.
	 */
	public double getProgress() {
		double ret;
		if (mOnce) {
			ret = 1;
		} else {
			ret = ((double) getDuration()) / mDurationExp;

			// Clamped so that an overrun reports the end. For example, 1200 ms of 1000 gives 1.
			if (ret > 1)
				ret = 1;
		}
		return ret;
	}

	protected boolean mOnce = false;

	/**
	 * checks if there is another frame to be rendered.
	 * 
	 * @return true if another frame is to be rendered.
	 */
	public boolean hasFrame() {

		boolean ret = false;
		if (mStopRendering) {
			mAlive = ret;
		} else {

			if (getDuration() < mDurationExp)
			{
				ret = true;
			}
			// Setting mOnce also pins getProgress() and getProgressCos() to 1 for that last frame.
			if (!ret && !mOnce && (mDurationMode == MODE_DURATION_MILLISECONDS)) {
				mOnce = true;
				// in time mode one last frame is rendered after the duration is over,
				// so the animation reaches its end state
				ret = true;
			}
			mAlive = ret;
		}

		return ret;
	}

	/*--------------------------------------------------------------------*/
	/*--- DRAW() ------------------------------------------------------*/
	/*--------------------------------------------------------------------*/

	/**
	 * renders the Animation onto gr.
	 * 
	 * @param g
	 */
	public void draw(final Graphics g) throws Exception {

		if (g != null) {
			if ((mBgImage != null)) {
				if (mBgImageFullSize) {
					g.drawImage(mBgImage, 0, 0, 0);
				} else {
					// A clip-sized image is drawn back at the clip origin, including the border.
					g.drawImage(mBgImage, mX - mBorder, mY - mBorder, 0);
				}
			}
		}

	}

	public void paint(Graphics g) {

	}

	public int getClipX() {
		return mX - mBorder;
	}

	public int getClipY() {
		return mY - mBorder;
	}

	public int getClipW() {
		return mWidth + mBorder * 2;
	}

	public int getClipH() {
		return mHeight + mBorder * 2;
	}

	/*--------------------------------------------------------------------*/
	/*--- RUN() -------------------------------------------------------*/
	/*--------------------------------------------------------------------*/

	public void run() {
		if (mCanvas != null) {
			int x = getClipX();
			int y = getClipY();
			int w = getClipW();
			int h = getClipH();
			if (mSingleTimeExecution) {

				// A partial repaint is used only for a visible, positive clip on a live animation.
				// Otherwise the whole animation is repainted.
				if (!mForceFullRepaint && (x >= 0) && (y >= 0) && w > 0 && h > 0 && mAlive) {
					mCanvas.repaint(x, y, w, h);
				} else {
					mCanvas.repaintAnim();
				}

				mRepaintCounter++;
			} else {
				Graphics nullGraphics = null;

				while (hasFrame()) {
					render(nullGraphics);
					mRepaintCounter++;
				}
				release();
			}
		}
	}

	protected void pointerGesture(int gesture) {
	}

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

	protected boolean keyCodePressed(int k) {
		return false;
	}

	protected boolean needBg() {
		return true;
	}

	protected void setDragging(boolean _drag) {
		mDragEnabled = _drag;
	}

	protected boolean needDragged() {
		return mDragEnabled;

	}

	public String toString() {
		return "Alive = " + mAlive + "mStopRendering = " + mStopRendering;
	}

	public DecelerateInterpolator mDeInt = new DecelerateInterpolator();
	public AccelerateDecelerateInterpolator mAcDeInt = new AccelerateDecelerateInterpolator();
}
