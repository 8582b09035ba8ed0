/*
 * Wraps an Android Path used for map and vector drawing, adding a coordinate guard, relocatable
 * drawing and stroke effects. Building calls (initTo, moveTo, lineTo, addArc) silently drop any
 * point outside ±CHECK_BORDER. draw and fill at a position shift the whole path so its recorded
 * start lands there, remembering the shift already applied. setEffect installs a corner, dash or
 * dot-line effect on the Graphics paint, sized from MapSymbols.TRACK_PEN_SIZE. clean resets
 * everything for reuse.
 */
package fendelor.gui;

import android.graphics.ComposePathEffect;
import android.graphics.CornerPathEffect;
import android.graphics.PathDashPathEffect;
import android.graphics.RectF;

import javax.microedition.lcdui.Graphics;

import onyx.svg.SVG;

import fendelor.map.MapSymbols;

public class Path {
  /**
   * Shared by all paths and composed into both the dash and dot-line effects, so those stay
   * rounded at bends.
   */
  private static CornerPathEffect mCornerEffect = new CornerPathEffect(10);
  private static ComposePathEffect mDashEffect = null;
  private static ComposePathEffect mDotLineEffect = null;
  public static final int NO_EFFECT    = 0;
  public static final int CORNER_EFFECT = 1;
  public static final int DASH_EFFECT   = 2;
  public static final int DOTLINE_EFFECT = 3;

  public static final int LINECAP_ROUND  = 4;
  public static final int LINECAP_SQUARE = 5;
  public static final int LINECAP_BUTT = 6;
  public static final int LINEJOIN_MITER = 7;
  public static final int LINEJOIN_ROUND = 8;
  public static final int LINEJOIN_BEVEL = 9;

  
  private float mOffsetX;
  private float mOffsetY;
  private float mStartX;
  private float mStartY;
  /**
   * The -1 sentinel differs from any real pen size, so the first dash or dot-line request always
   * builds its effect.
   */
  private int mPenSize = -1;
  private int mDotLinePenSize = -1;
  /**
   * Public and per instance; coordinates must lie strictly inside this bound on both axes to be
   * added.
   */
  public int CHECK_BORDER = 1000000;
  private boolean mHasLine;
  
  /**
   * Stamp shape for the dash effect, with d as half the pen size (integer division). Pen 8 gives
   * d=4 and points (4,0), (0,-4), (8,-4), (12,0), (8,4), (0,4): a 12-wide, 8-high stamp repeated
   * every 16 pixels.
   */
  private static android.graphics.Path makePathDash() {
    android.graphics.Path p = new android.graphics.Path();
    int d = MapSymbols.TRACK_PEN_SIZE / 2;
    p.moveTo(d, 0);
    p.lineTo(0, -d);
    p.lineTo(d * 2, -d);
    p.lineTo(d * 3, 0);
    p.lineTo(d * 2, d);
    p.lineTo(0, d);
    return p;
  }

  /**
   * A 2d by 2d square stamp. It advances by twice the pen size (4d), leaving a gap of 2d between
   * squares.
   */
  private static android.graphics.Path makePathDotLine() {
    android.graphics.Path p = new android.graphics.Path();
    int d = MapSymbols.TRACK_PEN_SIZE / 2;
    p.moveTo(0, -d);
    p.lineTo(d*2, -d);
    p.lineTo(d*2, d);
    p.lineTo(0, d);
    p.lineTo(0, -d);
    return p;
  }

  public android.graphics.Path mPath = new android.graphics.Path();

  public Path() {
    // Even-odd filling makes overlapping subpaths cut holes instead of merging.
    mPath.setFillType(android.graphics.Path.FillType.EVEN_ODD);
  }

  public void clean() {
    // rewind empties the path but keeps its allocated storage for reuse. Start and offset are
    // zeroed so relocation starts fresh.
    mPath.rewind();
    mOffsetX = mOffsetY = mStartX = mStartY = 0;
    mHasLine = false;
  }
  
  public boolean isClean() {
    // Only a start at 0, 0 counts as clean.
    return mStartX == 0 && mStartY == 0;
  }

  public boolean isEmpty() {
    return mPath.isEmpty();
  }

  public boolean hasLine() {
    return mHasLine;
  }
  
  /**
   * Records the start point that draw and fill at a position later align to.
   */
  public void initTo(float x, float y) {
    if (-CHECK_BORDER < x && x < CHECK_BORDER && -CHECK_BORDER < y && y < CHECK_BORDER) {
      mStartX = x;
      mStartY = y;
      mPath.moveTo(x, y);
    }
  }

