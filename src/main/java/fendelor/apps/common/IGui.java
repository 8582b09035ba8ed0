/*
 * Declares the map GUI operations the app drives. These include satellite mode, map layer, scale
 * and rotation, POI info, and the info pane's location, indexed text and height listener. It also
 * covers 2D mode, menu zoom index, repaint, the layer-switch dialog, a blocked-map notice and the
 * track widgets.
 */
package fendelor.apps.common;

import onyx.mapobject.Poi;
import onyx.util.notification.IChangedListener;

import fendelor.gui.IOverlayDisplayer;
import fendelor.license.ContentId;
import fendelor.location.Coordinate;
import fendelor.map.IMapLayer;
import shared.onyx.util.IVectorNsRead;

public interface IGui extends IOverlayDisplayer
{
	public void setSatelliteEnabled(boolean enable);
	public boolean isSatelliteEnabled();
	public void setMap(IMapLayer mapLayer, boolean showDialog) throws Exception;
	public void setScale(float scale);
	public void setRotation(int sightHeading);
	public void showPoiInfo(IVectorNsRead<Poi> lm, boolean checkTouchIntersection);
	public void setInfoPaneLocation(Coordinate location);
	public String[] getInfoPaneText(int i);
	public void setInfoPaneText(String text, int idx);
	/**
	 * Overload of the two-argument form above, adding a center flag.
	 */
	public void setInfoPaneText(String text, int idx, boolean center);
	public void setInfoPaneHeightListener(String left, IChangedListener<Integer> changedListener);
	public boolean open2D();
	public void setMenuZoomIdx(int idx);
	public void repaint();
	public void disableHttpStandardProgresssListener(boolean disable);
	public void showLayerSwitchDialog();
	public void resetLayerSwitchDialog();
	/**
	 * Shows a notice for the given content ids with a message and the permission result.
	 */
	public void displayMapBlockedWindow(ContentId[] contentIds, String text, PermissionState permResult);
	public boolean disableMenu();
	public void showTrackRecordingWidget();
	public void requestEditOrDrawTrack();
}
