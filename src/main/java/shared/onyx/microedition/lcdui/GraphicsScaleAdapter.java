/*
 * Wraps a target Graphics and rescales drawing calls by ScaleFactor before forwarding them.
 * Strings and paths have their coordinates multiplied directly. Shapes and images are moved by a
 * shift that puts a reference point at its scaled position; that point is their own center or
 * first point, or a fixed scaling center if one is set. Only circle radii and rectangle sizes are
 * scaled. Extended calls reach the target only when it implements IGraphicsEx; otherwise they are
 * skipped or fall back to plain Graphics calls. The shift fields are scratch state rewritten by
 * each call, and disableScalingOnce suppresses the next shift only.
 */
package shared.onyx.microedition.lcdui;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import onyx.gui.Path;
import onyx.microedition.lcdui.GraphicsInterface;
import onyx.microedition.lcdui.IGraphicsEx;

public class GraphicsScaleAdapter extends GraphicsInterface implements IGraphicsEx {
    /**
     * Target that every call is forwarded to, set by setTargetGraphics.
     */
    private Graphics mGraphics;
    /**
     * The same object as mGraphics when it implements IGraphicsEx; while null, extended calls are
     * skipped or fall back.
     */
    private IGraphicsEx mGraphicsEx;

    /**
     * Fixed reference point used instead of each primitive's own point while mScalingCenterSet is
     * true.
     */
    private int mScalingCenterX;
    private int mScalingCenterY;
    private boolean         mScalingCenterSet = false;
    /**
     * One-shot flag consumed by the next calcCoordinatesOffset call.
     */
    private boolean         mDisableScalingOnce = false;

    /**
     * Results of calcCoordinatesOffset; each drawing method reads them right after computing them,
     * so they carry no meaning between calls.
     */
    private int mShiftDeltaX = 0;
    private int mShiftDeltaY = 0;

    /**
     * Uniform scale for coordinates and some sizes; at 1 every shift is 0 and calls pass through
     * unchanged apart from int truncation.
     */
    public float ScaleFactor = 1;

    public GraphicsScaleAdapter(){
    }

    /**
     * Only assigns the extended view when the target implements IGraphicsEx.
     */
    public void setTargetGraphics(Graphics g){
        mGraphics = g;

        if(mGraphics instanceof IGraphicsEx){
            mGraphicsEx = (IGraphicsEx)g;
        }
    }

    /**
     * Returns this object when its runtime type is a Graphics, otherwise the wrapped target.
     */
    public Graphics asGraphics(){
        if(this instanceof Graphics){
            return (Graphics)this;
        }
        return mGraphics;
    }

    /**
     * While set, every primitive that computes a shift uses this point, so all of them move by the
     * same amount rather than about their own centers; drawString and drawPath ignore it.
     */
    public void setScalingCenter(int x, int y){
        mScalingCenterX = x;
        mScalingCenterY = y;
        mScalingCenterSet = true;
    }

    /**
     * Reverts to each primitive's own reference point; the stored coordinates are kept.
     */
    public void clearScalingCenter(){ mScalingCenterSet = false; }

    private void calcCoordinatesOffsetChecked(float x, float y){
        if(mScalingCenterSet){
            calcCoordinatesOffset(mScalingCenterX, mScalingCenterY);
            return;
        }
        calcCoordinatesOffset(x, y);
    }

    /**
     * The shift is how far point (x,y) moves when scaled about the origin, so adding it places
     * that point at x*ScaleFactor. Example: ScaleFactor 1.5 and x 100 give (int)(150-100) = 50,
     * and 100+50 = 150.
     */
    private void calcCoordinatesOffset(float x, float y){
        // A pending disable zeroes the shift for this call only and clears itself, so the
        // following call uses ScaleFactor again.
        if(mDisableScalingOnce){
            mShiftDeltaX = 0;
            mShiftDeltaY = 0;
            mDisableScalingOnce = false;
            return;
        }

        mShiftDeltaX = (int)(x * ScaleFactor - x);
        mShiftDeltaY = (int)(y * ScaleFactor - y);
    }

    /**
     * Affects only the next shift computation; strings and paths never compute one, so they leave
     * the flag pending.
     */
    public void disableScalingOnce(){
        mDisableScalingOnce = true;
    }

    public float getDrawingScale() {
        return ScaleFactor;
    }

    //IGraphicsEx
    public void drawPath(Path path, int x, int y) {
        // Paths are scaled as geometry and their offset is multiplied directly, with no shift and
        // no scaling center; without IGraphicsEx nothing is drawn.
        if(mGraphicsEx != null) {
            float scale = ScaleFactor;
            mGraphicsEx.drawPath(path.getScaledPath(scale), (int)(x * scale), (int)(y * scale));
        }
    }

    public void drawPath(Path p) {
        if(mGraphicsEx != null) {
            mGraphicsEx.drawPath(p.getScaledPath(ScaleFactor));
        }
    }

    /**
     * Coordinates are multiplied, not shifted, e.g. x 10 at scale 1.5 becomes 15; the anchor is
     * passed through.
     */
    public void drawString(String str, int x, int y, int anchor) {
        float scale = ScaleFactor;
        mGraphics.drawString(str, (int)(x * scale), (int)(y * scale), anchor);
    }

