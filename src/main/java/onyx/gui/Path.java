package onyx.gui;

import android.graphics.ComposePathEffect;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.PathDashPathEffect;
import android.graphics.RectF;
import android.os.Build;

import javax.microedition.lcdui.Graphics;

import onyx.util.LibMain;

import shared.onyx.svg.SVG;
import shared.onyx.util.VectorNS;

/**
 * Common class for a path element, made of one or more android paths.
 * It is possible to use the complete Path or only single lines.
 * 
 *
 */
public class Path
{
  /**
   * Start point recorded by initTo. The draw and fill methods that take a destination translate by
   * the offset from this point. clean resets it to 0, 0.
   */
  private float mStartX;
  private float mStartY;
  /**
   * Current android path that the builder calls extend. It is always the last entry of mPaths.
   */
  private AndroidPathWithLines mPath;
  private VectorNS<AndroidPathWithLines> mPaths = new VectorNS<AndroidPathWithLines>();
  private boolean mHasLine;
  /**
   * True once the current android path has received a line. In native mode, moveTo uses it to
   * decide whether to start a new path.
   */
  private boolean mCurrentPathHasLine;
  private int mEffect;

  /*
   * Coordinates outside of this border are ignored.
   */
  public int CHECK_BORDER = 1000000;
  
  public static final int LINECAP_ROUND = 0x4;
  public static final int LINECAP_SQUARE = 0x5;
  public static final int LINECAP_BUTT = 0x6;

  public static final int LINEJOIN_MITER = 0x7;
  public static final int LINEJOIN_ROUND = 0x8;
  public static final int LINEJOIN_BEVEL = 0x9;

  public static final int DASH_EFFECT = 0x2;
  public static final int CORNER_EFFECT = 0x1;
  public static final int NO_EFFECT = 0x0;
  public static final int DOTLINE_EFFECT = 0x3;


  /**
   * Shared by all paths. It rounds corners with radius 10 and is also the inner effect of the dash
   * and dot-line effects.
   */
  private static CornerPathEffect mCornerEffect = new CornerPathEffect( 10 );
  private static ComposePathEffect mDashEffect = null;
  private static ComposePathEffect mDotLineEffect = null;

  /**
   * Dash stamp around the origin, with s as half the pen size (integer division). Pen 8 gives s 4
   * and the points (4,0), (0,-4), (8,-4), (12,0), (8,4), (0,4). The stamp is 12 long and is placed
   * every 16 px, leaving 4 px gaps.
   */
  static private android.graphics.Path makePathDash()
  {
    android.graphics.Path p = new android.graphics.Path();
    int s = getTrackPenSize() / 2;
    p.moveTo( s, 0 );
    p.lineTo( 0, -s );
    p.lineTo( s * 2, -s );
    p.lineTo( s * 3, 0 );
    p.lineTo( s * 2, s );
    p.lineTo( 0, s );
    return p;
  }

  // get the tracking pen size to adjust the size of the path effects
  static private int getTrackPenSize()
  {
    return LibMain.getContext().getTrackPenSize();
  }

  /**
   * Square stamp, 2s by 2s, centered on the line. Pen 8 gives an 8 by 8 square placed every 16 px,
   * leaving 8 px gaps.
   */
  static private android.graphics.Path makePathDotLine()
  {
    android.graphics.Path p = new android.graphics.Path();
    int s = getTrackPenSize() / 2;
    p.moveTo( 0, -s );
    p.lineTo( s * 2, -s );
    p.lineTo( s * 2, s );
    p.lineTo( 0, s );
    p.lineTo( 0, -s );
    return p;
  }

  /**
   * Pen size the static dash effects were last built for. -1 differs from any non-negative pen
   * size, so the first call builds an effect.
   */
  private int mPenSize = -1;
  private int mDotLinePenSize = -1;

