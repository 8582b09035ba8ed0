/*
 * Draws overlay tiles from a map package file: the atlas is opened once from the path, then each
 * tile request picks the map descriptor for the OSM zoom, loads that tile's image and paints it at
 * the top-left of the destination graphics. Tile size and the most detailed zoom are taken from
 * descriptor 0.
 */
package fendelor.map.overlay;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import fendelor.io.FileDB;
import fendelor.map.MapAtlas;
import fendelor.map.MapDescriptor;
import fendelor.util.Log;

public class MapOverlayTileSource implements IOverlayTileSource
{
	private MapAtlas atlas;
	
	/************************************************/
	/**
	 */
	public MapOverlayTileSource (String pathToMapPkFile) throws Exception
	{
		atlas = MapAtlas.createForOpenMap (pathToMapPkFile);		
	}
	
	/************************************************/
	/**
	 */
	public void drawTile (Graphics destGraphics, int tileX, int tileY, int osmZoomZ)
	{
		// Any failure is logged and not rethrown, so callers never see an exception from a tile
		// draw.
		try
		{
			MapDescriptor md = atlas.getMapDescriptorByOsmZoom (osmZoomZ);
			// A zoom with no descriptor draws nothing.
			if (md != null)
			{
				int x = tileX;
				int y = tileY;
					InputStream istr = FileDB.getFile (md.getImageName(x, y), null, null, 2, 0, null);
					if (istr != null)
					{
						Image image = Image.createAlphaImage (istr);
						istr.close ();
						if (image != null)
						{
							// Drawn at 0,0, so the destination graphics is expected to cover
							// exactly this one tile.
							destGraphics.drawImage (image, 0, 0, Graphics.TOP | Graphics.LEFT);
							image.recycle ();
						}
					}
			}
		}
		catch (Exception e)
		{
			Log.logErrorNoUi ("MapOverlayTileSource.drawTile ("+tileX+", "+tileY+", "+osmZoomZ+")", e);
		}
	}

	/************************************************/
	/**
	 */
	public int getTileWidth ()
	{	
		return atlas.getMapDescriptor (0).getDetail().mTiledWidth;
	}
	public int getTileHeight ()
	{
		return atlas.getMapDescriptor (0).getDetail().mTiledHeight;
	}
	public int getMostDetailedOsmZoom ()
	{
		if (atlas != null)
		{
			try
			{
				return atlas.getMapDescriptor(0).getOsmZoomLevel();
			}
			catch (Exception e)
			{
				Log.logErrorNoUi ("getMinOsmZoom", e);
			}
		}
		// Fallback when there is no atlas or reading descriptor 0 fails.
		return 1;
	}

}
