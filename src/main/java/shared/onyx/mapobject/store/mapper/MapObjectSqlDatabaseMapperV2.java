/*
 * Stores pois and poi clusters in SQL tables through the parent mapper's IDatabase, and rebuilds
 * them from query results. Reads build a SELECT from the DbScheme column lists and pass the result
 * set to addPoiObjects, which picks the full or the eight-column partial parser by column count;
 * loadCompletely later fills in objects that were read partially. Writes recurse through cluster
 * children first and store only each poi's dirty columns, choosing update or insert by its
 * stored-in-database flag. Pois can also be packed into per-level binary blobs grouped by cluster
 * index and category, and rewritePoiTable rebuilds the point table through a temporary copy.
 */
package shared.onyx.mapobject.store.mapper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.UUID;

import onyx.location.BoundingBox;
import onyx.location.ClusterAddressCalculator;
import onyx.location.ClusterAddressSet;
import fendelor.location.Coordinate;
import onyx.mapobject.GeoPoint;
import onyx.mapobject.MapObject;
import onyx.mapobject.MapObject.DataSource;
import onyx.mapobject.MapObject.MetaType;
import onyx.mapobject.MapTrack;
import onyx.mapobject.Poi;
import onyx.mapobject.PoiCluster;
import onyx.mapobject.store.IMapObjectStore;
import shared.onyx.sql.ContentValues;
import onyx.sql.IDatabase;
import onyx.sql.IResultSet;
import shared.onyx.sql.SqlHelper;
import onyx.util.Phonemes;
import shared.onyx.util.SearchTokens;
import shared.onyx.util.VectorNS;
import onyx.mapobject.store.mapper.MapObjectSqlDatabaseMapper;

/**
 * Extends MapObjectSqlDatabaseMapper: mDatabase, beginTransaction and endTransaction used below
 * are inherited, and isDbOpen, initDataStructure, getAllMapObjects and the three-argument
 * saveOrUpdateMapObject override parent methods. Most SQL text is assembled from the DbScheme
 * constants, so renaming a column constant changes both the created tables and the queries that
 * read them.
 */
public class MapObjectSqlDatabaseMapperV2 extends MapObjectSqlDatabaseMapper {
  

  /**
   * Database schemes declaration
   */
  public static final class DbScheme {
    /**
     * Single-column table recording the scheme version; initDataStructure creates it and inserts
     * the number 2 into DbSchemeVersion before it creates the point and phoneme tables.
     */
    public static final class tDbSchemeMetaInfo {
      public static final String tableName = "tDbSchemeMetaInfo";
      public static final String   dbSchemeVersionName = "DbSchemeVersion";
      public static final String   dbSchemeVersionType = "REAL";
      /**
       * columnNames and columnTypes are parallel arrays handed together to
       * SqlHelper.createTableStatement, so entry i of one must describe entry i of the other.
       */
      public static final String[] columnNames         = {dbSchemeVersionName};
      public static final String[] columnTypes         = {dbSchemeVersionType};
    }
    /**
     * Main point table. Each column carries a name, an SQL type and an index constant; the index
     * is the column's 1-based position in columnNamesQuery, and parsePoiObject adds it to the
     * database's table index offset. ID takes position 1 and the ten cluster columns take 2 to 11,
     * which puts Latitude at 12 and ChildIds at 23.
     */
    public static final class tPointIndex {
      public static final String tableName = "tPointIndex";
      /**
       * Holds the UUID in string form: saveOrUpdatePoi writes uuid.toString() and parsePoiObject
       * reads it back with UUID.fromString, so any other text here makes parsing that row fail.
       */
      public static final String   idName            = "ID"                     ; public static final String idType            = "TEXT PRIMARY KEY"; public static final int idIndex             = 1; 
      public static final String   clusterIndexBaseName= "ClusterIndex"         ;
      // one column per cluster level, levels 0 to 9
      public static final String   clusterIndex0Name = clusterIndexBaseName + "0"; public static final String clusterIndex0Type = "INTEGER"         ; public static final int clusterIndex0Index = 2;
      public static final String   clusterIndex1Name = clusterIndexBaseName + "1"; public static final String clusterIndex1Type = "INTEGER"         ; public static final int clusterIndex1Index = 3;
      public static final String   clusterIndex2Name = clusterIndexBaseName + "2"; public static final String clusterIndex2Type = "INTEGER"         ; public static final int clusterIndex2Index = 4;
      public static final String   clusterIndex3Name = clusterIndexBaseName + "3"; public static final String clusterIndex3Type = "INTEGER"         ; public static final int clusterIndex3Index = 5;
      public static final String   clusterIndex4Name = clusterIndexBaseName + "4"; public static final String clusterIndex4Type = "INTEGER"         ; public static final int clusterIndex4Index = 6;
      public static final String   clusterIndex5Name = clusterIndexBaseName + "5"; public static final String clusterIndex5Type = "INTEGER"         ; public static final int clusterIndex5Index = 7;
      public static final String   clusterIndex6Name = clusterIndexBaseName + "6"; public static final String clusterIndex6Type = "INTEGER"         ; public static final int clusterIndex6Index = 8;
      public static final String   clusterIndex7Name = clusterIndexBaseName + "7"; public static final String clusterIndex7Type = "INTEGER"         ; public static final int clusterIndex7Index = 9;
      public static final String   clusterIndex8Name = clusterIndexBaseName + "8"; public static final String clusterIndex8Type = "INTEGER"         ; public static final int clusterIndex8Index = 10;
      public static final String   clusterIndex9Name = clusterIndexBaseName + "9"; public static final String clusterIndex9Type = "INTEGER"         ; public static final int clusterIndex9Index = 11;
      /**
       * Coordinates are REAL columns read back as doubles, while the blob cache writes latitude
       * and longitude as floats; the same poi can therefore come back with less precision through
       * writePoi and readPoi than from this table.
       */
      public static final String   latitudeName      = "Latitude"               ; public static final String latitudeType      = "REAL"   ; public static final int latitudeIndex      = 12;
      public static final String   longitudeName     = "Longitude"              ; public static final String longitudeType     = "REAL"   ; public static final int longitudeIndex     = 13;
      public static final String   altitudeName      = "Altitude"               ; public static final String altitudeType      = "REAL"   ; public static final int altitudeIndex      = 14;
      /**
       * Type stores MetaType.value and Category an integer; several deletes and selects below
       * compare Type with the literal values 1 and 2 instead of going through MetaType.
       */
      public static final String   typeName          = "Type"                   ; public static final String typeType          = "INTEGER"; public static final int typeIndex          = 15;
      public static final String   categoryName      = "Category"               ; public static final String categoryType      = "INTEGER"; public static final int categoryIndex      = 16;
      public static final String   nameName          = "Name"                   ; public static final String nameType          = "TEXT"   ; public static final int nameIndex          = 17;
      /**
       * ParentID is the parent's UUID as text; a null or empty string is read as no parent by both
       * parsePoiObject and parseCompletionPoiObject.
       */
      public static final String   parentIdName      = "ParentID"               ; public static final String parentIdType      = "TEXT"   ; public static final int parentIdIndex      = 18;
      public static final String   childCountName    = "ChildCount"             ; public static final String childCountType    = "INTEGER"; public static final int childCountIndex    = 19;
      public static final String   propertiesName    = "Properties"             ; public static final String propertiesType    = "TEXT"   ; public static final int propertiesIndex    = 20;
      public static final String   dataSourceName    = "DataSource"             ; public static final String dataSourceType    = "INTEGER"; public static final int dataSourceIndex    = 21;
      public static final String   dataSourceIdName  = "DataSourceId"           ; public static final String dataSourceIdType  = "TEXT"   ; public static final int dataSourceIdIndex  = 22;
      /**
       * ChildIds carries the direct child ids in the byte form produced by
       * SqlHelper.uuidCollectionToBytes and read back with getBytes plus
       * SqlHelper.bytesToUuidHashset; only cluster saves write it.
       */
      public static final String   childIdsName      = "ChildIds"               ; public static final String childIdsType      = "INTEGER"; public static final int childIdsIndex      = 23;
      /**
       * Modified receives System.currentTimeMillis() on every save through saveOrUpdatePoi;
       * Synchronized is created with the table, but no code in this class writes or reads it.
       */
      public static final String   modifiedName      = "Modified"               ; public static final String modifiedType      = "INTEGER"; public static final int modifiedIndex      = 24;
      public static final String   synchronizedName  = "Synchronized"           ; public static final String synchronizedType  = "INTEGER"; public static final int synchronizedIndex  = 25;
      
      /**
       * All 25 columns in table order, used to create both tPointIndex and the tPointIndexTmp copy
       * in rewritePoiTable; sharing the list is what lets the renamed copy take the original's
       * place.
       */
      public static final String[] columnNames         = {
        idName,
        clusterIndex0Name,
        clusterIndex1Name,
        clusterIndex2Name,
        clusterIndex3Name,
        clusterIndex4Name,
        clusterIndex5Name,
        clusterIndex6Name,
        clusterIndex7Name,
        clusterIndex8Name,
        clusterIndex9Name,
        latitudeName,
        longitudeName,
        altitudeName,
        typeName,
        categoryName,
        nameName,
        parentIdName,
        childCountName,
        propertiesName,
        dataSourceName,
        dataSourceIdName,
        childIdsName,
        modifiedName,
        synchronizedName
      };
      
      /**
       * Must match columnNames one for one; the ID entry also carries the PRIMARY KEY clause, so a
       * second row with an existing ID cannot be inserted.
       */
      public static final String[] columnTypes         = {
        idType,
        clusterIndex0Type,
        clusterIndex1Type,
        clusterIndex2Type,
        clusterIndex3Type,
        clusterIndex4Type,
        clusterIndex5Type,
        clusterIndex6Type,
        clusterIndex7Type,
        clusterIndex8Type,
        clusterIndex9Type,
        latitudeType,
        longitudeType,
        altitudeType,
        typeType,
        categoryType,
        nameType,
        parentIdType,
        childCountType,
        propertiesType,
        dataSourceType,
        dataSourceIdType,
        childIdsType,
        modifiedType,
        synchronizedType
      };
      
