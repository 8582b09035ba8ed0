/*
 * Holds the settings for one animation: its type, edge offsets in pixels, content height, opacity
 * and an optional background color. The constructor sets the type and the default offsets. Chained
 * setters that return this change the other settings.
 */
package shared.onyx.util;

import javax.microedition.midlet.MIDlet;

public class AnimationParameters {
  private int           offsetTop;
  private int           offsetBottom;
  private int           offsetLeft;
  private int           offsetRight;

  private boolean       opaque;
  /**
   * Boxed so that null can mean no background color was set; getBackgroundColor returns it
   * unchanged, and callers must handle null.
   */
  private Integer       backgroundColor;
  private int           contentHeight;
  private AnimationType animType;

  public enum AnimationType {
    ShiftFromTop,

    ScaleFromTopLeft,

    ShiftFromBottom;
  }

  public AnimationParameters(AnimationType animType) {
    this.animType = animType;
    // Top and bottom default to 3 dp, and left and right to 20 dp, each converted to device
    // pixels.
    this.offsetTop = this.offsetBottom = MIDlet.dpToPx(3);

    this.offsetLeft = MIDlet.dpToPx(20);
    this.offsetRight = MIDlet.dpToPx(20);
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
   * Takes a primitive int, so once a color is set this setter cannot reset it to null.
   */
  public AnimationParameters setBackgroundColor(int backgroundColor) {
    this.backgroundColor = backgroundColor;

    return this;
  }

  public AnimationType getAnimType() {
    return animType;
  }
}
