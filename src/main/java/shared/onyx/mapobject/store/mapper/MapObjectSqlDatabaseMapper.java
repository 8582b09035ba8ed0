/*
 * Base for SQL map object mappers that tracks and upgrades the stored schema version. The version
 * is read once from the meta-info table and cached, then compared against the latest version. When
 * it is older, updateScheme reads every POI through the mapper for the stored version and
 * recreates the data structure. It then writes the objects back through this mapper, all inside
 * one transaction that is rolled back on failure. In this class, initDataStructure and
 * saveOrUpdateMapObject are empty and getAllMapObjects is abstract, so the actual reading and
 * writing comes from subclasses chosen by getDatabaseMapper.
 */
package shared.onyx.mapobject.store.mapper;

import onyx.location.ClusterAddressCalculator;
import shared.onyx.log.OnyxLogger;
import onyx.mapobject.MapObject;
import onyx.mapobject.Poi;
import onyx.mapobject.store.IMapObjectProcessor;
import onyx.mapobject.store.IMapObjectStore;
import onyx.sql.IDatabase;
import onyx.sql.IResultSet;
import shared.onyx.util.VectorNS;

public abstract class MapObjectSqlDatabaseMapper {
    protected IDatabase mDatabase;
    /**
     * Cached stored version; -1 means not read yet, so getSchemeVersion queries again on the next
     * call.
     */
    int mCurrentSchemeVersion;
    /**
     * Newest layout this code writes; any stored version below it triggers an upgrade.
     */
    int mLatestSchemeVersion = 2;

    protected MapObjectSqlDatabaseMapper(IDatabase aDatabase) {
        mDatabase = aDatabase;
        mCurrentSchemeVersion = -1;
    }

