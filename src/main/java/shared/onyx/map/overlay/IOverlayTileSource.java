package shared.onyx.map.overlay;

import shared.onyx.draw.IGraphics;

/**
 * Interface for the creation of overlays on tile images.
 * 
 */
public interface IOverlayTileSource
{
	/**
	 * draws an overlay tile
	 * 
	 * @param og graphics object
	 * @param x x Tile index
	 * @param y y Tile index
	 * @param zoom zoom level
	 * @param transparency transparency flag
	 */
	public void drawTile(IGraphics og, int x, int y, int zoom, boolean transparency);

	/**
	 * get maximum detailed zoom
	 * 
	 * @return int maximum detailed zoom level
	 */
	public int getMostDetailedOsmZoom();
	
	/**
	 * get tile width
	 * 
	 * @return int tile width
	 */
	public int getTileWidth();
	
	/**
	 * get tile height
	 * 
	 * @return int tile height
	 */
	public int getTileHeight();
}
