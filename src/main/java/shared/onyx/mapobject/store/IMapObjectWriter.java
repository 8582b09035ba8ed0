/*
 * Write access to a map object store: saving, updating and deleting POIs singly or in batches,
 * deleting a map object, removing POI clusters, running clustering and updating the schema through
 * a processor.
 */
package shared.onyx.mapobject.store;

import onyx.mapobject.MapObject;
import onyx.mapobject.Poi;
import onyx.mapobject.store.IMapObjectProcessor;

public interface IMapObjectWriter
{

    void saveOrUpdateMapObjects(Iterable<Poi> aPois) throws Exception;
    
    void deleteMapObjects(Iterable<Poi> aPois) throws Exception;

    void deletePoiClustersAndResetPoiVisibility();

    void updateScheme(IMapObjectProcessor aProcessForward) throws Exception;

    void performClustering() throws Exception;

    void deleteMapObject(MapObject aMapObject) throws Exception;

    void saveOrUpdateMapObject(Poi aPoi) throws Exception;

}
