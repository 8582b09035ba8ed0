/*
 * Declares waypoint access: a show request, GUI registration, the collection, store and remove
 * with a refresh callback, and a forced reload.
 */
package fendelor.apps.common;

import onyx.mapobject.Poi;
import onyx.mapobject.PoiCollection;

public interface IPoi {
	public boolean requestShowWaypoint(Poi lm);
	public void addPoiGui(Runnable poiGui);
	public PoiCollection getPois();
	public void storePoi(Poi poi, Runnable refresh);
	public void removePoi(Poi poi, Runnable refresh);
	public void enforceReloadPois();
}
