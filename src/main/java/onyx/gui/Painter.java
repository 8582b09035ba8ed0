/*
 * Draws an ICanvasLayer, or a running animation in its place, into an Android SurfaceView. Repaint
 * requests are posted to the PAINTER executor, which calls repaintInt and then invalidateView.
 * That method locks a canvas, renders into it through one reused Graphics wrapper in onDraws, and
 * posts it. Animations are installed through the display's serial queue and then driven on the
 * PAINTER executor; ordinary repaint requests are ignored while one runs.
 */
package onyx.gui;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.animation.Transformation;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import shared.onyx.gui.IAnimation;
import fendelor.gui.ICanvasLayer;
import fendelor.gui.Paintable;
import onyx.microedition.lcdui.ILayerPos;
import fendelor.util.Executor;
import fendelor.util.ExecutorId;
import fendelor.util.Log;

@SuppressLint({"ViewConstructor", "WrongCall"})
public class Painter extends SurfaceView
    implements SurfaceHolder.Callback, Paintable, ILayerPos, Runnable {

  private static Painter This;
  private Transformation mTransformation;

  private SurfaceHolder mHolder;
  private ICanvasLayer mLayer;

  public Painter(ICanvasLayer layer) {
    super(MIDlet.getContext());

    mHolder = getHolder();
    // API 26 and above use a 32-bit format without alpha; older versions use a normal surface type
    // with 16-bit RGB_565.
    if (Build.VERSION.SDK_INT >= 26) {
      mHolder.setFormat(PixelFormat.RGBX_8888);
    } else {
      mHolder.setType(0);
      mHolder.setFormat(PixelFormat.RGB_565);
    }
    mHolder.addCallback(this);

    mHolder.setSizeFromLayout();

    setFocusable(true);
    setFocusableInTouchMode(true);
    this.mLayer = layer;
    // The static field holds the most recently constructed painter.
    this.This = this;
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    this.mHolder = holder;
    this.mCreated = true;
    invalidateView(null);
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    // A different holder is adopted, and this view registers as its callback too.
    if (this.mHolder != holder) {
      this.mHolder = holder;
      holder.addCallback(this);
    }
    this.mCreated = true;
  }

  public static boolean mPainted;
  public void invalidateView(Rect rDirty) {
    // A request is silently dropped while another draw is running, before a surface exists, while
    // the view is hidden, or when the surface is invalid.
    if ((!mDrawing)  && mCreated && isShown() && mHolder.getSurface().isValid()) {
      this.mDrawing = true;

      Canvas canvas = null;
      mCanvas = null;
      try {
        // On API 26 and above a hardware canvas is locked and rDirty is ignored; older versions
        // lock only the dirty rectangle when one is given.
        if (Build.VERSION.SDK_INT >= 26) {
          canvas = mHolder.lockHardwareCanvas();
        } else {
          if (rDirty != null) {
            canvas = mHolder.lockCanvas(rDirty);
          } else {
            canvas = mHolder.lockCanvas();
          }
        }

        if (canvas != null) {
          onDraws(canvas);
          mPainted = true;
        }
      } catch (Throwable t) {
        Log.println("ERR: " + t);
      } finally {
        // Posting happens even when drawing threw, and mDrawing is cleared in every case, so one
        // failed frame does not block later ones.
        if (canvas != null) {
          try {
            mHolder.unlockCanvasAndPost(canvas);
          } catch (Throwable e2) {
            Log.logErrorNoUi("unlock error ", e2);
          }
        }
        this.mDrawing = false;
      }
    }
  }

  int cv = 0;

  @Override
  public void onDraw(Canvas canvas) {
    // Android's own draw callback is redirected to the surface drawing path.
    invalidateView(null);
  }

  private void onDraws(Canvas canvas) {
    // The Graphics wrapper is created once, then retargeted to each newly locked canvas and the
    // current view size.
    if (mGraphics == null) {
      mGraphics = new Graphics(canvas, getWidth(), getHeight());
    } else {
      mGraphics.mCanvas = canvas;
      mGraphics.mWidth = getWidth();
      mGraphics.mHeight = getHeight();
    }

    mGraphics.setColor(0xffffff);

    // A live animation replaces the layer's painting. It renders when it has a frame; otherwise
    // the result of its release call is run on the PAINTER executor.
    if (mAnimation != null && mAnimation.isAlive()) {

      if (mAnimation.hasFrame()) {
        mAnimation.render(mGraphics);
      } else {
        Executor.exec(mAnimation.release(mGraphics), ExecutorId.PAINTER);
      }
    } else {
      onPaint(mGraphics);
    }
  }

  boolean mDrawing;
  private Graphics mGraphics;
  public void repaintInt() {
    // Nothing is painted until the display and its thread exist. The clip is reset to the whole
    // view, and null asks for a full-surface lock.
    if (Display.This!=null && Display.This.mThread != null) {
      if (mGraphics!=null) {
        this.mGraphics.mClip.left = 0;
        this.mGraphics.mClip.top = 0;
        this.mGraphics.mClip.right = getWidth();
        this.mGraphics.mClip.bottom = getHeight();
      }
      invalidateView(null);
    }
  }

  public void repaintInt(int x, int y, int width, int height) {
    if (Display.This!=null && Display.This.mThread != null) {
      // Only the right and bottom edges are clamped to the view: x=100 and width=500 on a 480-wide
      // view give right=480.
      int reaW = x + width;
      int reaH = y + height;
      if (reaW > getWidth()) {
        reaW = getWidth();
      }
      if (reaH > getHeight()) {
        reaH = getHeight();
      }
      if (mGraphics!=null) {
        this.mGraphics.mClip.left = x;
        this.mGraphics.mClip.top = y;
        this.mGraphics.mClip.right = reaW;
        this.mGraphics.mClip.bottom = reaH;
      }
      // Before the first frame there is no Graphics clip, so the whole surface is locked.
      invalidateView(mGraphics != null ? this.mGraphics.mClip : null);
    }
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    if (holder!=null) {
      try {
        // Above API 14 the Surface is released; older versions post a canvas left locked by a draw
        // in progress. Any error here is ignored.
        if (Build.VERSION.SDK_INT > 14) {
          holder.getSurface().release();
        } else {
          if (mDrawing) {
            if (mCanvas != null) {
              holder.unlockCanvasAndPost(mCanvas);
            }
          }
        }
      } catch (Throwable e2) {
      }

      mCanvas = null;
    }
  }

  public boolean mCreated;


  private Canvas mCanvas;


  @Override
  public void onPaint(Graphics g) {
    mLayer.onPaint(g);
  }

  @Override
  public int getLayerZPosition() {
    return mLayer.getLayerZPosition();
  }

  @Override
  public boolean hasBg() {
    return false;
  }

  @Override
  public boolean isClosed() {
    return false;
  }

  @Override
  public boolean isVisible() {
    return mLayer.isVisible();
  }

  @Override
  public boolean isView() {
    return true;
  }

  boolean enableNativeMoveInOutAnimation(int duration) {
    return false;
  }

  @Override
  public void setAnimation(Object animation, ICanvasLayer layer) {
    this.setAnimation(animation);
  }

  @Override
  public void setAnimation(final Object animation) {
    // The change is first queued on the display's serial queue; setAnimationInt then moves the
    // actual work to the PAINTER executor.
    Display.getDisplay(null).callSerially(new Runnable() {
      @Override
      public void run() {
        setAnimationInt(animation);
      }
    });
  }

  private IAnimation mAnimation;
  @Override
  public void stopAnimation() {
    if (mAnimation!=null) {
      mAnimation.stopRendering();
    }
  }

  @Override
  public Object getCurrentAnimation() {
    return this.mAnimation;
  }

  @Override
  public boolean isAnimationRunning() {
    if (mAnimation==null) {
      return false;
    }
    if (mAnimation.isAlive() && (!mAnimation.isStopRendering())) {
      return true;
    }
    return false;
  }

  private void setAnimationInt(Object animation) {
    // A null animation has its predecessor's rendering stopped at once, before the field is
    // cleared on the executor.
    if (animation == null) {
      stopAnimation();
    }

    final Painter v = this;
    Executor.exec(new Runnable() {
      @Override
      public void run() {
        if (animation != null) {
          mAnimation = (IAnimation) animation;
          mAnimation.setCanvas(v);
          mAnimation.setAlive(true);
        } else {
          mAnimation = null;
        }

        if (mAnimation !=null && mAnimation.hasFrame()) {
          // Except in duration mode 3, the animation is run right here on the executor until it
          // ends or the view is hidden, and is then removed. In mode 3 it stays installed without
          // this loop.
          if (mAnimation.getDurationMode() != 3) {
            while (mAnimation.isAlive() && v.isShown()) {
              mAnimation.resetRepaintCounter();
              mAnimation.run();
            }
            // delete it if finished
            mAnimation = null;
          }
        }

      }
    }, ExecutorId.PAINTER);
  }

  @Override
  public void run() {
    Painter.this.repaintInt();
  }

  @Override
  public void repaintSerially() {
    // Skipped while a draw is in progress; otherwise run() is queued to call repaintInt on the
    // PAINTER executor.
    if (!mDrawing && Display.getDisplay(null)!=null) {
      Executor.exec(this, ExecutorId.PAINTER);
    }
  }

  @Override
  public int getScreenWidth() {
    return Painter.this.getWidth();
  }

  @Override
  public int getScreenHeight() {
    return Painter.this.getHeight();
  }

  @Override
  public void repaintAnim() {
    repaintInt();
  }

  @Override
  public void repaint() {
    // While an animation runs, repaint requests are ignored; repaintAnim bypasses this check by
    // calling repaintInt directly.
    if (isAnimationRunning()) {

    } else {
      repaintSerially();
    }
  }

  @Override
  public void repaint(final int x, final int y, final int width, final int height) {
    if (isAnimationRunning()) {
    } else {
      if (Display.getDisplay(null) != null) {
        Executor.exec(new Runnable() {
          @Override
          public void run() {
            Painter.this.repaintInt(x, y, width, height);
          }
        }, ExecutorId.PAINTER);
      }
    }
  }

  @Override
  public void serviceRepaints() {
    if (isAnimationRunning()) {
    } else {
      repaintSerially();
    }
  }

  @Override
  public String toString() {
    return "2DPainter";
  }
}
