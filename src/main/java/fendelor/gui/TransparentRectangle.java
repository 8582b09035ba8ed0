/*
 * Fills a rectangle with a colour on a MIDP Graphics in one of three ways: an alpha fill when the
 * instance has alpha, pixel rows drawn with drawRGB when class-wide transparency is on, or a plain
 * opaque fill. With fill mode enabled, tall rectangles get a solid middle between two images, each
 * 2*BLOCK_HEIGHT rows tall, whose alpha ramps towards the solid part. The int buffer mRgbaData is
 * kept between draws and only refilled when its length or first pixel no longer matches the
 * request.
 */
package fendelor.gui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import fendelor.apps.common.PhoneInfo;

public class TransparentRectangle {

  /**
   * Static, so switching it affects every instance on its next draw.
   */
  private static boolean mUseTransparency = true;
  /**
   * Height in rows of one drawRGB block; the border images are twice this tall.
   */
  private static int BLOCK_HEIGHT = 8;
  private int mX, mY, mWidth, mHeight;
  private int mColor = 0xFFFFFFFF;
  /**
   * ARGB pixel buffer shared by the block path and the border-image path, so either one may
   * reallocate or overwrite what the other built.
   */
  private int[] mRgbaData;
  /**
   * Built from mRgbaData; mBottomImg is the same picture rotated by 180 degrees.
   */
  private Image mTopImg;
  private Image mBottomImg;
  private boolean mUseFillRect;
  private boolean mHasAlpha;
  /**
   * Set at the start of every draw call, including calls that return early.
   */
  private int mLastDrawnHeight;

  public static void setUseTransparency(boolean b) {
    mUseTransparency = b;
  }

  public TransparentRectangle(boolean useFillRect) {
    mUseFillRect = useFillRect;
  }

  public TransparentRectangle(boolean useFillRect, boolean hasAlpha) {
    mUseFillRect = useFillRect;
    mHasAlpha = hasAlpha;
  }

  //###################################################################################################################

  public boolean contains(int x, int y) {
    // Both edges count as inside, so a 10-wide rectangle at x=0 accepts x from 0 to 10.
    return mX <= x
        && x <= mX + mWidth
        && mY <= y
        && y <= mY + mHeight;
  }

  public int getLastDrawnHeight() {
    return mLastDrawnHeight;
  }

  //###################################################################################################################

  public TransparentRectangle(int ax, int ay, int aw, int ah, boolean useFillRect) {
    // Flags and position are set here; the colour keeps its opaque white default until setColor is
    // called.
    this(useFillRect);
    // phone flag 64: hardware supports alpha blending
    if (PhoneInfo.getPhone().IsFlagSet(64)) {
      mHasAlpha = true;
    }

    mX = ax;
    mY = ay;
    mWidth = aw;
    mHeight = ah;
  }

  //###################################################################################################################

  public void setColor(int color) {
    mColor = color;
  }

  //###################################################################################################################

  private void requestUpdate(int color, int width, int height) {
    // A zero width would make an empty buffer, and the mRgbaData[0] check below could not be made.
    if (width == 0) return;
    // The buffer holds exactly one block, BLOCK_HEIGHT rows of width pixels, and is replaced
    // whenever the width changes.
    if (mRgbaData == null || mRgbaData.length != BLOCK_HEIGHT * width)
      mRgbaData = new int[BLOCK_HEIGHT * width];

    // Only the first pixel is compared, since a fill always writes the whole buffer with one
    // colour. A freshly allocated buffer starts at 0, so it is filled unless the colour itself is
    // 0.
    if (color != mRgbaData[0]) {
      if (width != 0)
        for (int i = 0; i < mRgbaData.length; i++)
          mRgbaData[i] = color;
    }
  }

  //###################################################################################################################

