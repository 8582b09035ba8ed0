/*
 * Map object type that stores a bounding box and several sequences of geographic points.
 */
package shared.onyx.mapobject;

import onyx.location.BoundingBox;
import shared.onyx.util.VectorNS;
import onyx.mapobject.GeoPoint;
import onyx.mapobject.MapObject;

public class MapTrack extends MapObject {
    private BoundingBox mBoundingBox;
    /**
     * Each inner vector holds one ordered sequence of points.
     */
    private VectorNS<VectorNS<GeoPoint>> mPaths;
}
