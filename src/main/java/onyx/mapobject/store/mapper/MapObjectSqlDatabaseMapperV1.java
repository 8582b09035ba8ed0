/*
 * Reads map objects stored in the version 1 layout, where every point object is one row of
 * tPointIndex. DbScheme lists each column's one-based position, name and SQL type.
 * getAllMapObjects builds a SELECT over columnNames in that order and hands the result set to
 * addPoiObjects, which walks the rows and has parsePoiObject turn each one into a Poi or
 * PoiCluster. Parsing reads columns by the position constants, so the order of columnNames and the
 * index values must agree. Failures are printed, and the affected row or query is skipped instead
 * of thrown.
 */
package onyx.mapobject.store.mapper;

import java.util.HashSet;
import java.util.UUID;

import onyx.mapobject.GeoPoint;
import onyx.mapobject.MapObject;
import onyx.mapobject.Poi;
import onyx.mapobject.PoiCluster;
import onyx.mapobject.store.IMapObjectStore;
import onyx.sql.Database;
import onyx.sql.IDatabase;
import onyx.sql.IResultSet;
import shared.onyx.sql.SqlHelper;

import fendelor.location.Coordinate;
import shared.onyx.util.VectorNS;

public class MapObjectSqlDatabaseMapperV1 extends MapObjectSqlDatabaseMapper
{
    /**
     * Shadows the base class's DbScheme inside this class and adds the full V1 column layout of
     * tPointIndex.
     */
    public static final class DbScheme
    {
        public static final class tDbSchemeMetaInfo
        {
            public static final String tableName = "tDbSchemeMetaInfo";

            public static final String dbSchemeVersionName = "DbSchemeVersion";
            public static final String dbSchemeVersionType = "REAL";

            public static final String[] columnNames =
                {
                    dbSchemeVersionName,
                };
            public static final String[] columnTypes =
                {
                    dbSchemeVersionType,
                };
        }
        
        /**
         * Each index constant is the one-based position of its column in columnNames; for example
         * latitudeName is the seventh entry and latitudeIndex is 7.
         */
        public static final class tPointIndex
        {
            public static final String tableName = "tPointIndex";

            public static final int idIndex = 1;
            public static final String idName = "ID";
            public static final String idType = "TEXT PRIMARY KEY";
            
            /**
             * The five cluster index columns sit at consecutive positions 2 to 6; parsePoiObject
             * relies on that by adding a loop counter to clusterIndex0Index.
             */
            public static final int clusterIndex0Index = 2;
            public static final int clusterIndex1Index = 3;
            public static final int clusterIndex2Index = 4;
            public static final int clusterIndex3Index = 5;
            public static final int clusterIndex4Index = 6;
            public static final String clusterIndexBaseName = "ClusterIndex";
            public static final String clusterIndex0Name = clusterIndexBaseName + "0";
            public static final String clusterIndex1Name = clusterIndexBaseName + "1";
            public static final String clusterIndex2Name = clusterIndexBaseName + "2";
            public static final String clusterIndex3Name = clusterIndexBaseName + "3";
            public static final String clusterIndex4Name = clusterIndexBaseName + "4";
            public static final String clusterIndex0Type = "INTEGER";
            public static final String clusterIndex1Type = "INTEGER";
            public static final String clusterIndex2Type = "INTEGER";
            public static final String clusterIndex3Type = "INTEGER";
            public static final String clusterIndex4Type = "INTEGER";

            public static final int latitudeIndex = 7;
            public static final String latitudeName = "Latitude";
            public static final String latitudeType = "REAL";

            public static final int longitudeIndex = 8;
            public static final String longitudeName = "Longitude";
            public static final String longitudeType = "REAL";

            public static final int altitudeIndex = 9;
            public static final String altitudeName = "Altitude";
            public static final String altitudeType = "REAL";

            public static final int typeIndex = 10;
            public static final String typeName = "Type";
            public static final String typeType = "INTEGER";

            public static final int categoryIndex = 11;
            public static final String categoryName = "Category";
            public static final String categoryType = "INTEGER";

            public static final int nameIndex = 12;
            public static final String nameName = "Name";
            public static final String nameType = "TEXT";

            public static final int parentIdIndex = 13;
            public static final String parentIdName = "ParentID";
            public static final String parentIdType = "TEXT";

            public static final int childCountIndex = 14;
            public static final String childCountName = "ChildCount";
            public static final String childCountType = "INTEGER";

            /**
             * Cluster rows read this column back with getBytes and decode it as a set of UUIDs.
             */
            public static final int childIdsIndex = 15;
            public static final String childIdsName = "ChildIds";
            public static final String childIdsType = "INTEGER";

            public static final int propertiesIndex = 16;
            public static final String propertiesName = "Properties";
            public static final String propertiesType = "TEXT";

