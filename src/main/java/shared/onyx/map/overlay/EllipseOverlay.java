package shared.onyx.map.overlay;
import fendelor.map.overlay.AArea;

/**
 * Overlay defining an Ellipse.
 */
public class EllipseOverlay
extends AArea
{
    /**
     * Ellipse extent, held apart from the points in mPoints.
     */
    public int mWidth;
    public int mHeight;
}