      /**
       * Select list for full reads: the first 23 columns, without Modified and Synchronized. Its
       * order must equal the tPointIndex index constants, since parsePoiObject reads by position;
       * inserting a name in the middle shifts every later constant. addPoiObjects treats it as a
       * full read because 23 columns is not below 20.
       */
      public static final String columnNamesQuery[] = {
        idName                   ,
        clusterIndex0Name        ,
        clusterIndex1Name        ,
        clusterIndex2Name        ,
        clusterIndex3Name        ,
        clusterIndex4Name        ,
        clusterIndex5Name        ,
        clusterIndex6Name        ,
        clusterIndex7Name        ,
        clusterIndex8Name        ,
        clusterIndex9Name        ,
        latitudeName             ,
        longitudeName            ,
        altitudeName             ,
        typeName                 ,
        categoryName             ,
        nameName                 ,
        parentIdName             ,
        childCountName           ,
        propertiesName           ,
        dataSourceName           ,
        dataSourceIdName         ,
        childIdsName
      };
      
      public static final String columnTypesQuery[] = {
        idType                   ,
        clusterIndex0Type        ,
        clusterIndex1Type        ,
        clusterIndex2Type        ,
        clusterIndex3Type        ,
        clusterIndex4Type        ,
        clusterIndex5Type        ,
        clusterIndex6Type        ,
        clusterIndex7Type        ,
        clusterIndex8Type        ,
        clusterIndex9Type        ,
        latitudeType             ,
        longitudeType            ,
        altitudeType             ,
        typeType                 ,
        categoryType             ,
        nameType                 ,
        parentIdType             ,
        childCountType           ,
        propertiesType           ,
        dataSourceType           ,
        dataSourceIdType         ,
        childIdsType
      };
      
      /**
       * The query list without ChildIds, 22 names. A result set selected with it has no position
       * 23, so it lacks the child id bytes that parsePoiObject reads for clusters.
       */
      public static final String columnNamesQueryWithoutChildBlob[] = {
        idName                   ,
        clusterIndex0Name        ,
        clusterIndex1Name        ,
        clusterIndex2Name        ,
        clusterIndex3Name        ,
        clusterIndex4Name        ,
        clusterIndex5Name        ,
        clusterIndex6Name        ,
        clusterIndex7Name        ,
        clusterIndex8Name        ,
        clusterIndex9Name        ,
        latitudeName             ,
        longitudeName            ,
        altitudeName             ,
        typeName                 ,
        categoryName             ,
        nameName                 ,
        parentIdName             ,
        childCountName           ,
        propertiesName           ,
        dataSourceName           ,
        dataSourceIdName         
      };
      
      /**
       * Query list without ID; every column sits one place earlier than in columnNamesQuery, so
       * the tPointIndex index constants do not fit result sets selected with it.
       */
      public static final String columnNamesQueryWithoutId[] = {
        clusterIndex0Name        ,
        clusterIndex1Name        ,
        clusterIndex2Name        ,
        clusterIndex3Name        ,
        clusterIndex4Name        ,
        clusterIndex5Name        ,
        clusterIndex6Name        ,
        clusterIndex7Name        ,
        clusterIndex8Name        ,
        clusterIndex9Name        ,
        latitudeName             ,
        longitudeName            ,
        altitudeName             ,
        typeName                 ,
        categoryName             ,
        nameName                 ,
        parentIdName             ,
        childCountName           ,
        propertiesName           ,
        dataSourceName           ,
        dataSourceIdName         ,
        childIdsName
      };

      /**
       * Eight-column set without cluster indices, parent, properties, data source or child id
       * fields. Its indices follow columnNamesPartial and are read by parsePartialPoiObject; eight
       * columns stay below addPoiObjects' threshold of 20, which is how partial rows are told
       * apart from full ones.
       */
      public static final class Partial {
        public static final int idIndex          = 1;
        public static final int latitudeIndex    = 2;
        public static final int longitudeIndex   = 3;
        public static final int altitudeIndex    = 4;
        public static final int typeIndex        = 5;
        public static final int categoryIndex    = 6;
        public static final int nameIndex        = 7;
        public static final int childCountIndex  = 8;
        
        public static final String columnNamesPartial[] = {
          idName          ,
          latitudeName    ,
          longitudeName   ,
          altitudeName    ,
          typeName        ,
          categoryName    ,
          nameName        ,
          childCountName  
        };

        public static final String columnTypesPartial[] = {
          idType          ,
          latitudeType    ,
          longitudeType   ,
          altitudeType    ,
          typeType        ,
          categoryType    ,
          nameType        ,
          childCountType    
        };
      }
      
      /**
       * Columns the partial set leaves out, apart from Modified and Synchronized. loadCompletely
       * selects them by ID and parseCompletionPoiObject copies them onto an object first built
       * from the partial set; the indices 1 to 15 follow columnNamesCompletion.
       */
      public static final class Completion {
        
        public static final int    clusterIndex0Index    = 1;
        public static final int    clusterIndex1Index    = 2;
        public static final int    clusterIndex2Index    = 3;
        public static final int    clusterIndex3Index    = 4;
        public static final int    clusterIndex4Index    = 5;
        public static final int    clusterIndex5Index    = 6;
        public static final int    clusterIndex6Index    = 7;
        public static final int    clusterIndex7Index    = 8;
        public static final int    clusterIndex8Index    = 9;
        public static final int    clusterIndex9Index    = 10;
        public static final int    parentIdIndex         = 11;
        public static final int    propertiesIndex       = 12;
        public static final int    dataSourceIndex       = 13;
        public static final int    dataSourceIdIndex     = 14;
        public static final int    childIdsIndex         = 15;
        public static final String columnNamesCompletion[] = {
          clusterIndex0Name        ,
          clusterIndex1Name        ,
          clusterIndex2Name        ,
          clusterIndex3Name        ,
          clusterIndex4Name        ,
          clusterIndex5Name        ,
          clusterIndex6Name        ,
          clusterIndex7Name        ,
          clusterIndex8Name        ,
          clusterIndex9Name        ,
          parentIdName             ,
          propertiesName           ,
          dataSourceName           ,
          dataSourceIdName         ,
          childIdsName
        };
      }
    }
    
    /**
     * Base name of the blob cache tables; the real tables append the cluster level, for example
     * tClusterBlobCache3, and are made by createDbBlobTables. Each row holds the writePoi bytes of
     * the pois sharing one cluster index and one category at that level.
     */
    public static final class tClusterBlobCache {
      public static final String tableName = "tClusterBlobCache";
      public static final String clusterIndexName = "ClusterIndex"; public static final String clusterIndexType = "INTEGER";
      public static final String categoryName     = "Category";     public static final String categoryType     = "INTEGER";
      public static final String blobName         = "Blob";         public static final String blobType         = "BLOB";
      public static final String[] columnNames = {
        clusterIndexName,
        categoryName,
        blobName
      };
      
      public static final String[] columnTypes = {
        clusterIndexType,
        categoryType,
        blobType
      };
    }
    
    public static final class tPathIndex {
      public static final String tableName = "tPathIndex";
    }
    
    /**
     * Table for textual search
     */
    public static final class tPointIndexPhonemes {
      /**
       * Keyed by the same ID text as tPointIndex, so the search joins the two tables USING(ID) and
       * deleteMapObject reuses one ID condition for both; Phoneme holds the search token
       * combinations derived from a poi's name.
       */
      public static final String tableName     = "tPointIndexPhonemes";
      
      public static final String idName        = "ID"     ; public static final String idType        = "TEXT PRIMARY KEY"; public static final int idIndex        = 1; 
      public static final String phonemeName   = "Phoneme"; public static final String phonemeType   = "TEXT"   ; public static final int phonemeIndex   = 2;

      public static final String[] columnNames = {
        idName      ,
        phonemeName
      };
      
      public static final String[] columnTypes = {
        idType      ,
        phonemeType
      };
      
    }
  };
  
  private static final int Zero = 0;
  
  /**
   * Zero-length argument array passed with the empty where clause in dropChildIds, so the update
   * carries no conditions.
   */
  private static final String[] EmptyStringArray = new String[Zero];

  /**
   * Statistics added to by saveDbBlobClusterCache for each blob row it inserts: row count, total
   * pois written, and the largest poi count in one row. They accumulate over the life of the
   * instance; no code in this class resets or reads them.
   */
  int  clusterCount        ;
  int  clusterPoiCount     ;
  int  clusterPoiCountMax  ;

  /**
   * Set only by checkClusterCache, which the constructor runs once; creating the blob tables later
   * through createDbBlobTables leaves it unchanged.
   */
  boolean mHasClusterCache = false;
  
  /**
   * Order matters: super stores the database, initDataStructure(false) runs the table and index
   * creation, and only then is the blob cache probed. Exceptions that escape initDataStructure,
   * such as a failing beginTransaction, reach the caller.
   */
  public MapObjectSqlDatabaseMapperV2(IDatabase database) throws Exception {
    super(database);
    
    initDataStructure(false);
    checkClusterCache();
  }
  
  @Override
  protected boolean isDbOpen() {
    // A null database and an exception from isOpen both count as closed, so callers can test
    // without a try block of their own.
    boolean ok = false;
    try {
      if (mDatabase != null && mDatabase.isOpen()) ok = true;
    } catch(Exception ex) {
    }
    return ok;
  }
  
