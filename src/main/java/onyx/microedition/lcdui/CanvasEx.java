/*
 * Extra canvas abilities: layers, frame layout and pointer speed readings.
 */
package onyx.microedition.lcdui;

public interface CanvasEx {
	public boolean addLayer(Object layer);
	public boolean removeLayer(Object layer);
	public boolean hasBgLayer();
	public void	setFrameLayout(boolean f);
	public boolean supportsSpeed();
	public float pointerXSpeed();
	public float pointerYSpeed();
}
