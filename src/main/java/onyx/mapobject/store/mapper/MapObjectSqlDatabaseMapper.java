/*
 * Reads the map object store's scheme version and migrates an older database to the newest layout.
 * getSchemeVersion reads the version from the meta-info table and caches it. updateScheme compares
 * that version with mLatestSchemeVersion and gets a mapper for the old version through
 * getDatabaseMapper. It reads every object with that mapper, then has this instance rebuild its
 * structure and write each object back inside one transaction. Subclasses supply getAllMapObjects
 * and may override the save and structure hooks, whose defaults do nothing.
 */
package onyx.mapobject.store.mapper;

import shared.onyx.mapobject.store.mapper.MapObjectSqlDatabaseMapperV2;
import onyx.location.ClusterAddressCalculator;
import onyx.mapobject.MapObject;
import onyx.mapobject.Poi;
import onyx.mapobject.store.IMapObjectProcessor;
import onyx.mapobject.store.IMapObjectStore;
import onyx.sql.Database;
import onyx.sql.IDatabase;
import onyx.sql.IResultSet;

import shared.onyx.util.VectorNS;

public abstract class MapObjectSqlDatabaseMapper
   
{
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
        
        public static final class tPointIndex
        {
            public static final String tableName = "tPointIndex";
        }
    }
    
    /**
     * Newest version the upgrade writes; updateScheme stores it in mCurrentSchemeVersion only
     * after a successful commit.
     */
    int mLatestSchemeVersion = 2;
    /**
     * Cached version read from the database; -1 means not read yet, so getSchemeVersion queries
     * again on its next call.
     */
    int mCurrentSchemeVersion;
    
    protected IDatabase mDatabase;

    protected MapObjectSqlDatabaseMapper(IDatabase database)
    {
        mDatabase = database;
        mCurrentSchemeVersion = -1;
    }
    
    public int getSchemeVersion()
    {
        // The query runs only while the cached value is still -1 and the database is open; with a
        // closed database the method returns -1 and nothing is cached.
        if((mCurrentSchemeVersion < 0) && isDbOpen())
        {
            String query = "SELECT " + DbScheme.tDbSchemeMetaInfo.dbSchemeVersionName + " FROM " + DbScheme.tDbSchemeMetaInfo.tableName;
            
            IResultSet resultSet = null;
            try
            {
                resultSet = mDatabase.executeQuery(query);                
                while (resultSet.moveNext())
                {
                    // Reads the only selected column of the first row, shifted by
                    // Database.TABLE_INDEX_OFFSET; further rows are ignored.
                    mCurrentSchemeVersion = resultSet.getInt(Database.TABLE_INDEX_OFFSET + 1);
                    // we should only have one result anyways.
                    break;
                }
            }
            catch(Exception ex)
            {
                // After a failed query the cache stays -1, so a later call tries again.
                ex.printStackTrace();
            }
            finally
            {
                if(resultSet != null)
                {
                    try
                    {
                        resultSet.close();
                    }
                    catch(Exception ex)
                    {
                        // ignored
                    }
                }
            }
        }

        return mCurrentSchemeVersion;
    }
    
    public boolean updateSchemeRequired()
    {
        // An unknown version counts as older, so this is true while the version cannot be read:
        // both -1 < 2 and 1 < 2 require an update.
        return (getSchemeVersion() < mLatestSchemeVersion);
    }

    public void updateScheme(boolean poisVisibleOnAllClusterLevels, boolean importClusters, IMapObjectProcessor preUpdateFilter) throws Exception
    {
        if(updateSchemeRequired())
        {
            int oldVersion = getSchemeVersion();
            // Mapper for the old layout; it reads the existing rows, while this instance writes
            // the new ones.
            MapObjectSqlDatabaseMapper oldDatabaseMapper = getDatabaseMapper(oldVersion);
            
            System.out.println(mDatabase.getDbFilename() + " upgrading scheme...");

            try
            {
                beginTransaction();

                System.out.println(mDatabase.getDbFilename() + " reading pois...");
                // All objects are loaded into memory before initDataStructure(true) runs, so they
                // are held even if recreating the structure replaces the tables they were read
                // from.
                VectorNS<Poi> allPois = oldDatabaseMapper.getAllMapObjects(null);
                
                System.out.println(mDatabase.getDbFilename() + " creating data structure...");
                initDataStructure(true);
                
                System.out.println(mDatabase.getDbFilename() + " writing pois...");
                for(Poi importedPoi : allPois)
                {
                    // The optional filter may replace each object before it is written; its result
                    // is cast to Poi.
                    Poi poi = ((preUpdateFilter != null) ? (Poi)preUpdateFilter.processMapObject(importedPoi) : importedPoi);
                    // With importClusters false only plain POI objects are written and clusters
                    // are dropped; each written object loses its parent id and is inserted with
                    // the insert flag true and no table name.
                    if(importClusters || (poi.getType() == MapObject.MetaType.POI))
                    {
                        // Levels run from 0 up to and including the maximum cluster level, so the
                        // object gets an index on every level; otherwise it is indexed on level 0
                        // only and hidden from level 1 upward.
                        if(poisVisibleOnAllClusterLevels)
                        {
                            // update the indices for all levels
                            for(int level = 0; level <= ClusterAddressCalculator.getMaxClusterLevel(); ++level)
                            {
                                poi.updateClusterIndexForLevelWithPosition(level, poi.getPosition().getCoordinate());
                            }

                        }
                        else
                        {
                            // update the indices
                            poi.updateClusterIndexForLevelWithPosition(0, poi.getPosition().getCoordinate());
                            poi.hideMapObjectFromClusterLevelAndAbove(1);
                        }

                        // set parent as null
                        poi.setParentId(null);
                        
                        // write it to the database.
                        saveOrUpdateMapObject(poi, null, true);
                    }
                }
                
                // The commit comes after every object was written, and the cached version is
                // raised only after that, so a thrown exception leaves it at the old value.
                endTransaction();
                mCurrentSchemeVersion = mLatestSchemeVersion;

            }
            catch(Exception ex)
            {
                ex.printStackTrace();
                try
                {
                    // Rolls back with endTransaction(false), ignoring rollback errors, then
                    // rethrows the original exception to the caller.
                    mDatabase.endTransaction(false);
                }
                catch(Exception rollbackEx)
                {
                    // ignored
                }
                throw ex;
            }
        }
    }
    
    public MapObjectSqlDatabaseMapper getDatabaseMapper(int version)
    {
        MapObjectSqlDatabaseMapper databaseMapper = null;
        try
        {
            // Only versions 1 and 2 have mappers; any other version, or a constructor that throws,
            // yields null.
            if(version == 1)
            {
                databaseMapper = new MapObjectSqlDatabaseMapperV1(mDatabase);
            }
            else if(version == 2)
            {
                databaseMapper = new MapObjectSqlDatabaseMapperV2(mDatabase);
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        
        return databaseMapper;
    }

    
    protected boolean isDbOpen()
    {
        boolean isDbOpen = false;
        try
        {
            // Any exception from isOpen is treated as a closed database.
            isDbOpen = ((mDatabase != null) && (mDatabase.isOpen()));
        }
        catch(Exception ex)
        {
            // ignore
        }

        return isDbOpen;
    }
    
    protected void beginTransaction()
    {
        if(mDatabase != null)
        {
            // Database errors are swallowed here, so callers cannot tell whether the transaction
            // started.
            try
            {
                mDatabase.beginTransaction();
            }
            catch(Exception ex)
            {
                // ignored
            }
        }
    }
    
    protected void endTransaction()
    {
        if(mDatabase != null)
        {
            try
            {
                // Passes true to commit; updateScheme calls endTransaction(false) directly when it
                // needs a rollback.
                mDatabase.endTransaction(true);
            }
            catch(Exception ex)
            {
                // ignored
            }
        }
    }
    
    // empty default implementations.
    public void saveOrUpdateMapObject(MapObject mapObject, String mapObjectTableName, boolean insert) throws Exception {}
    /**
     * No-op defaults: a subclass that does not override them writes nothing during updateScheme.
     */
    public void initDataStructure(boolean recreate) throws Exception {}

    /**
     * Returns the point objects stored in this mapper's layout, tagging each with source, which
     * updateScheme passes as null.
     */
    public abstract VectorNS<Poi> getAllMapObjects(IMapObjectStore source);
}
