/*
 * Keeps POIs in a SQL map object database: either the user's writable waypoint database or extra
 * read-only databases found in the same folder. Reads go through a map object reader in two ways:
 * a bounding-box query used by the base class's reload logic, and a key search near the current
 * map location that is wrapped in a forward and backward record enumeration. Each POI returned is
 * stamped with the storage's read-only setting. Removals mark the storage changed so the base
 * class reloads, and a schema update rewrites categories that are too low.
 */
package fendelor.poi;

import onyx.location.BoundingBox;
import onyx.mapobject.MapObject;
import onyx.mapobject.Poi;
import onyx.mapobject.PoiCluster;
import onyx.mapobject.PoiCollection;
import onyx.mapobject.importer.OsmCategories;
import onyx.mapobject.store.IMapObjectProcessor;
import onyx.mapobject.store.IMapObjectReader;
import shared.onyx.mapobject.store.SqlMapObjectStore;
import onyx.sql.Database;

import fendelor.apps.common.Application;
import fendelor.apps.common.IApplication;
import fendelor.apps.common.IMap;
import fendelor.db.FileRecord;
import fendelor.db.FileRecordEnumeration;
import fendelor.io.FileIo;
import fendelor.io.FileList;
import fendelor.lang.StringTable;
import fendelor.location.Coordinate;
import fendelor.util.Log;
import shared.onyx.util.VectorNS;

public class PoiStorage extends PoiStorageBase
{
    /**
     * This is the file name of the user database. It gets no clustering and is excluded from the
     * additional storages.
     */
    private static String UserPoiDbName = "storage.db";
    private SqlMapObjectStore mSqlStorage;
    private boolean mReadOnly;
    private final static boolean ReadOnly = true;

    /**
     * Opens the writable user database under its localized display name.
     */
    public PoiStorage(String baseFolder) throws Exception
    {
        this(false, StringTable.mMyWaypoints, baseFolder, UserPoiDbName);
    }

    public PoiStorage(boolean readOnly, String displayName, String baseFolder, String dbName) throws Exception
    {
        super(displayName);
        // The first six characters of the combined path are dropped before the database is opened
        // or created.
        mSqlStorage = new SqlMapObjectStore(Database.openOrCreate(FileIo.combinePath(baseFolder, dbName).substring(6))); 
        // Clustering is enabled for every database except the user one.
        mSqlStorage.setClusteringEnabled(!UserPoiDbName.equals(dbName));
        mReadOnly = readOnly;        
    }

    public void close() throws Exception
    {
        if(mSqlStorage != null)
        {
            mSqlStorage.close();
        }
    }

    /**
     * Opens every .db file in the folder except the user database as a read-only storage named
     * after its file, using a case-sensitive extension check. A file that fails to open is logged
     * and skipped, so the result may be empty.
     */
    public static VectorNS<PoiStorage> getAdditionalPoisStorages(String basefolder) throws Exception
    {
        VectorNS<PoiStorage> ret = new VectorNS<PoiStorage>();

        FileList fileList = new FileList(3, new String[]{basefolder});
        for(int i=0; i < fileList.getFileCount(); i++)
        {
            String cur = fileList.getFile(i).getFileName();
            if (cur.endsWith(".db") && !cur.equals(UserPoiDbName))
            {
                try
                {
                    PoiStorage tmp = new PoiStorage(true, cur, basefolder, cur);
                    ret.addElement(tmp);
                }
                catch (Exception e)
                {
                    Log.logErrorNoUi("Opening DB \"" + cur + "\" failed!");
                }
            }
        }
        return ret;
    }

