/*
 * Stores points of interest and clusters of them in a SQL database through a mapper, and keeps
 * three in-memory caches in front of it: objects by id, the result of the latest query under a
 * string key, and up to eight tiles for one cluster level and category set. Reads go through
 * addPois, which reads either precomputed per-tile blobs or the point index, using cluster
 * addresses computed from a bounding box. Saves and deletes clear the query cache and, while
 * clustering is enabled, update the cluster tree step by step: adding merges a POI with its
 * nearest neighbour on the first level that has one in range, and removing dissolves a parent left
 * with a single child. During these updates the object cache doubles as a write buffer whose
 * entries are saved by clearMapObjectCache. performClustering rebuilds every level over a global
 * tile grid, and validateObjectStoreIntegrity walks a similar grid to check counts and parent
 * links.
 */
package shared.onyx.mapobject.store;

import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.UUID;

import onyx.location.BoundingBox;
import onyx.location.ClusterAddressCalculator;
import onyx.location.ClusterAddressSet;
import fendelor.location.Coordinate;
import shared.onyx.log.OnyxLogger;
import onyx.mapobject.MapObject;
import onyx.mapobject.Poi;
import onyx.mapobject.PoiCluster;
import onyx.mapobject.clustering.ClusterStrategyGreedy;
import onyx.mapobject.clustering.PoiGrid;
import onyx.mapobject.importer.OsmCategories;
import shared.onyx.mapobject.store.mapper.MapObjectSqlDatabaseMapperV2;
import onyx.sql.IDatabase;
import shared.onyx.sql.SqlHelper;
import fendelor.util.CollectionHelper;
import fendelor.util.StringHelper;
import shared.onyx.util.VectorNS;
import onyx.mapobject.store.IMapObjectProcessor;
import onyx.mapobject.store.IMapObjectReader;
import onyx.mapobject.store.IMapObjectStore;
import onyx.mapobject.store.IMapObjectWriter;
import onyx.mapobject.store.PoiSorter;

/**
 * Plays the store, writer and reader roles at once; getMapObjectWriter and getMapObjectReader
 * return this instance, so all three roles share the same caches, mapper and database.
 */
public class SqlMapObjectStore implements IMapObjectStore, IMapObjectWriter, IMapObjectReader
{    
    /**
     * Keyed by UUID and serving two purposes: getMapObject reads from it first, and clustering
     * updates put changed objects here so clearMapObjectCache can save them all in one pass.
     */
    HashMap<UUID, Poi> mMapObjectCache;
    /**
     * Never holds more than one entry, because cacheMapObjectQuery empties the map before each
     * put; only the most recent point-index query can be answered from it.
     */
    HashMap<String, VectorNS<Poi>> mMapObjectQueryCache;
    /**
     * Tile entries are valid only for the level in mTileCacheClusterLevel and the filter in
     * mMapObjectQueryCacheCategories; cacheTile caps the table at eight entries.
     */
    Hashtable<Long, VectorNS<Poi>> mTileCache;
    /**
     * Starts at -1 so the first cacheTile call for any resolved level sees a mismatch and sets up
     * the cache.
     */
    int mTileCacheClusterLevel;
    /**
     * Category filter the cached tiles were loaded with; both cacheTile and getCachedTile compare
     * it with the caller's filter through CollectionHelper.areEquals.
     */
    VectorNS<Integer> mMapObjectQueryCacheCategories;
    /**
     * When set, addPois ignores its useClusterCache argument and always reads the point index.
     */
    private boolean neverUseClustercache;
    /**
     * Default for the loadPartially argument of the shorter addPois overloads; the value is handed
     * on to the mapper.
     */
    private boolean loadPartially = true;
    
    IDatabase mDatabase;
    MapObjectSqlDatabaseMapperV2 mDatabaseMapper;
	
	/**
	 * Read by both incremental clustering updates, which return at once when it is false, and by
	 * updateScheme to choose whether to recluster.
	 */
	boolean mIsClusteringEnabled;
	
	/**
	 * The mapper is built on the same database object, so transactions begun here also cover the
	 * mapper's work; clustering is enabled until setClusteringEnabled(false) is called.
	 */
	public SqlMapObjectStore(IDatabase database) throws Exception
    {
        mDatabase               = database;
        mMapObjectCache         = new HashMap<UUID, Poi>();
        mMapObjectQueryCache    = new HashMap<String, VectorNS<Poi>>();
        mTileCache              = new Hashtable<Long, VectorNS<Poi>>();
        mTileCacheClusterLevel  = -1;
        mDatabaseMapper         = new MapObjectSqlDatabaseMapperV2(database);
		mIsClusteringEnabled	= true;
    }
	
	public boolean isClusteringEnabled(){ return mIsClusteringEnabled; } 
	public void setClusteringEnabled(boolean enabled){ mIsClusteringEnabled = enabled; } 
    
    public IDatabase getDatabase()
    {
        return mDatabase;
    }
    
    /**
     * Null or empty tile results are never stored, so an empty tile is read from the database
     * again on every request. A change of level or filter drops every cached tile and re-keys the
     * cache, since tiles loaded for another filter would hold the wrong objects. Otherwise a full
     * cache evicts one entry first, whichever key the Hashtable enumerates first, which follows
     * hash order rather than insertion order; e.g. a ninth tile on the same level and filter
     * removes one of the eight before it is put.
     */
    public void cacheTile(int clusterLevel, long tileAddress, VectorNS<Poi> pois, VectorNS<Integer> categories)
    {
        if(pois != null && pois.size() > 0)
        {
            if(clusterLevel != mTileCacheClusterLevel || CollectionHelper.areEquals(categories, mMapObjectQueryCacheCategories) == false)
            {
                mTileCache.clear();
                mTileCacheClusterLevel   = clusterLevel;
                mMapObjectQueryCacheCategories = categories;
            }
            else if(mTileCache.size() >= 8)
            {
                Enumeration<Long> e         = mTileCache.keys();
                mTileCache.remove(e.nextElement());
            }            
            mTileCache.put(tileAddress, pois);
        }
    }
    
    /**
     * Returns null both on a level or filter mismatch and on a missing address; addPois treats any
     * null as a miss and loads the tile.
     */
    public VectorNS<Poi> getCachedTile(int clusterLevel, long tileAddress, VectorNS<Integer> categories)
    {
        if(mTileCacheClusterLevel == clusterLevel && CollectionHelper.areEquals(categories, mMapObjectQueryCacheCategories))
        {
            return mTileCache.get(tileAddress);
        }
        return null;
    }
    