  /**
   * Only whether the SELECT runs matters, not what it returns: a missing tClusterBlobCache0 table
   * throws, which leaves the flag false. Only the level 0 table is probed, so the flag says
   * nothing about the tables of higher levels.
   */
  private void checkClusterCache() {
    mHasClusterCache = false;
    try {
      if (isDbOpen()) {
        mDatabase.executeSql("SELECT Category FROM tClusterBlobCache0 WHERE ClusterIndex = -2");
        mHasClusterCache = true;
      }
    } catch (Exception ex) {
    }
  }
  
  public boolean hasClusterCache() {
    return mHasClusterCache;
  }
  
  /**
   * Returns the empty set created up front when no row matches or anything fails, including a
   * database that is not open; ID is the primary key, so at most one row is read.
   */
  public HashSet<UUID> getDirectChildIds(UUID uuid) {
    String query = "SELECT " + DbScheme.tPointIndex.childIdsName + " FROM " + DbScheme.tPointIndex.tableName + " WHERE " + DbScheme.tPointIndex.idName + "='" + uuid + "'";
    IResultSet rs = null;
    HashSet<UUID> result = new HashSet<UUID>();
    try {
      rs = mDatabase.executeQuery(query);
      // only the ChildIds column is selected
      if (rs.moveNext()) result = SqlHelper.bytesToUuidHashset(rs.getBytes(mDatabase.getTableIndexOffset() + 1));
    } catch(Exception ex) {
    } finally {
      try {
        if (rs != null) rs.close();
      } catch (Exception ex) {
      }
    }
    return result;
  }
  
  /**
   * Returns null for a null uuid or a closed database. Full columns are selected, so the object is
   * completely loaded; when no row matches, elementAt(0) on the empty vector throws and the catch
   * leaves the result null.
   */
  public MapObject getMapObject(UUID uuid, IMapObjectStore sourceStore) {
    IResultSet rs = null;
    MapObject result = null;
    if (uuid != null) {
      if (isDbOpen()) {
        StringBuilder query = new StringBuilder();
        addSelectColumnNamesWithoutChildBlob(query);
        query.append(" WHERE ").append(DbScheme.tPointIndex.idName + " = '" + uuid.toString() + "';");
        try {
          rs = mDatabase.executeQuery(query.toString());
          result = (MapObject)getPoiObjects(rs, sourceStore).elementAt(0);
        } catch(Exception ex) {
          ex.printStackTrace();
        } finally {
          try {
            if (rs != null) rs.close();
          } catch (Exception ex) {
          }
        }
      }
    }
    return result;
  }
  
  private void addSelectColumnNamesWithoutChildBlob(StringBuilder query) {
    addSelectColumnNamesWithoutChildBlob(query, DbScheme.tPointIndex.tableName);
  }
  
  /**
   * Selects columnNamesQuery, all 23 read columns including ChildIds, from the given table.
   */
  private void addSelectColumnNamesWithoutChildBlob(StringBuilder query, String tableName) {
    addSelectColumnNames(query, tableName, DbScheme.tPointIndex.columnNamesQuery);
  }
  
  private void addSelectColumnNamesPartial(StringBuilder query) {
    addSelectColumnNames(query, DbScheme.tPointIndex.tableName, DbScheme.tPointIndex.Partial.columnNamesPartial);
  }
  
  /**
   * Produces only "SELECT <columns> FROM <table>"; every caller appends its own WHERE, ORDER BY or
   * LIMIT. tableName may be a whole join expression, as in the text search.
   */
  private void addSelectColumnNames(StringBuilder query, String tableName, String[] columnNames) {
    query.append("SELECT ");
    SqlHelper.addCommaSeperatedStrings(query, columnNames);
    query.append(" FROM ");
    query.append(tableName);
  }
  
  public VectorNS<MapObject> getMapObjects(String text, Coordinate coordinate, IMapObjectStore sourceStore) {
    // A limit of 0 sends the search down the unbounded path: no LIMIT clause and the coordinate is
    // dropped, so a single query runs.
    return getMapObjects(text, 0, coordinate, sourceStore);
  }
  
  /**
   * Searches the phoneme table and, when a coordinate and a positive limit are given, narrows the
   * search around the coordinate as long as each pass still finds at least limit matches. The
   * previous, wider result serves as fallback to top up a narrower result that fell short. Results
   * hold partial objects, as the select list is columnNamesPartial.
   */
  public VectorNS<MapObject> getMapObjects(String text, int limit, Coordinate coordinate, IMapObjectStore sourceStore) {
    VectorNS<MapObject> result = new VectorNS<MapObject>();
    // With limit 0 the size test in the loop condition always holds, so the coordinate is
    // discarded to make the loop stop after one pass.
    if (limit <= 0) coordinate = null; 
    if (isDbOpen()) {
      IResultSet rs = null;
      try {
        VectorNS<MapObject> fallback = new VectorNS<MapObject>();
        // 360 stands for no box: the first pass runs without a bounding box because the test below
        // needs delta under 360.
        double delta = 360;
        do {
          StringBuilder query = new StringBuilder();
          addSelectColumnNames(query, DbScheme.tPointIndexPhonemes.tableName + " JOIN " + DbScheme.tPointIndex.tableName + " USING(ID)", DbScheme.tPointIndex.Partial.columnNamesPartial);
          query.append(" WHERE ");
          // Converts the text to phonemes and lets SqlHelper.matchFragment build the match
          // condition on the phoneme table.
          query.append(SqlHelper.matchFragment(DbScheme.tPointIndexPhonemes.tableName, Phonemes.fromString(text)));
          if (coordinate != null && delta < 360) {
            BoundingBox boundingBox = new BoundingBox(coordinate, delta);
            query.append(" AND ");
            query.append(SqlHelper.inBoundingBoxFragment(DbScheme.tPointIndex.latitudeName, DbScheme.tPointIndex.longitudeName, boundingBox));
          }
          if (limit > 0) query.append(" LIMIT " + limit);
          query.append(";");
          System.out.println("Search query: " + query.toString());
          // Keeps the previous pass's result before clearing, so a pass that finds too few can be
          // topped up from the wider pass before it.
          fallback = (VectorNS<MapObject>) result.clone();
          result.clear();
          rs = mDatabase.executeQuery(query.toString());
          addPoiObjects(rs, result.toType(), sourceStore);
          rs.close();
          // delta shrinks by a factor of 8 per pass: 360, 45, 5.625, 0.703125, 0.087890625,
          // 0.010986328125, then 0.001373291015625 ends the loop, so at most six queries run, the
          // first without a box and five with one.
          delta /= 8;
        } while (result.size() >= limit && coordinate != null && delta > 0.01);
        // Adds fallback objects the narrow pass did not already find until limit is reached; with
        // limit 0 this block is skipped because a size is never below 0.
        if (result.size() < limit) {
          for (MapObject object : fallback) {
            if (!result.contains(object)) {
              result.addElement(object);
              if (result.size() >= limit) break;
            }
          }
        }
      } catch(Exception ex) {
        ex.printStackTrace();
      }
    }
    return result;
  }
  
  /**
   * Reads every row of tPointIndex with full columns; an error part way through leaves the objects
   * read so far in the returned vector.
   */
  @Override
  public VectorNS<Poi> getAllMapObjects(IMapObjectStore sourceStore) {
    VectorNS<Poi> result = new VectorNS<Poi>();
    StringBuilder query = new StringBuilder();
    addSelectColumnNames(query, DbScheme.tPointIndex.tableName, DbScheme.tPointIndex.columnNamesQuery);
    IResultSet rs = null;
    try {
      rs = mDatabase.executeQuery(query.toString());
      addPoiObjects(rs, result, sourceStore);
    } catch(Exception ex) {
      ex.printStackTrace();
    } finally {
      try {
        if (rs != null) rs.close();
      } catch (Exception ex) {
      }
    }
    return result;
  }
  
  /**
   * Returns the rows of one cluster index at one level in a new vector.
   */
  public VectorNS<Poi> getMapObjects(int level, long clusterIndex, IMapObjectStore sourceStore) {
    VectorNS<Poi> result = new VectorNS<Poi>();
    addMapObjects(result, level, clusterIndex, sourceStore);
    return result;
  }
    
  public void addMapObjects(VectorNS<Poi> vector, int level, long clusterIndex, IMapObjectStore sourceStore) {
    // -1 is handled as no cluster at this level: no query is made and the vector is left as passed
    // in.
    if (clusterIndex == -1L) return;
    StringBuilder query = new StringBuilder();
    // Partial columns only, so the added objects are not completely loaded.
    addSelectColumnNamesPartial(query);
    query.append(" WHERE ");
    query.append(SqlHelper.whereFragment(DbScheme.tPointIndex.clusterIndexBaseName + level + " = ?", clusterIndex));
    IResultSet rs = null;
    try {
      rs = mDatabase.executeQuery(query.toString());
      addPoiObjects(rs, vector, sourceStore);
    } catch(Exception ex) {
      ex.printStackTrace();
    } finally {
      try {
        if (rs != null) rs.close();
      } catch (Exception ex) {
      }
    }
  }
  
  /**
   * Loads rows whose cluster index at the level lies in the closed range start to start + length;
   * start 100 and length 4 match 100 to 104, five indices. Rows come ordered by cluster index and
   * then category, the order saveDbBlobClusterCache needs to group them into blobs.
   */
  public void addMapObjects(VectorNS<Poi> vector, int level, long clusterIndexRangeStart, long clusterIndexRangeLength, IMapObjectStore sourceStore) {
    StringBuilder query = new StringBuilder();
    addSelectColumnNamesWithoutChildBlob(query);
    query.append(" WHERE ");
    query.append(SqlHelper.whereFragment(DbScheme.tPointIndex.clusterIndexBaseName + level + " >= ?", clusterIndexRangeStart));
    query.append(" AND ");
    query.append(SqlHelper.whereFragment(DbScheme.tPointIndex.clusterIndexBaseName + level + " <= ?", clusterIndexRangeStart + clusterIndexRangeLength));
    query.append(" ORDER BY " + DbScheme.tPointIndex.clusterIndexBaseName + level + " ASC, " + DbScheme.tPointIndex.categoryName + " ASC");
    IResultSet rs = null;
    try {
      rs = mDatabase.executeQuery(query.toString());
      addPoiObjects(rs, vector, sourceStore);
    } catch(Exception ex) {
      ex.printStackTrace();
    } finally {
      try {
        if (rs != null) rs.close();
      } catch (Exception ex) {
      }
    }
  }
  