            /**
             * This order defines the positions the index constants describe; inserting or moving a
             * name shifts every later index.
             */
            public static final String[] columnNames =
                {
                    idName,
                    clusterIndex0Name,
                    clusterIndex1Name,
                    clusterIndex2Name,
                    clusterIndex3Name,
                    clusterIndex4Name,
                    latitudeName,
                    longitudeName,
                    altitudeName,
                    typeName,
                    categoryName,
                    nameName,
                    parentIdName,
                    childCountName,
                    childIdsName,
                    propertiesName,
                };
            
            public static final String[] columnTypes =
                {
                    idType,
                    clusterIndex0Type,
                    clusterIndex1Type,
                    clusterIndex2Type,
                    clusterIndex3Type,
                    clusterIndex4Type,
                    latitudeType,
                    longitudeType,
                    altitudeType,
                    typeType,
                    categoryType,
                    nameType,
                    parentIdType,
                    childCountType,
                    childIdsType,
                    propertiesType,
                };
            
            /**
             * Same order without ID, so every position is one lower than its index constant:
             * Latitude is sixth here, not seventh.
             */
            public static final String[] columnNamesWithoutId =
                {
                    clusterIndex0Name,
                    clusterIndex1Name,
                    clusterIndex2Name,
                    clusterIndex3Name,
                    clusterIndex4Name,
                    latitudeName,
                    longitudeName,
                    altitudeName,
                    typeName,
                    categoryName,
                    nameName,
                    parentIdName,
                    childCountName,
                    childIdsName,
                    propertiesName,
                };

            /**
             * Leaves out ChildIds, so Properties is 15th here rather than 16th; the index
             * constants do not fit a result selected with this list.
             */
            public static final String[] columnNamesWithoutChildBlob =
                {
                    idName,
                    clusterIndex0Name,
                    clusterIndex1Name,
                    clusterIndex2Name,
                    clusterIndex3Name,
                    clusterIndex4Name,
                    latitudeName,
                    longitudeName,
                    altitudeName,
                    typeName,
                    categoryName,
                    nameName,
                    parentIdName,
                    childCountName,
                    propertiesName,
                };
        }
        
        public static final class tPathIndex
        {
            public static final String tableName = "tPathIndex";
        }
    }
    
    /**
     * Declared to throw; getDatabaseMapper catches any exception from it and returns null.
     */
    public MapObjectSqlDatabaseMapperV1(IDatabase database) throws Exception
    {
        super(database);
    }

    private void addSelectColumnNames(StringBuilder queryBuilder, String tableName)
    {
        addSelectColumnNames(queryBuilder, tableName, DbScheme.tPointIndex.columnNames);
    }
    
    /**
     * Appends SELECT, then the given names joined by SqlHelper.addCommaSeperatedStrings, then FROM
     * and the table. There is no WHERE clause, so every row is selected.
     */
    private void addSelectColumnNames(StringBuilder queryBuilder, String tableName, String[] columnNames)
    {
        queryBuilder.append("SELECT ");
        SqlHelper.addCommaSeperatedStrings(queryBuilder, columnNames);
        queryBuilder.append(" FROM ");
        queryBuilder.append(tableName);
    }

    @Override
    public VectorNS<Poi> getAllMapObjects(IMapObjectStore source)
    {
        VectorNS<Poi> mapObjects = new VectorNS<Poi>();
        
        StringBuilder pointQueryBuilder = new StringBuilder();
        // Uses the full columnNames list, whose order matches the index constants parsePoiObject
        // reads by.
        addSelectColumnNames(pointQueryBuilder, DbScheme.tPointIndex.tableName, DbScheme.tPointIndex.columnNames);
        
        IResultSet resultSet = null;
        try
        {
            resultSet = mDatabase.executeQuery(pointQueryBuilder.toString());
            // Rows are appended as they are parsed, so after a failure partway through, the method
            // returns the objects read so far rather than null.
            addPoiObjects(resultSet, mapObjects, source);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            if(resultSet != null)
            {
                try
                {
                    // Closed in finally whether or not parsing failed; close errors are ignored.
                    resultSet.close();
                }
                catch(Exception ex)
                {
                    // ignored
                }
            }
        }
        
        return mapObjects;
    }
    
    /**
     * Collects the rows of an already executed query into a new list; the result set is not closed
     * here.
     */
    public VectorNS<Poi> getPoiObjects(IResultSet resultSet, IMapObjectStore source) throws Exception
    {
        VectorNS<Poi> mapObjects = new VectorNS<Poi>();
        addPoiObjects(resultSet, mapObjects, source);
        return mapObjects;
    }
    
