/*
 * Limits zoom by license. Without the license reported by `isApemapLicense`, zoom level indices
 * above 1 are refused. Indices 0 and 1 are always granted. The license flag is read once, at
 * construction.
 */
package fendelor.apps.common;

import fendelor.lang.StringTable;
import fendelor.license.ILicenseManager;
import fendelor.map.IMapDescriptor;

class MapAnchorCheckerVollversion extends AMapAnchorChecker {
	boolean mVollversion;
	
	public MapAnchorCheckerVollversion(ILicenseManager licMgr) {
		mVollversion = licMgr.isApemapLicense();
	}
	
	public PermissionState isMapAnchorValid(boolean demoMode, IMapDescriptor map, int zoomlevelIdx, int anchorx, int anchory) {
		if (zoomlevelIdx > 1 && !mVollversion) {
			return PermissionState.NotGranted;
		}
		else {
			return PermissionState.Granted;
		}
		
	}

	public String getInfoText() {
		return StringTable.mVollversionInfoZoom;
	}
}
