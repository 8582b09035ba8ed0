/*
 * Wraps a mutable off-screen image and its Graphics so shapes can be drawn in translucent colors
 * even when the Graphics cannot blend alpha itself. Without direct alpha and with a non-opaque
 * color set, each shape call reads one pixel row before and after drawing. It takes the first
 * changed color and records its RGB with the current alpha in a six-slot ring. createImage then
 * rewrites every pixel of a recorded RGB to that ARGB value, so colors are set first, shapes drawn
 * next and createImage called last. Static helpers draw images in gray.
 */
package shared.onyx.util;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import onyx.platform.Platform;

import onyx.microedition.lcdui.IGraphicsEx;
import shared.onyx.microedition.lcdui.IImageEx;

public class GraphicsImage {
	/**
	 * Recorded ARGB colors; slot mAlphaCounter % 6 is written next, so a seventh distinct color
	 * overwrites the first.
	 */
	private int[]                 mAlphaMapping = new int[6];
	/**
	 * Only the top byte is used; 0xFF000000 means opaque and sends every shape call straight to
	 * mGraphics.
	 */
	private int                   mAlpha        = 0xFF000000;
	/**
	 * Counts all colors ever recorded, so it can exceed six; loops over the mapping stop at the
	 * smaller of the two.
	 */
	private int                   mAlphaCounter;
	private boolean               mCanAlphaDirect = false;
	private Image                 mImage;
	private Graphics              mGraphics;
	private IGraphicsEx           mGraphicsEx;

	public GraphicsImage(int width, int height) {
		// A mutable image from Image.createImage starts out white, so the first shapes change the
		// sampled row.
		mImage = Image.createImage(width, height);
		mGraphics = mImage.getGraphics();
		// Without IGraphicsEx, direct alpha stays false and translucent colors always go through
		// the row sampling.
		if (mGraphics instanceof IGraphicsEx) {
			mGraphicsEx = (IGraphicsEx) mGraphics;
			mCanAlphaDirect = mGraphicsEx.hasAlphaSupport();
		}
	}

	public Graphics getGraphics() { return mGraphics; }

	public void initAlpha() {
	  // Fills the whole image with alpha 1 black. Off Android and without direct alpha, this
	  // records black at alpha 0x01. Because matching is by RGB, every black pixel in the final
	  // image gets that alpha too.
	  setAlphaColor(0x01000000 );
		fillRect(0, 0, mImage.getWidth(), mImage.getHeight());
	}

	public void setColor(int color) {
		mGraphics.setColor(color);
		// Resetting to opaque makes the following shapes skip the row sampling.
		mAlpha = 0xFF000000;
	}

	public void setAlphaColor(int color) {
	  // On Android mAlpha is left as it is and the full ARGB value goes to mGraphics.setColor.
	  if (!Platform.Instance.isAndroid()) {
	    mAlpha = color & 0xFF000000;
	  }

	  mGraphics.setColor(color);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		if ( mCanAlphaDirect || mAlpha == 0xFF000000 ) {
			mGraphics.drawLine(x1, y1, x2, y2);
			return;
		}

		// Comparing row y1 before and after the draw isolates the color the line wrote; getRGB
		// throws IllegalArgumentException when y1 is outside the image.
		int[] pixelsBefore = getPixelScan(y1);
		mGraphics.drawLine(x1, y1, x2, y2);
		int[] pixelsAfter = getPixelScan(y1);

		// If the row did not change, for example because the line repeats a color already there,
		// -1 comes back and nothing is recorded.
		int pixel = getPixel(pixelsBefore, pixelsAfter);
		if (pixel != -1) {
			addAlphaMapping(pixel);
		}
	}

	public void drawRect(int x, int y, int width, int height) {
		if ( mCanAlphaDirect || mAlpha == 0xFF000000 ) {
			mGraphics.drawRect(x, y, width, height);
			return;
		}

		int[] pixelsBefore = getPixelScan(y);
		mGraphics.drawRect(x, y, width, height);
		int[] pixelsAfter = getPixelScan(y);

		int pixel = getPixel(pixelsBefore, pixelsAfter);
		if (pixel != -1) {
			addAlphaMapping(pixel);
		}
	}

	public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		if ( mCanAlphaDirect || mAlpha == 0xFF000000 ) {
			mGraphics.drawRoundRect(x, y, width, height, arcWidth, arcHeight);
			return;
		}