    /**
     * Any exception is printed and swallowed, so callers such as createDbBlobCache go on even when
     * the transaction could not be started.
     */
    public void beginTransaction()
    {
        try
        {
            if(mDatabase != null)
            {
                mDatabase.beginTransaction();
            }
        }
        catch(Exception e){ e.printStackTrace(); }
    }
    
    /**
     * Passes true to the database's endTransaction; like beginTransaction, it prints and swallows
     * exceptions.
     */
    public void endTransaction()
    {
        try
        {
            if(mDatabase != null)
            {
                mDatabase.endTransaction(true);
            }
        }
        catch(Exception e){ e.printStackTrace(); }
    }

    public void clearMapObjectQueryCache()
    {
        mMapObjectQueryCache.clear();
    }
    
    public void cacheMapObjectQuery(String hash, VectorNS<Poi> pois)
    {
        // Clearing first keeps the map at a single entry, so a new key always replaces the
        // previous query result.
        clearMapObjectQueryCache();
        mMapObjectQueryCache.put(hash, pois);
    }

    /**
     * Saves every cached object with a transaction but with updateClustering false, because a
     * clustering update calls this method itself and would otherwise start another update for each
     * flushed object. Each save also clears the query cache.
     */
    public void clearMapObjectCache() throws Exception
    {
        saveOrUpdateMapObjects(mMapObjectCache.values(), true, false);
        mMapObjectCache.clear();
    }

    /**
     * Null is ignored; a second object with the same UUID replaces the first, so the last one
     * added is what gets saved on the next flush.
     */
    public void addToMapObjectCache(Poi poi)
    {
        if(poi != null)
        {
            mMapObjectCache.put(poi.getUuid(), poi);
        }
    }
    
    public boolean hasClusterCache()
    {
        if(mDatabaseMapper != null)
        {
            return mDatabaseMapper.hasClusterCache();
        }
        
        return false;
    }
    
    @Override
    public MapObject getMapObject(UUID id)
    {
        return getMapObject(id, false);
    }
    
    /**
     * Looks in the object cache first and only then asks the mapper; a null id gives null. Only
     * objects fetched from the database are added, and only when fromCache is true, which lets
     * clustering code load parents into the write buffer. The cast to Poi also covers clusters,
     * since PoiCluster objects are stored through addToMapObjectCache as well.
     */
    public MapObject getMapObject(UUID id, boolean fromCache)
    {
        MapObject result    = null;
        
        if(id != null)
        {
            result = mMapObjectCache.get(id);

            if(result == null && mDatabaseMapper != null)
            {
                result = mDatabaseMapper.getMapObject(id, this);

                if(fromCache)
                {
                    addToMapObjectCache((Poi)result);                    
                }
            }              
        }

        return result;
    }
    
    @Override
    public VectorNS<MapObject> getMapObjects(int clusterLevel, BoundingBox boundingBox, boolean fromCache)
    {
        VectorNS<MapObject> result = new VectorNS<MapObject>();
        addPois(result.toType(), clusterLevel, boundingBox, null, fromCache);
        return result;
    }
    
    @Override
    public VectorNS<MapObject> getMapObjects(int clusterLevel, BoundingBox boundingBox, VectorNS<Integer> categories)
    {
        VectorNS<MapObject> result = new VectorNS<MapObject>();
        addPois(result.toType(), clusterLevel, boundingBox, categories, true);
        return result;
    }
    
    /**
     * Defaults checkForTileStart to true, so queries are keyed and run by cluster addresses rather
     * than by the raw box.
     */
    public void addPois(VectorNS<Poi> result, int clusterLevel, BoundingBox boundingBox, VectorNS<Integer> categories, boolean useCache)
    {
        addPois(result, clusterLevel, boundingBox, categories, useCache, true);
    }
    
    /**
     * Timing accumulators read by benchmark, which resets them and divides them by its iteration
     * count before printing.
     */
    long timeQuery;
	long timeRead;
	long timeInstantiate;
    long timeCoordinate;
                
    /**
     * Prints query timings to standard output for one fixed coordinate and five categories. The
     * box size doubles each of the eleven runs, but only run index 6 queries the database, with
     * range 0.0125 times 2 to the 6th, i.e. 0.8. That run repeats the query eight times and resets
     * the timers after the first repetition, so the first call is left out of the sums.
     */
    public void benchmark()
    {
		Coordinate coord = new Coordinate(48.180863,  16.263474, 0);
		VectorNS<Poi> result = new VectorNS<>();

		System.out.println(" ");
		System.out.println(" ");
		System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>> start query test on "+mDatabase.getDbFilename());
		
		VectorNS<Integer> categories	= new VectorNS();

		categories.addElement(OsmCategories.getInstance().NATURAL_PEAK.getCategory() );
		categories.addElement(OsmCategories.getInstance().TOURISM_ALPINE_HUT.getCategory() );
		categories.addElement(OsmCategories.getInstance().PLACE_CITY.getCategory() );
		categories.addElement(OsmCategories.getInstance().PLACE_TOWN.getCategory() );
		categories.addElement(OsmCategories.getInstance().PLACE_VILLAGE.getCategory() );

		double range = 0.0125;

		final int RUNS = 11;
		
        for(int i=0; i<RUNS; i++)
        {
			// only the seventh range is measured
			if(i==6)
			{
                timeQuery = timeRead = timeInstantiate= timeCoordinate = 0;

                BoundingBox bb = new BoundingBox(coord, range);

                final int ITER = 8;
                for(int k = 0; k<ITER; k++)
                {
                    System.out.println("iteration "+(i+1)+"."+k+"/"+RUNS);
                    // Level -1 makes addPois choose the level from the box; useCache,
                    // checkForTileStart, useClusterCache and loadPartially are all true here.
                    addPois(result, -1, bb, categories, true, true, true, true);
                    result.clear();
                    if(k==0)
                    {
                        timeQuery = timeRead = timeInstantiate= timeCoordinate = 0;
                    }
                }
                timeQuery /= ITER;
                timeRead /= ITER;
                timeInstantiate /= ITER;
                timeCoordinate /= ITER;
                System.out.println(">>> query: "+timeQuery+"ms, read: "+timeRead+"ms, instantiate: "+timeInstantiate+"ms, coord: "+timeCoordinate+"ms, all: "+(timeQuery+timeRead+timeInstantiate)+"ms");
			}

			// Doubles the size for the next run: 0.0125, 0.025, 0.05 and so on.
			range *= 2;

			System.out.println(" ");
        }
    }

