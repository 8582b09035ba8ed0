package shared.onyx.microedition.lcdui;

/**
 * Callers check supportsSpeed before relying on pointerXSpeed or pointerYSpeed.
 */
public interface CanvasEx
{
    void setFrameLayout(boolean isFrameLayout);

    /**
     * The object added is not restricted to a type here.
     */
    boolean addLayer(Object o);

    boolean removeLayer(Object object);

    boolean hasBgLayer();
    
    /**
     * Tells if speed can be used.
     * @return true if pointer speed can be used.
     */
    boolean supportsSpeed();
    
    /**
     * Returns the pointer x-axis speed when dragging it.
     * @return the pointers x-axis speed
     */
    float pointerXSpeed();
    
    /**
     * Returns the pointer y-axis speed.
     * @return the pointers y-axis speed
     */
    float pointerYSpeed();
    
}
