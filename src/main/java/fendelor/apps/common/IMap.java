/*
 * Declares map view access: the current location and its pixel position, the pixel-to-meter
 * factor, size, reticle, POI refresh, repaint, and the opened map descriptors.
 */
package fendelor.apps.common;

import fendelor.location.Coordinate;
import fendelor.map.MapDescriptor;
import fendelor.map.MapDescriptorBase;
import fendelor.track.TrackPoint;

public interface IMap {
	public boolean isDetailScale();
	public void setAirway(TrackPoint tp, boolean mapIsInMovement);
	public void setAirway(int range, int bearing, boolean update, boolean drawOffArrow);
	/**
	 * Overloads of the range and bearing form; this one omits drawOffArrow.
	 */
	public void setAirway(int range, int bearing, boolean update);
	public Coordinate getLocation();
	public void setLocationWithReason(SetLocationReason reason, Coordinate location);
	public int[] getLocationPixel();
	public float getPixe2MeterFactor();
	public int getWidth();
	public int getHeight();
	public void enableReticle(boolean enabled);
	public boolean isReticleEnabled();
	public void refreshPois(boolean enforce_reload);
	public void repaintApp();
	public void refreshApp();
	public MapDescriptorBase getOpenedMap();
	public MapDescriptor getOpenedMapZoom();
	public MapDescriptorBase getOpenedSkinMap();
}
