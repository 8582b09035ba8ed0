/*
 * Draws a CanvasLayer, or a running Animation in its place, onto an Android SurfaceView through a
 * Graphics wrapper around the locked surface canvas. Surface callbacks set mCreated, and painting
 * is refused until then. Each paint request ends in invalidateView, which locks the canvas, lets
 * onDraws choose between the animation frame and the layer, and posts the canvas. Most repaint
 * entry points first hop onto GuiMaster's serial queue, and are dropped while an animation runs.
 * Animations are looped on the PAINTER executor thread.
 */
package fendelor.gui;

import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.animation.Transformation;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import onyx.microedition.lcdui.ILayerPos;

import fendelor.util.Executor;
import fendelor.util.ExecutorId;

public class Painter extends SurfaceView 
                     implements SurfaceHolder.Callback, Paintable, ILayerPos, Runnable {
	public boolean	mCreated;
	private CanvasLayer mLayer;
	/**
	 * Re-entry guard: set while a canvas is locked, so a nested paint request (for example onDraw
	 * during drawing) is ignored instead of locking twice.
	 */
	boolean mDrawing;
	private Graphics	mGraphics;		
	private Transformation mTransformation;	
    
	/**
	 * Static handle to the most recently constructed Painter.
	 */
	public static Painter This;
	private SurfaceHolder mHolder;
	/**
	 * Replaced from the PAINTER executor and read from painting and repaint calls, so readers copy
	 * it into a local before testing it.
	 */
	private Animation mAnimation;
		
	int cv = 0;
	
	public Painter(CanvasLayer layer) {
		super(MIDlet.getContext());
		
    	// The holder is re-taken in the surface callbacks, which may supply a different holder
    	// object.
    	mHolder = getHolder();
    	mHolder.addCallback(this);
    	
    	// set focusability
        setFocusable(true);
        setFocusableInTouchMode(true);
        
    	// PixelFormat.RGB_565
    	mHolder.setFormat(PixelFormat.RGB_565);

    	// Every Paintable call that is not an animation is delegated to this layer.
    	mLayer = layer;
    	This = this;
	}
	
    public void surfaceDestroyed(SurfaceHolder holder) { 
		// mCreated is left set
	}
	
    /**
     * Marking the surface created here is what allows the forced initial repaint below to actually
     * lock a canvas.
     */
    public void surfaceCreated(SurfaceHolder holder) {
    	mHolder = holder;
    	mHolder.addCallback(this);
    	mCreated = true;
    	
    	// force initial repaint
    	invalidateView((Rect)null);
    }
    
    /**
     * Registers the callback again only for a new holder, so the same holder never gets this
     * Painter added twice.
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    	if (mHolder != holder) {
        	mHolder = holder;
        	mHolder.addCallback(this);
    	}
		mCreated = true;
	}
    
    public boolean isClosed() {
		return false;
	}
    
    boolean enableNativeMoveInOutAnimation(int animationHeight) {
		return false;
	}    
    
    public void invalidateView(Rect region) {
    	// Nothing is drawn before the surface exists, while another paint is in progress, or while
    	// the view is not shown.
    	if (mDrawing == false && mCreated) {
    		if (isShown()) {
    			mDrawing = true;
        		Canvas canvas = null;
        		try {
					// A null region locks the whole surface; otherwise only the given dirty
					// rectangle.
					if (region != null) {
						canvas = mHolder.lockCanvas(region);
					} else {
						canvas = mHolder.lockCanvas();
					}
        			if (canvas != null) {
        				onDraws(canvas);
        			}
        		} finally {
        			// Unlock only what was locked, and clear mDrawing in finally so a throwing
        			// paint does not block all later repaints.
        			if (canvas != null) {
        				mHolder.unlockCanvasAndPost(canvas);
        			}
					mDrawing = false;
        		}
            }
    	}
    }

    /**
     * System draw passes are turned into a surface lock-and-post paint.
     */
    @Override
    public void onDraw(Canvas canvas) {
    	// force repaint after onDraw called from system
    	invalidateView((Rect)null);
    }
    
	// draws the current animation frame or the layer onto the locked canvas
    private void onDraws(Canvas canvas) {
		// One Graphics object is kept and re-pointed at each newly locked canvas and the current
		// view size.
		if (mGraphics == null) {
			mGraphics = new Graphics(canvas, getWidth(), getHeight());	
		} else {
			mGraphics.mCanvas = canvas;
			mGraphics.mWidth = getWidth();
			mGraphics.mHeight = getHeight();
		}

		// default color: white
        mGraphics.setColor(0xffffff);

		// A live animation replaces layer painting entirely; the layer is painted only when there
		// is no animation or it is no longer alive.
		if (mAnimation != null && mAnimation.mAlive) {
			if (mAnimation.hasFrame()) {
				mAnimation.render(mGraphics);
			} else {
				// With no frame left, the runnable returned by release is queued on the PAINTER
				// executor rather than run inside the paint.
				Executor.exec(mAnimation.release(mGraphics), ExecutorId.PAINTER);
			}
		} else {
			onPaint(mGraphics);
		}
	}

	public void repaintInt() {
		// Repaints are skipped until the Display and its thread exist.
		if (Display.This != null && Display.This.mThread != null) {
			if (mGraphics != null) {
				// The clip is reset to the full view so the layer does not inherit a smaller clip
				// from an earlier partial repaint.
				mGraphics.mClip.left = 0;
				mGraphics.mClip.top = 0;
				mGraphics.mClip.right = getWidth();
				mGraphics.mClip.bottom = getHeight();
			}
			invalidateView((Rect)null);
		}
	}

	public void repaintInt(int x, int y, int width, int height) {
		if (Display.This != null && Display.This.mThread != null) {
			// Right and bottom are clamped to the view: x=100, width=400 on a 320-wide view gives
			// right 500, clamped to 320.
			int right = x + width;
			int bottom = y + height;
			
			// manually recalculate right and bottom coords, because we do clipping
			if (right > getWidth()) {
				right = getWidth();
            }
            if (bottom > getHeight()) {
    			bottom = getHeight(); 
            }
        	if (mGraphics != null) {
				mGraphics.mClip.left = x;
				mGraphics.mClip.top = y;
				mGraphics.mClip.right = right;
				mGraphics.mClip.bottom = bottom;
        	}
			// Before the first paint there is no Graphics, so the whole surface is locked instead
			// of the clip.
			invalidateView(mGraphics != null ? mGraphics.mClip : null);
		}
	}
	
	public String toString() {
		return ("2DPainter");
	}

// === Paintable ===
	
	public void onPaint(Graphics g) {
		mLayer.onPaint(g);
	}
	
	public int getLayerZPosition() {
		return mLayer.getLayerZPosition();
	}

	public boolean isVisible() {
		return mLayer.isVisible();
	}
	
	public boolean isView() {
		return true;
	}
	
	/**
	 * The layer argument is ignored.
	 */
	public void setAnimation(final Object animation, ICanvasLayer layer) {
		setAnimation(animation);
	}

	public void setAnimation(final Object animation) {
		// The change is applied later on GuiMaster's serial queue, not on the caller's thread.
		GuiMaster.callSerially(new Runnable() {
			public void run() {
				setAnimationInt(animation);
			}
		});
	}
	
	private void setAnimationInt(final Object animation) {
		// Clearing first stops rendering of the current animation before it is detached on the
		// executor.
		if (animation == null) {
			stopAnimation();
		}
		final Painter painter = this;
		Executor.exec(new Runnable() {
			public void run() {
				if (animation != null) {
					mAnimation = (Animation) animation; 
					mAnimation.setCanvas(painter);
					mAnimation.mAlive = true;
				} else {
					mAnimation = null;
				}
				// For an animation with a frame and a duration mode other than 3, the PAINTER
				// thread runs it in a loop. Otherwise the field stays set and onDraws renders it
				// on each paint.
				if (Painter.this.mAnimation != null && 
					Painter.this.mAnimation.hasFrame() &&
					Painter.this.mAnimation.mDurationMode != 3) {

					// Loops until the animation stops being alive or the view is hidden. The
					// repaint counter is zeroed before each step, and afterwards the field is
					// cleared so layer painting resumes.
					while (Painter.this.mAnimation.isAlive() && painter.isShown()) {
						mAnimation.mRepaintCounter = 0;
						mAnimation.run();
					}
					mAnimation = null;
				}
			}
		}, ExecutorId.PAINTER);
	}

	public void stopAnimation() {	
		Animation animation = mAnimation;
		if (animation != null) {
			animation.stopRendering();
        } 
    }
  
	public Object getCurrentAnimation() {
		return mAnimation;
	}
	
	/**
	 * True only for an attached animation that is alive and has not been told to stop rendering.
	 */
	public boolean isAnimationRunning() {
		Animation animation = mAnimation;
		return (animation != null && animation.mAlive && animation.mStopRendering == false);
	}
 
// === View ===
	
	public void run() {
		repaintInt();
	}
	
	public void repaintSerially() {
		// Skips queueing while a paint is in progress; the request is lost, not deferred.
		if (!mDrawing) {
			GuiMaster.callSerially(this);
		}
	}

	public boolean hasBg() {
		return false;
	}
	
	public int getScreenWidth() {
		return getWidth();
	}

	public int getScreenHeight() {
		return getHeight();
	}

	public void repaintAnim() {
		repaintInt();
	}

	public void repaint() {
		// While an animation runs, its own loop drives painting, so ordinary repaint requests are
		// dropped.
		if (isAnimationRunning() == false) {
			repaintSerially();
		}
	}

	public void repaint(final int x, final int y, final int width, final int height) {
		if (isAnimationRunning() == false) {
			GuiMaster.callSerially(new Runnable() {
				public void run() {
					repaintInt(x, y, width, height);
				}
			});
		}
	}
	
	/**
	 * Paints synchronously on the calling thread instead of going through the serial queue.
	 */
	public void serviceRepaints() {
		if (isAnimationRunning() == false) {
			repaintInt();
		}
	}

}
