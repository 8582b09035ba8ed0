/*
 * Combines several tile sources into one: each tile is drawn by every inner source in list order
 * onto the same graphics, so later sources paint over earlier ones.
 */
package fendelor.map.overlay;

import javax.microedition.lcdui.Graphics;

import shared.onyx.util.VectorNS;

public class MultiOverlayTileSource implements IOverlayTileSource
{
	private VectorNS<IOverlayTileSource> innerSources;
	
	/************************************************/
	/**
	 */
	public MultiOverlayTileSource (VectorNS<IOverlayTileSource> innerSources)
	{
		// Keeps the caller's vector itself, so later changes to it take effect.
		this.innerSources = innerSources;
	}
	
	/************************************************/
	/**
	 */
	public void drawTile (Graphics destGraphics, int tileX, int tileY, int osmZoomZ)
	{
		for (IOverlayTileSource cur:innerSources)
		{
			cur.drawTile (destGraphics, tileX, tileY, osmZoomZ);			
		}
	}

	/************************************************/
	/**
	 */
	public int getTileWidth ()
	{	
		// Tile size comes from the first source only; 0 when there are none.
		return innerSources.size() > 0 ? innerSources.elementAt(0).getTileWidth () : 0;
	}
	public int getTileHeight ()
	{
		return innerSources.size() > 0 ? innerSources.elementAt(0).getTileHeight () : 0;
	}
	public int getMostDetailedOsmZoom ()
	{
		// Starting at 1 means an empty list, or sources all reporting lower zooms, yield 1.
		int zoom=1;
		for (IOverlayTileSource cur:innerSources)
		{
			int curZoom = cur.getMostDetailedOsmZoom ();
			if (curZoom > zoom)
				zoom = curZoom;
		}
		return zoom;
	}

}
