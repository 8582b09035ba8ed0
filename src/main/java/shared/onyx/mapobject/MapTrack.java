package shared.onyx.mapobject;

import shared.onyx.location.BoundingBox;
import shared.onyx.util.VectorNS;

/**
 * A track object holding a bounding box and a list of GeoPoint paths.
 */
public class MapTrack extends MapObject {
    private BoundingBox mBoundingBox;
    private VectorNS<VectorNS<GeoPoint>> mPaths;
}
