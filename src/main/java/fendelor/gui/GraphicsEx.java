package fendelor.gui;

import android.graphics.Camera;
import android.graphics.Matrix;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Class to provide methods not supported by J2ME specifications.
 * Also wraps functions and let use simply later on any platform.
 *
 */
public class GraphicsEx {

    /**
     * An mPrjYOffset of -1 means initPerspective has not run, and the perspective methods then do
     * nothing.
     */
    private static int mPrjX, mPrjY, mPrjYOffset = -1, mPrjYHeadOffset; // projection center and vertical offset
    private static Camera mCam = new Camera();
    private static float mPrjYScale = -1;

    public static void setAlphaColor(Graphics g, int argb) {
        // Without GuiMaster or its backlight the call does nothing.
        if (GuiMaster.This != null && GuiMaster.This.mBackLight != null) {
            GuiMaster.This.mBackLight.setAlphaColor(g, argb);
        }
    }

    /**
     * Common way to test availability of path mode.
     *
     * @return true if available
     */
    public static boolean hasPathMode() {
        return true;
    }

    public static void drawString(Graphics g, String str, int x, int y, int spread, int cnt) {
        g.drawString(str, x, y, spread, cnt);
    }

    public static void drawString(Graphics g, String str, int x, int y, int spread, int cnt, int anchor) {
        g.drawString(str, x, y, spread, cnt, anchor);
    }

    public static void setScalingCenter(Graphics g, int x, int y) {
        g.setScalingCenter(x, y);
    }

    public static void clearScalingCenter(Graphics g) {
        g.clearScalingCenter();
    }

    /**
     * Enables or disables the shadow layer.
     *
     * @param g
     * @param yes
     */
    public static void setShadowLayer(Graphics g, boolean yes) {
        g.setShadowLayer(yes);
    }

    public static void setAntiAlias(Graphics g, boolean on) {
        g.mPaint.setAntiAlias(on);
    }

    public static int setPenSize(Graphics g, int base) {
        return (int) g.setPenSize(base);
    }

    public static void drawLine(Graphics g, int x0, int y0, int x1, int y1) {
        g.drawLine(x0, y0, x1, y1);
    }

    public static void drawLine(Graphics g, int x0, int y0, int x1, int y1, int size) {
        g.drawLine(x0, y0, x1, y1, size);
    }

    public static void rotate(Graphics g, int degree, int px, int py) {
        g.mCanvas.rotate(degree, px, py);
    }

    /**
     * Projects the following drawing onto an inclined plane,
     * making it look like in perspective view.
     *
     * @param g
     */
    public static void drawPerspectiveOn(Graphics g) {
        // On saves the canvas and Off restores it under the same condition, so calls must come in
        // pairs with no initPerspective between them.
        if (mPrjYOffset != -1) {
            Matrix m = g.mCanvas.getMatrix();

            g.mCanvas.save();

            int w2 = mPrjX;

            // Camera state is saved and restored so that the rotations do not accumulate over
            // calls.
            mCam.save();
            mCam.rotateZ(0);
            mCam.rotateY(0);
            mCam.rotateX(30);
            mCam.translate(0, 0, -1);

            mCam.getMatrix(m);
            mCam.restore();

            // Moves the screen center to the origin, tilts 30 degrees about X, scales by
            // mPrjYScale, then shifts the center to (mPrjX, mPrjYOffset).
            m.preTranslate(-w2, -mPrjY);
            m.postScale(mPrjYScale, mPrjYScale);
            m.postTranslate(w2, mPrjYOffset);
            g.mCanvas.concat(m);
        }
    }

    /**
     * Counter part to {@link #drawPerspectiveOn(Graphics)} is this method to finish projection by restoring the canvas.
     *
     * @param g
     * @see #drawPerspectiveOn(Graphics)
     */
    public static void drawPerspectiveOff(Graphics g) {
        if (mPrjYOffset != -1) {
            g.mCanvas.restore();
        }
    }

    public static void click() {
        MIDlet.click();
    }

    /**
     * Sets up the perspective projection for the given screen size.
     *
     * @param screenWidth
     * @param screenHeight
     * @param offset
     */
    public static void initPerspective(int screenWidth, int screenHeight, int offset) {
        mPrjX = screenWidth / 2;
        mPrjY = screenHeight / 2;
        mPrjYScale = 1.3f;
        // Example: 480x800 gives center (240, 400) and offset (int)(400 / 1.7f) = 235; 240x400
        // gives center (120, 200) and offset (int)(200 / 1.2f) = 166.
        if (screenHeight > 400) {
            mPrjYOffset = (int) (mPrjY / 1.7f);
        } else {
            mPrjYOffset = (int) (mPrjY / 1.2f);
        }
    }

    public static void disposeImage(Image img) {
        img.recycle();
    }

    public static void disableScalingOnce(Graphics g) {
    }
}
