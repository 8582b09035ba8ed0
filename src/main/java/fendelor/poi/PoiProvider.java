/*
 * Gathers points of interest from several storages and hands the result to the caller and to every
 * registered listener. The user's storage, the extra databases of the POI folder and the net
 * storage are asked in that order, always on the POI executor. queryAroundMap reuses the cached
 * mPois unless mReload is set or a storage asks for a reload. Every change to settings or content
 * sets mReload, so the next query rebuilds the list. Code that reads or replaces
 * mAdditionalStorages holds the provider's lock. initStatic closes the storages and drops the
 * singleton, and the next getInstance builds a new one.
 */
package fendelor.poi;

import java.util.Enumeration;
import java.util.Hashtable;

import onyx.location.BoundingBox;
import onyx.mapobject.Poi;
import onyx.mapobject.PoiCollection;
import onyx.mapobject.importer.OsmCategories;

import fendelor.apps.common.Application;
import fendelor.apps.common.IMap;
import fendelor.apps.common.IPoi;
import fendelor.io.FileIo;
import fendelor.location.Coordinate;
import fendelor.map.PoiDrawingPane;
import fendelor.track.TrackManagementDialog;
import fendelor.util.Executor;
import fendelor.util.ExecutorId;
import fendelor.util.Log;
import fendelor.util.PropertyManagerMe;
import fendelor.util.PropertyTypeInfo;
import fendelor.util.StringHelper;
import shared.onyx.util.VectorNS;

/**
 * Serves the POIs around the map: the user's waypoints (pois/storage.db), the other POI databases
 * in pois/ (read-only) and, when the net may be used, the online POI service. Queries run on the
 * POI executor and answer through IPoiProviderListener; registered listeners hear every new
 * result. The shown categories and whether POIs are shown at all are kept as properties.
 */
public class PoiProvider implements IPoi {
	public static final String PROPERTY_CATEGORIES = "poi categories";
	public static final String PROPERTY_POIS_ENABLED = "pois enabled";

	/**
	 * Created lazily by getInstance and cleared by initStatic.
	 */
	private static PoiProvider mInstance;

	private String mBaseFolder;
	private PoiStorage mUserStorage;
	private VectorNS<PoiStorage> mAdditionalStorages = new VectorNS<PoiStorage>();
	private PoiStorageNet mNetStorage;
	private PoiCollection mPois = new PoiCollection();
	private Hashtable<String, IPoiProviderListener> mListeners = new Hashtable<String, IPoiProviderListener>();
	/**
	 * Set by every change that makes the cached mPois stale and cleared only after queryAroundMap
	 * has rebuilt the list. It starts true, so the first query always loads.
	 */
	private boolean mReload = true;

	public static synchronized PoiProvider getInstance() {
		if (mInstance == null) {
			try {
				mInstance = new PoiProvider(Application.getInstance().getDirectory(Application.DIR_POIS));
			} catch (Exception ex) {
				Log.logErrorNoUi("PoiProvider", ex);
				throw new RuntimeException("PoiProvider: " + ex.getMessage());
			}
		}
		return mInstance;
	}

	public static synchronized void initStatic() {
		// The open storages are closed before the instance is dropped, so the next getInstance
		// opens fresh ones.
		if (mInstance != null)
			mInstance.closeStorages();
		mInstance = null;
	}

	PoiProvider(String baseFolder) throws Exception {
		mBaseFolder = baseFolder;
		// The categories property is registered with every OSM category joined by commas. For
		// example, two categories numbered 3 and 7 give "3,7".
		StringBuffer all = new StringBuffer();
		for (int i = 0; i < OsmCategories.getInstance().getAll().size(); i++)
			all.append(i > 0 ? "," : "").append(OsmCategories.getInstance().getAll().elementAt(i).getCategory());
		PropertyManagerMe.getInstance().setPropertyTypeInfo(PROPERTY_CATEGORIES, all.toString(), PropertyTypeInfo.NoGrp);
		PropertyManagerMe.getInstance().setPropertyTypeInfo(PROPERTY_POIS_ENABLED, "true", PropertyTypeInfo.NoGrp);
		// The folder must exist before the user storage is opened in it.
		FileIo.createDirectoryRecursive(baseFolder);
		mUserStorage = new PoiStorage(baseFolder);
		mUserStorage.requestUpdateSchema();
		mNetStorage = new PoiStorageNet();
		// Runs last, after the user and net storages exist, and also sets mReload.
		reloadAdditionalPoiStorages();
	}

