/*
 * Describes the pixel size, background mode and optional border used to render an icon. The
 * constructor rounds sizes up to even, and withBorder and withSize return modified copies, so
 * shared styles stay unchanged. Like IconState, toString uses the identity hash, so each instance,
 * each copy included, gets its own cache entries in Icons.
 */
package fendelor.util;

public class IconStyle {

	public int mImageHeight;
	public int mImageWidth;
	public BackgroundStyle mBackground;
	
	private BorderInfo mBorderInfo;
	
	public enum BackgroundStyle {
		Box,
		NoBox,
		NoBoxCenter,
		NoBoxScaleFill
	}

	public static class BorderInfo {
		private boolean mRelative;
		private int mValue;
		
		public BorderInfo(boolean relative, int value) {
			mRelative = relative;
			mValue = value;
		}
		
		public int getBorderAbsolute(int iconWidth) {
			// A relative value is a percentage of the width, rounded down: 10 at width 64 gives 6.
			return mRelative ? (mValue * iconWidth)/100 : mValue;
		}
		
	}
	
	public IconStyle(int imageWidth, int imageHeight, BackgroundStyle backgroundStyle) {
		this(imageWidth, imageHeight, backgroundStyle, null);
	}
	
	public IconStyle(int imageWidth, int imageHeight, BackgroundStyle backgroundStyle, BorderInfo border) {
		// 31 % 2 is 1, so 31 becomes 32; even sizes stay the same.
		mImageWidth = (imageWidth % 2) + imageWidth; // round odd sizes up to an even size
		mImageHeight = (imageHeight % 2) + imageHeight;
		mBackground = backgroundStyle;
		mBorderInfo = border;
	}
	
	/**
	 * Returns the border size in pixels
	 */
	public int getBorder() {
		return mBorderInfo != null ? mBorderInfo.getBorderAbsolute(mImageWidth) : 0;
	}
	
	public IconStyle withBorder(BorderInfo borderInfo) {
		IconStyle ret = cloneStyle();
		ret.mBorderInfo = borderInfo;
		return ret;
	}
	
	public IconStyle withSize(int width, int height) {
		IconStyle ret = cloneStyle();
		// Set directly on the copy, so these values skip the even rounding.
		ret.mImageWidth = width;
		ret.mImageHeight = height;
		return ret;
	}
	
	private IconStyle cloneStyle() {
		return new IconStyle(mImageWidth, mImageHeight, mBackground, mBorderInfo);
	}
	
	public String toString() { return "IconStyle@" + hashCode(); }
	
}