    public void drawString(String str, int font, int x, int y, int anchor) {
        if(mGraphicsEx != null) {
            float scale = ScaleFactor;
            mGraphicsEx.drawString(str, font, (int)(x * scale), (int)(y * scale), anchor);
        } else {
            // The fallback passes unscaled coordinates because the four-argument drawString scales
            // them itself; the font value is dropped and the anchor becomes TOP|LEFT.
            drawString(str, x, y, Graphics.TOP | Graphics.LEFT);
        }
    }

    public void drawString(String str, int r, int x, int y, int maxWidth, int anchor) {
        if(mGraphicsEx != null) {
            float scale = ScaleFactor;
            mGraphicsEx.drawString(str, r, (int)(x * scale), (int)(y * scale), maxWidth, anchor);
        } else {
            // The fallback drops r and maxWidth and leaves coordinates unscaled for the same
            // reason.
            drawString(str, x, y, anchor);
        }
    }

    /**
     * The shift is taken from the circle's center or the scaling center, and the radius is
     * multiplied, e.g. r 10 at 1.5 becomes 15.
     */
    public void drawCircle(int x, int y, int r) {
        int centerX = x;
        int centerY = y;

        if(mScalingCenterSet){
            centerX = mScalingCenterX;
            centerY = mScalingCenterY;
        }

        calcCoordinatesOffset(centerX, centerY);

        x += mShiftDeltaX;
        y += mShiftDeltaY;

        mGraphics.drawCircle(x, y, (int)(r * ScaleFactor));
    }

    public void fillCircle(int x, int y, int r) {
        int centerX = x;
        int centerY = y;

        if(mScalingCenterSet){
            centerX = mScalingCenterX;
            centerY = mScalingCenterY;
        }

        calcCoordinatesOffset(centerX, centerY);

        x += mShiftDeltaX;
        y += mShiftDeltaY;

        mGraphics.fillCircle(x, y, (int)(r * ScaleFactor));
    }

    /**
     * The image is moved so its center lands at the scaled position, but it keeps its own size;
     * the center treats x as the left edge whatever the anchor. Example: a 40-wide image at x 80
     * with scale 2 has center 100 and shift 100, so it is drawn at 180.
     */
    public void drawImage(Image img, int x, int y, int anchor) {
        int centerX = x + img.getWidth() / 2;
        int centerY = y + img.getHeight() / 2;

        if(mScalingCenterSet){
            centerX = mScalingCenterX;
            centerY = mScalingCenterY;
        }

        calcCoordinatesOffset(centerX, centerY);

        x += mShiftDeltaX;
        y += mShiftDeltaY;

        mGraphics.drawImage(img, x, y, anchor);
    }

    /**
     * The target size w, h is not multiplied; only the position shifts, as in drawImage, based on
     * the source image's own dimensions.
     */
    public void drawImageScaled(Image image, int x, int y, int w, int h, boolean filter) {
        if(mGraphicsEx != null) {
            int centerX = x + image.getWidth() / 2;
            int centerY = y + image.getHeight() / 2;

            if(mScalingCenterSet){
                centerX = mScalingCenterX;
                centerY = mScalingCenterY;
            }

            calcCoordinatesOffset(centerX, centerY);

            x += mShiftDeltaX;
            y += mShiftDeltaY;

            mGraphicsEx.drawImageScaled(image, x, y, w, h, filter);
        }
    }

    /**
     * The image position and the rotation center each get their own shift; a pending
     * disableScalingOnce is consumed by the first computation, so it affects the position but not
     * the rotation center.
     */
    public void drawImageRotated(Image image, int peerX, int peerY, int centerX, int centerY, int rotation) {
        if(mGraphicsEx != null) {
            int centerOffsetX = peerX + image.getWidth() / 2;
            int centerOffsetY = peerY + image.getHeight() / 2;

            if(mScalingCenterSet){
                centerOffsetX = mScalingCenterX;
                centerOffsetY = mScalingCenterY;
            }

            calcCoordinatesOffset(centerOffsetX, centerOffsetY);

            peerX += mShiftDeltaX;
            peerY += mShiftDeltaY;

            calcCoordinatesOffset(centerX, centerY);

            centerX += mShiftDeltaX;
            centerY += mShiftDeltaY;

            mGraphics.drawImageRotated(image, peerX, peerY, centerX, centerY, rotation);
        }
    }

    /**
     * Without IGraphicsEx both pen methods report 1 and change nothing.
     */
    public float setPenSize(float newPenSize) {
        if(mGraphicsEx != null) {
            return mGraphicsEx.setPenSize(newPenSize);
        }
        return 1;
    }

    public float getPenSize() {
        if(mGraphicsEx != null) {
            return mGraphicsEx.getPenSize();
        }
        return 1;
    }

    /**
     * The ARGB color is dropped when the target lacks IGraphicsEx, while setColor(int) always
     * reaches the target.
     */
    public void setColor(int a, int r, int g, int b) {
        if(mGraphicsEx != null) {
            mGraphicsEx.setColor(a, r, g, b);
        }
    }

