package fendelor.map.overlay;

import javax.microedition.lcdui.Graphics;

import onyx.location.BoundingBox;

import fendelor.map.IMapDescriptor;

/**
 * An overlay which can draw itself
 */
public interface IDrawableOverlay
{
	/**
	 * Is this overlay visible at current viewport?
	 */
	boolean isVisible (BoundingBox currentViewport);
	/**
	 * Draw the overlay to given graphics context
	 */
	void drawToGraphics (Graphics graphics, int offsetX, int offsetY);
	/**
	 * Get the map descriptor of this overlay
	 */
	IMapDescriptor getMapDescriptor ();
}