  public void moveTo(float x, float y) {
    if (-CHECK_BORDER < x && x < CHECK_BORDER && -CHECK_BORDER < y && y < CHECK_BORDER) {
      mPath.moveTo(x, y);
    }
  }

  public void lineTo(float x, float y) {
    if (-CHECK_BORDER < x && x < CHECK_BORDER && -CHECK_BORDER < y && y < CHECK_BORDER) {
      mPath.lineTo(x, y);
      // Set only when a segment is actually added, so a path whose points were all dropped reports
      // no line.
      mHasLine = true;
    }
  }

  public void setEffect(int mode, Graphics g) {
    switch (mode) {
    case CORNER_EFFECT:
      g.mPaint.setAntiAlias(true);
      g.mPaint.setPathEffect(mCornerEffect);
      break;

    case DASH_EFFECT:
      // Each effect is rebuilt only when the pen size differs from the one it was last built
      // with.
      if (MapSymbols.TRACK_PEN_SIZE != mPenSize) {
        mDashEffect = new ComposePathEffect(
        // dash:
          new PathDashPathEffect(
              makePathDash(),
              MapSymbols.TRACK_PEN_SIZE * 2,
              1.0f,
              PathDashPathEffect.Style.ROTATE),
          mCornerEffect);
        mPenSize = MapSymbols.TRACK_PEN_SIZE;
      }
      g.mPaint.setPathEffect(mDashEffect);
      break;

    case DOTLINE_EFFECT:
      if (MapSymbols.TRACK_PEN_SIZE != mDotLinePenSize) {
        mDotLineEffect = new ComposePathEffect(
          new PathDashPathEffect(
              makePathDotLine(),
              MapSymbols.TRACK_PEN_SIZE * 2,
              1.0f,
              PathDashPathEffect.Style.ROTATE),
          mCornerEffect);
        mDotLinePenSize = MapSymbols.TRACK_PEN_SIZE;
      }
      g.mPaint.setPathEffect(mDotLineEffect);
      break;

    case NO_EFFECT:
    default:
      // Unknown modes fall here too. The dash and dot-line cases do not touch anti-aliasing, so
      // they keep whatever the paint already had.
      g.mPaint.setAntiAlias(false);
      g.mPaint.setPathEffect(null);
      break;
    }
  }

  public void draw(Graphics g) {
    g.drawPath(this);
  }

  public void fill(Graphics g) {
    g.fillPath(this);
  }

  public void closePath() {
    mPath.close();
  }

  public void draw(Graphics g, float x, float y) {
    // The path is offset by the change since the last shift. With start (10,20), drawing at
    // (15,20) shifts by 5; a later draw at (12,20) shifts by 2-5=-3, a net 2.
    float dx = x - mStartX;
    float dy = y - mStartY;
    mPath.offset(dx - mOffsetX, dy - mOffsetY);
    mOffsetX = dx;
    mOffsetY = dy;
    g.drawPath(this);
  }

  public void fill(Graphics g, float x, float y) {
    float dx = x - mStartX;
    float dy = y - mStartY;
    mPath.offset(dx - mOffsetX, dy - mOffsetY);
    mOffsetX = dx;
    mOffsetY = dy;
    g.fillPath(this);
  }

  public float addArc(float x, float y, float r, float a1, float a2) {
    if (-CHECK_BORDER < x && x < CHECK_BORDER && -CHECK_BORDER < y && y < CHECK_BORDER) {
      RectF arc = new RectF();
      arc.set(x - r, y - r, x + r, y + r);
      // Both angles are negated for the Android call, so a1=30 and a2=90 give start -30 and sweep
      // -60. The end angle a2 is returned even when the arc was dropped.
      mPath.arcTo(arc, 1 * -a1, (a2 - a1) * -1);
    }
    return a2;
  }
  
  public Path getScaledPath(float s) {
    throw new RuntimeException("Not implemented!");
  }

  public void cubicTo(float cx1, float cy1, float cx2, float cy2, float x, float y) {
    mPath.cubicTo(cx1, cy1, cx2, cy2, x, y);
  }

  public void computeBounds(SVG.Rect bounds, boolean exact) {
    // The incoming values are replaced by the path's bounds and copied back into the caller's SVG
    // rectangle.
    RectF bounds2 = new RectF(bounds.left, bounds.top, bounds.right, bounds.bottom);
    mPath.computeBounds(bounds2, exact);
    bounds.left = bounds2.left;
    bounds.top = bounds2.top;
    bounds.right = bounds2.right;
    bounds.bottom = bounds2.bottom;
  }

}
