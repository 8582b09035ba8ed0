/*
 * Builds a VTM map layer whose closeTrack hook runs the given callback; a null callback makes the
 * hook do nothing.
 */
package fendelor.apps.navBrowser;

import fendelor.map.GuiLayer;
import fendelor.map.IMapLayer;
import fendelor.map.MapLayerVTM;

public class NavBrowserFactory
{
	public static final int VTM_LAYER_CODE = -1155900685;

	public static IMapLayer createMapLayerVtm(GuiLayer gui, final Runnable closeTrack)
	{
		return new MapLayerVTM(gui){
			
				public void closeTrack()
				{
					if (closeTrack != null)
						closeTrack.run();
				}
		};
	}
}
