package shared.onyx.map.overlay;

import shared.onyx.draw.IGraphics;
import onyx.location.BoundingBox;
import fendelor.map.IMapDescriptor;

/**
 * Drawable Overlay
 */
public interface IDrawableOverlay
{
	/**
	 * Draws the Overlay Graphic to a specified Graphics Object
	 *
	 * @param g       Graphics target object for drawing the Overlay
	 * @param offsetX X-Offset (has to be subtracted from all X-Coordinates)
	 * @param offsetY Y-Offset (has to be subtracted from all Y-Coordinates)
	 */
	public void drawToGraphics(IGraphics g, int offsetX, int offsetY);

	/**
	 * Check, whether an Overlay is visible in a specified Boundingbox.
	 *
	 * @param bb BoundingBox for whic the visibilty shall be checked
	 * @return <code>true</code>, if the Overlay is visible (wpartially) in the
	 * Boundingbox, otherwise <code>false</code>
	 */
	public boolean isVisible(BoundingBox bb);

	/**
	 * @return MapDescriptor for Overlay
	 */
	IMapDescriptor getMapDescriptor();
}
