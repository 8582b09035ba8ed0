/*
 * Describes a navigation instruction tied to a point, with distance information relative to a
 * position.
 */
package onyx.mapobject.nav;

import onyx.mapobject.Poi;

import fendelor.location.Coordinate;

public interface INavCommand
{
	Poi getPoi();
	NavCommandType getNavCommandType();
	NavProximityInfo getProximity(Coordinate myPos);
	String getText();
	String getInfoImagePath();
}
