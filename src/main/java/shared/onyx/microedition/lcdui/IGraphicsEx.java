package shared.onyx.microedition.lcdui;

import javax.microedition.lcdui.Image;

import onyx.gui.Matrix;
import onyx.gui.Path;

/**
 * Graphics object adapter interface
 */
public interface IGraphicsEx {

    /**
     * GraphicsScaleAdapter reaches this interface only through an instanceof check on its target.
     * With a plain Graphics target it drops those calls or falls back to plain drawing. In that
     * case getPenSize reports 1 and hasAlphaSupport reports false.
     */
    Matrix getCurrentTransformation();

    /**
     * Paired with getCurrentTransformation, so a caller can read the matrix, change it and put it
     * back.
     */
    void setCurrentTransformation(Matrix m);

    /**
     * Sets scaling motion. You can give the center point by that way you can control via that param
     * how the scaling should be performend.
     * @param x
     * @param y
     */
    void setScalingCenter(int x, int y);

    /**
     * Ends the fixed center set by setScalingCenter. In GraphicsScaleAdapter each shape then
     * scales about its own reference point: a circle's center, an image's middle, a triangle's
     * centroid or a line's first end.
     */
    void clearScalingCenter();

    /**
     * Draws a path at x,y with the given path obj
     * @param p
     * @param x
     * @param y
     */
    public void drawPath(Path p, int x, int y);

    /**
     * Draws a path with the given path obj
     * @param p
     */
    public void drawPath(Path p);

    /**
     * Draws a string with an extended font property list that we use in the legacy java environment
     * @param str
     * @param font
     * @param x
     * @param y
     * @param anchor
     */
    public void drawString(String str, int font, int x, int y, int anchor);

    /**
     * Draws a multiline string with an extended font property list that we use in the legacy java environment
     * @param str
     * @param font
     * @param x
     * @param y
     * @param maxWidth
     * @param anchor
     */
    public void drawString(String str, int font, int x, int y, int maxWidth, int anchor);

    /**
     * Draws an image scaled to the given size
     * @param source
     * @param x
     * @param y
     * @param w
     * @param h
     * @param faded
     */
    public void drawImageScaled(Image source, int x, int y, int w, int h, boolean faded);

    /**
     * Draws a rotated image
     * @param source
     * @param x
     * @param y
     * @param rotation
     */
    public void drawImageRotated(Image source, int x, int y, int rotation);

    /**
     * Use an anti alias line
     * @param newPenSize A float to change the pen width to much more exact values.
     * @return The real new set value what is most likely equal to newPenSize but can be a bit lower or higher.
     */
    public float setPenSize(float newPenSize);

    /**
     * Returns the current anti alias line width
     * @return A float to change the pen width to much more exact values.
     */
    public float getPenSize();

    /**
     * Sets a drawing color including an alpha value
     * @param a alpha
     * @param r red
     * @param g green
     * @param b blue
     */
    public void setColor(int a, int r, int g, int b);

    /**
     * Set interpolation mode fox bitmap filter
     * @param mode
     */
    public void setFilterBitmap(boolean mode);

    /**
     * Push state
     */
    public void saveState();

    /**
     * Get state
     */
    public void restoreState();

    /**
     * Checks whether the canvas supports alpha blending or not
     */
    public boolean hasAlphaSupport();

    /**
     * Sets the alpha blending value
     * @param b
     */
    public void setAlpha(int b);

    /**
     * Scales the current coordinate system in reference to the center
     * @param s
     */
    public void setScaleCentered(float s);

    /**
     * Zooms the current coordinate system in reference to the 0.0 point
     * @param s
     * @param r
     */
    public void setScaleNormal(float s, float r);
    /**
     * Rotates the current coordinate system in reference to the center
     * @param s
     */
    public void setRotationCentered(float s);

}
