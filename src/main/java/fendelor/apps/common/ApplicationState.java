/*
 * Holds app state: the last opened map, one remembered map per map type, the opened and recording
 * track names, GPS and widget state, and a legacy-import flag. Setters return this so calls chain.
 * save hands the work to an IExternalSave, whose field is marked JsonIgnore so it stays out of the
 * serialized fields. 3D maps share the 2D slot of the per-type array.
 */
package fendelor.apps.common;

import onyx.json.JsonIgnore;
import onyx.microedition.lcdui.WidgetSystemState;
import onyx.reflect.EnumHelper;

import fendelor.location.Coordinate;
import fendelor.map.IMapLayer;
import fendelor.map.MapLayerState;
import fendelor.track.Track;
import fendelor.util.Log;

public class ApplicationState
{
	public static interface IExternalSave
	{
		void Save();
	}
	
	public static class LatLonPair
	{
		public double mLatitude;
		public double mLongitude;
		
		public LatLonPair()
		{
		}
		
		public LatLonPair(double lat,double lon)
		{
			mLatitude = lat;
			mLongitude = lon;
		}
		
		public Coordinate toCoordinate()
		{
			// Altitude is set to 0 because only latitude and longitude are kept.
			return new Coordinate(mLatitude, mLongitude, 0);
			
		}
	}
	
	public static class MapState
	{
		public IMapLayer.EMapType mMapType;
		public String mMapId;
		public double mPixel2MeterFactor;
		public boolean mMapIsRotating;
		public LatLonPair mLocation;	
		
		private Coordinate getLocation()
		{
			return mLocation != null ? mLocation.toCoordinate() : null;
		}
		
		public MapState()
		{
		}
		
		public MapState(IMapLayer.EMapType mapType, String mapId, LatLonPair position, MapLayerState state)
		{
			mMapType = mapType;
			mMapId = mapId;
			// A live layer state wins: its zoom factor, rotation and location are copied and
			// position is ignored. Without one, only position is kept and the factor stays 0.
			if (state != null)
			{
				mPixel2MeterFactor = state.mCurrentPixel2MeterFactor;
				mMapIsRotating = state.mMapIsRotating;
				if (state.mMapLocation != null)
					mLocation = new LatLonPair(state.mMapLocation.getLatitude(), state.mMapLocation.getLongitude());
			}
			else
			{
				mLocation = position;
			}
		}

		public MapLayerState getMapLayerState()
		{
			MapLayerState ret = new MapLayerState();
			ret.mMapLocation = getLocation();
			ret.mCurrentPixel2MeterFactor = mPixel2MeterFactor;
			ret.mMapIsRotating = mMapIsRotating;
			return ret; 
		}
	}

	public WidgetSystemState mWidgetSystemState;
	public boolean mGpsConnected;
	
	public MapState mLastOpenedMap;
	/**
	 * Indexed by EnumHelper.toInt of the map type; indexes outside 0–2 are never stored or read.
	 */
	public MapState[] mLastOpenedMapByType = new MapState[3]; //contains MapState for each map type (used for map switches)

	public MapState getLastOpenedMapByType(IMapLayer.EMapType mapType)
	{
		try
		{
			// 3D is read from the 2D slot, so a last map stored as 3D never matches the next check
			// and the slot is used instead.
			if (mapType == IMapLayer.EMapType.MAP_TYPE_3D)
				mapType = IMapLayer.EMapType.MAP_TYPE_2D;
			
			if (mLastOpenedMap != null && mLastOpenedMap.mMapType == mapType)
				return mLastOpenedMap;

			int enumIdx = EnumHelper.toInt(IMapLayer.EMapType.class, mapType);
	
			if (enumIdx >= 0 && enumIdx < mLastOpenedMapByType.length)
				return mLastOpenedMapByType[enumIdx];
		}
		catch(Exception e)
		{
			// Errors are logged without UI, and the method then returns null.
			Log.logErrorNoUi("#getLastOpenedMapByType",e);
		}
		
		return null;
	}
	
	
	public boolean mLegacyPoisAlreadyImportet;
	
	
	public String mCurrentlyOpenedTrack;
	public String mCurrentlyRecordingTrack;
	
