package shared.onyx.microedition.lcdui;

/**
 * A generic layer interface
 */
public interface ILayerPos {

    /**
     * Returns true if the layer is at all visible. (just visible or x,y pos != 0,0)
     * @return true if visible and layer data is relevant
     */
    public boolean isVisible();

    /**
     * Layers who really should not shown anymore returns true. No further pos. This is to bring clearness
     * what layer is authoritative for some other process steps
     */
    public boolean isClosed();

    /**
     * A value between 0-100%
     */
    public int getLayerZPosition();
}