    public void addPoiObjects(IResultSet resultSet, VectorNS<Poi> mapObjects, IMapObjectStore source) throws Exception
    {
        // A null result set or a null list makes this a no-op.
        if((resultSet != null) && (mapObjects != null))
        {
            long reading = 0, processing = 0;
            long total = System.currentTimeMillis();
            while (resultSet.moveNext())
            {
                long readStart = System.currentTimeMillis();
                Poi mapObject = parsePoiObject(resultSet);
                long readEnd = System.currentTimeMillis();
                reading += (readEnd - readStart);

                // Rows that could not be parsed come back null and are skipped.
                if (mapObject != null)
                {
                    // Each object records the store it came from; updateScheme passes null here.
                    mapObject.setSourceMapObjectStore(source);
                    mapObjects.addElement(mapObject);
                }
                processing += System.currentTimeMillis() - readEnd;
            }
            total = System.currentTimeMillis() - total;
        }
    }

    /**
     * Builds one object from the result set's current row; the caller must already have moved onto
     * a row.
     */
    private Poi parsePoiObject(IResultSet resultSet)
    {
        Poi mapObject = null;
        
        try
        {
            // A null or malformed ID string throws, which lands in the catch below, so this row
            // yields null.
            UUID id = UUID.fromString(resultSet.getString(Database.TABLE_INDEX_OFFSET + DbScheme.tPointIndex.idIndex));
            
            UUID parentID = null;
            String parentIdString = resultSet.getString(Database.TABLE_INDEX_OFFSET + DbScheme.tPointIndex.parentIdIndex);
            // A null or empty ParentID string means the object has no parent.
            if((parentIdString != null) && (parentIdString.length() > 0))
            {
                parentID = UUID.fromString(parentIdString);
            }
            
            double latitude = resultSet.getDouble(Database.TABLE_INDEX_OFFSET + DbScheme.tPointIndex.latitudeIndex);
            double longitude = resultSet.getDouble(Database.TABLE_INDEX_OFFSET + DbScheme.tPointIndex.longitudeIndex);
            // Altitude is stored as REAL but narrowed to float before it is passed to the
            // Coordinate.
            float altitude = (float)resultSet.getDouble(Database.TABLE_INDEX_OFFSET + DbScheme.tPointIndex.altitudeIndex);
            
            GeoPoint position = new GeoPoint(new Coordinate(latitude, longitude, altitude));
            
            long[] indices = new long[5];
            for(int indexNr = 0; indexNr < indices.length; ++indexNr)
            {
                // indexNr 0 to 4 maps to positions 2 to 6; for example indexNr 3 reads position 5,
                // ClusterIndex3.
                indices[indexNr] = resultSet.getLong(Database.TABLE_INDEX_OFFSET + DbScheme.tPointIndex.clusterIndex0Index + indexNr);
            }
            
            MapObject.MetaType type = MapObject.MetaType.fromInt(resultSet.getInt(Database.TABLE_INDEX_OFFSET + DbScheme.tPointIndex.typeIndex));
            int category = resultSet.getInt(Database.TABLE_INDEX_OFFSET + DbScheme.tPointIndex.categoryIndex);
            String name = resultSet.getString(Database.TABLE_INDEX_OFFSET + DbScheme.tPointIndex.nameIndex);
            String propertyString = resultSet.getString(Database.TABLE_INDEX_OFFSET + DbScheme.tPointIndex.propertiesIndex);

            // Only POI and POICLUSTER rows produce an object; any other type builds nothing, and
            // the method returns null.
            if(type == MapObject.MetaType.POI)
            {
                // V1 rows have no data source column, so POIs are marked UNKNOWN.
                MapObject.DataSource source = MapObject.DataSource.UNKNOWN;
                mapObject = new Poi(id, parentID, indices, type, category, name, propertyString, position, source, null);
            }
            else if(type == MapObject.MetaType.POICLUSTER)
            {
                // Only cluster rows read ChildCount and the ChildIds bytes.
                int childCount = resultSet.getInt(Database.TABLE_INDEX_OFFSET + DbScheme.tPointIndex.childCountIndex);
                HashSet<UUID> childs = SqlHelper.bytesToUuidHashset(resultSet.getBytes(Database.TABLE_INDEX_OFFSET + DbScheme.tPointIndex.childIdsIndex));
                mapObject = new PoiCluster(id, parentID, indices, type, category, name, propertyString, childCount, childs, position);
            }

            // after loading from db
            mapObject.setIsDirty(false);
            // Freshly loaded objects are flagged as not dirty, already stored and completely
            // loaded.
            mapObject.setIsAlreadyStoredInDatabase(true);
            mapObject.setCompletelyLoaded(true);
        }
        catch(Exception ex)
        {
            // Any failure while reading a row is printed and yields null for that row.
            ex.printStackTrace();
        }

        return mapObject;
    }
}
