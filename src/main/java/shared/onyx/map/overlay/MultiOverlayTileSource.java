package shared.onyx.map.overlay;

import shared.onyx.draw.IGraphics;
import shared.onyx.util.VectorNS;
import fendelor.map.overlay.IOverlayTileSource;

/**
 * Implementation for a Tile, that consists of more than one inner Tiles.
 */
public class MultiOverlayTileSource implements IOverlayTileSource
{
	private VectorNS<IOverlayTileSource> innerSources;

	/**
	 * MultiOverlayTileSource.
	 * 
	 * @param InnerSources
	 */
	public MultiOverlayTileSource(VectorNS<IOverlayTileSource> InnerSources)
	{
		innerSources = InnerSources;
	}

	/**
	 * Draws the tile of all inner sources
	 * 
	 * @param g
	 * @param tileX
	 * @param tileY
	 * @param zoomFactor
	 * @param transparency
	 */
	public void drawTile(IGraphics g, int tileX, int tileY, int zoomFactor, boolean transparency)
	{
		// Drawn in list order, so later sources paint over earlier ones.
		for (IOverlayTileSource innerSource : innerSources)
		{
			innerSource.drawTile(g, tileX, tileY, zoomFactor, transparency);
		}
	}

	@Override
	public int getTileWidth()
	{
		// Size comes from the first source only; an empty list gives 0.
		if (innerSources.size() > 0)
		{
			return innerSources.elementAt(0).getTileWidth();
		}
		
		return 0;
	}

	@Override
	public int getTileHeight()
	{
		if (innerSources.size() > 0)
		{
			return innerSources.elementAt(0).getTileHeight();
		}
		
		return 0;
	}

	@Override
	public int getMostDetailedOsmZoom()
	{
		// Maximum over all sources, never below 1, even for an empty list.
		int mostDetailed = 1;
		for (IOverlayTileSource innerSource : innerSources)
		{
			int tempMostDetailed = innerSource.getMostDetailedOsmZoom();
			if (tempMostDetailed > mostDetailed)
			{
				mostDetailed = tempMostDetailed;
			}
		}
		
		return mostDetailed;
	}


}