  /**
   * Set a path effect for lines
   * 
   * @param effect
   *          should be one of NO_EFFECT, CORNER_EFFECT, DASH_EFFECT, DOTLINE_EFFECT
   * @param g 
   */
  public void setEffect( int effect, Graphics g )
  {
        // Only CORNER_EFFECT changes antialias, alpha, join and cap. The dash effects change just
        // the path effect. NO_EFFECT and unknown values reset the whole paint, so any color or
        // stroke width set earlier is lost.
        switch ( effect )
        {
          case CORNER_EFFECT:
            g.mPaint.setAntiAlias(true);
            g.mPaint.setPathEffect( mCornerEffect );
            g.mPaint.setAlpha(176);
            g.mPaint.setStrokeJoin(Paint.Join.ROUND);
            g.mPaint.setStrokeCap(Paint.Cap.ROUND);
            break;
          case DASH_EFFECT:
            if ( getTrackPenSize() != mPenSize )
            {
              // Places a stamp every two pen widths with phase 1, rotated along the path. The
              // corner effect is applied first, then the stamps.
              mDashEffect = new ComposePathEffect( new PathDashPathEffect( makePathDash(), getTrackPenSize() * 2, 1, PathDashPathEffect.Style.ROTATE ),
                                                   mCornerEffect );
              mPenSize = getTrackPenSize();
            }
            g.mPaint.setPathEffect( mDashEffect );
            break;
          case DOTLINE_EFFECT:
            if ( getTrackPenSize() != mDotLinePenSize )
            {
              mDotLineEffect = new ComposePathEffect( new PathDashPathEffect( makePathDotLine(), getTrackPenSize() * 2, 1,
                  PathDashPathEffect.Style.ROTATE ), mCornerEffect );
              mDotLinePenSize = getTrackPenSize();
            }
            g.mPaint.setPathEffect( mDotLineEffect );
            break;
          case NO_EFFECT:
          default:
            g.mPaint.reset();
            g.mPaint.setAntiAlias( false );
            break;
        }
  }

  /**
   * Draw path to actual canvas
   * 
   * @param gc
   */
  public void draw( Graphics gc )
  {
    gc.drawPath( this );
  }

  /**
   * Fill path to actual canvas
   * 
   * @param gc
   */
  public void fill( Graphics gc )
  {
    gc.fillPath( this );
  }

  /**
   * Close the path
   */
  public void closePath()
  {
    mPath.close();
  }


  /**
   * Draws a path with absolute positions for the start
   * 
   * @param gc
   * @param destX
   *          the new start x position
   * @param destY
   *          the new start y position
   */
  public void draw( Graphics gc, float destX, float destY )
  {
    // Offset that moves the recorded start point onto the destination. save and restore leave the
    // canvas transform unchanged afterwards.
    float tx = destX - mStartX;
    float ty = destY - mStartY;
    gc.mCanvas.save();
    gc.mCanvas.translate( tx, ty );
    gc.drawPath( this );
    gc.mCanvas.restore();
  }

  /**
   * Fills a path with absolute positions for the start
   * 
   * @param gc
   * @param destX
   *          the new start x position
   * @param destY
   *          the new start y position
   */
  public void fill( Graphics gc, float destX, float destY )
  {
    float tx = destX - mStartX;
    float ty = destY - mStartY;
    gc.mCanvas.save();
    gc.mCanvas.translate( tx, ty );
    gc.fillPath( this );
    gc.mCanvas.restore();
  }

  /**
   * Adds an arc only if the center lies inside CHECK_BORDER. Angles are negated for the clockwise
   * canvas, so start 0 and end 90 become arcTo(rect, 0, -90). endAngle is returned even when
   * nothing is added.
   */
  public float addArc( float cx, float cy, float r, float startAngle, float endAngle )
  {
    if ( -CHECK_BORDER < cx && cx < CHECK_BORDER && -CHECK_BORDER < cy && cy < CHECK_BORDER ) 
    {
      RectF rect = new RectF();
      rect.set( cx - r, cy - r, cx + r, cy + r );
      mPath.arcTo( rect, -1 * startAngle, -1 * ( ( endAngle - startAngle ) ) );  // CLOCKWISE (Canvas)
    }
    return endAngle;
  }

  public Path getScaledPath( float factor )
  {
    throw new RuntimeException( "Not implemented!" );
  }

