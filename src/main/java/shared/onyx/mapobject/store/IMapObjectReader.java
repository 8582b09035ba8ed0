/*
 * Read access to stored map objects by id, by zoom level and bounding box (either with or without
 * clusters, or limited to category ids), or by search text near a location with a result cap. It
 * also gives the direct child ids of an object, and loadCompletely fills in a partly loaded one.
 */
package shared.onyx.mapobject.store;

import java.util.HashSet;
import java.util.UUID;

import onyx.location.BoundingBox;
import fendelor.location.Coordinate;
import onyx.mapobject.MapObject;
import shared.onyx.util.VectorNS;

public interface IMapObjectReader
{

    MapObject getMapObject(UUID aMapObjectId);

    VectorNS<MapObject> getMapObjects(int aZoom, BoundingBox aBoundingBox, boolean aIncludeClusters);

    VectorNS<MapObject> getMapObjects(int aZoom, BoundingBox aBoundingBox, VectorNS<Integer> aCategories);

    HashSet<UUID> getDirectChildIds(UUID aUUID);

    VectorNS<MapObject> getMapObjects(String aSearchText, Coordinate aLocation, int aMaxResultSize);

    void loadCompletely(MapObject aMapObject);

}