  /**
   * Binary record layout: 16 bytes of UUID, latitude, longitude and altitude as 4-byte floats, a
   * 1-byte type, a 4-byte category, a 4-byte child count for clusters only, and the name via
   * writeUTF with its 2-byte length. A poi named "Ab" takes 16 + 12 + 1 + 4 + 2 + 2 = 37 bytes, a
   * cluster 41. An IOException is printed and leaves a partial record in the stream.
   */
  public void writePoi(Poi poi, DataOutputStream outStream) {
    try {
      outStream.writeLong(poi.getUuid().getMostSignificantBits());
      outStream.writeLong(poi.getUuid().getLeastSignificantBits());
      outStream.writeFloat((float) poi.getPosition().getCoordinate().getLatitude());
      outStream.writeFloat((float) poi.getPosition().getCoordinate().getLongitude());
      outStream.writeFloat(poi.getPosition().getCoordinate().getAltitude());
      
      outStream.writeByte(poi.getType().value);
      outStream.writeInt(poi.getCategory());
      
      if (poi.getType() == MetaType.POICLUSTER) {
        outStream.writeInt(poi.getOverallChildCount());
      }
      
      String name = poi.getName();
      // Null names travel as the text "null", which readPoi turns back into null.
      if (name == null) name = "null";
      outStream.writeUTF(name);
    } catch(IOException ex) {
      ex.printStackTrace();
    }
  }
  
  /**
   * Reads fields in exactly writePoi's order, since the record has no field markers; the child
   * count is read only when the type byte says cluster, mirroring the writer. Objects come back
   * marked stored and clean but not completely loaded, with no parent, cluster indices or
   * properties, so loadCompletely is needed for those.
   */
  public Poi readPoi(DataInputStream inStream, IMapObjectStore sourceStore) {
    Poi result = null;
    try {
      long t0 = System.currentTimeMillis();
      long uuidHigh = inStream.readLong();
      long uuidLow  = inStream.readLong();
      float latitude = inStream.readFloat();
      float longitude = inStream.readFloat();
      float altitude = inStream.readFloat();
      MetaType type = MetaType.fromInt(inStream.readByte());
      int category = inStream.readInt();
      int childCount = 0;
      if (type == MetaType.POICLUSTER) childCount = inStream.readInt();
      String name = inStream.readUTF();
      if ("null".equals(name)) name = null;
      long poiTime = System.currentTimeMillis() - t0;
      t0 = System.currentTimeMillis();
      Coordinate coordinate = new Coordinate(latitude, longitude, altitude);
      GeoPoint geoPoint = new GeoPoint(coordinate);
      UUID uuid = new UUID(uuidHigh, uuidLow);
      if (type == MetaType.POI) {
        result = new Poi(uuid, null, null, type, category, name, null, geoPoint, DataSource.UNKNOWN, null);
      } else if (type == MetaType.POICLUSTER) {
        result = new PoiCluster(uuid, null, null, type, category, name, null, childCount, null, geoPoint);
      }
      result.setIsDirty(false);
      result.setIsAlreadyStoredInDatabase(true);
      result.setCompletelyLoaded(false);
      result.setSourceMapObjectStore(sourceStore);
      poiTime = System.currentTimeMillis() - t0;
    } catch(IOException ex) {
      ex.printStackTrace();
    }
    return result;
  }

  public void addMapObjectsFromPointIndex(VectorNS<Poi> vectorPois, int level, VectorNS<ClusterAddressSet> clusterAddresses, boolean partial, IMapObjectStore sourceStore) throws Exception {
    // Passes a null category filter, which leaves the category condition out.
    addMapObjectsFromPointIndex(vectorPois, level, clusterAddresses, (VectorNS)null, partial, sourceStore);
  }
  
  /**
   * Selects full rows whose ClusterIndex column for this level falls within the address sets, as
   * turned into SQL by SqlHelper.betweenClusterAddressFragment, optionally limited to the listed
   * categories. Unlike most readers here, database errors propagate to the caller.
   */
  public void addMapObjectsFromPointIndex(VectorNS<Poi> vectorPois, int level, VectorNS<ClusterAddressSet> clusterAddresses, VectorNS<Integer> categoryFilter, boolean partial, IMapObjectStore sourceStore) throws Exception {
    StringBuilder query = new StringBuilder();
    addSelectColumnNamesWithoutChildBlob(query);
    query.append(" WHERE ");
    query.append(SqlHelper.betweenClusterAddressFragment(DbScheme.tPointIndex.clusterIndexBaseName + level, clusterAddresses));
    if (categoryFilter != null) {
      query.append(" AND ");
      query.append(SqlHelper.inFragment(DbScheme.tPointIndex.categoryName, categoryFilter));
    }
    query.append(";");
    IResultSet rs = mDatabase.executeQuery(query.toString());
    addPoiObjects(rs, vectorPois, sourceStore);
    rs.close();
  }
  
  /**
   * Chooses partial or full columns by the flag; the >-1 test keeps only rows that have a cluster
   * index at this level, and the bounding box and the optional category list narrow them further.
   * Errors propagate to the caller.
   */
  public void addMapObjectsFromPointIndex(VectorNS<Poi> vectorPois, int level, BoundingBox boundingBox, VectorNS<Integer> categoryFilter, boolean partial, IMapObjectStore sourceStore) throws Exception {
    StringBuilder query = new StringBuilder();
    if (partial) {
      addSelectColumnNamesPartial(query);
    } else {
      addSelectColumnNamesWithoutChildBlob(query);
    }
    query.append(" WHERE ");
    query.append("(" + DbScheme.tPointIndex.clusterIndexBaseName + level + ">-1)");
    query.append(" AND ");
    query.append(SqlHelper.inBoundingBoxFragment(DbScheme.tPointIndex.latitudeName, DbScheme.tPointIndex.longitudeName, boundingBox));
    if (categoryFilter != null) {
      query.append(" AND ");
      query.append(SqlHelper.inFragment(DbScheme.tPointIndex.categoryName, categoryFilter));
    }
    query.append(";");
    IResultSet rs = mDatabase.executeQuery(query.toString());
    addPoiObjects(rs, vectorPois, sourceStore);
    rs.close();
  }
  
  private void addMapObjectsFromDbBlobCache(VectorNS<Poi> vectorPois, int level, long clusterIndex, IMapObjectStore sourceStore) {
    // Reads the blob rows of one cluster index without a category filter.
    addMapObjectsFromDbBlobCache(vectorPois, level, clusterIndex, null, sourceStore);
  }
  
