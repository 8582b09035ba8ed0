/*
 * Holds the settings for an animated panel: an animation type, an inset on each side, a content
 * height, opacity and an optional background color. The class only stores these values, and its
 * setters return this so calls can be chained.
 */
package javax.microedition.lcdui;

import javax.microedition.midlet.MIDlet;

public class AnimationParameters {

    /**
     * Three styles. The choice is fixed at construction because there is no setter for it.
     */
    public enum AnimationType {
        ShiftFromTop,
        ScaleFromTopLeft,
        ShiftFromBottom,
    };

    private boolean opaque;
    /**
     * Boxed, so null can mean no color was chosen; it stays null until setBackgroundColor is
     * called.
     */
    private Integer backgroundColor;
    private int offsetTop;
    private int offsetBottom;
    private int offsetLeft;
    private int offsetRight;
    /**
     * Stays 0 until setContentHeight is called.
     */
    private int contentHeight;
    private AnimationType animType;

    public AnimationParameters(AnimationType t) {
        animType = t;
        // Default insets are converted with MIDlet.dpToPx from 3 dp for top and bottom and 20 dp
        // for left and right, so they follow screen density.
        offsetTop = MIDlet.dpToPx(3);
        offsetBottom = offsetTop;
        offsetLeft = MIDlet.dpToPx(20);
        offsetRight = MIDlet.dpToPx(20);
    }

    public boolean isOpaque() {
        return opaque;
    }

    public Integer getBackgroundColor() {
        return backgroundColor;
    }

    public int getOffsetTop() {
        return offsetTop;
    }
    public AnimationParameters setOffsetTop(int offsetTop) {
        this.offsetTop = offsetTop;
        return this;
    }

    public int getOffsetBottom() {
        return offsetBottom;
    }
    public AnimationParameters setOffsetBottom(int offsetBottom) {
        this.offsetBottom = offsetBottom;
        return this;
    }

    public int getOffsetLeft() {
        return offsetLeft;
    }
    public AnimationParameters setOffsetLeft(int offsetLeft) {
        this.offsetLeft = offsetLeft;
        return this;
    }

    public int getOffsetRight() {
        return offsetRight;
    }

    public AnimationParameters setOffsetRight(int offsetRight) {
        this.offsetRight = offsetRight;
        return this;
    }

    public int getContentHeight() {
        return contentHeight;
    }
    public AnimationParameters setContentHeight(int contentHeight) {
        this.contentHeight = contentHeight;
        return this;
    }

    public AnimationParameters setOpaque(boolean opaque) {
        this.opaque = opaque;
        return this;
    }

    /**
     * Takes a primitive and autoboxes it, so once a color is set it cannot be cleared back to
     * null.
     */
    public AnimationParameters setBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    public AnimationType getAnimType() {
        return animType;
    }

}
