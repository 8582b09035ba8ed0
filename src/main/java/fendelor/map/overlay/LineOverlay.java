/*
 * Overlay variant that adds only a line style to the base overlay data.
 */
package fendelor.map.overlay;

import fendelor.map.overlay.style.LineStyle;

public class LineOverlay extends AOverlay
{
	/************************************************/
	/**
	 * Line style
	 */
	public LineStyle		mLineStyle;
}
