/*
 * Declares a per-tile hook that gets the map, scale, tile offsets and tile image and returns an
 * image, plus a toggle for raster overlays.
 */
package fendelor.map;

import javax.microedition.lcdui.Image;

public abstract interface ITiledMapPostprocessor {
	int getMostDetailedOsmZoom();
	/**
	 * whether raster overlay images shall be drawn
	 */
	boolean areRasterOverlaysVisible();
	void setRasterOverlaysVisible(boolean areRasterOverlaysVisible);
	Image postProcess(IMapDescriptor map, float scale, int tileLeft, int tileTop, Image mapTile) throws Exception;
}
