/*
 * Declares what the map view needs from a layer: drawing, a status text, key handling and a
 * drawing scale.
 */
package fendelor.map;

import javax.microedition.lcdui.Graphics;

/**
 * A layer drawn over the map, positioned by the shared map anchor.
 */
public interface MapComponent {
	public boolean draw(Graphics g) throws Exception;

	public String getTxt();

	public int keyAction(int gameAction, int keyCode);

	public boolean setDrawingScale(float scale);
}