    /**
     * useClusterCache defaults to whether the mapper reports a cluster cache.
     */
    public void addPois(VectorNS<Poi> result, int clusterLevel, BoundingBox boundingBox,
        VectorNS<Integer> categories, boolean useCache, boolean checkForTileStart)
    {
        addPois(result, clusterLevel, boundingBox, categories, useCache, checkForTileStart, hasClusterCache());
    }

    /**
     * loadPartially defaults to the field of the same name.
     */
    public void addPois(VectorNS<Poi> result, int clusterLevel, BoundingBox boundingBox,
        VectorNS<Integer> categories, boolean useCache, boolean checkForTileStart, boolean useClusterCache)
    {
        addPois(result, clusterLevel, boundingBox, categories, useCache, checkForTileStart, useClusterCache, loadPartially);
    }
    
    /**
     * Appends to result and never clears it. An empty category list returns with nothing added,
     * while null means no filter. A negative level is replaced by the optimal level for the box.
     * With useClusterCache the data comes from per-tile blobs; otherwise it comes from the point
     * index behind the single-entry query cache. Exceptions are printed and swallowed, so result
     * may hold a partial answer.
     */
    public void addPois(VectorNS<Poi> result, int clusterLevel, BoundingBox boundingBox,
        VectorNS<Integer> categories, boolean useCache, boolean checkForTileStart, boolean useClusterCache, boolean loadPartially)
    {
        if(categories != null && categories.size() == 0){ return; }

        // The field overrides the argument, so this switch also applies to callers that asked for
        // the blob cache.
        if(neverUseClustercache)
        {
            useClusterCache = false;
        }
        
        try
        {
            if(mDatabase != null && mDatabaseMapper != null)
            {
                if(clusterLevel < 0)
                {
                    // E.g. benchmark passes -1 and gets the level the calculator picks for its
                    // box; the resolved level is also part of every cache key below.
                    clusterLevel = ClusterAddressCalculator.getOptimalClusterLevelFor(boundingBox);
                }
                
                if(useClusterCache) // use clustercache tiles
                {
                    // Each address set has a list of start addresses and one range that applies to
                    // every start.
                    VectorNS<ClusterAddressSet> addressSets = 
                            ClusterAddressCalculator.calculateClusterAddressesForRangeWithOverflow(clusterLevel, boundingBox);

                    for(ClusterAddressSet addressSet : addressSets)
                    {
                        for(long startAddress : addressSet.mAddressStartValues)
                        {
                            int addressCount    = addressSet.mAddressRange;
                        
                            // Runs range plus one times per start, as the count goes down to 0
                            // inclusive; e.g. start 100 with range 2 visits addresses 100, 101 and
                            // 102.
                            for(long address = startAddress; addressCount >= 0; address++, addressCount--)
                            {
                                VectorNS<Poi> clusterResult = getCachedTile(clusterLevel, address, categories);

                                if(clusterResult != null)
                                {
                                    result.insertElements(clusterResult);
                                }
                                else
                                {
                                    clusterResult = new VectorNS<Poi>();
                                    // A miss loads the single tile into a fresh vector so that
                                    // exactly that tile's objects can be cached under its address.
                                    mDatabaseMapper.addMapObjectsFromDbBlobCache(clusterResult, clusterLevel, address,
                                            categories, this);
                                    result.insertElements(clusterResult);

                                    cacheTile(clusterLevel, address, clusterResult, categories);
                                }
                            }
                        }
                    }
                }
                else // use normal point index
                {
                    // only results of new queries are cached, partial results are not
                    boolean newRequest  = result.size() == 0;

                    if(checkForTileStart)
                    {
                        VectorNS<ClusterAddressSet> addressSets = 
                                ClusterAddressCalculator.calculateClusterAddressesForRangeWithOverflow(clusterLevel, boundingBox);
                        // The key joins the level with the SQL fragments for the address ranges
                        // and the categories, so two queries share an entry only when they produce
                        // the same fragments.
                        String hash = clusterLevel+
                                SqlHelper.betweenClusterAddressFragment("ClusterAddresses", addressSets)+
                                SqlHelper.inFragment("Categories", categories);

                        VectorNS<Poi> cachedResult = mMapObjectQueryCache.get(hash);

                        if(cachedResult != null)
                        {
                            // A hit is appended, so objects already in the caller's vector stay in
                            // front of the cached ones.
                            result.addAll(cachedResult);
                        }
                        else
                        {
                            mDatabaseMapper.addMapObjectsFromPointIndex(result, clusterLevel, addressSets,
                                    categories, loadPartially, this);

                            if(newRequest)
                            {
                                // The map stores this vector object itself, not a copy, under the
                                // new key and drops whatever entry was there before.
                                cacheMapObjectQuery(hash, result);
                            }
                        }
                    }
                    else
                    {
                        // Without the tile check the key holds the box's string form, so only a
                        // box with exactly the same text is served from the cache.
                        String hash = clusterLevel+"_BoundingBox_"+boundingBox.toString()+
                                SqlHelper.inFragment("Categories", categories);

                        VectorNS<Poi> cachedResult = mMapObjectQueryCache.get(hash);

                        if(cachedResult != null)
                        {
                            result.addAll(cachedResult);
                        }
                        else
                        {                                                                
                            // Queries by the bounding box itself instead of by cluster address
                            // ranges.
                            mDatabaseMapper.addMapObjectsFromPointIndex(result, clusterLevel, boundingBox,
                                categories, loadPartially, this);
                            
                            if(newRequest)
                            {
                                cacheMapObjectQuery(hash, result);
                            }
                        }
                    }                    
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
    private String createSearchPattern(String search)
    {
        /* we add an asterisk to each word to enable partial matches (e.g. 
           a search for "mai" will now find "main street 12" since we create
           a search pattern like "mai*")*/
        StringBuilder result        = new StringBuilder();
        // The third argument is passed through to StringHelper.split unchanged.
        String[] tokens             = StringHelper.split(search, ' ', 10);

        // Tokens are joined by one space, each followed by an asterisk; e.g. "main street" becomes
        // "main* street*".
        for(int i=0; i<tokens.length; i++)
        {
            if(i > 0){ result.append(" "); }
            result.append(tokens[i]);
            result.append("*");
        }  
        
        return result.toString();
    }

    @Override
    public VectorNS<MapObject> getMapObjects(String search, Coordinate center, int limit)
    {
        // The pattern comes from the trimmed text, while the sorter gets the untrimmed text with
        // asterisks removed; a null search throws NullPointerException at trim.
        VectorNS<MapObject> mapObjects    = mDatabaseMapper.getMapObjects(createSearchPattern(search.trim()), limit, center, this);
        return (new PoiSorter()).sort(mapObjects, center, search.replace("*", ""));
    }

    @Override
    public void saveOrUpdateMapObject(Poi poi) throws Exception
    {
        saveOrUpdateMapObject(poi, true);
    }
    
    /**
     * The query cache is cleared first, because a cached result could list this POI with old data.
     * Both flags are read before the mapper saves the POI, so the clustering decision uses its
     * state from before this save: a new POI is added to the clusters, a stored and moved POI is
     * removed and added again, and a stored POI that has not moved leaves clustering alone.
     * Without a mapper or database both flags stay false, so the add path runs. The method opens
     * its own transaction even inside a batch that has opened one.
     */
    public void saveOrUpdateMapObject(Poi poi, boolean updateClustering) throws Exception
    {
        clearMapObjectQueryCache();
        if(mDatabase != null){ mDatabase.beginTransaction(); }

        boolean alreadyInDb = false;
        boolean positionDirty = false;
        
        if(mDatabaseMapper != null && mDatabase != null)
        {
            alreadyInDb     = poi.isAlreadyStoredInDatabase();
            positionDirty   = poi.isPositionDirty();
            mDatabaseMapper.saveOrUpdateMapObject(poi);
        }

        if(updateClustering && (positionDirty || alreadyInDb == false))
        {
            if(alreadyInDb && positionDirty)
            {
                updateClusteringRemovingPoi(poi);
            }
            updateClusteringAddingPoi(poi);
        }        

		if(mDatabase != null){ mDatabase.endTransaction(true); }
    }

    @Override
    public void saveOrUpdateMapObjects(Iterable<Poi> objects) throws Exception
    {
        saveOrUpdateMapObjects(objects, true);
    }
    
    /**
     * The single transaction covers the whole loop; each item still opens its own inner
     * transaction in saveOrUpdateMapObject.
     */
    public void saveOrUpdateMapObjects(Iterable<Poi> objects, boolean useTransaction) throws Exception
    {
        saveOrUpdateMapObjects(objects, useTransaction, true);
    }
    
    /**
     * Does nothing for a null collection or without a database; each item's updateClustering flag
     * is the one given here.
     */
    public void saveOrUpdateMapObjects(Iterable<Poi> objects, boolean useTransaction, boolean updateClustering) throws Exception
    {
        if(mDatabase != null && objects != null)
        {
            if(useTransaction)
            {
                mDatabase.beginTransaction();
            }

            for(Poi poi : objects)
            {
                saveOrUpdateMapObject(poi, updateClustering);
            }
            
            if(useTransaction)
            {
                mDatabase.endTransaction(true);
            }
        }
    }

    @Override
    public void deleteMapObject(MapObject mapObject) throws Exception
    {
        deleteMapObject(mapObject, true);
    }
    
    /**
     * Deletes every descendant of pc, depth first, but not pc itself, inside a transaction.
     * Children are loaded before they are iterated; a child cluster has its own children deleted
     * before it is deleted, and recursion passes cascade false. Neither the object cache nor the
     * cluster tree is updated here.
     */
    private void deletePoiClusterChilds(PoiCluster pc, boolean updateClustering, boolean cascade) throws Exception
    {
        if(pc != null && mDatabase != null && mDatabaseMapper != null)
        {
            mDatabase.beginTransaction();
            pc.loadChildren(false);
            
            for(MapObject mo : pc.getDirectChilds())
            {
                if(mo.getType() == MapObject.MetaType.POICLUSTER)
                {
                    deletePoiClusterChilds((PoiCluster)mo, updateClustering, false);                
                }
                mDatabaseMapper.deleteMapObject(mo);
            }
            mDatabase.endTransaction(true);
        }
    }

    public void deleteMapObject(MapObject mapObject, boolean updateClustering) throws Exception
    {
        deleteMapObject(mapObject, updateClustering, true);
    }
    
    /**
     * With cascade, a cluster's whole subtree is deleted before the cluster itself. alreadyInDb is
     * read before the mapper deletes the object, so the clustering repair runs only for POIs and
     * clusters that really were stored. The object cache entry is dropped last, even when there is
     * no mapper, so a later flush cannot write the object back.
     */
    public void deleteMapObject(MapObject mapObject, boolean updateClustering, boolean cascade) throws Exception
    {
        clearMapObjectQueryCache();
        
        if(mDatabaseMapper != null)
        {
            if(cascade)
            {
                if(mapObject.getType() == MapObject.MetaType.POICLUSTER)
                {
                    deletePoiClusterChilds((PoiCluster)mapObject, updateClustering, true);
                }        
            }
                    
            boolean alreadyInDb = mapObject.isAlreadyStoredInDatabase();
            mDatabaseMapper.deleteMapObject(mapObject);
            
            if(updateClustering)
            {
                if(alreadyInDb && (mapObject.getType() == MapObject.MetaType.POI ||
                    mapObject.getType() == MapObject.MetaType.POICLUSTER))
                {
                    updateClusteringRemovingPoi(mapObject);
                }
            }
        }
        
        mMapObjectCache.remove(mapObject.getUuid());
    }

    @Override
    public void deleteMapObjects(Iterable<Poi> objects) throws Exception
    {
        deleteMapObjects(objects, true);
    }
    
    public void deleteMapObjects(Iterable<Poi> objects, boolean useTransaction) throws Exception
    {
        deleteMapObjects(objects, useTransaction, true);
    }
    
    /**
     * Without a database nothing happens; each deletion cascades to cluster children and uses the
     * updateClustering flag given here.
     */
    public void deleteMapObjects(Iterable<Poi> objects, boolean useTransaction, boolean updateClustering) throws Exception
    {
        if(mDatabase != null)
        {
            if(useTransaction)
            {
                mDatabase.beginTransaction();
            }

            for(MapObject mo : objects)
            {
                deleteMapObject(mo, updateClustering);
            }
            
            if(useTransaction)
            {
                mDatabase.endTransaction(true);
            }
        }
    }
    
    /**
     * Builds the blob cache for every level from 0 to the maximum. For each start address of the
     * address sets that cover the box, the objects in that start's address range are read and,
     * when any exist, saved as one blob keyed by level and start address. Levels are printed to
     * standard output as they finish.
     */
    public void createDbBlobCache(BoundingBox level1BoundingBox)
    {
        beginTransaction();
        mDatabaseMapper.createDbBlobTables();
        
        for(int clusterLevel = 0; clusterLevel <= ClusterAddressCalculator.getMaxClusterLevel(); clusterLevel++)
        {
            VectorNS<ClusterAddressSet> addressSets = ClusterAddressCalculator.calculateClusterAddressesForRangeWithOverflow(clusterLevel, level1BoundingBox);
            VectorNS<Poi> clusterResult     = new VectorNS<Poi>();
            
            for(ClusterAddressSet addressSet : addressSets)
            {
                for(long startAddress : addressSet.mAddressStartValues)
                {
                    // The vector is reused, so clearing it for each start keeps each blob to its
                    // own range.
                    clusterResult.clear();
                    mDatabaseMapper.addMapObjects(clusterResult, clusterLevel, startAddress, addressSet.mAddressRange, this);

                    if(clusterResult.size() > 0)
                    {
                        mDatabaseMapper.saveDbBlobClusterCache(clusterLevel, startAddress, clusterResult);
                    }
                }
            }
            System.out.println("Cluster level "+clusterLevel);
        }
        endTransaction();
    }
    
    private boolean isDbOpen() throws Exception
    {
        return mDatabase != null && mDatabase.isOpen();
    }
	
	@Override
	public void close() throws Exception
	{
		// Closing is skipped when there is no database or it is already closed.
		if(isDbOpen())
		{
			mDatabase.close();
		}
	}
    
    /**
     * Clusters newPois into one level of one area; null or empty input does nothing. The query box
     * is the area grown by the level's cluster distance on every side, so objects just outside it
     * that could still merge with new ones are known to the strategy; e.g. distance 0.5 and
     * latitudes 10 to 20 give 9.5 to 20.5. Existing objects are added without checks before
     * tracking is enabled, so only changes caused by new POIs are reported. Changed objects get
     * this level's cluster index, merged ones are hidden from this level up, and both are saved
     * with no transaction or clustering update of their own.
     */
    public void updateClusterLevelAreaWithPois(int clusterLevel, BoundingBox boundingBox,
        VectorNS<Poi> newPois, ClusterStrategyGreedy clusterStrat, boolean useEnoughAlgorithm) throws Exception
    {
        if(newPois != null && newPois.size() > 0)
        {
            // Indexed by the level, so clusterLevel has to be a valid index of that array.
            double clusterDistance      = ClusterAddressCalculator.ClusterDistanceForLevel[clusterLevel];
            BoundingBox queryRange      = BoundingBox.withLatStartEndLonStartEnd(boundingBox.getLatStart()-clusterDistance, boundingBox.getLatEnd()+clusterDistance, 
                    boundingBox.getLonStart() - clusterDistance, boundingBox.getLonEnd() + clusterDistance);
            VectorNS<Poi> existingPois  = new VectorNS<Poi>();
            addPois(existingPois, clusterLevel, queryRange, null, false, false, false, false);
            
            clusterStrat.startClusteringWith(clusterDistance);	
    		
    		clusterStrat.addPoisWithoutClusterCheck(existingPois);
            clusterStrat.setTrackingChanges(true);
    		clusterStrat.addPoisWithClusterCheck(newPois, true, true, clusterLevel);
            
            Collection<Poi>  addedOrChangedPois  = clusterStrat.getAddedOrUpdatedPois();
            Collection<Poi>  removedPois         = clusterStrat.getMergedPois();
            
            for(Poi poi : addedOrChangedPois)
            {
                poi.updateClusterIndexForLevelWithPosition(clusterLevel);
            }
            
            for(MapObject poi : removedPois)
            {
                poi.hideMapObjectFromClusterLevelAndAbove(clusterLevel);
            }
            
            saveOrUpdateMapObjects(addedOrChangedPois, false, false);
            saveOrUpdateMapObjects(removedPois, false, false);
        }
    }
    
    @Override
    public void performClustering() throws Exception
    {
        mDatabase.beginTransaction();
        mDatabaseMapper.deleteAllClusters();
        mDatabaseMapper.setPoiVisibilityToLevel0();
        // Starting grid resolution: POI count divided by 500, at least 1, in integer division;
        // e.g. 1,000,000 POIs give 2000 and tiles of 0.09 degrees. The strategy object and the
        // reporter are reused for every tile on every level.
        int resolution          = Math.max(1, mDatabaseMapper.getPoiCount() / 500); // 500 POIs max per tile on average        
        ClusterStrategyGreedy clusterStrat   = new ClusterStrategyGreedy();
        clusterStrat.setCheckForDuplicates(true);
        ProgressReporter progressReport = new ProgressReporter(5);
        
        // Level 0 is left as reset above; each higher level is built from the objects still
        // visible one level below.
        for(int clusterLevel = 1; clusterLevel <= ClusterAddressCalculator.getMaxClusterLevel(); clusterLevel++)
        {
            VectorNS<Poi> pois = new VectorNS<Poi>();
            
            double clusterDistance = ClusterAddressCalculator.ClusterDistanceForLevel[clusterLevel];
            // e.g. resolution 1 gives 180-degree tiles: one row of two tiles across the globe.
            double tileSize       = 180.0d/resolution;
            // Ending 1e-6 short of the tile size keeps neighbouring tiles from sharing an edge
            // coordinate.
            double tileLonEnd     = tileSize-180-1.0e-6d;
            BoundingBox tileRange = BoundingBox.withLatStartEndLonStartEnd(-90, (-90+tileSize-1.0e-6d), 
                -180, tileLonEnd);
            // 64800 square degrees divided by the tile area and truncated; e.g. 180-degree tiles
            // give 2.
            int overallTiles    = (int)(360*180/(tileSize*tileSize)); 
            
            int counter = 1;
            while(tileRange.getLatStart() < 90)
            {
                while(tileRange.getLonStart() < 180)
                {                    
                    // show progress report
                    final boolean stopAfter = overallTiles - counter < 10;
                    final String message = "clustering level "+clusterLevel+", processing tile "+counter+"/"+overallTiles;
                    progressReport.execute(new Runnable(){
                        public void run(){ System.out.println(message); } }, stopAfter);                        
                    counter++;
                                       
                    // do query and clustering
                    addPois(pois, clusterLevel-1, tileRange, null, false, false, false, false);     
                    updateClusterLevelAreaWithPois(clusterLevel, tileRange, pois, clusterStrat, false);
                                
                    // next tile
                    tileRange.move(0, tileSize);
                    
                    // Emptying the vector makes the next addPois call start with an empty result,
                    // which also makes it a new, cacheable request.
                    pois.removeAllElements();
                }
                
                // next row of tiles, starting again at longitude -180
                tileRange.move(tileSize, 0);
                // Resetting start and end both restores the exact tile width at the western edge.
                tileRange.setLonStart(-180);
                tileRange.setLonEnd(tileLonEnd);
            }
                        
            // Tiles get 16 times wider per level until resolution reaches 1; e.g. 2000 becomes
            // 125, then 7, then 1.
            resolution = Math.max(1, resolution / 16);
        }        
        
        mDatabase.endTransaction(true);

    }
	
	/**
	 * Renames the cluster and every ancestor up to the root. Ancestors are loaded with fromCache
	 * true, so they land in the object cache and are saved on the next flush; the walk ends when
	 * the parent id is null and getMapObject returns null.
	 */
	private void updateNameAndParents(PoiCluster poiCluster)
	{
        while(poiCluster != null)
		{
            poiCluster.updateName(true);
            poiCluster = (PoiCluster) getMapObject(poiCluster.getParentId(), true);
		}
	}

	/**
	 * Adds offset to the overall child count of every ancestor of mapObject but not of mapObject
	 * itself. Each ancestor is loaded into the object cache so the change is saved on the next
	 * flush; the walk ends at the root or at a parent that cannot be loaded.
	 */
	private void modifyParentChildCount(MapObject mapObject, int offset)
    {
        while(mapObject != null && mapObject.getParentId() != null)
        {
            PoiCluster parentCluster = (PoiCluster) getMapObject(mapObject.getParentId(), true);
            mapObject = parentCluster;

            if(parentCluster != null)
            {            
                parentCluster.addOverallChildCount(offset);
            }
        }
    }
    
	private void updateClusteringAddingPoi(Poi poi) throws Exception
	{
        updateClusteringAddingPoi(poi, 0);
	}
			 
    /**
     * Searches upward from level hint plus one; with the default 0, level 1 is checked first. The
     * object cache is flushed before, so the queries see saved data, and after, so every changed
     * object is saved. On each level the nearest visible object within cluster distance decides:
     * none keeps the POI visible and moves on, a cluster that first appears on this level takes
     * the POI in, and anything else is paired with the POI in a new cluster. Both merge cases end
     * the loop.
     */
    private void updateClusteringAddingPoi(Poi poi, int clusterLevelHint) throws Exception
    {
		if(!mIsClusteringEnabled)
		{
			return;
		}

        log("\n>update clustering adding poi: "+poi+" at clusterlevel: "+clusterLevelHint);
        clearMapObjectCache();
        VectorNS<Poi> points    = new VectorNS();
        
        for(int clusterLevel = clusterLevelHint+1; clusterLevel <= ClusterAddressCalculator.getMaxClusterLevel(); clusterLevel++)
        {            
            log("   cluster level "+clusterLevel+": ");
            double clusterDistance  = ClusterAddressCalculator.ClusterDistanceForLevel[clusterLevel];
            // A box around the POI whose size is the level's cluster distance, so only objects
            // that could merge with it are read.
            BoundingBox poiBoundingBox = new BoundingBox(poi.getPosition().getCoordinate(), clusterDistance);
            
            points.clear();
            addPois(points, clusterLevel, poiBoundingBox, null, false, false, false, false);            
            Poi nearestPoi = PoiGrid.getNearestPoi(poi, points, clusterDistance, true);             
            
            if(nearestPoi == null)
            {
                // The POI stays visible here, so it gets this level's cluster index and goes into
                // the buffer for saving.
                poi.updateClusterIndexForLevelWithPosition(clusterLevel);
                addToMapObjectCache(poi);
                log("A: no pois within range, just updating cluster index.");
                // poi stays visible on this level => check the next level
                continue;
            }
            else if((nearestPoi.getType() == MapObject.MetaType.POICLUSTER) && 
                (nearestPoi.getClusterIndexForLevel(clusterLevel-1) < 0))
            {
                PoiCluster poiCluster   = (PoiCluster)nearestPoi;
                log("B: merging with nearby poi cluster: "+poiCluster, poiCluster);
                
                // append poi to nearby cluster
                boolean alreadyChild    = poiCluster.getDirectChildIds() != null && poiCluster.getDirectChildIds().contains(poi.getUuid());
                poiCluster.addDirectChild(poi, true);
                poi.hideMapObjectFromClusterLevelAndAbove(clusterLevel);
                
                // only count the poi when it was not yet a child of the cluster
                if(alreadyChild == false)
                {
                    modifyParentChildCount(poi, 1);
                }
                
                addToMapObjectCache(poi);
                addToMapObjectCache(poiCluster);
                updateNameAndParents(poiCluster);
                log("    merged cluster: "+poiCluster, poiCluster);
            }
            else // new cluster
            {
                PoiCluster poiCluster   = new PoiCluster();
                // Read before the tree is changed, because the new cluster has to take
                // nearestPoi's place under this parent.
                UUID originalParent     = nearestPoi.getParentId();
                log("C creating new cluster and merging with nearby poi/cluster: "+nearestPoi, nearestPoi);
                    
                if(originalParent != null)
                {
                    PoiCluster parentCluster = (PoiCluster)getMapObject(originalParent, true);
                    log("   C1 nearest poi has a parent => replace nearby poi with newly created cluster and update child counts");                    
                    log("   parent cluster before modification: "+parentCluster, parentCluster);
                    // set properties of new PoiCluster and enclose it in parent
                    if(parentCluster != null)
                    {
                        // Swaps nearestPoi for the new cluster in the parent, so the parent's
                        // direct child count is unchanged; the one-up call then raises the overall
                        // count of every ancestor above the parent for the newly added POI.
                        parentCluster.removeDirectChild(nearestPoi);
                        poiCluster.addDirectChild(nearestPoi, true);
                        poiCluster.addDirectChild(poi, true);
                        poiCluster.updateName();
                        parentCluster.addDirectChild(poiCluster);
                        addToMapObjectCache(parentCluster);
                        modifyParentChildCount(parentCluster, 1); 
                    }
                    
                    // Set even when the parent could not be loaded, so the new cluster still
                    // points to nearestPoi's parent id.
                    poiCluster.setParentId(originalParent);
                    log("   parent cluster after modification: "+parentCluster, parentCluster);
                }
                else
                {
                    // set properties of new PoiCluster
                    poiCluster.addDirectChild(nearestPoi, true);                
                    poiCluster.addDirectChild(poi, true);
                    log("   C2 nearest poi has no parent => just add the POIs to the new cluster");                    
                }
                
                // The new cluster takes nearestPoi's visibility from this level through each
                // following level where nearestPoi had an index, stopping at the first gap; e.g.
                // nearest visible on levels 3 to 5 but not 6 gives the cluster indices for 3, 4
                // and 5.
                for(int i=clusterLevel; i<=ClusterAddressCalculator.getMaxClusterLevel(); i++)
                {
                    if(nearestPoi.getClusterIndexForLevel(i) >= 0)
                    {
                        poiCluster.updateClusterIndexForLevelWithPosition(i);
                    }
                    else
                    {
                        break;
                    }
                }
                
                // Both members are hidden from this level up, so only the new cluster shows on
                // those levels.
                nearestPoi.hideMapObjectFromClusterLevelAndAbove(clusterLevel);
                poi.hideMapObjectFromClusterLevelAndAbove(clusterLevel);               
                addToMapObjectCache(poi);                
                addToMapObjectCache(nearestPoi);                
                addToMapObjectCache(poiCluster);
                updateNameAndParents(poiCluster);

                log("   resulting new cluster: "+poiCluster, poiCluster);
            }
            
            // cluster has been merged with poi => poi is already stored
            break;
        }
        
        clearMapObjectCache();
    }
            
    /**
     * Repairs the tree around a removed POI or cluster, flushing the object cache before and after
     * like the add path. A first visible level below 0 is only logged. The object is taken out of
     * its parent; a parent left with one child is dissolved and that child moves up to the
     * grandparent, otherwise the ancestors' counts drop by one and their names are rebuilt. An
     * object without a loadable parent changes nothing here.
     */
    private void updateClusteringRemovingPoi(MapObject poi) throws Exception
    {
		if(!mIsClusteringEnabled)
		{
			return;
		}

        log("\n>update clustering removing poi: "+poi);
        clearMapObjectCache();
        
        int minVisibleClusterLevel  = poi.getFirstVisibleClusterLevel()+1;
        log("first visible cluster level: "+(minVisibleClusterLevel-1));
        
        if(minVisibleClusterLevel > 0)
        {
            PoiCluster parentCluster = (PoiCluster)getMapObject(poi.getParentId(), true);
            
            if(parentCluster != null)
            {
                log("parent cluster before modification: "+parentCluster, parentCluster);
                
                // if our parentCluster has only two children (the removed one is clearly included) =>
                // delete parent and add the other child as child of grandparent
                
                parentCluster.removeDirectChild(poi, true);
                
                // The removal happened first, so a count of 1 means only one sibling is left and
                // the parent no longer qualifies as a cluster.
                if(parentCluster.getDirectChildCount() == 1)
                {
                    PoiCluster grandParentCluster = null;
                    Poi lastChild = (Poi)getMapObject(parentCluster.getDirectChildIds().iterator().next(), true);
                    grandParentCluster  = (PoiCluster)getMapObject(parentCluster.getParentId(), true);
                    // Runs first, starting from parentCluster's parent id, to lower every
                    // ancestor's overall count for the removed object.
                    modifyParentChildCount(parentCluster, -1);
                    
                    if(grandParentCluster != null)
                    {
                        grandParentCluster.removeDirectChild(parentCluster);
                    }
                    parentCluster.removeDirectChild(lastChild, true);
                    
                    // The surviving child inherits the parent's index on each level from one above
                    // the removed object's first visible level, skipping levels where the parent
                    // had none; e.g. removed object first visible on 2 means levels 3 and up are
                    // checked.
                    for(int i=minVisibleClusterLevel; i<=ClusterAddressCalculator.getMaxClusterLevel(); i++)
                    {
                        if(parentCluster.getClusterIndexForLevel(i) >= 0)
                        {
                            lastChild.updateClusterIndexForLevelWithPosition(i);
                        }
                    }
                    
                    // Deleted with neither clustering update nor cascade, so the surviving child,
                    // already detached, is not deleted with it and no further repair starts.
                    deleteMapObject(parentCluster, false, false);
                    if(grandParentCluster != null)
                    {
                        grandParentCluster.addDirectChild(lastChild, true);
                        addToMapObjectCache(grandParentCluster);
                        addToMapObjectCache(lastChild);
                        updateNameAndParents(grandParentCluster);
                    }
                }
                else // parentCluster has more than two children, just removed one of them
                {                    
                    modifyParentChildCount(parentCluster, -1);

                    addToMapObjectCache(parentCluster);
                    updateNameAndParents(parentCluster);
                }
                
                log("parent cluster after modification: "+parentCluster, parentCluster);
            }
        }
        else
        {
            log("invalid map object visibility!");
        }
        
        clearMapObjectCache();
    }

    /**
     * Validates one object and, for clusters, its subtree, recording every UUID it sees in
     * mapObjectIds, so an object reached twice fails. A POI must have no direct children, an
     * overall count of 1, visibility on level 0, a loadable parent if it has one, and an unseen
     * id. A cluster must have at least two descendant POIs, no level-0 visibility, matching
     * counts, no duplicate descendants, direct children that point back to it, and a loadable
     * parent. Objects of any other type pass.
     */
    private boolean validateMapObject(MapObject mapObject, HashSet<UUID> mapObjectIds)
    {
        
        if(mapObject.getType() == MapObject.MetaType.POI)
        {
            if(mapObject.getDirectChildCount() != 0 || mapObject.getOverallChildCount() != 1 ||
                mapObject.getClusterIndexForLevel(0) < 0)
            {
                log("Invalid poi: "+mapObject);            
                return false;
            }
            
            if(mapObject.getParentId() != null)
            {
                if((PoiCluster)getMapObject(mapObject.getParentId()) == null)
                {
                    log("Parent of poi is missing in db or not a cluster: "+mapObject);
                    return false;
                }
            }
            
            if(mapObjectIds.contains(mapObject.getUuid()))
            {
                log("Poi is child of multiple elements: "+mapObject);
                return false;
            }
            else
            {
                mapObjectIds.add(mapObject.getUuid());            
            }
        }
        else if(mapObject.getType() == MapObject.MetaType.POICLUSTER)
        {
            PoiCluster poiCluster   = (PoiCluster)mapObject;
            // Integer.MAX_VALUE is passed so every descendant POI is collected and compared with
            // the stored overall count.
            VectorNS<Poi> childPois = poiCluster.getChildPois(Integer.MAX_VALUE);
            boolean result          = true;
            
            if(poiCluster.getOverallChildCount() <= 1 || childPois.size() <= 1)
            {
                log("poi cluster has less than 2 children");
                result = false;
            }
            
            if(poiCluster.getClusterIndexForLevel(0) >= 0)
            {
                log("poi cluster visible on level 0: "+poiCluster);
                result = false;
            }
            
            if(poiCluster.getOverallChildCount() != childPois.size())
            {
                log("poiCluster.getOverallChildCount()  == childPois.size(): "+poiCluster.getOverallChildCount()+", "+childPois.size());
                result = false;
            }
            if(poiCluster.getOverallChildCount() < poiCluster.getDirectChildCount())
            {
                log("poiCluster.getOverallChildCount() >= poiCluster.getDirectChildCount()");
                result = false;
            }
            
            if(poiCluster.getDirectChildCount() != poiCluster.getDirectChildIds().size())
            {
                log("poiCluster.getOverallChildCount() >= poiCluster.getDirectChildCount()");
                result = false;
            }
            
            for(int i=0; i<childPois.size(); i++)
            {
                MapObject poi1  = (MapObject)childPois.elementAt(i);

                for(int k=i+1; k<childPois.size(); k++)
                {
                    MapObject poi2  = (MapObject)childPois.elementAt(k);
                    
                    if(poi1.getUuid().equals(poi2.getUuid()))
                    {
                        log("Double included Poi:\n"+poi1+" and \n"+poi2);
                        result = false;
                        break;
                    }
                }
                
                if(result == false)
                {
                    break;
                }
            }
            
            VectorNS<MapObject> children = new VectorNS<MapObject>();
            for(UUID uuid : poiCluster.getDirectChildIds())
            {
                children.addElement(getMapObject(uuid));
            }
            
            for(MapObject child : children)
            {
                if(child == null || poiCluster.getUuid().equals(child.getParentId()) == false)
                {
                    log("\ninvalid child parent relationship between \n   child: "+child+"\n   parent: "+poiCluster);
                    result = false;
                    break;
                }
            }
            
            if(poiCluster.getParentId() != null && getMapObject(poiCluster.getParentId()) == null)
            {
                result = false;
            }
                  
            // The id is recorded before the recursion below, so a cycle that leads back to this
            // cluster fails as a duplicate.
            if(mapObjectIds.contains(poiCluster.getUuid()))
            {
                log("Poi cluster is child of multiple elements: "+poiCluster);
                return false;                
            }
            else
            {
                mapObjectIds.add(poiCluster.getUuid());
            }  
            
            // Only this branch logs the error and prints the tree; the earlier duplicate-id return
            // does not.
            if(result == false)
            {
                OnyxLogger.error("invalid state of Poi/Cluster detected: "+poiCluster);
                poiCluster.printTree();
                return false;
            }
            
            for(MapObject mapObj : children)
            {
                if(validateMapObject(mapObj, mapObjectIds) == false)
                {
                    return false;
                }
            }
        }
        
        return true;
    }
    
    /**
     * performs a very basic Integrity check. Checks whether all PoiCluster
     * contain 2 or more children or are children of a parent
     * @return true if no invalid map object was found
     */
    @Override
    public boolean validateObjectStoreIntegrity() throws Exception
    {
        log("");
        boolean result			= true;
        int poiCount            = mDatabaseMapper.getPoiCount();
        int clusterLevel        = ClusterAddressCalculator.getMaxClusterLevel();
        VectorNS<Poi> pois      = new VectorNS<Poi>();
        int resolution          = Math.max(1,poiCount / 80000); // 80000 POIs max per tile on average        
        double tileSize         = 180.0d/resolution;
        double tileLonEnd       = tileSize-180-1.0e-6d;
        BoundingBox tileRange   = BoundingBox.withLatStartEndLonStartEnd(-90, (-90+tileSize-1.0e-6d), 
                -180, tileLonEnd);
        HashSet<UUID> uuids     = new HashSet<UUID>();
        
        while(tileRange.getLatStart() < 90)
        {
            while(tileRange.getLonStart() < 180)
            {                          
                addPois(pois, clusterLevel, tileRange, null, false, false);
                for(MapObject mapObj : pois)
                {
                    boolean isPoi = mapObj instanceof Poi;
                    if(validateMapObject(mapObj, uuids) == false)
                    {
                        result = false;
                    }
                }
                
                // next tile
                tileRange.move(0, tileSize);
                pois.removeAllElements();
            }

            // next row of tiles, starting again at longitude -180
            tileRange.move(tileSize, 0);
            tileRange.setLonStart(-180);
            tileRange.setLonEnd(tileLonEnd);
        }
		return result;
    }
    
    private void log(String message)
    {
        log(message, null);
    } 
    private void log(String message, MapObject mapObject)
    {
    }

    @Override
    public IMapObjectWriter getMapObjectWriter()
    {
        // Returns this instance, so writes share the caches used by reads.
        return this;
    }

    @Override
    public IMapObjectReader getMapObjectReader()
    {
        return this;
    }
    
    public void createIndices()
    {
        // Index creation and removal are handled entirely by the mapper; this store adds no cache
        // handling around them.
        mDatabaseMapper.createIndices();
    }

    public void dropIndices()
    {
        mDatabaseMapper.dropIndices();
    }

    public void rewritePoiTable(BoundingBox boundingBox)
    {
        // The store passes itself so the mapper can use it while rewriting the rows in the box.
        mDatabaseMapper.rewritePoiTable(boundingBox, this);
    }

    @Override
    public HashSet<UUID> getDirectChildIds(UUID parentId) {
        return mDatabaseMapper.getDirectChildIds(parentId);
    }

    @Override
    public void loadCompletely(MapObject mapObject) {
        mDatabaseMapper.loadCompletely(mapObject);
    }

    @Override
    public void deletePoiClustersAndResetPoiVisibility() {
        mDatabaseMapper.deletePoiClustersAndResetPoiVisibility(this);
    }

    /**
     * With clustering enabled, the mapper is updated with false as its first flag and the clusters
     * are then rebuilt in full; otherwise true is passed and no clustering runs. Without a mapper
     * nothing happens.
     */
    @Override
    public void updateScheme(IMapObjectProcessor progressListener) throws Exception
    {
        if(mDatabaseMapper != null)
        {
            if(isClusteringEnabled())
            {
                mDatabaseMapper.updateScheme(false, false, progressListener);
                performClustering();
            }
            else
            {
                mDatabaseMapper.updateScheme(true, false, progressListener);
            }
        }
    }

    @Override
    public boolean updateSchemeRequired() {
        // Without a mapper no update is reported as required.
        if(mDatabaseMapper != null)
        {
            return mDatabaseMapper.updateSchemeRequired();
        }
        return false;
    }

    public boolean getNeverUseClustercache() {
        return neverUseClustercache;
    }

    /**
     * Takes effect on the next addPois call; tiles already cached stay in the tile cache.
     */
    public void setNeverUseClustercache(boolean value) {
        this.neverUseClustercache = value;
    }

    public boolean getLoadPartially() {
        return loadPartially;
    }

    /**
     * Only affects addPois calls that do not pass loadPartially themselves.
     */
    public void setLoadPartially(boolean value) {
        this.loadPartially = value;
    }
}
