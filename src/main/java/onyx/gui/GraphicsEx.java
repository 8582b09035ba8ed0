/*
 * Static drawing helpers that mostly forward to the Graphics wrapper, with a few reaching into its
 * Android Paint or Canvas directly. The perspective helpers share static state. initPerspective
 * must run first, since until then mPrjYOffset stays at -1 and both drawPerspectiveOn and
 * drawPerspectiveOff do nothing. Each drawPerspectiveOn saves the canvas and must be paired with
 * drawPerspectiveOff, which restores it.
 */
package onyx.gui;

import android.graphics.Camera;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class GraphicsEx {
  private static int mPrjYOffset = -1;
  private static int mPrjX;
  private static int mPrjY;
  private static int mPrjYHeadOffset;

  public static void setAlphaColor(Graphics g, int c) {
    //todo set my own alpha later
    g.setColor(c);
  }

  public static void drawString(Graphics g, String s, int i, int i2, int mask, int typeface) {
    g.drawString(s, i, i2, mask, typeface);
  }

  public static void drawString(Graphics g, String s, int i, int i2, int mask, int face, int typeface) {
    g.drawString(s, i, i2, mask, face, typeface);
  }


  public static void setScalingCenter(Graphics g, int centerX, int centerY) {
    g.setScalingCenter(centerX, centerY);
  }

  public static void clearScalingCenter(Graphics g) {
    g.clearScalingCenter();
  }

  public static void setShadowLayer(Graphics g, boolean shadow) {
    g.setShadowLayer(shadow);
  }

  public static void setAntiAlias(Graphics g, boolean aa) {
    g.mPaint.setAntiAlias(aa);
  }

  public static int setPenSize(Graphics g, int size) {
    return (int)g.setPenSize(size);
  }

  public static void drawLine(Graphics g, int x1, int y1, int x2, int y2) {
    g.drawLine(x1, y1, x2, y2);
  }

  public static void drawLine(Graphics g, int x1, int y1, int x2, int y2, int size) {
    g.drawLine(x1, y1, x2, y2, size);
  }

  public static void rotate(Graphics g, int x, int centerX, int centerY) {
  g.mCanvas.rotate(x,centerX,centerY);
  }

  public static void drawPerspectiveOn(Graphics g) {
    if (mPrjYOffset != -1) {
      android.graphics.Matrix matrix = g.mCanvas.getMatrix();

      g.mCanvas.save();

      float mpY = mPrjYScale;

      mCam.save();
      mCam.rotateZ(0);
      mCam.rotateY(0);
      // Tilts the view 30 degrees about the X axis; the camera state is restored afterwards, so
      // each call starts from an untransformed camera.
      mCam.rotateX(30);
      mCam.translate(0,0,-1);
      mCam.getMatrix(matrix);
      mCam.restore();

      // Moving the screen centre to the origin first makes the tilt and the 1.3 scale pivot on the
      // centre. The result is then shifted back to the x centre and down to the stored y offset.
      matrix.preTranslate(-mPrjX,-mPrjY);
      matrix.postScale(mpY,mpY);
      matrix.postTranslate(+mPrjX,mPrjYOffset);

      g.mCanvas.concat(matrix);
    }
  }

  private static Camera mCam = new Camera();


  public static void drawPerspectiveOff(Graphics g) {
    if (mPrjYOffset != -1) {
      g.mCanvas.restore();
    }
  }

  public static void disableScalingOnce(Graphics g) {
  }

  public static void click() {
    MIDlet.click();
  }

  private static float mPrjYScale = -1;
  public static void initPerspective(int w, int h, int y) {
    mPrjX = w / 2;
    mPrjY = h / 2;
    mPrjYScale = 1.3f;

    // Taller screens get a smaller offset: h=800 gives mPrjY=400 and offset (int)(400/1.7)=235,
    // while h=320 gives 160 and (int)(160/1.2)=133.
    if (h > 400) {
      mPrjYOffset = (int) (mPrjY / 1.7f);
    } else {
      mPrjYOffset = (int) (mPrjY / 1.2f);
    }

  }

  public static void disposeImage(Image scaledImage) {
    scaledImage.recycle();
  }

}
