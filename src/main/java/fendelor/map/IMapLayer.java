/*
 * Declares the contract for a map layer that is both a location listener and a canvas layer. It
 * covers the open and close lifecycle, pausing, zoom, scale, positioning, tracks, rectangle
 * selection, the reticle and per-key modes. getMapLayerState and applyMapLayerState exchange the
 * same MapLayerState type that open receives, so state read from one layer can be passed back into
 * a later open or apply call.
 */
package fendelor.map;

import fendelor.apps.common.SetLocationReason;
import fendelor.gui.ICanvasLayer;
import fendelor.location.Coordinate;
import shared.onyx.location.ILocationListener;
import fendelor.track.ITrackDrawingSettingsHost;
import fendelor.track.Track;
import fendelor.track.TrackPoint;

public interface IMapLayer extends ILocationListener, ICanvasLayer {
	
	/**
	 * Enums nested in an interface are implicitly public and static, and getMapType reports one of
	 * these constants for the implementing layer.
	 */
	public static enum EMapType {
		MAP_TYPE_FROM_DESCRIPTOR,
		MAP_TYPE_2D,
		MAP_TYPE_3D,
		MAP_TYPE_VECTOR,
	}
	
	public abstract void finalizes();

	public abstract void resume();
	public abstract void pause();

	/**
	 * Both the descriptor and a MapLayerState must be supplied, and failures may surface either as
	 * a false result or as a thrown Exception.
	 */
	public abstract boolean open(MapDescriptorBase map, MapLayerState state) throws Exception;
	public abstract void close();
	public abstract void closeAndHide();
	public abstract boolean isOpen();

	/**
	 * Members written without public are still public and abstract, as is every interface method,
	 * so implementing classes must declare them public.
	 */
	abstract void openZoom(int zoom);
	abstract void zoomIn() throws java.lang.Exception;
	abstract void zoomOut() throws java.lang.Exception;
	abstract int[] setLocation(Coordinate coord);
	
	public abstract ITrackDrawingSettingsHost getTrackDrawingSettingsHost();
	abstract int getScaleBase();
	abstract int getScale();
	abstract void setScale(int scale);
	abstract void setDateTimeUTC(int year, int month, int day, int hour, int min);
	abstract boolean isTrackEditable();
	abstract void setTrackEditable(boolean enabled);
	
	abstract Coordinate[] getRectLocation();
	abstract boolean hasRect();
	abstract void enableRectDownload(boolean enabled);
	abstract void enableRectDelete(boolean enabled);
	abstract void enableReticle(boolean enabled);
	abstract boolean isReticleEnabled();
	abstract boolean isCrossNeeded();
	abstract void refreshMaps();
	public void refreshPois(boolean invalidate_cache);
	abstract void setTrackRecording(Track track);
	abstract void setTrack(Track track);
	abstract Track getTrack();
	abstract void setNorth();
	
	abstract void setAirway(TrackPoint tpStart, boolean enable);
	
	abstract boolean isMinimizeable();

	abstract EMapType getMapType();
	
	abstract MapDescriptor getOpenedMapZoom();
	abstract MapDescriptorBase getOpenedSkinMap();
	abstract MapDescriptorBase getOpenedMap();
	abstract MapDescriptorBase[] getOpenedMaps();
	abstract boolean showWP();
	abstract boolean hasValidLocation();
	
	abstract Coordinate getLocation();
	
	abstract void setLocationWithReason(SetLocationReason reason, Coordinate location);
	
	abstract void setUpdateAutoPos(boolean updateAutoPos);
	
	abstract int getCurrentMapIdx();
	
	/**
	 * obtain the current track point index.
	 */
	abstract int getCurrentTrackPointIdx();
	
	abstract void pointerPressedGuiLayer(int x, int y);
	
	/**
	 * closes the layer.
	 * @param async true for saving in background, false to save synchronously.
	 */
	abstract void close(boolean async);
	
	abstract IMapLayerOptions getOptions();
	
	/**
	 * The state read here has the type open and applyMapLayerState accept, so it can be captured
	 * and reapplied.
	 */
	public MapLayerState getMapLayerState();
	public void applyMapLayerState(MapLayerState layerState);
	
	/**
	 * Modes are plain ints stored under int keys, and setMode pairs with getMode using the same
	 * key.
	 */
	int getMode(int key);
	void setMode(int key, int mode);
}
