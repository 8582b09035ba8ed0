/*
 * Map object holding a list of points and their bounding box; the constructor stores both
 * references as given, without checks.
 */
package shared.onyx.mapobject;

import onyx.location.BoundingBox;
import shared.onyx.util.VectorNS;
import onyx.mapobject.GeoObject;
import onyx.mapobject.GeoPoint;

public class GeoPath extends GeoObject
{
	public GeoPath(VectorNS<GeoPoint> points, BoundingBox bb)
	{
		mPoints = points;
		mBoundingBox = bb;
	}

	private VectorNS<GeoPoint> mPoints;
	private BoundingBox mBoundingBox;
}
