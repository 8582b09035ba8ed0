/*
 * Write access to the store: saving or updating Pois singly or in bulk, deleting, building and
 * removing Poi clusters, and a scheme update that passes all records through a processor.
 */
package onyx.mapobject.store;

import onyx.mapobject.MapObject;
import onyx.mapobject.Poi;


public interface IMapObjectWriter
{

  public void saveOrUpdateMapObject(Poi mapObject) throws Exception;
  public void saveOrUpdateMapObjects(Iterable<Poi> mapObjects) throws Exception;

  public void deleteMapObjects(Iterable<Poi> mapObjects) throws Exception;
  public void deleteMapObject(MapObject mapObject) throws Exception;
  
  // clustering
  public void performClustering() throws Exception;
  public void deletePoiClustersAndResetPoiVisibility();

  // update scheme, and process ALL records on the way
  public void updateScheme(IMapObjectProcessor mapObjectProcessor) throws Exception;
  
}
