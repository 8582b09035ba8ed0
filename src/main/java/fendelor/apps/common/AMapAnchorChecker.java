/*
 * Contract for checking whether a map anchor is permitted, plus the info text explaining the
 * result.
 */
package fendelor.apps.common;

import fendelor.map.IMapDescriptor;

abstract class AMapAnchorChecker {
	protected abstract PermissionState isMapAnchorValid(boolean normalViewForLocation, IMapDescriptor mapDesc, int p0Lon, int p0Lat, int scale);

	protected abstract String getInfoText();
}
