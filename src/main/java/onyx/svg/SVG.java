/*
 * Holds the rendered image. The constructor is package-private, so only code in onyx.svg, such as
 * SVGParser, creates one.
 */
package onyx.svg;

import javax.microedition.lcdui.Image;

/**
 * A parsed SVG drawn into an image.
 */
public class SVG {
	/** A rectangle by its edges. */
	public static class Rect {
		public float left, top, right, bottom;
	}

	private final Image mImage;

	SVG(Image image) {
		mImage = image;
	}

	public Image getImage() {
		return mImage;
	}
}
