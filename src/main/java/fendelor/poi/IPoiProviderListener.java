package fendelor.poi;

import onyx.mapobject.PoiCollection;

/**
 * Listen to POI changes!
 */
public interface IPoiProviderListener
{
	/**
	 * Receives the whole POI collection. Listeners filter it themselves, as Waypoints does for
	 * user POIs.
	 */
	void onPoisChanged(PoiCollection pois);
}
