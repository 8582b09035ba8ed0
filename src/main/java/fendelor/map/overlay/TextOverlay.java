/*
 * Holds text plus color, size and angle; only the text and color are drawn.
 */
package fendelor.map.overlay;

// Text overlay object
public class TextOverlay extends AOverlay {
  public String mText;
  public int mColor;
  public double mTextSize;
  public double mAngle;
}
