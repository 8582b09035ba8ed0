/*
 * Reads map objects stored in the version-1 table layout. It selects all columns of tPointIndex in
 * a fixed order and walks the result set row by row. Each row becomes a Poi or a PoiCluster, read
 * by position using the nested DbScheme constants plus the database's index offset. Each parsed
 * object is marked as not dirty, already stored and completely loaded, then tagged with the source
 * store. A row that throws before its object is built yields null and is left out, so one bad row
 * does not stop the rest. The base class's updateScheme uses this to read old data before the
 * tables are recreated.
 */
package shared.onyx.mapobject.store.mapper;

import java.util.HashSet;
import java.util.UUID;

import fendelor.location.Coordinate;
import onyx.mapobject.GeoPoint;
import onyx.mapobject.MapObject;
import onyx.mapobject.Poi;
import onyx.mapobject.PoiCluster;
import onyx.mapobject.store.IMapObjectStore;
import onyx.sql.IDatabase;
import onyx.sql.IResultSet;
import shared.onyx.sql.SqlHelper;
import shared.onyx.util.VectorNS;
import onyx.mapobject.store.mapper.MapObjectSqlDatabaseMapper;

public class MapObjectSqlDatabaseMapperV1 extends MapObjectSqlDatabaseMapper {
    public MapObjectSqlDatabaseMapperV1(IDatabase aDatabase) throws Exception {
        super(aDatabase);
    }

    /**
     * Overload that selects this layout's full tPointIndex column list.
     */
    private void addSelectColumnNames(StringBuilder query, String tableName) {
        addSelectColumnNames(query, tableName, DbScheme.tPointIndex.columnNames);
    }

    /**
     * Writes SELECT, the column list joined by SqlHelper.addCommaSeperatedStrings, then FROM and
     * the table name. The order of columnNames sets the positions that parsePoiObject reads.
     */
    private void addSelectColumnNames(StringBuilder query, String tableName, String[] columnNames) {
        // write columns to query...
        query.append("SELECT ");
        SqlHelper.addCommaSeperatedStrings(query, columnNames);
        query.append(" FROM ");
        query.append(tableName);
    }

    @Override
    public VectorNS<Poi> getAllMapObjects(IMapObjectStore mapObjectStore) {
        VectorNS<Poi> mapObjects = new VectorNS<Poi>();
        StringBuilder query = new StringBuilder();
        addSelectColumnNames(query, DbScheme.tPointIndex.tableName, DbScheme.tPointIndex.columnNames);
        IResultSet resultSet = null;
        try {
            resultSet = mDatabase.executeQuery(query.toString());
            // The query lists columnNames in order, which lines up with the 1-based index
            // constants used when parsing.
            addPoiObjects(resultSet, mapObjects, mapObjectStore);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (resultSet != null) {
                try {
                    resultSet.close();
                } catch (Exception ex) {
                }
            }
        }
        return mapObjects;
    }

    /**
     * Same as addPoiObjects, but collects into a list it creates.
     */
    public VectorNS<Poi> getPoiObjects(IResultSet resultSet, IMapObjectStore mapObjectStore) throws Exception {
        VectorNS<Poi> mapObjects = new VectorNS<Poi>();
        addPoiObjects(resultSet, mapObjects, mapObjectStore);
        return mapObjects;
    }


    public void addPoiObjects(IResultSet resultSet, VectorNS<Poi> destinationList, IMapObjectStore mapObjectStore) throws Exception {
        // Does nothing when either argument is null, and the rows are not consumed.
        if ((resultSet != null) && (destinationList != null)) {
            System.currentTimeMillis();

            while (resultSet.moveNext()) {
                System.currentTimeMillis();

                Poi mapObject = parsePoiObject(resultSet);

                System.currentTimeMillis();

                // Rows that failed to parse come back null and are skipped instead of being added.
                if (mapObject != null) {
                    mapObject.setSourceMapObjectStore(mapObjectStore);
                    destinationList.addElement(mapObject);
                }

                System.currentTimeMillis();
            }

            System.currentTimeMillis();
        }
    }

