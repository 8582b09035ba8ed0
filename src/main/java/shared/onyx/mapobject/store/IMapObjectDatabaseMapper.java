/*
 * Maps map objects to and from database rows. Objects and clusters are saved, updated or deleted
 * through an IDatabase. POIs and tracks are read from an IResultSet, either added to a list the
 * caller passes in or returned as a new list.
 */
package shared.onyx.mapobject.store;

import onyx.mapobject.MapObject;
import onyx.mapobject.Poi;
import onyx.sql.IDatabase;
import onyx.sql.IResultSet;
import shared.onyx.util.VectorNS;
import onyx.mapobject.store.IMapObjectStore;

public interface IMapObjectDatabaseMapper
{

	void parseCompletionPoiObject(IResultSet aSet, MapObject aObj);
	
    void saveOrUpdateMapObject(MapObject aMapObject, IDatabase aDatabase) throws Exception;

    /**
     * Extended save that also takes a collector name and flags for skipping packaging and for
     * trying to merge with an existing record.
     */
    void saveOrUpdateMapObject(MapObject aMapObject, IDatabase aDatabase, String aCollectorName, boolean aSkipPackaging, boolean aTryMergeWithExisting) throws Exception;

    void addPoiObjects(IResultSet aResultSet, VectorNS<Poi> aList, IMapObjectStore aMapObjectStore) throws Exception;

    void addTrackObjects(IResultSet aResultSet, VectorNS<MapObject> aList) throws Exception;

    VectorNS<Poi> getPoiObjects(IResultSet aResultSet, IMapObjectStore aMapObjectStore) throws Exception;

    VectorNS<MapObject> getTrackObjects(IResultSet aResultSet) throws Exception;

    void deleteMapObject(MapObject aMapObject, IDatabase aDatabase) throws Exception;

    void deleteAllClusters(IDatabase aDatabase) throws Exception;

}
