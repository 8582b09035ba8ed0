/*
 * Supplies per-platform settings for navigation points: the distance within which points are
 * shown, and an init hook.
 */
package shared.onyx.nav;

import onyx.mapobject.nav.impl.AlgorithmicDistance;

/**
 * Platform settings of the navigation points.
 */
public interface INavDefaults {
	/**
	 * How near a navigation point must be to be shown.
	 */
	public AlgorithmicDistance getShowNavPointDistance();

	public void init();
}
