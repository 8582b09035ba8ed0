/*
 * An area overlay adding a width and height, which drawables use as pixel sizes.
 */
package fendelor.map.overlay;

public class RectangleOverlay extends AArea {
  public int mWidth;
  public int mHeight;
}