    public synchronized boolean removePoi(Poi poi) throws Exception
    {
        // The storage is marked changed first, so requiresReload reports a reload even when
        // nothing is deleted or an exception follows.
        setChanged(true);
        boolean ret = false;
        // A cluster is deleted as one object, and only when every child is already stored. One
        // unstored child returns false with nothing deleted, while an empty cluster passes the
        // check.
        if (poi instanceof PoiCluster)
        {
            PoiCluster cluster = (PoiCluster) poi;

            VectorNS<Poi> pois = cluster.getChildPois(cluster.getChildCount());
            for (int i=0; i < pois.size() ; i++)
            {
                if (!pois.elementAt(i).isAlreadyStoredInDatabase())
                {
                    return false;
                }
            }
            mSqlStorage.deleteMapObject(poi);
            ret = true;
        }
        else
        {
            // A POI not yet in the database has nothing to delete and yields false.
            if (poi.isAlreadyStoredInDatabase())
            {
                mSqlStorage.deleteMapObject(poi);
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Returns true whenever an update was required, even if updateScheme threw; the error is only
     * logged.
     */
    public boolean requestUpdateSchema()
    {
        boolean updated = false;
        if (mSqlStorage.updateSchemeRequired())
        {
            try
            {
                Log.logInfo("Before update schema", 0);
                mSqlStorage.updateScheme(new PoiUpdateFilter());
                Log.logInfo("After update schema", 0);
            }
            catch(Exception e)
            {
                Log.logErrorNoUi("requestUpdateSchema " + e.getMessage(), e);
            }
            updated=true;
        }
        return updated;
    }


    /**
     * Saves or updates without marking the storage changed.
     */
    public synchronized void storePoi(Poi poi) throws Exception
    {
        mSqlStorage.getMapObjectWriter().saveOrUpdateMapObject(poi);
    }

    /**
     * Clustering errors are logged rather than thrown; on success the elapsed milliseconds are
     * logged.
     */
    public synchronized void clusterPois()
    {
        try
        {
            long start = System.currentTimeMillis();
            Log.println("*** Begin Cluster Pois ***");
            mSqlStorage.performClustering();
            Log.println("*** End Cluster Pois ***, duration: " + (System.currentTimeMillis() - start));
        }
        catch(Exception e)
        {
            Log.logErrorNoUi("Clustering", e);
        }

    }

    public synchronized void getPois(BoundingBox boundingBox, VectorNS<Integer> categories, int clusterLevel, PoiCollection wayPoints) throws Exception
    {
            // Clearing the flag here undoes the reload request that removePoi sets.
            setChanged(false);
            IApplication app = Application.getInstance();
            // Without an application or map, nothing is added and nothing is thrown. A reader that
            // cannot be obtained is logged and likewise adds nothing.
            if (app != null)
            {
                IMap map = app.getMap();
                if (map != null)
                {

                        IMapObjectReader poiReader = null;
                        try
                        {
                            poiReader = mSqlStorage.getMapObjectReader();
                        }
                        catch(Exception e)
                        {
                            Log.println(e.getMessage());
                        }
                        if (poiReader != null)
                        {
                            VectorNS<MapObject> mapObjects = poiReader.getMapObjects(clusterLevel, boundingBox, categories);
                            for(int i=0; i < mapObjects.size(); i++)
                            {
                                Poi poi = (Poi)mapObjects.elementAt(i);
                                // Keeps only POIs that have a name or a navigation command and
                                // also lie inside the box. Results are appended to wayPoints,
                                // which is not cleared first.
                                if ((poi.getName().length() > 0 || poi.getNavCommand() != null) && boundingBox.containsLocation(poi.getPosition().getCoordinate()))
                                {
                                    poi.setReadOnly(mReadOnly);
                                    wayPoints.addPoi(poi);
                                }
                            }
                        }
            }
        }
    }

    public FileRecordEnumeration getRecords(String key) throws Exception
    {
        // The search is centered on the map's current location, so a map must exist here, unlike
        // in getPois.
        Coordinate searchPos = Application.getInstance().getMap().getLocation();
        VectorNS<MapObject> mapObjects = mSqlStorage.getMapObjectReader().getMapObjects(key, searchPos, 0);
        for(MapObject cur : mapObjects)
        {
            if (cur instanceof Poi)
            {
                ((Poi)cur).setReadOnly(mReadOnly);
            }
        }
        return new MapObjectEnumeration(mapObjects);
    }

    /**
     * The cursor starts before the first element; next moves forward and then reads, while
     * previous moves back and then reads. With three objects, two getNextRecord calls return
     * elements 0 and 1 and leave curPos at 1. getPreviousRecord then moves to 0 and returns
     * element 0 again, after which hasPreviousElement is false.
     */
    static class MapObjectEnumeration implements FileRecordEnumeration
    {
        private int curPos = -1;
        private VectorNS<MapObject> mapObjects;
        public MapObjectEnumeration(VectorNS<MapObject> mapObjects)
        {
            this.mapObjects = mapObjects;
        }

        public boolean hasNextElement()
        {
            return mapObjects.size() > curPos + 1;
        }

        public FileRecord getNextRecord()
        {
            curPos++;
            // Past the end this returns null but still advances curPos, so each extra call moves
            // the cursor further out.
            return curPos < mapObjects.size() ? new MapObjectFileRecord(mapObjects.elementAt(curPos)) : null;
        }

        public boolean hasPreviousElement()
        {
            return curPos > 0;
        }

        public FileRecord getPreviousRecord()
        {
            MapObjectFileRecord ret = null;
            if (curPos > 0)
            {
                curPos--;
                ret = new MapObjectFileRecord(mapObjects.elementAt(curPos));
            }
            return ret;
        }
    }

    static class MapObjectFileRecord implements FileRecord
    {
        private MapObject mapObject;
        public MapObjectFileRecord(MapObject mapObject)
        {
            this.mapObject = mapObject;
        }

        public String getKey()
        {
            return mapObject.getResolvedName();
        }

        public Coordinate getCoordinate()
        {
            // The cast requires the wrapped object to be a Poi, whereas getPoi returns null for
            // other kinds.
            return ((Poi)mapObject).getPosition().getCoordinate();
        }

        public int getCategory()
        {
            return mapObject.getCategory();
        }

        public String getImageName()
        {
            String ret = mapObject.getIconName();
            if (ret == null)
            {
                // This is the default icon when the object names none.
                ret = "wp.svg";
            }
            return ret;
        }

        public Poi getPoi()
        {
            return mapObject instanceof Poi ? (Poi)mapObject : null;
        }
    }

    private static class PoiUpdateFilter implements IMapObjectProcessor
    {
        private int mWaypointCategory;
        private int mMinimalCategory;

        public PoiUpdateFilter()
        {
            mWaypointCategory = OsmCategories.getInstance().GENERAL_WAYPOINT.getCategory();
            mMinimalCategory = OsmCategories.getInstance().getMinimalPoiCategory();                
        }

        /**
         * Any category below the minimal POI category is replaced by the general waypoint
         * category; the object is changed in place and returned.
         */
        public MapObject processMapObject(MapObject mapObject)
        {
            if (mapObject.getCategory() < mMinimalCategory)
            {
                mapObject.setCategory(mWaypointCategory);
            }
            return mapObject;
        }
    }
}
