/*
 * Map object holding track paths as nested lists of GeoPoint, plus a BoundingBox.
 */
package onyx.mapobject;

import onyx.location.BoundingBox;

import shared.onyx.util.VectorNS;

public class MapTrack extends MapObject 
{
	private VectorNS<VectorNS<GeoPoint>> mPaths;
	private BoundingBox mBoundingBox;
}