    public void setColor(int RGB) {
        mGraphics.setColor(RGB);
    }

    public void setFont(Font font) {
        mGraphics.setFont(font);
    }

    public Font getFont() {
        return mGraphics.getFont();
    }

    /**
     * The shift comes from the top-left corner unless a scaling center is set. With the center
     * set, a square-cornered fillRect is drawn at unscaled size. Otherwise width and height are
     * scaled and the arc sizes are not.
     */
    public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        calcCoordinatesOffsetChecked(x, y);

        x += mShiftDeltaX;
        y += mShiftDeltaY;

        if(mScalingCenterSet){
            mGraphics.fillRect(x, y, width * 1, height * 1);
        } else {
            float scale = ScaleFactor;
            mGraphics.fillRoundRect(x, y, (int)(width * scale), (int)(height * scale), arcWidth, arcHeight);
        }
    }

    /**
     * The float position is shifted; width and height are truncated to int after scaling, e.g.
     * 10.9 at scale 1 gives 10.
     */
    public void fillRect(float x, float y, float width, float height) {
        calcCoordinatesOffsetChecked(x, y);

        x += mShiftDeltaX;
        y += mShiftDeltaY;

        if(mScalingCenterSet){
            mGraphics.fillRect(x, y, (int)(width * 1.f), (int)(height * 1.f));
        } else {
            float scale = ScaleFactor;
            mGraphics.fillRect(x, y, (int)(width * scale), (int)(height * scale));
        }
    }

    /**
     * Both endpoints get the shift computed from the first one, so the line keeps its length and
     * direction and only its position changes.
     */
    public void drawLine(int x1, int y1, int x2, int y2) {
        calcCoordinatesOffsetChecked(x1, y1);

        x1 += mShiftDeltaX;
        y1 += mShiftDeltaY;

        x2 += mShiftDeltaX;
        y2 += mShiftDeltaY;

        mGraphics.drawLine(x1, y1, x2, y2);
    }

    /**
     * The shift uses the bounding box center; width, height and angles stay unchanged.
     */
    public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        int centerX = x + width / 2;
        int centerY = y + height / 2;

        if(mScalingCenterSet){
            centerX = mScalingCenterX;
            centerY = mScalingCenterY;
        }

        calcCoordinatesOffset(centerX, centerY);

        x += mShiftDeltaX;
        y += mShiftDeltaY;

        mGraphics.fillArc(x, y, width, height, startAngle, arcAngle);
    }

    public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        int centerX = x + width / 2;
        int centerY = y + height / 2;

        calcCoordinatesOffsetChecked(centerX, centerY);

        x += mShiftDeltaX;
        y += mShiftDeltaY;

        mGraphics.drawArc(x, y, width, height, startAngle, arcAngle);
    }

    public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
        // The reference point is the truncated centroid, e.g. (0+30+60)/3 gives 30 and (0+1+1)/3
        // gives 0.
        int centerX = (int) ((x1 + x2 + x3) / 3f);
        int centerY = (int) ((y1 + y2 + y3) / 3f);

        if(mScalingCenterSet){
            centerX = mScalingCenterX;
            centerY = mScalingCenterY;
        }

        // All three vertices get the same shift, so the triangle keeps its size.
        calcCoordinatesOffset(centerX, centerY);

        x1 += mShiftDeltaX;
        y1 += mShiftDeltaY;

        x2 += mShiftDeltaX;
        y2 += mShiftDeltaY;

        x3 += mShiftDeltaX;
        y3 += mShiftDeltaY;

        mGraphics.fillTriangle(x1, y1, x2, y2, x3, y3);
    }

    public void setFilterBitmap(boolean filter) {
        if(mGraphicsEx != null) {
            mGraphicsEx.setFilterBitmap(filter);
        }
    }

    /**
     * State calls reach only an IGraphicsEx target; otherwise they do nothing, and hasAlphaSupport
     * reports false.
     */
    public void saveState() {
        if(mGraphicsEx != null) {
            mGraphicsEx.saveState();
        }
    }

    public void restoreState() {
        if(mGraphicsEx != null) {
            mGraphicsEx.restoreState();
        }
    }

    public boolean hasAlphaSupport() {
        if(mGraphicsEx != null) {
            return mGraphicsEx.hasAlphaSupport();
        }
        return false;
    }

    public void setAlpha(int a) {
        if(mGraphicsEx != null) {
            mGraphicsEx.setAlpha(a);
        }
    }

    /**
     * These transforms go straight to the target and leave ScaleFactor and the shift computation
     * here untouched.
     */
    public void setScaleCentered(float s) {
        if(mGraphicsEx != null) {
            mGraphicsEx.setScaleCentered(s);
        }
    }

    public void setScaleNormal(float s, float r) {
        if(mGraphicsEx != null) {
            mGraphicsEx.setScaleNormal(s, r);
        }
    }

    public void setRotationCentered(float r) {
        if(mGraphicsEx != null) {
            mGraphicsEx.setRotationCentered(r);
        }
    }

}