	public ApplicationState setLegacyPoisAlreadyImportet(boolean f)
	{
		mLegacyPoisAlreadyImportet = f;
		return this;
	}
	
	public boolean getLegacyPoisAlreadyImportet()
	{
		return mLegacyPoisAlreadyImportet;
	}
	
	public ApplicationState reset()
	{
		// The per-type maps and the legacy-import flag survive a reset.
		clearLastMap();
		mCurrentlyOpenedTrack = null;
		mCurrentlyRecordingTrack = null;
		mGpsConnected = false;
		mWidgetSystemState = null;
		return this;
	}
	
	public ApplicationState setCurrentlyOpenedTrack(Track track)
	{
		// A track with one point or none is not remembered as opened.
		if (track != null && track.getPointCount() > 1)
			mCurrentlyOpenedTrack = track.getName();
		else
			mCurrentlyOpenedTrack = null;
		return this;
	}
	
	public ApplicationState setCurrentlyRecordingTrack(Track track)
	{
		if (track != null)
			mCurrentlyRecordingTrack = track.getName();
		else
			mCurrentlyRecordingTrack = null;
		return this;
	}		
		
	public ApplicationState setGpsConnected(boolean f)
	{
		mGpsConnected = f;
		return this;
	}

	public ApplicationState setWidgetSystemState(WidgetSystemState state)
	{
		mWidgetSystemState = state;
		return this;
	}
	
	public ApplicationState clearLastMap()
	{
		mLastOpenedMap = null;
		return this;
	}
	
	
	public ApplicationState setLastMap(IMapLayer.EMapType mapType, String mapId, MapLayerState state)
	{
		LatLonPair pos = null;
		
		try
		{
			if (mLastOpenedMap != null)
			{
				// Reopening the same map without a layer state keeps the stored entry and its
				// location unchanged.
				if (state == null && mapId != null && mapType == mLastOpenedMap.mMapType && mapId.equals(mLastOpenedMap.mMapId))
					return this;
				
				// A null id reuses the last map's id; with no last map and no id, nothing is
				// stored.
				if (mapId == null)
					mapId = mLastOpenedMap.mMapId;
				// The previous location is carried into the new MapState and is used there only
				// when state is null.
				if (mLastOpenedMap.getLocation() != null)
					pos = new LatLonPair(mLastOpenedMap.getLocation().getLatitude(), mLastOpenedMap.getLocation().getLongitude());
			}

			if (mapId != null)
			{
				mLastOpenedMap = new MapState(mapType, mapId, pos, state);
				
				// Folding to 2D happens after mLastOpenedMap is built, so that entry keeps the
				// real type while the slot index uses 2D.
				if (mapType == IMapLayer.EMapType.MAP_TYPE_3D)
					mapType = IMapLayer.EMapType.MAP_TYPE_2D;
				
				int enumIdx = EnumHelper.toInt(IMapLayer.EMapType.class, mapType);
				
				if (enumIdx >= 0 && enumIdx < mLastOpenedMapByType.length)
					mLastOpenedMapByType[enumIdx] = mLastOpenedMap;
			}
				
		}
		catch (Exception e)
		{
			Log.logErrorNoUi("#opOpenMap " + e.getMessage(), e);
		}

		return this;
	}
	
	
	@JsonIgnore
	private IExternalSave mExternalSave;
	
	public void setExternalSaver(IExternalSave saver)
	{
		mExternalSave = saver;
	}
	
	public void save()
	{
		// Without a saver this does nothing.
		if (mExternalSave != null)
			mExternalSave.Save();
	}	
}
