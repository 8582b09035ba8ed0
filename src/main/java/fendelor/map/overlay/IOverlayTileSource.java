/*
 * Contract for sources that draw overlay tiles by tile x/y and OSM zoom and report their tile
 * size.
 */
package fendelor.map.overlay;

import javax.microedition.lcdui.Graphics;

public interface IOverlayTileSource
{
	public int getTileWidth ();
	public int getTileHeight ();
	public int getMostDetailedOsmZoom ();
	public void drawTile (Graphics destGraphics, int tileX, int tileY, int osmZoomZ);
}