  private void requestBorderImages(int color, int width, int height) {
    // hh rows: BLOCK_HEIGHT rows in the plain colour on top, then BLOCK_HEIGHT ramp rows below.
    int hh = BLOCK_HEIGHT * 2;
    if (mRgbaData == null || mRgbaData.length != width * hh)
      mRgbaData = new int[width * hh];

    // The images are only rebuilt when the buffer does not already start with this colour.
    if (color != mRgbaData[0]) {
      for (int h = 0; h < BLOCK_HEIGHT; h++) {
        for (int w = 0; w < width; w++) {
          mRgbaData[width * h + w] = color;
        }
      }

      // Splits the gap between the colour's alpha and full opacity into eighths. For alpha 0x80
      // the gap is 0x7F000000, and shifted right by 3 it gives 0x0FE00000.
      int incr = (0xff000000 - (color & 0xff000000)) >>> 3;
      int alpha = 0;
      for (int h = BLOCK_HEIGHT; h < hh; h++, alpha++) {
        // Only the alpha byte of the step is kept. With the example step, row 1 adds 0x0F and row
        // 7 adds 0x6F, so alpha rises from 0x80 to 0xEF. A fully opaque colour gives a step of 0
        // and a flat band.
        int c = color + (incr * alpha & 0xff000000);
        for (int w = 0; w < width; w++) {
          mRgbaData[width * h + w] = c;
        }
      }

      // The ramp ends at the bottom edge of the top image, where the solid middle begins.
      mTopImg = Image.createRGBImage(mRgbaData, width, hh, true);
      // Rotating by 180 degrees puts the most opaque rows at the top of the bottom image, next to
      // the solid middle, and the base alpha at its outer edge.
      mBottomImg = Image.createImage(mTopImg, 0, 0, width, hh, Sprite.TRANS_ROT180);
    }
  }

  //###################################################################################################################

  public void draw(Graphics gr) {
    draw(gr, mX, mY, mWidth, mHeight);
  }

  //###################################################################################################################

  public void draw(Graphics gr, int x, int y, int w, int h) {
    // Saved so the caller's colour can be restored at the end of the paths that reach it.
    int oldColor = gr.getColor();
    // The requested h is recorded, even when part of the rectangle lies above the screen.
    mLastDrawnHeight = h;
    // The alpha path hands mColor to GraphicsEx.setAlphaColor and fills the whole rectangle in one
    // call.
    if (mHasAlpha) {
      GraphicsEx.setAlphaColor(gr, mColor);
      gr.fillRect(x, y, w, h);
    } else {
      if (mUseTransparency) {
        // Masking with 0xffffff drops the alpha byte, so fillRect uses the colour fully opaque.
        gr.setColor(mColor & 0xffffff);
        // When the rectangle starts above row 0, only the visible rows are filled, opaque and
        // without blending. For example y=-10 and h=30 fill 20 rows from row 0, and nothing is
        // drawn once y+h is at or below 0.
        if (y < 0) {
          int blendTop = h + y;
          if (blendTop > 0) {
            gr.setColor(mColor & 0xffffff);
            gr.fillRect(x, 0, w, blendTop);
          }
          return;
        } else {
          // Number of full blocks. For h=43 it is 5, and 3 rows are left over.
          int xBlocks = h / BLOCK_HEIGHT;
          // The border version needs more than 4 blocks, so h must be at least 40 (5*8). That
          // leaves room for two 16-row images and a solid middle of h-32 rows.
          if (mUseFillRect && xBlocks > 4) {
            requestBorderImages(mColor, w, h);
            gr.drawImage(mTopImg, x, y, Graphics.TOP | Graphics.LEFT);
            // For h=48 the top image covers rows y to y+15, this fill covers y+16 to y+31, and the
            // bottom image starts at y+32.
            gr.fillRect(x, y + BLOCK_HEIGHT * 2, w, h - BLOCK_HEIGHT * 2 * 2);
            gr.drawImage(mBottomImg, x, y + h - BLOCK_HEIGHT * 2, Graphics.TOP | Graphics.LEFT);
          } else {
                // ANDing the alpha with 0xC0 keeps only its top two bits: alpha 0xFF becomes 0xC0,
                // and 0x7F becomes 0x40.
                requestUpdate(mColor & 0xC0ffffff, w, h);
            int cnt;
            for (cnt = 0; cnt < xBlocks; cnt++) {
              gr.drawRGB(mRgbaData, 0, w, x, y + BLOCK_HEIGHT * cnt, w, BLOCK_HEIGHT, true);
            }
            // Leftover rows below the last full block are drawn from the start of the same buffer,
            // with the height cut down to rest.
            int rest = h % BLOCK_HEIGHT;
            if (rest != 0) {
              gr.drawRGB(mRgbaData, 0, w, x, y + BLOCK_HEIGHT * cnt, w, rest, true);
            }
          }
        }
      } else {
        // Without transparency the buffer is released. The next transparent draw sees null and
        // rebuilds it.
        mRgbaData = null;
        gr.setColor(mColor & 0xffffff);
        gr.fillRect(x, y, w, h);
      }
    }
    // Restores the caller's colour. The early return for negative y above does not reach this
    // line.
    gr.setColor(oldColor);
  }

}