    public int getSchemeVersion() {
        // The query runs only while the version is unknown and the database is open. A closed
        // database, an empty table or a failed query leaves -1 in place, and the next call
        // retries.
        if ((mCurrentSchemeVersion < 0) && (isDbOpen())) {
            IResultSet resultSet = null;
            try {
                resultSet = mDatabase.executeQuery("SELECT " + DbScheme.tDbSchemeMetaInfo.dbSchemeVersionName + " FROM " + DbScheme.tDbSchemeMetaInfo.tableName);
                if (resultSet.moveNext())
                    mCurrentSchemeVersion = resultSet.getInt(1 + mDatabase.getTableIndexOffset());
            } catch (Exception ex) {
                // The error is logged and not thrown, so callers see -1 rather than an exception.
                OnyxLogger.error("SQL execution failed 'SELECT " + DbScheme.tDbSchemeMetaInfo.dbSchemeVersionName + " FROM " + DbScheme.tDbSchemeMetaInfo.tableName + "' " + ex.getMessage(), ex);
            } finally {
                if (resultSet != null) {
                    try {
                        resultSet.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
        return mCurrentSchemeVersion;
    }

    public boolean updateSchemeRequired() {
        // An unknown version also counts as outdated, for example -1 < 2.
        return (getSchemeVersion() < mLatestSchemeVersion);
    }

    public void updateScheme(boolean updateAllLevels, boolean removeClustersFromDatabase, IMapObjectProcessor mapObjectProcessor) throws Exception {
        if (updateSchemeRequired()) {
            int schemeVersion = getSchemeVersion();
            // A mapper exists only for versions 1 and 2, so an unknown version such as -1 returns
            // null here and the method returns without touching the database.
            MapObjectSqlDatabaseMapper oldDatabaseMapper = getDatabaseMapper(schemeVersion);
            if (oldDatabaseMapper == null)
                return;

            System.out.println(mDatabase.getDbFilename() + " upgrading scheme...");

            // run update scheme...
            try {
                beginTransaction();

                System.out.println(mDatabase.getDbFilename() + " reading pois...");
                // Every object must be read with the old layout before initDataStructure(true),
                // whose flag asks for the existing data to be removed. The null argument leaves
                // the objects without a source store.
                VectorNS<Poi> mapObjects = oldDatabaseMapper.getAllMapObjects(null);

                System.out.println(mDatabase.getDbFilename() + " creating data structure...");
                // re-create database scheme...
                initDataStructure(true);

                // write pois (and clusters, if requested) into db
                System.out.println(mDatabase.getDbFilename() + " writing pois...");

                // The processor's result is cast back to Poi, so a processor returning another
                // type throws, and the whole upgrade is rolled back.
                for (Poi mapObject : mapObjects) {
                    if (mapObjectProcessor != null)
                        mapObject = (Poi)mapObjectProcessor.processMapObject(mapObject);

                    // When removeClustersFromDatabase is false, only objects of type POI are
                    // written back and all others are left out. When it is true, every object read
                    // is written.
                    if (removeClustersFromDatabase || (mapObject.getType() == MapObject.MetaType.POI)) {
                        if (updateAllLevels) {
                            // Recomputes the cluster index from the position for every level from
                            // 0 up to and including the maximum level.
                            for (int level = 0; level <= ClusterAddressCalculator.getMaxClusterLevel(); level++)
                                mapObject.updateClusterIndexForLevelWithPosition(level, mapObject.getPosition().getCoordinate());
                        } else {
                            // Only level 0 is recomputed, and the object is hidden from level 1
                            // upward, so the higher levels are not carried over.
                            mapObject.updateClusterIndexForLevelWithPosition(0, mapObject.getPosition().getCoordinate());
                            mapObject.hideMapObjectFromClusterLevelAndAbove(1);
                        }
                        // The parent link is cleared before the object is saved with its child ids
                        // included.
                        mapObject.setParentId(null);
                        this.saveOrUpdateMapObject(mapObject, null, true);
                    }
                }


                // Commits with true. An exception above skips this, and the transaction is
                // ended without commit below.
                endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
                if (mDatabase != null) {
                    try {
                        // Rolls back. A failure of the rollback is ignored, so the original
                        // exception is the one rethrown.
                        mDatabase.endTransaction(false);
                    } catch (Exception ex) {
                    }
                }
                throw e;
            }
        }
    }

    /**
     * Maps version 1 to the V1 mapper and version 2 to the V2 mapper, and any other number to
     * null. A constructor exception is printed and also gives null.
     */
    public MapObjectSqlDatabaseMapper getDatabaseMapper(int schemeVersion) {
        MapObjectSqlDatabaseMapper newDatabaseMapper = null;

        try {
            if (schemeVersion == 1) {
                newDatabaseMapper = new MapObjectSqlDatabaseMapperV1(mDatabase);
            } else if (schemeVersion == 2) {
                newDatabaseMapper = new MapObjectSqlDatabaseMapperV2(mDatabase);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return newDatabaseMapper;
    }


    /**
     * Empty here; on this base class the upgrade's recreate step does nothing.
     */
    public void initDataStructure(boolean removeExistingData) throws Exception {
        // must be overridden!
    }

    /**
     * Empty here, so upgrade writes have no effect unless a subclass supplies them.
     */
    public void saveOrUpdateMapObject(MapObject mapObject, String parentId, boolean includeChildIds) throws Exception {
        // must be overridden!
    }

    public abstract VectorNS<Poi> getAllMapObjects(IMapObjectStore mapObjectStore);

    /**
     * Reports false for a null database, and also when isOpen throws.
     */
    protected boolean isDbOpen() {
        boolean dbOpen = false;
        try {
            dbOpen = (mDatabase != null) && mDatabase.isOpen();
        } catch (Exception ex) {
        }
        return dbOpen;
    }

    /**
     * Failures to begin are swallowed, so work still runs even if no transaction was started.
     */
    protected void beginTransaction() {
        // start new sql transaction...
        if (mDatabase != null) {
            try {
                mDatabase.beginTransaction();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Commits with true; like beginTransaction, it ignores any exception.
     */
    protected void endTransaction() {
        // end sql transaction...
        if (mDatabase != null) {
            try {
                mDatabase.endTransaction(true);
            } catch (Exception ex) {
            }
        }
    }


    /**
     * Holds the table and column names this class needs: the version column of the meta-info table
     * and the point table name.
     */
    public static final class DbScheme {
        public static final class tDbSchemeMetaInfo {
            public static final String tableName = "tDbSchemeMetaInfo";
            public static final String dbSchemeVersionName = "DbSchemeVersion";
            /**
             * The column is declared REAL, but getSchemeVersion reads it with getInt.
             */
            public static final String dbSchemeVersionType = "REAL";
            public static final String[] columnNames = new String[]{dbSchemeVersionName};
            public static final String[] columnTypes = new String[]{dbSchemeVersionType};
        }

        public static final class tPointIndex {
            public static final String tableName = "tPointIndex";
        }
    }
}
