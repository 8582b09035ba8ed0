/*
 * Maps one map object to another; IMapObjectWriter.updateScheme passes each record through it.
 */
package onyx.mapobject.store;

import onyx.mapobject.MapObject;

public interface IMapObjectProcessor
{
  
  public MapObject processMapObject(MapObject mapObject);
  
}