    private Poi parsePoiObject(IResultSet resultSet) {
        Poi resultMapObject = null;

        try {
            // Five cluster levels, 0 to 4, read from consecutive columns. With an offset of 0, for
            // example, they come from positions 2 to 6.
            long[] clusterIndex = new long[5];
            for (int i = 0; i < 5; i++)
                clusterIndex[i] = resultSet.getLong(DbScheme.tPointIndex.clusterIndex0Index + i + mDatabase.getTableIndexOffset());
            // Each 1-based position constant is shifted by getTableIndexOffset, so the constants
            // fit result sets with a different index base.
            String mapObjectID = resultSet.getString(DbScheme.tPointIndex.idIndex + mDatabase.getTableIndexOffset());
            String parentId = resultSet.getString(DbScheme.tPointIndex.parentIdIndex + mDatabase.getTableIndexOffset());

            double latitude = resultSet.getDouble(DbScheme.tPointIndex.latitudeIndex + mDatabase.getTableIndexOffset());
            double longitude = resultSet.getDouble(DbScheme.tPointIndex.longitudeIndex + mDatabase.getTableIndexOffset());
            // Altitude is read as a double and narrowed to float for the coordinate.
            float altitude = (float) resultSet.getDouble(DbScheme.tPointIndex.altitudeIndex + mDatabase.getTableIndexOffset());
            Coordinate coordinate = new Coordinate(latitude, longitude, altitude);
            GeoPoint position = new GeoPoint(coordinate);

            // The stored type number decides which class is built. A type other than POI or
            // POICLUSTER leaves the object null, and the next setter throws NullPointerException,
            // which is caught so null is returned.
            MapObject.MetaType type = MapObject.MetaType.fromInt(resultSet.getInt(DbScheme.tPointIndex.typeIndex + mDatabase.getTableIndexOffset()));
            int category = resultSet.getInt(DbScheme.tPointIndex.categoryIndex + mDatabase.getTableIndexOffset());
            String name = resultSet.getString(DbScheme.tPointIndex.nameIndex + mDatabase.getTableIndexOffset());
            String properties = resultSet.getString(DbScheme.tPointIndex.propertiesIndex + mDatabase.getTableIndexOffset());

            if (type == MapObject.MetaType.POI) {
                // A null or empty ParentID becomes no parent. Any other text goes to
                // UUID.fromString, which throws on malformed input, so the row yields null.
                resultMapObject = new Poi(UUID.fromString(mapObjectID), (parentId == null || parentId.length() == 0) ? null : UUID.fromString(parentId), clusterIndex, type, category, name, properties, position, MapObject.DataSource.UNKNOWN, null);
            } else if (type == MapObject.MetaType.POICLUSTER) {
                // Cluster rows also carry a child count, and their child ids come from the
                // ChildIds bytes decoded by SqlHelper into a set.
                int cluster = resultSet.getInt(DbScheme.tPointIndex.childCountIndex + mDatabase.getTableIndexOffset());
                byte[] blobData = resultSet.getBytes(DbScheme.tPointIndex.childIdsIndex + mDatabase.getTableIndexOffset());
                HashSet<UUID> childIds = SqlHelper.bytesToUuidHashset(blobData);
                resultMapObject = new PoiCluster(UUID.fromString(mapObjectID), (parentId == null || parentId.length() == 0) ? null : UUID.fromString(parentId), clusterIndex, type, category, name, properties, cluster, childIds, position);
            }
            // Marks the object as matching its stored row: not dirty, already in the database and
            // fully loaded.
            resultMapObject.setIsDirty(false);
            resultMapObject.setIsAlreadyStoredInDatabase(true);
            resultMapObject.setCompletelyLoaded(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultMapObject;
    }

    /**
     * This nested DbScheme hides the base class's DbScheme inside V1 and adds the full column
     * layout of the point table.
     */
    public static final class DbScheme {
        public static final class tDbSchemeMetaInfo {
            public static final String tableName = "tDbSchemeMetaInfo";
            public static final String dbSchemeVersionName = "DbSchemeVersion";
            public static final String dbSchemeVersionType = "REAL";
            public static final String[] columnNames = new String[]{dbSchemeVersionName};
            public static final String[] columnTypes = new String[]{dbSchemeVersionType};
        }

        public static final class tPointIndex {
            public static final String tableName = "tPointIndex";

            public static final String idName = "ID";
            public static final String idType = "TEXT PRIMARY KEY";
            /**
             * Position constants are 1-based and follow the order of columnNames. For example, ID
             * is 1 and Properties is the 16th and last.
             */
            public static final int idIndex = 1;
            public static final String clusterIndexBaseName = "ClusterIndex";
            public static final String clusterIndex0Name = clusterIndexBaseName + 0;
            public static final String clusterIndex0Type = "INTEGER";
            public static final int clusterIndex0Index = 2;
            public static final String clusterIndex1Name = clusterIndexBaseName + 1;
            public static final String clusterIndex1Type = "INTEGER";
            public static final int clusterIndex1Index = 3;
            public static final String clusterIndex2Name = clusterIndexBaseName + 2;
            public static final String clusterIndex2Type = "INTEGER";
            public static final int clusterIndex2Index = 4;
            public static final String clusterIndex3Name = clusterIndexBaseName + 3;
            public static final String clusterIndex3Type = "INTEGER";
            public static final int clusterIndex3Index = 5;
            public static final String clusterIndex4Name = clusterIndexBaseName + 4;
            public static final String clusterIndex4Type = "INTEGER";
            public static final int clusterIndex4Index = 6;
            public static final String latitudeName = "Latitude";
            public static final String latitudeType = "REAL";
            public static final int latitudeIndex = 7;
            public static final String longitudeName = "Longitude";
            public static final String longitudeType = "REAL";
            public static final int longitudeIndex = 8;
            public static final String altitudeName = "Altitude";
            public static final String altitudeType = "REAL";
            public static final int altitudeIndex = 9;
            public static final String typeName = "Type";
            public static final String typeType = "INTEGER";
            public static final int typeIndex = 10;
            public static final String categoryName = "Category";
            public static final String categoryType = "INTEGER";
            public static final int categoryIndex = 11;
            public static final String nameName = "Name";
            public static final String nameType = "TEXT";
            public static final int nameIndex = 12;
            public static final String parentIdName = "ParentID";
            public static final String parentIdType = "TEXT";
            public static final int parentIdIndex = 13;
            public static final String childCountName = "ChildCount";
            public static final String childCountType = "INTEGER";
            public static final int childCountIndex = 14;
            public static final String childIdsName = "ChildIds";
            public static final String childIdsType = "INTEGER";
            public static final int childIdsIndex = 15;
            public static final String propertiesName = "Properties";
            public static final String propertiesType = "TEXT";
            public static final int propertiesIndex = 16;
            /**
             * Order must stay aligned with the position constants, because rows are parsed by
             * position, not by name.
             */
            public static final String[] columnNames = new String[]{idName, clusterIndex0Name, clusterIndex1Name, clusterIndex2Name, clusterIndex3Name, clusterIndex4Name, latitudeName, longitudeName, altitudeName, typeName, categoryName, nameName, parentIdName, childCountName, childIdsName, propertiesName};
            public static final String[] columnTypes = new String[]{idType, clusterIndex0Type, clusterIndex1Type, clusterIndex2Type, clusterIndex3Type, clusterIndex4Type, latitudeType, longitudeType, altitudeType, typeType, categoryType, nameType, parentIdType, childCountType, childIdsType, propertiesType};
            /**
             * The same list without ChildIds, giving 15 names.
             */
            public static final String[] columnNamesWithoutChildBlob = new String[]{idName, clusterIndex0Name, clusterIndex1Name, clusterIndex2Name, clusterIndex3Name, clusterIndex4Name, latitudeName, longitudeName, altitudeName, typeName, categoryName, nameName, parentIdName, childCountName, propertiesName};
            /**
             * The same list without ID, starting at ClusterIndex0.
             */
            public static final String[] columnNamesWithoutId = new String[]{clusterIndex0Name, clusterIndex1Name, clusterIndex2Name, clusterIndex3Name, clusterIndex4Name, latitudeName, longitudeName, altitudeName, typeName, categoryName, nameName, parentIdName, childCountName, childIdsName, propertiesName};
        }

        /**
         * Only the name of the path table is given here.
         */
        public static final class tPathIndex {
            public static final String tableName = "tPathIndex";
        }
    }
}
