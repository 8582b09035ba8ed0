/*
 * Grants every anchor at every zoom level and returns an empty info text, so free online maps
 * carry no restriction.
 */
package fendelor.apps.common;

import fendelor.map.IMapDescriptor;

class MapAnchorCheckerFreeOnlineMaps extends AMapAnchorChecker {
	public PermissionState isMapAnchorValid(boolean demoMode, IMapDescriptor map, int zoomlevelIdx, int anchorx, int anchory) {
		return PermissionState.Granted;
	}

	public String getInfoText() {
		return "";
	}
}
