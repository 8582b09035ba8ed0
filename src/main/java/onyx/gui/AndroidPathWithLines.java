package onyx.gui;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;

import java.util.Arrays;

/**
 * Wraps a Path and caches its line-segment form. Every call that changes the path clears the
 * cache, so it is rebuilt on the next draw.
 */
public class AndroidPathWithLines {
  private Path path = new Path();
  private float[] lines;

  public Path getPath() {
    return path;
  }

  public void setFillType(Path.FillType nonzero) {
    path.setFillType(nonzero);
  }

  public void moveTo(float v, float i) {
    path.moveTo(v, i);
    lines = null;
  }

  public void lineTo(float v, float i) {
    path.lineTo(v, i);
    lines = null;
  }

  public void arcTo(RectF oval, float v, float v1) {
    path.arcTo(oval, v, v1);
    lines = null;
  }

  public void cubicTo(float v, float i, float i1, float i2, float i3, float i4) {
    path.cubicTo(v, i, i1, i2, i3, i4);
    lines = null;
  }

  public void computeBounds(RectF rect, boolean b) {
    path.computeBounds(rect, b);
  }

  public void rewind() {
    path.rewind();
    lines = null;
  }

  public void close() {
    path.close();
    lines = null;
  }

  @SuppressLint("NewApi")
  public void drawNativeOnCanvas(Canvas c, Paint mPaint) {
    try {
      // Path.approximate needs API 26, so nothing is drawn on older versions.
      if (Build.VERSION.SDK_INT >= 26) {
        c.drawLines(getLines(), mPaint);
      }
    } catch (Exception e) {
      System.out.println("ER"+e);
    }
  }

  private float[] getLines() {
    if (lines == null) {
      lines = buildLines(path);
    }
    return lines;
  }

  // approximate() yields (fraction, x, y) triplets; turn consecutive points into line segments
  private static float[] buildLines(Path p) {
    float[] v = p.approximate(0.5f);

    // With 3 approximated points there are 9 values and 10 slots. The loop writes two segments,
    // (p0,p1) and (p1,p2), using 8 floats.
    float[] res = new float[(v.length / 3)*2*2 -2];
    int o = 0;
    int oRes = 0;

    // Each step writes point k and point k+1 as one segment, so interior points appear twice.
    // Two points sharing the same fraction mark a move to a new contour, so they are not joined.
    while (o < v.length-3) {
      if (v[o] != v[o+3]) {
        res[oRes] = v[o+1];
        res[oRes+1] = v[o+2];
        res[oRes+2] = v[o+4];
        res[oRes+3] = v[o+5];
        oRes+=4;
      }

      o+=3;
    }

    return oRes == res.length ? res : Arrays.copyOf(res, oRes);
  }
}