  /**
   * Add a cubic path to bezier curve
   * 
   * @param x
   * @param y
   * @param x2
   * @param y2
   * @param x3
   * @param y3
   */
  public void cubicTo( float x, float y, float x2, float y2, float x3, float y3 )
  {
    mPath.cubicTo( x, y, x2, y2, x3, y3 );
  }

  /**
   * Creates a new path without native drawing. The path is ready for drawing,
   * filling and clipping.
   */
  public Path()
  {
    this( false );
  }

  public Path( boolean nativeDrawing )
  {
    // Native drawing needs Android 8.0 (API 26) or newer. The flag is ignored below that.
    mNativPathSupported = ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O );
    this.mNativeDrawing = nativeDrawing && mNativPathSupported;
    createPath();
  }

  /**
   * Is the path clean 
   * @return
   */
  public boolean isClean()
  {
      return mStartX == 0 && mStartY == 0;
  }

  /**
   * Check if any line was added
   * @return
   */
  public boolean hasLine()
  {
    return mHasLine;
  }
  
  /**
   * The method simply check the current android version
   * 
   * @return
   */
  public boolean canClip()
  {
    return !mNativPathSupported;
  }
  
  private void createPath()
  {
    mPath = new AndroidPathWithLines();
    // Even-odd filling, so inner rings of a filled path become holes.
    mPath.setFillType( android.graphics.Path.FillType.EVEN_ODD );
    mPaths.add( mPath );
    mCurrentPathHasLine = false;
  }

  /**
   * Set the start position for drawing the path
   * 
   * @param x
   * @param y
   */
  public void initTo( float x, float y )
  {
    // Points outside the border are dropped, and then neither the start point nor the path
    // changes.
    if ( -CHECK_BORDER < x && x < CHECK_BORDER && -CHECK_BORDER < y && y < CHECK_BORDER ) 
    {
        mStartX = x;
        mStartY = y;
        mPath.moveTo( x, y );
    }
  }
  public void clean()
  {
      // Keeps the current android path object, emptied, as the only entry.
      mPath.rewind();
      mPaths.clear();
      mPaths.add( mPath );
      mStartX = 0;
      mStartY = 0;
      mHasLine = false;
      mCurrentPathHasLine = false;
  }
  
  /**
   * In native mode (all lines, paths), the method finished the current path and start a new one
   * 
   * @param x
   * @param y
   */
  public void moveTo( float x, float y )
  {
    if ( -CHECK_BORDER < x && x < CHECK_BORDER && -CHECK_BORDER < y && y < CHECK_BORDER ) 
    {
        // A new android path starts only in native mode and only after lines were added, so
        // repeated moveTo calls share one path.
        boolean newPath = mNativeDrawing && mCurrentPathHasLine;
        if ( newPath )
        {
          // start a new path if we have lines
          createPath();
        }
        // do a moveto
        mPath.moveTo( x, y );
    }
  }

  /**
   * Adds a line from the current position to (x, y)
   * 
   * @param x
   * @param y
   */
  public void lineTo( float x, float y )
  {
    // A point outside the border is skipped, and the next line then starts from the last accepted
    // point.
    if ( -CHECK_BORDER < x && x < CHECK_BORDER && -CHECK_BORDER < y && y < CHECK_BORDER ) 
    {
        mPath.lineTo( x, y );
        mHasLine = true;
        mCurrentPathHasLine = true;
    }
  }

  public void computeBounds( SVG.Rect rect, boolean use )
  {
    RectF bound = new RectF( rect.left, rect.top, rect.right, rect.bottom );
    // Only the current android path is measured, not the earlier entries of mPaths.
    mPath.computeBounds( bound, use );
    rect.left = bound.left;
    rect.top = bound.top;
    rect.right = bound.right;
    rect.bottom = bound.bottom;
  }
  
  private boolean mNativeDrawing;
  private boolean mNativPathSupported;

  public boolean isNativeDrawing()
  {
    return mNativeDrawing;
  }

  public VectorNS<AndroidPathWithLines> getAndroidPaths()
  {
    // Returns the live list, not a copy.
    return mPaths;
  }

}
