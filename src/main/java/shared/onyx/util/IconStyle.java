/*
 * Describes the size, background mode, border, overlay icon, text and offset used to render an
 * icon. The constructor rounds odd sizes up to even, and each with... method returns a modified
 * copy made by cloneStyle, leaving the receiver unchanged. forOverlay and forBackground split one
 * style. A border flagged for overlays only survives in the overlay copy and is dropped from the
 * background copy, and any other border the reverse.
 */
package shared.onyx.util;

public class IconStyle {

  public static enum BackgroundStyle { Box, NoBox, NoBoxCenter, NoBoxScaleFill }

  public int mImageWidth;
  public int mImageHeight;
  public BackgroundStyle mBackground;
  private String mOverlayIcon;
  private String mText;
  /**
   * Set only by getOverlayStyleBottomLeft and not carried over by cloneStyle, so every derived
   * copy has no offset.
   */
  private OffsetInfo mOffset;
  private BorderInfo mBorderInfo;

  public IconStyle(int imageWidth, int imageHeight, BackgroundStyle background) {
    this(imageWidth, imageHeight, background, null);
  }

  public IconStyle(int imageWidth, int imageHeight, BackgroundStyle background, BorderInfo borderInfo) {
    // Example: 15 becomes 15 + 1 = 16 and 16 stays 16; -3 gives -3 + -1 = -4, since % keeps the
    // sign.
    this.mImageWidth = imageWidth + (imageWidth % 2); // Always even pixel size
    this.mImageHeight = imageHeight + (imageHeight % 2);
    this.mBackground = background;
    mBorderInfo = borderInfo;
  }

  /**
   * Based on the width only; relative 10 on a 48-pixel width gives 480 / 100 = 4. Without border
   * info it is 0.
   */
  public int getBorder() {
    if (mBorderInfo != null) {
      return mBorderInfo.getBorderAbsolute(this.mImageWidth);
    }
    return 0;
  }

  public static IconStyle forOverlay(IconStyle toDecorate) {
    // A null style passes through as null.
    if (toDecorate == null) {
      return toDecorate;
    }
    IconStyle newStyle = toDecorate.cloneStyle();
    if (toDecorate.mBorderInfo != null) {
      if (!toDecorate.mBorderInfo.mForOverlayOnly) {
        newStyle.mBorderInfo = null;
      }
    }

    return newStyle;
  }

  public static IconStyle forBackground(IconStyle toDecorate) {
    if (toDecorate == null) {
      return toDecorate;
    }
    IconStyle newStyle = toDecorate.cloneStyle();
    BorderInfo borderInfo = toDecorate.mBorderInfo;
    if (borderInfo != null) {
      if (borderInfo.mForOverlayOnly) {
        newStyle.mBorderInfo = null;
      }
    }

    return newStyle;
  }

  /**
   * Gibt die gleiche Border-Style zurück, jedoch mit veränderter Grösse
   * @param width
   * @param height
   * @return
   */
  public IconStyle withSize(int width, int height) {
    // Sizes are set after cloning, so unlike the constructor they are not rounded; withSize(15,
    // 15) keeps 15.
    IconStyle clone = cloneStyle();
    clone.mImageWidth = width;
    clone.mImageHeight = height;
    return clone;
  }

  public IconStyle withBorder(BorderInfo borderInfo) {
    IconStyle clone = cloneStyle();
    clone.mBorderInfo = borderInfo;
    return clone;
  }

  public IconStyle withText(String text) {
    IconStyle clone = cloneStyle();
    clone.mText = text;
    return clone;
  }

  public IconStyle withOverlay(String iconName) {
    IconStyle clone = cloneStyle();
    clone.mOverlayIcon = iconName;
    return clone;
  }

  private IconStyle cloneStyle() {
    // Going through the constructor rounds sizes to even again, and the BorderInfo object is
    // shared, not copied.
    IconStyle clone = new IconStyle(mImageWidth, mImageHeight, mBackground, this.mBorderInfo);
    clone.mOverlayIcon = mOverlayIcon;
    clone.mText = mText;
    return clone;
  }

  public IconStyle getOverlayStyleBottomLeft() {
    // Half-size NoBox style without border, shifted down by half the height. From 50x50 the size
    // 25 is rounded to 26 and the offset is (0, 25).
    IconStyle style = new IconStyle(mImageWidth/2, mImageHeight/2, BackgroundStyle.NoBox, null);
    style.mOffset = new OffsetInfo(0, mImageHeight/2);
    return style;
  }

  public String getText() {
    return mText;
  }

  public String getOverlayIcon() {
    return mOverlayIcon;
  }

  public OffsetInfo getOffsetInfo() {
    return mOffset;
  }

  @Override
  public String toString() {
    return StringHelper.toString(new Object[]{mImageWidth, mImageHeight, mBackground, mText, mBorderInfo, mText, mOverlayIcon});
  }

  public static class OffsetInfo {
    private int mOffsetX;
    private int mOffsetY;

    public OffsetInfo(int offsetX, int offsetY) {
      mOffsetX = offsetX;
      mOffsetY = offsetY;
    }

    public int getOffsetX() {
      return mOffsetX;
    }

    public int getOffsetY() {
      return mOffsetY;
    }

    @Override
    public String toString() {
      return StringHelper.toString(new Object[]{mOffsetX, mOffsetY});
    }
  }

  /**
   * Border width as pixels or as a percentage of a parent size, with a flag that picks which of
   * forOverlay and forBackground keeps it.
   */
  public static class BorderInfo {
    private boolean mRelative;
    private int mValue;
    private boolean mForOverlayOnly;

    public BorderInfo(boolean pRelative, int pValue) {
      // This form sets forOverlayOnly to false.
      this(false, pRelative, pValue);
    }

    public BorderInfo(boolean forOverlayOnly, boolean pRelative, int pValue) {
        this.mRelative = pRelative;
        this.mValue = pValue;
        mForOverlayOnly = forOverlayOnly;
    }

    public int getBorderAbsolute(int parentSize) {
      if (this.mRelative) {
        // Integer percentage truncated toward zero; 12 percent of 50 gives 600 / 100 = 6.
        return (parentSize*this.mValue)/100;
      }
      else {
        return this.mValue;
      }
    }

    @Override
    public String toString() {
      return StringHelper.toString(new Object[]{mRelative, mValue, mForOverlayOnly});
    }
  }
}