  /**
   * Reads the blob rows for the cluster index from the level's cache table, optionally limited to
   * listed categories, and decodes each blob record by record until its stream is exhausted, so
   * rows of several categories all land in one vector. A null vector or a closed database makes it
   * do nothing; errors are printed and keep what was already added.
   */
  public void addMapObjectsFromDbBlobCache(VectorNS<Poi> vectorPois, int level, long clusterIndex, VectorNS<Integer> categoryFilter, IMapObjectStore sourceStore) {
    if (vectorPois != null) {
      if (isDbOpen()) {
        String tableName = DbScheme.tClusterBlobCache.tableName + level;
        try {
          StringBuilder query = new StringBuilder();
          query.append("SELECT ");
          query.append(DbScheme.tClusterBlobCache.blobName);
          query.append(" FROM ");
          query.append(tableName);
          query.append(" WHERE ");
          query.append(DbScheme.tClusterBlobCache.clusterIndexName + " = " + clusterIndex);
          if (categoryFilter != null) {
            query.append(" AND ");
            query.append(DbScheme.tClusterBlobCache.categoryName);
            query.append(" IN (");
            // Builds "Category IN (a,b,...)" by appending each value with a comma and then
            // deleting the last character; a filter of 3 and 7 gives IN (3,7).
            for (int category : categoryFilter) {
              query.append((category) + ",");
            }
            query.deleteCharAt(query.length() - 1);
            query.append(")");
          }
          long t0 = System.currentTimeMillis();
          IResultSet rs = mDatabase.executeQuery(query.toString());
          while (rs.moveNext()) {
            byte[] blob = rs.getBytes(mDatabase.getTableIndexOffset() + 1);
            long blobTime = System.currentTimeMillis() - t0;
            t0 = System.currentTimeMillis();
            DataInputStream inStream = new DataInputStream(new ByteArrayInputStream(blob));
            while (inStream.available() > 0) {
              Poi poi = readPoi(inStream, sourceStore);
              if (poi != null) vectorPois.addElement(poi);
            }
          }
          rs.close();
          System.currentTimeMillis();
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    }
  }
  
  /**
   * Packs pois into blob rows of the level's cache table, one row per run of consecutive pois
   * sharing the cluster index at that level and the category. The input must already be sorted
   * that way, as the range addMapObjects returns it, or one group splits into several rows. For
   * example (index 5, cat 1), (5, 1), (5, 3), (7, 1) gives three rows holding 2, 1 and 1 pois. The
   * table must exist beforehand, see createDbBlobTables.
   */
  public void saveDbBlobClusterCache(int level, long clusterIndex, VectorNS<Poi> vectorPois) {
    String tableName = DbScheme.tClusterBlobCache.tableName + level;
    try {
      int poiCountInBlob = 0;
      int lastCategory = -1;
      long lastClusterIndex = -1L;
      ByteArrayOutputStream baos = null;
      DataOutputStream outStream = null;
      for (Poi poi : vectorPois) {
        if (lastCategory == -1) lastCategory = poi.getCategory();
        // A change of cluster index or category closes the current run: its bytes are inserted as
        // one row and a fresh stream starts for the new key.
        if (poi.getClusterIndexForLevel(level) != lastClusterIndex || poi.getCategory() != lastCategory) {
          if (poiCountInBlob > 0) {
            outStream.flush();
            outStream.close();
            baos.flush();
            baos.close();
            ContentValues cv = new ContentValues();
            cv.put(DbScheme.tClusterBlobCache.clusterIndexName, lastClusterIndex);
            cv.put(DbScheme.tClusterBlobCache.categoryName, lastCategory);
            cv.put(DbScheme.tClusterBlobCache.blobName, baos.toByteArray());
            mDatabase.insert(tableName, cv);
            this.clusterCount++;
            this.clusterPoiCount += poiCountInBlob;
            this.clusterPoiCountMax = Math.max(poiCountInBlob, this.clusterPoiCountMax);
            poiCountInBlob = 0;
          }
          baos = new ByteArrayOutputStream();
          outStream = new DataOutputStream(baos);
          lastClusterIndex = poi.getClusterIndexForLevel(level);
          lastCategory = poi.getCategory();
        }
        writePoi(poi, outStream);
        poiCountInBlob++;
      }
      // The last run is not followed by a key change, so it is written after the loop.
      outStream.flush();
      outStream.close();
      baos.flush();
      baos.close();
      ContentValues cv = new ContentValues();
      cv.put(DbScheme.tClusterBlobCache.clusterIndexName, lastClusterIndex);
      cv.put(DbScheme.tClusterBlobCache.categoryName, lastCategory);
      cv.put(DbScheme.tClusterBlobCache.blobName, baos.toByteArray());
      mDatabase.insert(tableName, cv);
      this.clusterCount++;
      this.clusterPoiCount += poiCountInBlob;
      this.clusterPoiCountMax = Math.max(poiCountInBlob, this.clusterPoiCountMax);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  
  /**
   * Sets ChildIds to NULL in every row: the empty where clause and empty argument array put no
   * condition on the update.
   */
  public void dropChildIds() {
    @SuppressWarnings("unchecked")
    VectorNS<Integer> [] clusterIndexList = new VectorNS[10];
    ContentValues values = new ContentValues();
    values.put(DbScheme.tPointIndex.childIdsName, (byte[])null);
    try {
      mDatabase.update(DbScheme.tPointIndex.tableName, values, "", EmptyStringArray);
    } catch(Exception ex) {
      ex.printStackTrace();
    }
  }
  
  /**
   * Clears DataSource and DataSourceId to NULL in every row with one plain UPDATE statement.
   */
  public void dropDataSourceInfo() {
    ContentValues values = new ContentValues();
    values.put(DbScheme.tPointIndex.dataSourceName, "");
    values.put(DbScheme.tPointIndex.dataSourceIdName, "");
    try {
      mDatabase.executeSql("UPDATE " + DbScheme.tPointIndex.tableName + " SET " + DbScheme.tPointIndex.dataSourceName + "=NULL, " + DbScheme.tPointIndex.dataSourceIdName + "=NULL");
    } catch(Exception ex) {
      ex.printStackTrace();
    }
  }
  
  /**
   * Fills in the columns a partial read left out by selecting the completion set for the object's
   * UUID; with no matching row, a null object or a closed database the object stays as it was.
   */
  public void loadCompletely(MapObject mapObject) {
    if (mapObject != null) {
      if (isDbOpen()) {
        StringBuilder query = new StringBuilder();
        addSelectColumnNames(query, DbScheme.tPointIndex.tableName, DbScheme.tPointIndex.Completion.columnNamesCompletion);
        query.append(" WHERE ");
        query.append(SqlHelper.whereFragment(DbScheme.tPointIndex.idName + " = ?", mapObject.getUuid().toString()));
        IResultSet rs = null;
        try {
          rs = mDatabase.executeQuery(query.toString());
          if (rs.moveNext()) {
            parseCompletionPoiObject(rs, mapObject);
          }
        } catch(Exception ex) {
          ex.printStackTrace();
        } finally {
          try {
            if (rs != null) rs.close();
          } catch (Exception ex) {
          }
        }
      }
    }
  }
  
  /**
   * Saves to tPointIndex with dirty flags honoured and without the complete-data restriction.
   */
  public void saveOrUpdateMapObject(MapObject mapObject) throws Exception {
    saveOrUpdateMapObject(mapObject, null, false, false);
  }
  
  @Override
  public void saveOrUpdateMapObject(MapObject mapObject, String tableName, boolean ignoreDirtyFlags) throws Exception {
    saveOrUpdateMapObject(mapObject, tableName, false, ignoreDirtyFlags);
  }
  
  /**
   * Recurses into a cluster's direct children first, so children are written before their cluster;
   * only Poi instances are stored, other map objects are passed over. completeData and
   * ignoreDirtyFlags are handed unchanged down the recursion.
   */
  public void saveOrUpdateMapObject(MapObject mapObject, String tableName, boolean completeData, boolean ignoreDirtyFlags) throws Exception {
    if (mapObject != null) {
      if (mapObject.getType() == MetaType.POICLUSTER) {
        PoiCluster poiCluster = (PoiCluster)mapObject;
        if (poiCluster.getDirectChilds() != null) {
          for (MapObject child : poiCluster.getDirectChilds()) {
            saveOrUpdateMapObject(child, tableName, completeData, ignoreDirtyFlags);
          }
        }
      }
      if (mapObject instanceof Poi) {
        saveOrUpdatePoi((Poi)mapObject, tableName, completeData, ignoreDirtyFlags);
      }
    }
  }
  
  /**
   * Drops the per-level ClusterIndex<level> indices, tPointIndexLatitudeLongitudeIndex and
   * tPointIndexNameIndex in one transaction. The first failing statement skips the rest, yet the
   * finally block still ends the transaction with true, and the error is not printed.
   */
  public void dropIndices() {
    if (mDatabase != null) {
      String latLonIndexName = DbScheme.tPointIndex.tableName  + 
      DbScheme.tPointIndex.latitudeName  + 
      DbScheme.tPointIndex.longitudeName + 
      "Index";
    String nameIndexName = DbScheme.tPointIndex.tableName + 
      DbScheme.tPointIndex.nameName + 
      "Index";
      
      try {
        mDatabase.beginTransaction();
        for (int level = 0; level <= ClusterAddressCalculator.getMaxClusterLevel(); level++) {
          mDatabase.executeSql(SqlHelper.dropIndexStatement(DbScheme.tPointIndex.clusterIndexBaseName + level, true));
        }
        mDatabase.executeSql(SqlHelper.dropIndexStatement(latLonIndexName, true));
        mDatabase.executeSql(SqlHelper.dropIndexStatement(nameIndexName, true));
      } catch(Exception ex) {
      } finally {
        try {
          mDatabase.endTransaction(true);
        } catch (Exception ex) {
        }
      }
    }
  }
  
  /**
   * Creates an index on each ClusterIndex<level> column named after the column, one on Latitude
   * plus Longitude named tPointIndexLatitudeLongitudeIndex, and one on ParentID named ParentID. As
   * in dropIndices, a failure skips the remaining statements and the transaction is still ended
   * with true.
   */
  public void createIndices() {
    if (mDatabase != null) {
      String latLonIndexName = DbScheme.tPointIndex.tableName  + 
      DbScheme.tPointIndex.latitudeName  + 
      DbScheme.tPointIndex.longitudeName + 
      "Index";
      
      try {
        mDatabase.beginTransaction();
        for (int level = 0; level <= ClusterAddressCalculator.getMaxClusterLevel(); level++) {
          mDatabase.executeSql(SqlHelper.createIndexStatement(DbScheme.tPointIndex.tableName, new String[]{DbScheme.tPointIndex.clusterIndexBaseName + level}, DbScheme.tPointIndex.clusterIndexBaseName + level, true));
        }
        mDatabase.executeSql(SqlHelper.createIndexStatement(DbScheme.tPointIndex.tableName, new String[]{DbScheme.tPointIndex.latitudeName, DbScheme.tPointIndex.longitudeName}, latLonIndexName, true));
        mDatabase.executeSql(SqlHelper.createIndexStatement(DbScheme.tPointIndex.tableName, new String[]{DbScheme.tPointIndex.parentIdName}, DbScheme.tPointIndex.parentIdName, true));
      } catch(Exception ex) {
      } finally {
        try {
          mDatabase.endTransaction(true);
        } catch (Exception ex) {
        }
      }
    }
  }
  
  /**
   * Creates the scheme info, point and phoneme tables and their indices inside one transaction;
   * with reset the three tables and the indices are dropped first, and errors while dropping are
   * printed without stopping the creation.
   */
  @Override
  public void initDataStructure(boolean reset) throws Exception {
    if (isDbOpen()) {
      mDatabase.beginTransaction();
      if (reset) {
        try {
          mDatabase.executeSql(SqlHelper.dropTableStatement(DbScheme.tDbSchemeMetaInfo.tableName, true));
          mDatabase.executeSql(SqlHelper.dropTableStatement(DbScheme.tPointIndexPhonemes.tableName, true));
          mDatabase.executeSql(SqlHelper.dropTableStatement(DbScheme.tPointIndex.tableName, true));
          dropIndices();
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
      // initDone separates a failure while creating or filling the scheme info table, which skips
      // the remaining steps and keeps the file, from a failure after it.
      boolean initDone = false;
      try {
        String createTableStatement = SqlHelper.createTableStatement(DbScheme.tDbSchemeMetaInfo.tableName, DbScheme.tDbSchemeMetaInfo.columnNames, DbScheme.tDbSchemeMetaInfo.columnTypes, false);
        mDatabase.executeSql(createTableStatement);
        String insertStatement = SqlHelper.insertStatement(DbScheme.tDbSchemeMetaInfo.tableName, DbScheme.tDbSchemeMetaInfo.columnNames, new Object[]{2});
        mDatabase.executeSql(insertStatement);
        initDone = true;
        
        createTableStatement = SqlHelper.createTableStatement(DbScheme.tPointIndex.tableName, DbScheme.tPointIndex.columnNames, DbScheme.tPointIndex.columnTypes, true);
        mDatabase.executeSql(createTableStatement);

        createTableStatement = SqlHelper.createTableStatement(DbScheme.tPointIndexPhonemes.tableName, DbScheme.tPointIndexPhonemes.columnNames, DbScheme.tPointIndexPhonemes.columnTypes, false, true);
        mDatabase.executeSql(createTableStatement);
        
        // Indices are created last, once the tables exist; createIndices begins and ends a
        // transaction of its own.
        createIndices();
      } catch (Throwable ex) {
        // a failure after the scheme info was written leaves a broken database behind
        if (initDone) {
          mDatabase.close();
          File dbFile = new File(mDatabase.getDbFilename());
          dbFile.delete();
        }
      }
      mDatabase.endTransaction(true);
    }
  }
  
  /******************************************* Poi cluster management *****************************************************/
  
  private void deleteAllClusterMapObjects() {
    // With no bounding box and level -1 the else branch applies, deleting every row whose
    // ClusterIndex0 is -1.
    deleteAllClusterMapObjects(null, -1);
  }
  
  /**
   * Deletes through a subquery on IDs. A level above 0 removes rows with a cluster index at that
   * level (ClusterIndex<level> > -1); level 0 or below removes rows without one at level 0
   * (ClusterIndex0 = -1). A given bounding box is ANDed in first, so level 3 with a box ends in
   * WHERE <box> AND ClusterIndex3>-1);.
   */
  private void deleteAllClusterMapObjects(BoundingBox boundingBox, int clusterLevel) {
    StringBuilder sql = new StringBuilder();
    sql.append("DELETE FROM ");
    sql.append(DbScheme.tPointIndex.tableName);
    sql.append(" WHERE ID IN (SELECT ID FROM ");
    sql.append(DbScheme.tPointIndex.tableName);
    sql.append(" WHERE ");
    if (boundingBox != null) {
      sql.append(SqlHelper.inBoundingBoxFragment(DbScheme.tPointIndex.latitudeName, DbScheme.tPointIndex.longitudeName, boundingBox));
      sql.append(" AND ");
    }
    if (clusterLevel > 0) {
    sql.append(DbScheme.tPointIndex.clusterIndexBaseName + clusterLevel);
    sql.append(">-1);");
    } else {
    sql.append(DbScheme.tPointIndex.clusterIndexBaseName + "0");
    sql.append("=-1);");
    }
    try {
      mDatabase.executeSql(sql.toString());
    } catch(Exception ex) {
      ex.printStackTrace();
    }
  }
  
  /**
   * Marks every row as having no cluster index at levels 1 up to the maximum by setting those
   * columns to -1; level 0 keeps its values.
   */
  public void setPoiVisibilityToLevel0() {
    StringBuilder sql = new StringBuilder();
    sql.append("UPDATE ");
    sql.append(DbScheme.tPointIndex.tableName);
    sql.append(" SET ");
    for (int level = 1; level <= ClusterAddressCalculator.getMaxClusterLevel(); level++) {
      sql.append(DbScheme.tPointIndex.clusterIndexBaseName + level + " = -1, ");
    }
    // Removes the trailing ", " left by the last assignment so the statement ends with a value.
    sql.delete(sql.length() - 2, sql.length());
    try {
      mDatabase.executeSql(sql.toString());
    } catch(Exception ex) {
      ex.printStackTrace();
    }
  }
  
  /**
   * In one transaction: deletes all rows of Type 2, reloads all rows of Type 1 with full columns,
   * recomputes each one's cluster index for every level from its position and saves it through the
   * dirty-flag path, so what gets written depends on the flags the recalculation sets. Any
   * exception ends the transaction with false; the result set is closed in every case.
   */
  public void deletePoiClustersAndResetPoiVisibility(IMapObjectStore sourceStore) {
    IResultSet rs = null;
    try {
      mDatabase.beginTransaction();
      deleteAllClusters();
      String whereFragment = SqlHelper.whereFragment(DbScheme.tPointIndex.typeName + "=?", "1");
      StringBuilder query = new StringBuilder();
      addSelectColumnNamesWithoutChildBlob(query);
      query.append(" WHERE " + whereFragment);
      rs = mDatabase.executeQuery(query.toString());
      VectorNS<Poi> vectorPois = new VectorNS<Poi>();
      addPoiObjects(rs, vectorPois, sourceStore);
      for (Poi poi : vectorPois) {
        for (int level = 0; level <= ClusterAddressCalculator.getMaxClusterLevel(); level++) {
          poi.updateClusterIndexForLevelWithPosition(level);
        }
        saveOrUpdateMapObject(poi);
      }
      mDatabase.endTransaction(true);
    } catch(Exception ex) {
      ex.printStackTrace();
      try {
        mDatabase.endTransaction(false);
      } catch (Exception ex2) {
      }
    } finally {
      try {
        if (rs != null) rs.close();
      } catch (Exception ex) {
      }
    }
  }
  
  /**
   * Deletes, in its own transaction, the rows of Type 2 inside the bounding box that have a
   * cluster index of 0 or more at the given level; on failure the transaction is ended with false.
   */
  public void deletePoiClusters(BoundingBox boundingBox, int level) {
    try {
      mDatabase.beginTransaction();
      String whereFragment = SqlHelper.inBoundingBoxFragment(DbScheme.tPointIndex.latitudeName, DbScheme.tPointIndex.longitudeName, boundingBox)
        + " AND " + SqlHelper.whereFragment(DbScheme.tPointIndex.clusterIndexBaseName + level + " >= ?", "0")
        + " AND " + SqlHelper.whereFragment(DbScheme.tPointIndex.typeName + " = ?", "2");
      String deleteStatement = SqlHelper.deleteStatement(DbScheme.tPointIndex.tableName, whereFragment);
      mDatabase.executeSql(deleteStatement);
      mDatabase.endTransaction(true);
    } catch(Exception ex) {
      ex.printStackTrace();
      try {
        mDatabase.endTransaction(false);
      } catch (Exception ex2) {
      }
    }
  }
  
  /**
   * Get the row count of given table.
   * @param tableName
   * @return The row count.
   */
  int getRowCount(String tableName) {
    // Counts rows with a non-null ID; a null table name, a missing database or any error yields 0.
    int result = 0;
    if (tableName != null && mDatabase != null) {
      IResultSet rs = null;
      try {
        String sql = "SELECT Count(ID) FROM " + tableName;
        rs = mDatabase.executeQuery(sql);
        rs.moveNext();
        result = rs.getInt(mDatabase.getTableIndexOffset() + 1);
      } catch (Exception ex) {
        ex.printStackTrace();
      } finally {
        try {
          if (rs != null) rs.close();
        } catch (Exception ex) {
        }
      }
    }
    return result;
  }

  /**
   * Get the number of contained Poi objects.
   * @return Number of poi objects.
   */
  public int getPoiCount() {
    return getRowCount(DbScheme.tPointIndex.tableName);
  }
  
  private void saveOrUpdateTrack(MapTrack track) {
    if (track != null) {
      if (track.isDirty()) {
        
      }
    }
  }
  
  /**
   * Builds one ContentValues from the parts that are dirty, or from all parts when
   * ignoreDirtyFlags is set. completeData writes position, type, category, cluster child count and
   * name whether or not those are dirty, and skips cluster indices, properties, parent, data
   * source and child ids. Objects without a position, or clean ones without ignoreDirtyFlags, are
   * not written at all.
   */
  private void saveOrUpdatePoi(Poi poi, String tableName, boolean completeData, boolean ignoreDirtyFlags) throws Exception {
    if (poi != null) {
      if (poi.getPosition() != null) {
        if (poi.isDirty() || ignoreDirtyFlags) {
          // A null table name means tPointIndex; rewritePoiTable passes tPointIndexTmp instead.
          if (tableName == null) tableName = DbScheme.tPointIndex.tableName;
          ContentValues cv = new ContentValues();
          if (!completeData && (poi.isClusterIndexDirty() || ignoreDirtyFlags)) {
            for (int level = 0; level <= ClusterAddressCalculator.getMaxClusterLevel(); level++) {
              cv.put(DbScheme.tPointIndex.clusterIndexBaseName + level, poi.getClusterIndexForLevel(level));
            }
          }
          if (completeData || poi.isPositionDirty() || ignoreDirtyFlags) {
            Coordinate coordinate = poi.getPosition().getCoordinate();
            cv.put(DbScheme.tPointIndex.latitudeName, coordinate.getLatitude());
            cv.put(DbScheme.tPointIndex.longitudeName, coordinate.getLongitude());
            cv.put(DbScheme.tPointIndex.altitudeName, coordinate.getAltitude());
          }
          if (completeData || poi.isMapObjectDataDirty() || ignoreDirtyFlags) {
            cv.put(DbScheme.tPointIndex.typeName, poi.getType().value);
            cv.put(DbScheme.tPointIndex.categoryName, poi.getCategory());
          }
          if (!completeData && (poi.isPropertiesDirty() || ignoreDirtyFlags)) {
            cv.put(DbScheme.tPointIndex.propertiesName, poi.getPropertiesAsJsonString());
          }
          if (!completeData && (poi.isParentIdDirty() || ignoreDirtyFlags)) {
            cv.put(DbScheme.tPointIndex.parentIdName, poi.getParentId() != null?poi.getParentId().toString():null);
          }
          if (!completeData && (poi.isDataSourceDirty() || ignoreDirtyFlags)) {
            cv.put(DbScheme.tPointIndex.dataSourceName, poi.getDataSource().value);
            cv.put(DbScheme.tPointIndex.dataSourceIdName, poi.getDataSourceId());
          }
          if (poi.getType() == MetaType.POICLUSTER) {
            PoiCluster poiCluster = (PoiCluster)poi;
            if (completeData || poiCluster.isMapObjectDataDirty() || ignoreDirtyFlags) {
              cv.put(DbScheme.tPointIndex.childCountName, poiCluster.getOverallChildCount());
              // Child ids are skipped under completeData, while the child count is still written.
              if (!completeData) cv.put(DbScheme.tPointIndex.childIdsName, SqlHelper.uuidCollectionToBytes(poiCluster.getDirectChildIds()));
            }
          }
          
          ContentValues searchCV = new ContentValues();
          if (completeData || poi.isNameDirty() || ignoreDirtyFlags) {
            cv.put(DbScheme.tPointIndex.nameName, poi.getName());
          }
          // A phoneme row is written only when the name itself is dirty, the object is not a
          // cluster, and the name is non-null and contains no '{'; ignoreDirtyFlags does not force
          // it.
          if (poi.isNameDirty() && poi.getType() != MetaType.POICLUSTER && poi.getName() != null && poi.getName().indexOf('{') < 0) {
            searchCV.put(DbScheme.tPointIndexPhonemes.phonemeName, new SearchTokens(Phonemes.fromString(poi.getName())).getSearchWithTokenCombinations());
          }
          long timestamp = System.currentTimeMillis();
          cv.put(DbScheme.tPointIndex.modifiedName, timestamp);
          // Stored objects are updated in place unless ignoreDirtyFlags is set; that flag or an
          // unsaved object leads to an insert with the ID added, which the ID primary key rejects
          // if the target table already holds that ID.
          if (poi.isAlreadyStoredInDatabase() && !ignoreDirtyFlags) {
            mDatabase.updateWithId(tableName, cv, poi.getUuid().toString());
            if (searchCV.size() > 0) {
              try {
                // An exception from updating the phoneme row is answered by inserting a new row
                // with the ID.
                mDatabase.updateWithId(DbScheme.tPointIndexPhonemes.tableName, searchCV, poi.getUuid().toString());
              } catch (Exception ex) {
                searchCV.put(DbScheme.tPointIndexPhonemes.idName, poi.getUuid().toString());
                mDatabase.insert(DbScheme.tPointIndexPhonemes.tableName, searchCV);
              }
            }
          } else {
            cv.put(DbScheme.tPointIndex.idName, poi.getUuid().toString());
            mDatabase.insert(tableName, cv);
            if (searchCV.size() > 0) {
              searchCV.put(DbScheme.tPointIndexPhonemes.idName, poi.getUuid().toString());
              mDatabase.insert(DbScheme.tPointIndexPhonemes.tableName, searchCV);
            }
            poi.setIsAlreadyStoredInDatabase(true);
          }
          // Dirty flags are cleared only after a regular save to tPointIndex; saves to another
          // table or with completeData leave the object dirty, so a later regular save still
          // writes it.
          if (completeData == false && tableName.equals(DbScheme.tPointIndex.tableName)) poi.setIsDirty(false);
        }
      }
    }
  }
  
  /**
   * Deletes by ID from tPointIndex and, with the same ID condition, from the phoneme table; only
   * objects flagged as stored in the database are targeted, and the ID condition is built for the
   * POI and POICLUSTER types.
   */
  public void deleteMapObject(MapObject mapObject) throws Exception {
    if (mDatabase != null) {
      if (mapObject != null) {
        if (mapObject.isAlreadyStoredInDatabase()) {
          String tableName = null;
          String whereFragment = null;
          if (mapObject.getType() == MetaType.POI || mapObject.getType() == MetaType.POICLUSTER) {
            tableName = DbScheme.tPointIndex.tableName;
            whereFragment = SqlHelper.whereFragment(DbScheme.tPointIndex.idName + "=?", mapObject.getUuid().toString());
          }
          mDatabase.executeSql(SqlHelper.deleteStatement(tableName, whereFragment));
          mDatabase.executeSql(SqlHelper.deleteStatement(DbScheme.tPointIndexPhonemes.tableName, whereFragment));
        }
      }
    }
  }
  
  public void deleteAllClusters() throws Exception {
    if (mDatabase != null) {
      // Deletes every tPointIndex row whose Type is 2; the phoneme table is not touched.
      String whereFragment = SqlHelper.whereFragment(DbScheme.tPointIndex.typeName + "=?", "2");
      mDatabase.executeSql(SqlHelper.deleteStatement(DbScheme.tPointIndex.tableName, whereFragment));
    }
  }
  
  /******************************************* Parse result sets **********************************************************/
  
  public VectorNS<Poi> getPoiObjects(IResultSet rs, IMapObjectStore sourceStore) throws Exception {
    // Parses every row of the result set into a new vector; the set is not closed here.
    VectorNS<Poi> vector = new VectorNS<Poi>();
    addPoiObjects(rs, vector, sourceStore);
    return vector;
  }
  
  /**
   * Reads rows until the set is exhausted, choosing the parser once from the column count: the
   * eight partial columns select parsePartialPoiObject, the 23 query columns parsePoiObject. Rows
   * that fail to parse come back null and are skipped; each kept object is tied to sourceStore.
   */
  public void addPoiObjects(IResultSet rs, VectorNS<Poi> vector, IMapObjectStore sourceStore) throws Exception {
    if (rs != null && vector != null) {
      long t0 = System.currentTimeMillis();
      // fewer columns means the partial column set was selected
      boolean partialColumns = rs.getColumnCount() < 20;
      while (rs.moveNext()) {
        t0 = System.currentTimeMillis();
        Poi poi = null;
        if (partialColumns) {
          poi = parsePartialPoiObject(rs);
        } else {
          poi = parsePoiObject(rs);
        }
        long poiTime = System.currentTimeMillis() - t0;
        t0 = System.currentTimeMillis();
        if (poi != null) {
          poi.setSourceMapObjectStore(sourceStore);
          vector.addElement(poi);
        }
        poiTime = System.currentTimeMillis() - t0;
      }
    }
  }
  
  public VectorNS<MapObject> getTrackObjects(IResultSet rs) throws Exception {
    VectorNS<MapObject> vector = new VectorNS<MapObject>();
    addTrackObjects(rs, vector);
    return vector;
  }
  
  public void addTrackObjects(IResultSet rs, VectorNS<MapObject> vector) throws Exception {
    if (rs != null && vector != null) {
      while (rs.moveNext()) {
        MapTrack track = parseTrackObject(rs);
        if (track != null) vector.addElement(track);
      }
    }
  }
  
  
  /******************************************* Deserialize MapObjects from query result *************************************/

  private Poi parsePoiObject(IResultSet rs) {
    // Reads a full row by the tPointIndex index constants, so the result set must follow
    // columnNamesQuery. POI rows also take the data source fields, cluster rows the child count
    // and child ids; other types and any parsing error come back as null, which addPoiObjects
    // skips. The result is marked stored, clean and completely loaded.
    Poi result = null;
    try {
      UUID uuid = UUID.fromString(rs.getString(mDatabase.getTableIndexOffset() + DbScheme.tPointIndex.idIndex));
      UUID parentId = null;
      {
        String parentIdString = rs.getString(mDatabase.getTableIndexOffset() + DbScheme.tPointIndex.parentIdIndex);
        if (parentIdString != null && parentIdString.length() > 0) {
          parentId = UUID.fromString(parentIdString);
        }
      }
      double latitude = rs.getDouble(mDatabase.getTableIndexOffset() + DbScheme.tPointIndex.latitudeIndex);
      double longitude = rs.getDouble(mDatabase.getTableIndexOffset() + DbScheme.tPointIndex.longitudeIndex);
      float altitude = (float)rs.getDouble(mDatabase.getTableIndexOffset() + DbScheme.tPointIndex.altitudeIndex);
      GeoPoint geoPoint = new GeoPoint(new Coordinate(latitude, longitude, altitude));

      // One slot per level from 0 to the maximum; level i is read at clusterIndex0Index + i, so
      // level 3 comes from position 5.
      long clusterIndices[] = new long[ClusterAddressCalculator.getMaxClusterLevel() + 1];
      for (int i = 0; i <= ClusterAddressCalculator.getMaxClusterLevel(); i++) {
        clusterIndices[i] = rs.getLong(DbScheme.tPointIndex.clusterIndex0Index + i + mDatabase.getTableIndexOffset());
      }
      MetaType type = MetaType.fromInt(rs.getInt(mDatabase.getTableIndexOffset() + DbScheme.tPointIndex.typeIndex));
      int category = rs.getInt(mDatabase.getTableIndexOffset() + DbScheme.tPointIndex.categoryIndex);

      String name = rs.getString(mDatabase.getTableIndexOffset() + DbScheme.tPointIndex.nameIndex);
      
      String properties = rs.getString(mDatabase.getTableIndexOffset() + DbScheme.tPointIndex.propertiesIndex);

      if (type == MetaType.POI) {
        DataSource dataSource = DataSource.fromInt(rs.getInt(mDatabase.getTableIndexOffset() + DbScheme.tPointIndex.dataSourceIndex));
        String dataSourceId = rs.getString(mDatabase.getTableIndexOffset() + DbScheme.tPointIndex.dataSourceIdIndex);
        result = new Poi(uuid, parentId, clusterIndices, type, category, name, properties, geoPoint, dataSource, dataSourceId);
      } else if (type == MetaType.POICLUSTER) {
        int childCount = rs.getInt(mDatabase.getTableIndexOffset() + DbScheme.tPointIndex.childCountIndex);
        byte[] childIds = rs.getBytes(mDatabase.getTableIndexOffset() + DbScheme.tPointIndex.childIdsIndex);
        HashSet<UUID> directChildIds = SqlHelper.bytesToUuidHashset(childIds);
        result = new PoiCluster(uuid, parentId, clusterIndices, type, category, name, properties, childCount, directChildIds, geoPoint);
      }
      result.setIsDirty(false);
      result.setIsAlreadyStoredInDatabase(true);
      result.setCompletelyLoaded(true);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return result;
  }

  /**
   * Reads a partial row by the Partial indices; parent, cluster indices, properties and child ids
   * stay empty, pois get DataSource.UNKNOWN, and the object is marked not completely loaded so
   * loadCompletely can fill it later.
   */
  private Poi parsePartialPoiObject(IResultSet rs) {
    Poi result = null;
    try {
      UUID uuid = UUID.fromString(rs.getString(mDatabase.getTableIndexOffset() + DbScheme.tPointIndex.Partial.idIndex));
      double latitude = rs.getDouble(mDatabase.getTableIndexOffset() + DbScheme.tPointIndex.Partial.latitudeIndex);
      double longitude = rs.getDouble(mDatabase.getTableIndexOffset() + DbScheme.tPointIndex.Partial.longitudeIndex);
      float altitude = (float)rs.getDouble(mDatabase.getTableIndexOffset() + DbScheme.tPointIndex.Partial.altitudeIndex);
      GeoPoint geoPoint = new GeoPoint(new Coordinate(latitude, longitude, altitude));

      MetaType type = MetaType.fromInt(rs.getInt(mDatabase.getTableIndexOffset() + DbScheme.tPointIndex.Partial.typeIndex));
      int category = rs.getInt(mDatabase.getTableIndexOffset() + DbScheme.tPointIndex.Partial.categoryIndex);

      String name = rs.getString(mDatabase.getTableIndexOffset() + DbScheme.tPointIndex.Partial.nameIndex);
      
      if (type == MetaType.POI) {
        result = new Poi(uuid, null, null, type, category, name, null, geoPoint, DataSource.UNKNOWN, null);
      } else if (type == MetaType.POICLUSTER) {
        int childCount = rs.getInt(mDatabase.getTableIndexOffset() + DbScheme.tPointIndex.Partial.childCountIndex);
        result = new PoiCluster(uuid, null, null, type, category, name, null, childCount, null, geoPoint);
      }
      result.setIsDirty(false);
      result.setIsAlreadyStoredInDatabase(true);
      result.setCompletelyLoaded(false);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return result;
  }

  /**
   * Copies the completion columns onto an existing object: parent, all cluster indices and
   * properties, then the data source fields for a POI or the direct child ids for a cluster. The
   * row must follow columnNamesCompletion; the object ends clean and completely loaded, while an
   * error leaves it partly updated.
   */
  public void parseCompletionPoiObject(IResultSet rs, MapObject mapObject) {
    try {
      {
        String parentIdString = rs.getString(mDatabase.getTableIndexOffset() + DbScheme.tPointIndex.Completion.parentIdIndex);
        mapObject.setParentId((parentIdString != null && parentIdString.length() > 0)?UUID.fromString(parentIdString):null);
      }

      long clusterIndices[] = new long[ClusterAddressCalculator.getMaxClusterLevel() + 1];
      for (int i = 0; i <= ClusterAddressCalculator.getMaxClusterLevel(); i++) {
        // Completion indices count from 1, so level i sits at position 1 + i.
        clusterIndices[i] = rs.getLong(mDatabase.getTableIndexOffset() + DbScheme.tPointIndex.Completion.clusterIndex0Index + i);
      }
      mapObject.setClusterIndices(clusterIndices);
      
      mapObject.setPropertiesAsJsonString(rs.getString(mDatabase.getTableIndexOffset() + DbScheme.tPointIndex.Completion.propertiesIndex));

      if (mapObject.getType() == MetaType.POI) {
        mapObject.setDataSource(DataSource.fromInt(rs.getInt(mDatabase.getTableIndexOffset() + DbScheme.tPointIndex.Completion.dataSourceIndex)));
        mapObject.setDataSourceId(rs.getString(mDatabase.getTableIndexOffset() + DbScheme.tPointIndex.Completion.dataSourceIdIndex));
      } else if (mapObject.getType() == MetaType.POICLUSTER) {
        byte[] childIds = rs.getBytes(mDatabase.getTableIndexOffset() + DbScheme.tPointIndex.Completion.childIdsIndex);
        HashSet<UUID> directChildIds = SqlHelper.bytesToUuidHashset(childIds);
        ((PoiCluster)mapObject).setDirectChildIds(directChildIds);
      }
      mapObject.setIsDirty(false);
      mapObject.setCompletelyLoaded(true);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private MapTrack parseTrackObject(IResultSet rs) {
    MapTrack result = null;
    try {
      result = new MapTrack();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return result;
  }

  /******************************************* for DEBUG: Query execution plan ********************************************/
  
  void explainQueryPlan(String query) {
    // Prefixes the query with EXPLAIN QUERY PLAN and prints the column names, two line breaks and
    // then each row tab-separated to standard output; nothing is returned.
    if (mDatabase != null) {
      IResultSet rs = null;
      try {
        rs = mDatabase.executeQuery("EXPLAIN QUERY PLAN " + query);
        for (String columnName : rs.getColumnNames()) {
          System.out.print(columnName + "\t");
        }
        System.out.println();
        System.out.println();
        int columnCount = rs.getColumnCount();
        while (rs.moveNext()) {
          for (int i = 0; i < columnCount; i++) {
            System.out.print(rs.getString(i) + "\t");
          }
          System.out.println();
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      } finally {
        try {
          if (rs != null) rs.close();
        } catch (Exception ex) {
        }
      }
    }
  }
  
  /**
   * Creates tClusterBlobCache0 up to the maximum level, each with an index on ClusterIndex named
   * like tClusterBlobCache3_ClusterIndex. A failing level is printed and the loop goes on with the
   * next.
   */
  public void createDbBlobTables() {
    for (int level = 0; level <= ClusterAddressCalculator.getMaxClusterLevel(); level++) {
      try {
        String tableName = DbScheme.tClusterBlobCache.tableName + level;
        mDatabase.executeSql(SqlHelper.createTableStatement(tableName, DbScheme.tClusterBlobCache.columnNames, DbScheme.tClusterBlobCache.columnTypes, true));
        mDatabase.executeSql(SqlHelper.createIndexStatement(tableName, DbScheme.tClusterBlobCache.clusterIndexName, tableName + "_" + DbScheme.tClusterBlobCache.clusterIndexName, true));
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }
  
  /**
   * Rewrites the poi table within the bounding box, keeping each poi only at the
   * first cluster level on which it is visible, then replaces the old table.
   */
  public void rewritePoiTable(BoundingBox maxBoundingBox, IMapObjectStore sourceStore) {
    // Works inside one transaction: builds tPointIndexTmp with the full column list, fills it
    // level by level, then drops the indices and the old table, renames the copy to tPointIndex
    // and recreates the indices. Any exception ends the transaction with false.
    try {
      beginTransaction();
      mDatabase.executeSql(SqlHelper.createTableStatement(DbScheme.tPointIndex.tableName + "Tmp", DbScheme.tPointIndex.columnNames, DbScheme.tPointIndex.columnTypes, true));
      for (int level = 0; level <= ClusterAddressCalculator.getMaxClusterLevel(); level++) {
        // The address sets cover maxBoundingBox at this level; each start value together with the
        // set's range becomes one inclusive range query.
        VectorNS<ClusterAddressSet> addresses = ClusterAddressCalculator.calculateClusterAddressesForRangeWithOverflow(level, maxBoundingBox);
        VectorNS<Poi> rewriteVector = new VectorNS<Poi>();
        int countRewrittenMaps = 0;
        for (ClusterAddressSet addressSet : addresses) {
          for (long clusterAddressStart : addressSet.mAddressStartValues) {
            rewriteVector.clear();
            // Full columns are read, so the copy receives every read field; rows that no range
            // query returns never reach the copy and vanish when the old table is dropped.
            addMapObjects(rewriteVector, level, clusterAddressStart, addressSet.mAddressRange, sourceStore);
            if (rewriteVector.size() > 0) {
              for (Poi poi : rewriteVector) {
                boolean firstVisibleLevel = true;
                // Looks down through the lower levels: a poi with a cluster index of 0 or more at
                // any of them counts as visible earlier and is skipped. With indices -1, -1, 37 at
                // levels 0 to 2 it is written while level 2 is processed and skipped at level 3
                // and above.
                for (int pLevel = level - 1; pLevel >= 0; pLevel--) {
                  if (poi.getClusterIndexForLevel(pLevel) >= 0) {
                    firstVisibleLevel = false;
                    break;
                  }
                }
                if (firstVisibleLevel) {
                  // ignoreDirtyFlags forces an insert of all parts into the copy; the dirty flags
                  // are left as they are, since the target is not tPointIndex.
                  saveOrUpdateMapObject(poi, DbScheme.tPointIndex.tableName + "Tmp", false, true);
                  countRewrittenMaps++;
                }
              }
            }
          }
        }
        System.out.println("Cluster level " + level + ": re-wrote " + countRewrittenMaps + " pois");
      }
      System.out.println("dropping indices...");
      // Indices go before the old table is dropped and are rebuilt only after the rename, so they
      // end up on the new table.
      dropIndices();
      System.out.println("dropping old table...");
      mDatabase.executeSql(SqlHelper.dropTableStatement(DbScheme.tPointIndex.tableName, true));
      System.out.println("renaming table...");
      mDatabase.executeSql(SqlHelper.renameTableStatement(DbScheme.tPointIndex.tableName + "Tmp", DbScheme.tPointIndex.tableName));
      System.out.println("re-create indices...");
      createIndices();
      System.out.println("end transaction...");
      endTransaction();
    } catch(Exception ex) {
      ex.printStackTrace();
      try {
        mDatabase.endTransaction(false);
      } catch (Exception ex2) {
      }
    }
  }
}
