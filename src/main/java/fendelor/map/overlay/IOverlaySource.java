package fendelor.map.overlay;

import shared.onyx.util.VectorNS;

/**
 * A source which can supply overlays.
 */
public interface IOverlaySource
{
	/**
	 * getOverlays
	 * @param clusterlevel 0..n	
	 */
	public OverlaySet[] getOverlays (int clusterlevel, double minLatitude, double maxLatitude, double minLongitude, double maxLongitude);

	/**
	 * dbgGetAllOverlays (for debugging)
	 * @param ret_overlays list to fill, a new one is created if null
	 */
	public VectorNS<AOverlay> dbgGetAllOverlays (VectorNS<AOverlay> ret_overlays)
		throws Exception;
	
}
