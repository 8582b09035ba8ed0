/*
 * Declares the application facade other components call. It exposes the shared subsystems: GUI,
 * map, track, waypoints, info pane, menus, atlas manager, command manager, NMS and provider. It
 * also gives access to the host MIDlet and its properties, dialog launchers, GPS open and close
 * calls, map opening and closing, state saving and exit. Location changes reach listeners through
 * a notification manager of Coordinate values.
 */
package fendelor.apps.common;

import java.util.Vector;

import javax.microedition.midlet.MIDlet;

import onyx.util.notification.INotificationManager;

import fendelor.apps.common.events.FirstStartAfterUpdateEvent;
import fendelor.location.Coordinate;
import fendelor.map.IMapLayer;
import fendelor.map.MapDescriptorBase;
import fendelor.map.MapLayerState;
import fendelor.nms.NMS;

/**
 * Extends Runnable, so an implementation can be handed to a thread or run queue.
 */
public interface IApplication extends Runnable
{
	public void beginDeleteMap();
	public void beginDownloadMap();
	public void saveApplicationState();
	public String getDirectory(String string) throws Exception;
	public void showHelpDialog();
	public void exitApplication(boolean confirm);
	public boolean openMapByContentId(byte[] mapContentIds);
	public void showStoreTrackDialog();
	public void setInfoText(String text);
	public boolean hasGPSPos();
	public void showGpsDialog();
	public boolean hasGPS();
	public void closeGPS();
	public void openGPS();
	public void closeGPSDelayed();
	public IGui getGui();
	public void showSetDestinationPointDialog();
	public int getPluginSupport();
	public IPoi getPois();
	public IinfoPane getInfoPane();
	public IMenuManager getMenuManager();
	public IMapAtlasManager getMapAtlasManager();
	public IProvider getProvider();
	public Vector getApplicationListeners();
	public FirstStartAfterUpdateEvent getWasStartedAfterUpdateEvent();
	public void closeMap();
	/**
	 * Opens a map from its descriptor together with layer state and a target view type, and
	 * reports through the boolean whether it opened.
	 */
	public boolean openMap(MapDescriptorBase mapSpek, MapLayerState mapLayerSpecs,
			IMapLayer.EMapType targetMapView);
	public void reloadNetMapsGui(boolean showForceRefresh);
	public void showDownloadMapsFullDialog();
	public void showDownloadLocationsDialog();
	public INms getNms();
	public void reactivateAppIfNotLeftWithHomeButton();
	public boolean isNmsSupported();
	public INotificationManager<Coordinate> getLocationChangeNotifications();
	public ApplicationState getApplicationState();
	public void requestExitApplication();
	public MIDlet getMidlet();
	public String getMidletProperty(String string);
	public void showNmsDialog();
	public void showNmsSendDialog(NMS nms, boolean sos);
	public void showLocationSearchDialog();
	public IAppCommandManager getAppCommandManager();
	public IMap getMap();
	public String getPathNoRoot(String path);
	public ITrack getTrack();
}
