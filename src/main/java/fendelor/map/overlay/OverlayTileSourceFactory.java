/*
 * Builds a combined tile source from file paths, accepting only .pk files in any letter case.
 */
package fendelor.map.overlay;

import fendelor.util.Log;
import shared.onyx.util.VectorNS;

public class OverlayTileSourceFactory
{
	/************************************************/
	/**
	 */
	public static IOverlayTileSource createOverlayTileSource (String[] paths) throws Exception
	{
		VectorNS<IOverlayTileSource> tileSources = new VectorNS<IOverlayTileSource>();
		for (String file:paths)
		{
			try
			{
				// A path that fails is logged and skipped, so the result may be an empty
				// MultiOverlayTileSource with tile size 0 and zoom 1.
				tileSources.add (createOverlayTileSource (file));
			}
			catch (Exception e)
			{
				Log.logErrorNoUi ("createOverlayTileSource file=\""+file+"\"!", e);
			}
		}
		return new MultiOverlayTileSource (tileSources);
	}
	
	/************************************************/
	/**
	 */
	private static IOverlayTileSource createOverlayTileSource (String file) throws Exception
	{
		if (file.toLowerCase().endsWith (".pk"))
		{
			return new MapOverlayTileSource (file);
		}
		
		throw new Exception ("No overlay tile source created for file \""+file+"\", unknown file type!");
	}
		
}
