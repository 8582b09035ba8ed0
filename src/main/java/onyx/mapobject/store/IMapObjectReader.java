/*
 * Read access to stored map objects: lookup by id, search by category within bounds or by text
 * near a coordinate. Hierarchical groups load through direct child ids or complete recursive
 * loading.
 */
package onyx.mapobject.store;

import java.util.HashSet;
import java.util.UUID;

import onyx.location.BoundingBox;
import onyx.mapobject.MapObject;

import fendelor.location.Coordinate;
import shared.onyx.util.VectorNS;

public interface IMapObjectReader
{
  
  // utility
  public MapObject getMapObject(UUID id);

  // category-search
  public VectorNS<MapObject> getMapObjects(int category, BoundingBox bounds, boolean includeChildren);
  /**
   * Restricts results by a list of categories instead of the includeChildren flag.
   */
  public VectorNS<MapObject> getMapObjects(int category, BoundingBox bounds, VectorNS<Integer> filterCategories);
  public VectorNS<MapObject> getMapObjects(String searchString, Coordinate searchCo, int maxRecordsHint);
  
  
  // hierarchical group loading
  public HashSet<UUID> getDirectChildIds(UUID id);
  public void loadCompletely(MapObject mapObject); // recursivly loads *all* children of mapObject
  
  
}