		int[] pixelsBefore = getPixelScan(y);
		mGraphics.drawRoundRect(x, y, width, height, arcWidth, arcHeight);
		int[] pixelsAfter = getPixelScan(y);

		int pixel = getPixel(pixelsBefore, pixelsAfter);
		if (pixel != -1) {
			addAlphaMapping(pixel);
		}
	}

	public void fillRect(int x, int y, int width, int height) {
		if ( mCanAlphaDirect || mAlpha == 0xFF000000 ) {
			mGraphics.fillRect(x, y, width, height);
			return;
		}

		int[] pixelsBefore = getPixelScan(y);
		mGraphics.fillRect(x, y, width, height);
		int[] pixelsAfter = getPixelScan(y);

		int pixel = getPixel(pixelsBefore, pixelsAfter);
		if (pixel != -1) {
			addAlphaMapping(pixel);
		}
	}

	public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		if ( mCanAlphaDirect || mAlpha == 0xFF000000 ) {
			mGraphics.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
			return;
		}

		int[] pixelsBefore = getPixelScan(y);
		mGraphics.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
		int[] pixelsAfter = getPixelScan(y);

		int pixel = getPixel(pixelsBefore, pixelsAfter);
		if (pixel != -1) {
			addAlphaMapping(pixel);
		}
	}

	public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		if ( mCanAlphaDirect || mAlpha == 0xFF000000 ) {
			mGraphics.drawArc(x, y, width, height, startAngle, arcAngle);
			return;
		}

		// Row y + 2 is sampled instead of the top row; an arc that changes nothing there records
		// no color.
		int yScan = y + 2;
		int[] pixelsBefore = getPixelScan(yScan);
		mGraphics.drawArc(x, y, width, height, startAngle, arcAngle);
		int[] pixelsAfter = getPixelScan(yScan);

		int pixel = getPixel(pixelsBefore, pixelsAfter);
		if (pixel != -1) {
			addAlphaMapping(pixel);
		}
	}

	public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		if ( mCanAlphaDirect || mAlpha == 0xFF000000 ) {
			mGraphics.fillArc(x, y, width, height, startAngle, arcAngle);
			return;
		}

		int yScan = y + 2;
		int[] pixelsBefore = getPixelScan(yScan);
		mGraphics.fillArc(x, y, width, height, startAngle, arcAngle);
		int[] pixelsAfter = getPixelScan(yScan);

		int pixel = getPixel(pixelsBefore, pixelsAfter);
		if (pixel != -1) {
			addAlphaMapping(pixel);
		}
	}

	/**
	 * With direct alpha the drawn image is returned as is; otherwise all pixels are read as ARGB
	 * and rebuilt.
	 */
	public Image createImage() {
		if ( mCanAlphaDirect ) {
			return mImage ;
		}

		int width = mImage.getWidth();
		int height = mImage.getHeight() ;

		int[] rgb = new int[width * height];
		mImage.getRGB(rgb, 0, width, 0, 0, width, height);
		int startOffs = 0;
		for ( int i=0; i< rgb.length; i++ ) {
			// the mapping is a ring buffer, only its filled slots are valid
			for ( int k=0; k< mAlphaCounter && k < mAlphaMapping.length; k++ ) {
				// Matching ignores alpha, so pixels drawn earlier with an opaque setColor in a
				// recorded RGB get that alpha too. Entries hold distinct RGB values, so at most
				// one matches.
				if ( (rgb[startOffs] & 0x00FFFFFF) == (mAlphaMapping[k] & 0x00FFFFFF) ) {
					rgb[startOffs] = mAlphaMapping[k] ;
				}
			}

			startOffs++ ;
		}
		// processAlpha true keeps the rewritten alpha bytes; mImage now refers to this new image,
		// so drawing comes before this call.
		mImage = Image.createRGBImage(rgb, width, height, true);

		return mImage;
	}

	private void addAlphaMapping(int color) {

		// A repeated RGB keeps its first alpha: 0x123456 recorded at 0x80 stays 0x80123456 when
		// later drawn at 0x40.
		for (int i = 0; i < mAlphaCounter && i < mAlphaMapping.length; i++) {
			if ((color & 0x00FFFFFF) == (mAlphaMapping[i] & 0x00FFFFFF)) {
				return;
			}
		}

		mAlphaMapping[mAlphaCounter % mAlphaMapping.length] = (color & 0x00FFFFFF) | mAlpha;
		mAlphaCounter++;
	}

	private int[] getPixelScan(int y) {
		int width = mImage.getWidth();

		int[] rgb = new int[width];
		// Reads one full-width row; both scans have the same length, so getPixel can compare index
		// by index.
		mImage.getRGB(rgb, 0, width, 0, y, width, 1);
		return rgb;
	}

	private int getPixel(int[] pixelsBefore, int[] pixelsAfter) {
		for (int i = 0; i < pixelsBefore.length; i++) {
			if (pixelsBefore[i] != pixelsAfter[i]) {
				// Alpha is masked off, so any result is at most 0xFFFFFF and -1 cannot be mistaken
				// for a color.
				return pixelsAfter[i] & 0x00FFFFFF;
			}
		}
		return -1;
	}

	public static Image createImage(int p_width, int p_height, boolean p_alpha) {
		Image image = null;
		image = Image.createImage(p_width, p_height, p_alpha);
		return image;
	}

	/**
	 * Row buffer shared by every manual gray conversion; it is only replaced when a wider image
	 * needs more room.
	 */
	private static int[] mGrayImageRgbDataOneScaneLine = null;

	/**
	 * Uses the gray image that IImageEx supplies when it is not null. Otherwise it converts pixels
	 * at alpha 170 and then sets alpha to 255, not back to its earlier value.
	 */
	public static void drawImageGray(Graphics g, Image srcimg, int x, int y, int anchor) {
		Image destimg = null;
		if (srcimg instanceof IImageEx) {
			destimg = ((IImageEx) srcimg).getGrayImage();
			if (destimg != null) {
				g.drawImage(destimg, x, y, anchor);
			}
		}

		if (destimg == null) {
			g.setAlpha(170);
			drawImageGrayManuallyConverted(g, srcimg, x, y, anchor);
			g.setAlpha(255);
		}
		return;
	}

	private static void drawImageGrayManuallyConverted(Graphics g, Image srcimg, int x, int y, int anchor) {
		int width = srcimg.getWidth();
		int height = srcimg.getHeight();

		int targetY = y;
		int targetX = x;

		// Example: HCENTER|VCENTER with a 40x20 image at (100, 50) gives a top-left of (80, 40);
		// without these bits the point is the top-left.
		if ((anchor & Graphics.VCENTER) > 0) {
			targetY -= (height / 2);
		} else if ((anchor & Graphics.BOTTOM) > 0) {
			targetY -= height;
		}

		if ((anchor & Graphics.HCENTER) > 0) {
			targetX -= (width / 2);
		} else if ((anchor & Graphics.RIGHT) > 0) {
			targetX -= width;
		}

		if (mGrayImageRgbDataOneScaneLine == null || mGrayImageRgbDataOneScaneLine.length < width) {
			mGrayImageRgbDataOneScaneLine = new int[width];
		}

		for (int singleY = 0; singleY < height; singleY++) {
			srcimg.getRGB(mGrayImageRgbDataOneScaneLine, 0, srcimg.getWidth(), 0, singleY, srcimg.getWidth(), 1);

			for (int singleX = 0; singleX < width; singleX++) {
				int color = mGrayImageRgbDataOneScaneLine[singleX];

				// the green channel is used as gray value for all channels
				int component = (color >> 8) & 0xff;
				// Example: 0x80336699 has green 0x66 and becomes 0x80666666, keeping its alpha.
				color = (color & 0xFF000000) | (component << 16) | (component << 8) | (component);

				mGrayImageRgbDataOneScaneLine[singleX] = color;
			}

			// processAlpha true draws each gray row with the source alpha kept.
			g.drawRGB(mGrayImageRgbDataOneScaneLine, 0, width, targetX, targetY + singleY, width, 1, true);
		}
	}

	public static void drawImageEx(Graphics g, Image p_img, int p_x, int p_y, int p_anchor, boolean grayMode) {
		if (grayMode) {
			g.drawImage(p_img, p_x, p_y, p_anchor);
		} else {
			drawImageGray(g, p_img, p_x, p_y, p_anchor);
		}
	}

}
