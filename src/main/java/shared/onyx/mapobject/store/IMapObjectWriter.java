package shared.onyx.mapobject.store;

import shared.onyx.mapobject.MapObject;
import shared.onyx.mapobject.Poi;

/**
 * Write side of a map object store. The batch methods take any Iterable of POIs.
 */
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