	// ---------------------------------------------------------------- settings

	public VectorNS<Integer> getCategories() {
		VectorNS<Integer> ret = new VectorNS<Integer>();
		try {
			String s = PropertyManagerMe.getInstance().getProperty(PROPERTY_CATEGORIES);
			String[] parts = StringHelper.split(s, ',', StringHelper.NO_LIMIT);
			// Empty parts are skipped, so an empty property yields no categories. A non-numeric
			// part throws; the numbers parsed before it are then returned. For "1,x,3" that is
			// just 1.
			for (int i = 0; i < parts.length; i++)
				if (parts[i].trim().length() > 0)
					ret.addElement(Integer.valueOf(parts[i].trim()));
		} catch (Exception ex) {
			Log.logErrorNoUi("PoiProvider.getCategories", ex);
		}
		return ret;
	}

	public void setCategories(VectorNS<Integer> categories) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < categories.size(); i++)
			sb.append(i > 0 ? "," : "").append(categories.elementAt(i));
		try {
			PropertyManagerMe.getInstance().setProperty(PROPERTY_CATEGORIES, sb.toString());
		} catch (Exception ex) {
			Log.logErrorNoUi("PoiProvider.setCategories", ex);
		}
		// A changed category set takes effect at the next query, whether or not the map moved.
		mReload = true;
	}

	public boolean getPoisEnabled() {
		try {
			return PropertyManagerMe.getInstance().getPropertyBool(PROPERTY_POIS_ENABLED);
		} catch (Exception ex) {
			// When the property can't be read, POIs count as shown.
			return true;
		}
	}

	public void setPoisEnabled(boolean enabled) {
		try {
			PropertyManagerMe.getInstance().setProperty(PROPERTY_POIS_ENABLED, enabled ? "true" : "false");
		} catch (Exception ex) {
			Log.logErrorNoUi("PoiProvider.setPoisEnabled", ex);
		}
		mReload = true;
	}

	// ---------------------------------------------------------------- storages

	/**
	 * The user's waypoints, the other databases of the POI folder and the online service.
	 */
	public VectorNS<PoiStorageBase> getPoiStorages() {
		VectorNS<PoiStorageBase> ret = new VectorNS<PoiStorageBase>();
		ret.addElement(mUserStorage);
		for (int i = 0; i < mAdditionalStorages.size(); i++)
			ret.addElement(mAdditionalStorages.elementAt(i));
		// The net storage is always added. Queries that must stay offline remove it again by
		// identity.
		ret.addElement(mNetStorage);
		return ret;
	}

	/**
	 * Opens the databases found in the POI folder again, e.g. after a download.
	 */
	public synchronized void reloadAdditionalPoiStorages() throws Exception {
		// The old databases are closed before the list is replaced, so none is left open once it
		// is dropped.
		for (int i = 0; i < mAdditionalStorages.size(); i++)
			mAdditionalStorages.elementAt(i).close();
		mAdditionalStorages = PoiStorage.getAdditionalPoisStorages(mBaseFolder);
		for (int i = 0; i < mAdditionalStorages.size(); i++)
			if (mAdditionalStorages.elementAt(i).requestUpdateSchema())
				mAdditionalStorages.elementAt(i).clusterPois();
		mReload = true;
	}

	private synchronized void closeStorages() {
		try {
			mUserStorage.close();
			for (int i = 0; i < mAdditionalStorages.size(); i++)
				mAdditionalStorages.elementAt(i).close();
		} catch (Exception ex) {
			Log.logErrorNoUi("PoiProvider.close", ex);
		}
	}

	/**
	 * Deletes a downloaded POI database and reopens the others; refresh then runs on the UI thread.
	 */
	public void deletePoiFile(final String file, final Runnable refresh) {
		Executor.exec(new Runnable() {
			public void run() {
				try {
					// The lock keeps queries away from the list while it is empty and while the
					// file is deleted.
					synchronized (PoiProvider.this) {
						for (int i = 0; i < mAdditionalStorages.size(); i++)
							mAdditionalStorages.elementAt(i).close();
						// The list is emptied first. If the delete or the reload throws, nothing
						// then refers to closed storages.
						mAdditionalStorages = new VectorNS<PoiStorage>();
						FileIo.delete(file);
						reloadAdditionalPoiStorages();
					}
				} catch (Exception ex) {
					Log.logErrorNoUi("deletePoiFile \"" + file + "\"", ex);
				}
				// refresh runs even when the deletion failed, and it runs on the UI executor
				// rather than the POI one.
				if (refresh != null)
					Executor.exec(refresh, ExecutorId.UI);
			}
		}, ExecutorId.POI_PROVIDER_TASK_ID);
	}

	// ---------------------------------------------------------------- queries

	/**
	 * Listeners are kept by key, so a component registers once.
	 */
	public void setPoiProviderListener(String key, IPoiProviderListener listener) {
		// A null listener removes the registration under that key.
		if (listener == null)
			mListeners.remove(key);
		else
			mListeners.put(key, listener);
	}

	/**
	 * The POIs of the last query.
	 */
	public PoiCollection getPois() {
		return mPois;
	}

	public void enforceReloadPois() {
		mReload = true;
	}

	/**
	 * The POIs around the centre of the map. A query runs only when the map moved too far or
	 * something changed; otherwise the last result is handed on.
	 */
	public void getPois(final boolean allowNet, final IPoiProviderListener listener) {
		Executor.exec(new Runnable() {
			public void run() {
				PoiCollection pois;
				try {
					// The net is used only when the caller allows it and a network is present.
					pois = queryAroundMap(allowNet && Application.hasNet());
				} catch (Exception ex) {
					Log.logErrorNoUi("PoiProvider.getPois", ex);
					// On failure the last result is handed on, so the listeners still hear from
					// every query.
					pois = mPois;
				}
				notifyListeners(listener, pois);
			}
		}, ExecutorId.POI_PROVIDER_TASK_ID);
	}

	/**
	 * Holds the provider lock for the whole query, so the storage list and mPois change together.
	 */
	synchronized PoiCollection queryAroundMap(boolean useNet) throws Exception {
		IMap map = Application.getInstance().getMap();
		Coordinate center = map == null ? null : map.getLocation();
		// Without a map or a valid centre, the cached list is returned as it is and its pixel
		// positions are not refreshed.
		if (center == null || !center.isValid())
			return mPois;
		VectorNS<PoiStorageBase> storages = getPoiStorages();
		if (!useNet)
			storages.removeElement(mNetStorage);
		boolean reload = mReload;
		// A reload is due when it is flagged, or when any storage in use reports that the centre
		// needs one or that the map's pixel-to-meter factor changed since its last query. The loop
		// stops at the first such storage.
		for (int i = 0; i < storages.size() && !reload; i++)
			reload = storages.elementAt(i).requiresReload(center) || storages.elementAt(i).getLastPixel2MeterFactor() != map.getPixe2MeterFactor();
		if (!reload)
			return fillPixelPos(mPois, map);

		PoiCollection pois = new PoiCollection();
		// With POIs disabled the new list stays empty, and mReload is still cleared, so the map
		// shows no POIs until something sets the flag again.
		if (getPoisEnabled()) {
			VectorNS<Integer> categories = getCategories();
			boolean detail = map.isDetailScale();
			for (int i = 0; i < storages.size(); i++)
				storages.elementAt(i).getPois(detail, center, categories, pois);
		}
		// An exception from a storage skips these lines. mReload then stays set and mPois keeps
		// the old list, so the next call tries again.
		mReload = false;
		mPois = pois;
		return fillPixelPos(pois, map);
	}

	/**
	 * The POIs' pixels on the map's current level, where the 2D map draws and hit-tests them.
	 */
	private static PoiCollection fillPixelPos(PoiCollection pois, IMap map) {
		// Pixel positions are filled only when setMapDescriptor reports true for the opened map
		// zoom.
		if (pois.setMapDescriptor(map.getOpenedMapZoom()))
			for (int i = 0; i < pois.getPois().size(); i++)
				pois.fillPixelPos(pois.getPois().elementAt(i));
		return pois;
	}

	/**
	 * The POIs in the box, e.g. for the 3D view.
	 */
	public void getPois(final BoundingBox box, final VectorNS<Integer> categories, final IPoiProviderListener listener) {
		Executor.exec(new Runnable() {
			public void run() {
				PoiCollection pois = new PoiCollection();
				try {
					synchronized (PoiProvider.this) {
						VectorNS<PoiStorageBase> storages = getPoiStorages();
						// The box query never uses the net storage.
						storages.removeElement(mNetStorage);
						for (int i = 0; i < storages.size(); i++)
							storages.elementAt(i).getPois(box, categories, 0, pois);
					}
				} catch (Exception ex) {
					Log.logErrorNoUi("PoiProvider.getPois(box)", ex);
				}
				// The caller's listener is called even after an error, with whatever was collected
				// before it. Registered listeners are not told.
				listener.onPoisChanged(pois);
			}
		}, ExecutorId.POI_PROVIDER_TASK_ID);
	}

	private void notifyListeners(IPoiProviderListener listener, PoiCollection pois) {
		if (listener != null)
			listener.onPoisChanged(pois);
		// Registered listeners hear the result too. The caller's own listener is skipped here by
		// identity, so it is not told twice.
		Enumeration<IPoiProviderListener> en = mListeners.elements();
		while (en.hasMoreElements()) {
			IPoiProviderListener l = en.nextElement();
			if (l != listener)
				l.onPoisChanged(pois);
		}
	}

	// ---------------------------------------------------------------- changes

	/**
	 * Stores the POI in the user's waypoints at once.
	 */
	public void storePoiSynch(Poi poi) throws Exception {
		// Runs on the caller's thread, not the POI executor. The flag makes the next query include
		// the stored POI.
		mUserStorage.storePoi(poi);
		mReload = true;
	}

	public void storePoi(final Poi poi, final Runnable refresh) {
		Executor.exec(new Runnable() {
			public void run() {
				try {
					storePoiSynch(poi);
				} catch (Exception ex) {
					Log.logErrorNoUi("PoiProvider.storePoi", ex);
				}
				// refresh runs on the POI executor, not the UI thread, and it also runs after a
				// failure.
				if (refresh != null)
					refresh.run();
			}
		}, ExecutorId.POI_PROVIDER_TASK_ID);
	}

	/**
	 * Only the user's own waypoints can be removed.
	 */
	public void removePoi(final Poi poi, final Runnable refresh) {
		Executor.exec(new Runnable() {
			public void run() {
				try {
					// A read-only POI never reaches the user storage. Both it and a POI that the
					// storage did not remove are logged as read-only, and mReload is set in every
					// case.
					if (poi.getReadOnly() || !mUserStorage.removePoi(poi))
						Log.logErrorNoUi("PoiProvider.removePoi: read-only \"" + poi.getName() + "\"");
					mReload = true;
				} catch (Exception ex) {
					Log.logErrorNoUi("PoiProvider.removePoi", ex);
				}
				if (refresh != null)
					refresh.run();
			}
		}, ExecutorId.POI_PROVIDER_TASK_ID);
	}

	// ---------------------------------------------------------------- GUI

	public boolean requestShowWaypoint(Poi poi) {
		return PoiDrawingPane.requestShowWaypoint(poi);
	}

	/**
	 * Asks for a new waypoint at the map position; poiGui runs after it is stored.
	 */
	public void addPoiGui(Runnable poiGui) {
		TrackManagementDialog.addTrackPoint(null, poiGui);
	}
}
