/*
 * Caches one `AMapAnchorChecker` for the last map and zoom index and rebuilds it when either
 * changes, when no map is set, or after `reset`. Each query is then delegated to it.
 * `createChecker` picks the checker kind from the map's content id.
 */
package fendelor.apps.common;

import fendelor.license.ILicenseManager;
import fendelor.map.IMapDescriptor;
import fendelor.util.Log;
import fendelor.util.StringHelper;

public class PermissionsMapAnchorChecker {
	private AMapAnchorChecker mChecker;
	private IMapDescriptor mMap;
	private int mLastZoomlevelIdx = -1;
	private ILicenseManager mLicMgr;
	
	public PermissionsMapAnchorChecker(ILicenseManager licMgr) {
		mLicMgr = licMgr;
	}

	public String getInfoText() {
		// Fallback text before any checker has been built.
		return (mChecker != null ? mChecker.getInfoText() : "Keine Information!");
	}
	
	public void reset() {
		mChecker = null;
	}
	
	public PermissionState isMapAnchorBlocked(boolean isDemoModeActive, IMapDescriptor map, int zoomlevelIdx, int anchorx, int anchory) {
		// Maps are compared by reference, so a different descriptor object for the same map still
		// rebuilds the checker.
		if (map != mMap || mMap == null || mChecker == null || mLastZoomlevelIdx != zoomlevelIdx) {
			try {
				mChecker = createChecker(mLicMgr, map);
				mMap = map;
				mLastZoomlevelIdx = zoomlevelIdx;
			}
			catch (Exception e) {
				e.printStackTrace();
				Log.logErrorNoUi("isMapAnchorValid.createChecker " + map);
				return PermissionState.NotGranted;
			}
		}
		
		return mChecker.isMapAnchorValid(isDemoModeActive, map, zoomlevelIdx, anchorx, anchory);
	}
	
	private static AMapAnchorChecker createChecker(ILicenseManager licMgr, IMapDescriptor map) throws Exception {		
		// content id ermitteln
		byte[] contentid = map.getContentId().mContentId;
		
		// An empty content id gives free access for OSM maps and the zoom-limited checker for
		// other maps. An id equal to the free-online id over its length is also free. Any other id
		// uses the commercial license rectangles.
		if (contentid == null || contentid.length == 0) {
			if (map.isOsmMap()) {
				return new MapAnchorCheckerFreeOnlineMaps();
			}
			else {
				return new MapAnchorCheckerVollversion(licMgr);
			}
		}
		else if (StringHelper.equals(contentid, ILicenseManager.ContentIdFreeOnlineMaps.mContentId, contentid.length)) {
			return new MapAnchorCheckerFreeOnlineMaps();
		}
		else {
			return new MapAnchorCheckerCommercialMaps(licMgr, map);
		}
	}
	
}
