/*
 * Declares what a map object database mapper offers: deleting all clusters or one map object,
 * saving or updating map objects, and building POI or track objects from result set rows, either
 * as a new list or appended to a list the caller passes in.
 */
package shared.onyx.mapobject.store.mapper;

import onyx.mapobject.MapObject;
import onyx.mapobject.Poi;
import onyx.mapobject.store.IMapObjectStore;
import onyx.sql.IResultSet;
import shared.onyx.util.VectorNS;

public interface IMapObjectDatabaseMapper {
	public void deleteAllClusters() throws Exception;
	public void deleteMapObject(MapObject mapObject) throws Exception;
	public void saveOrUpdateMapObject(MapObject mapObject) throws Exception;
	/**
	 * Overload that also takes the parent id as text and two flags, one for whether child ids are
	 * included and one for whether the call is an update.
	 */
	public void saveOrUpdateMapObject(MapObject mapObject, String parentId, boolean containsChildrenIds, boolean update) throws Exception;
	public VectorNS<Poi> getPoiObjects(IResultSet resultSet, IMapObjectStore store) throws Exception;
	/**
	 * Appends the rows it builds to destinationList, while getPoiObjects returns a new list
	 * instead.
	 */
	public void addPoiObjects(IResultSet resultSet, VectorNS<Poi> destinationList, IMapObjectStore store) throws Exception;
	public void addTrackObjects(IResultSet resultSet, VectorNS<MapObject> destinationList) throws Exception;
	public VectorNS<MapObject> getTrackObjects(IResultSet resultSet) throws Exception;
	public void parseCompletionPoiObject(IResultSet resultSet, MapObject mapObject);
}
