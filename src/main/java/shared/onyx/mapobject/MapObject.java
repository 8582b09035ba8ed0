package shared.onyx.mapobject;

import java.util.HashSet;
import java.util.UUID;

import shared.onyx.json.JSONObject;
import onyx.location.ClusterAddressCalculator;
import fendelor.location.Coordinate;
import onyx.mapobject.importer.OsmCategories;
import shared.onyx.util.VectorNS;
import onyx.mapobject.PersistableObject;

/**
 * An MapObject represents any data object that has a geographic position.<br />
 * <br />
 * This could be a Poi, a PoiCluster, a MapTrack or any
 * other data object based of {@link PersistableObject}.<br />
 * <br />
 * An MapObject simply consists of an UUID, a MetaType and a
 * collection of direct children (where a child could be a Poi, another
 * PoiCluster aso).
 */
public class MapObject extends PersistableObject {

    public static final String PROPERTY_URL = "url";
    public static final String PROPERTY_WEB = "website";
    public static final String PROPERTY_PHONE = "phone";
    public static final String PROPERTY_IMAGE = "imagepath";
    public static final String PROPERTY_THUMBNAIL_URL = "thumburl";
    public static final String PROPERTY_DESCRIPTION = "description";
    public static final String PROPERTY_ADDR_STREET = "addr:street";
    public static final String PROPERTY_ADDR_HOUSENUMBER = "addr:housenumber";
    public static final String PROPERTY_ADDR_CITY = "addr:city";
    public static final String PROPERTY_ADDR_POSTCODE = "addr:postcode";
    public static final String PROPERTY_ADDR_COUNTRY = "addr:country";

    /**
     * The MapObjectType for this MapObject.
     */
    private MetaType mType;
    /**
     * Numeric category of this MapObject (used for icon lookup).
     */
    private int mCategory;
    /**
     * Displayed name of MapObject.
     */
    private String mName;
    /**
     * Properties of this MapObject as JSON string (maybe null, because of lazy loading).
     */
    private String mPropertiesAsJsonString;
    /**
     * The properties as JSONObject which was build from mPropertiesAsJsonString.
     */
    private JSONObject mProperties;
    /**
     * Indicates whether {@link #mName} has been setted and therefore is dirty.
     */
    private boolean mIsNameDirty;
    /**
     * The overall number of children, this includes the direct
     * and the indirect.
     */
    private int mOverallChildCount;
    /**
     * List of UUIDs of direct children (only POIs and clusters collected by the direct parent cluster).
     */
    protected HashSet<UUID> mDirectChildIds;
    /**
     * The UUID of the direct parenting cluster.
     */
    private UUID mParentId;
    /**
     * Indicates whether {@link #mParentId} has been setted and therefore is
     * dirty and stored in database is different Uuid.
     */
    private boolean mIsParentIdDirty;
    /**
     * Data source of this MapObject (see {@link DataSource}.
     */
    private DataSource mDataSource;
    /**
     * Data source ID of this MapObject (defined by data source).
     */
    private String mDataSourceId;
    /**
     * Indicates whether {@link #mDataSource} or {@link #mDataSourceId} has been
     * setted and therefore is dirty and database must be synced.
     */
    private boolean mIsDataSourceDirty;
    /**
     * Score for use in search results.
     */
    private double mScore;
    /**
     * Array with cluster indices for each cluster level. A negative value means
     * the MapObject is not visible in this cluster level.
     */
    private long[] mClusterIndices;
    /**
     * Indicates whether {@link #mClusterIndices} has been setted and therefore
     * is dirty and stored in database.
     */
    private boolean mIsClusterIndexDirty;
    /**
     * Indicates whether this instance of the MapObject was completely loaded from database
     * or is still has just default initialized values. This wil be used by lazy loading.
     */
    private boolean mCompletelyLoaded;

    /**
     * Initializes an empty MapObject.
     */
    public MapObject() {
        // One slot per cluster level from 0 up to and including getMaxClusterLevel(), hence the
        // +1. For example, a maximum level of 3 gives 4 slots.
        mClusterIndices = new long[ClusterAddressCalculator.getMaxClusterLevel() + 1];
        for (int levelPos = 0; levelPos < mClusterIndices.length; levelPos++) {
            // -1 means hidden at that level. A fresh object is visible at no level until an index
            // is set.
            mClusterIndices[levelPos] = -1L;
        }

        mType = MetaType.NONE;
        mCategory = -1;
        // Starts at 1 here, while the delegating constructors below pass 0.
        mOverallChildCount = 1;
        mIsParentIdDirty = false;
        mIsNameDirty = false;
        mDataSource = DataSource.UNKNOWN;
        mDataSourceId = null;
        mScore = 0;
        // Objects built in memory have nothing to fetch, so they count as completely loaded and
        // loadCompletely() never queries a store for them.
        mCompletelyLoaded = true;
    }

    /**
     * Default constructor that also sets the unique identifier for this MapObject
     * (for use if MapObject will be read from DB).
     *
     * @param uuid The UUID of the MapObject.
     * @param parentUuid The parent of this MapObject
     * (or null if this MapObject does not have a parent MapObject).
     * @param indices Array with cluster indices for each level, where the MapObject is visible
     * (if null the cluster indices for each cluster level are initialized with -1).
     * @param type The MetaType of this MapObject.
     * @param category The category of this MapObject.
     * @param name The name of this MapObject.
     * @param propertiesJson The properties as JSON string of this MapObject.
     * @param overallChildCount The overall number of children.
     * @param directChildUuid List of direct children.
     * @param dataSource The DataSource for this MapObject.
     * @param dataSourceId The DataSource ID for this MapObject.
     */
    public MapObject(UUID uuid, UUID parentUuid, long[] indices, MetaType type, int category, String name, String propertiesJson,
            int overallChildCount, HashSet<UUID> directChildUuid, DataSource dataSource, String dataSourceId) {
        // The caller supplies the UUID rather than getting a random one, so objects read back from
        // the database keep their identity.
        super(uuid);

        mClusterIndices = new long[ClusterAddressCalculator.getMaxClusterLevel() + 1];
        if (indices == null) {
            for (int levelPos = 0; levelPos < mClusterIndices.length; levelPos++) {
                mClusterIndices[levelPos] = -1L;
            }
        } else {
            // Only the overlapping prefix is copied. A longer input is cut off. With a shorter
            // input the remaining levels keep the array default 0, not -1. For example, 5 levels
            // and a 3-element input leave levels 3 and 4 at 0, which the visibility checks treat
            // as visible.
            int maxLength = Math.min(mClusterIndices.length, indices.length);
            for (int levelPos = 0; levelPos < maxLength; levelPos++) {
                mClusterIndices[levelPos] = indices[levelPos];
            }
        }
        mType = type;
        mCategory = category;
        mName = name;
        // The name and parent id are flagged dirty straight away. Together with the base flag set
        // by PersistableObject(uuid), isDirty() is true right after construction.
        mIsNameDirty = true;
        mPropertiesAsJsonString = propertiesJson;
        mOverallChildCount = overallChildCount;
        // Kept by reference, so addDirectChildId and removeDirectChildId also change the caller's
        // set.
        mDirectChildIds = directChildUuid;
        mParentId = parentUuid;
        mIsParentIdDirty = true;
        mDataSource = dataSource;
        mDataSourceId = dataSourceId;
        mCompletelyLoaded = true;
    }

    /**
     * Copy constructor.
     *
     * @param copyFrom MapObject to copy from.
     */
    public MapObject(MapObject copyFrom) {
        super(copyFrom);

        mClusterIndices = new long[ClusterAddressCalculator.getMaxClusterLevel() + 1];
        // The copy gets its own cluster-index array, so hiding or updating a level on one object
        // leaves the other unchanged.
        mClusterIndices = copyFrom.mClusterIndices != null ? copyFrom.mClusterIndices.clone() : null;
        mType = copyFrom.mType;
        mCategory = copyFrom.mCategory;
        mName = copyFrom.mName;
        mIsNameDirty = copyFrom.mIsNameDirty;
        mPropertiesAsJsonString = copyFrom.mPropertiesAsJsonString;
        // Properties may not have been parsed yet; the JSON string is copied above in that case
        mProperties = copyFrom.mProperties != null ? new JSONObject(copyFrom.mProperties.toString()) : null;
        mOverallChildCount = copyFrom.mOverallChildCount;
        // The direct-child set is shared with the source, not duplicated.
        mDirectChildIds = copyFrom.mDirectChildIds;
        mParentId = copyFrom.mParentId;
        mIsParentIdDirty = copyFrom.mIsParentIdDirty;
        mDataSource = copyFrom.mDataSource;
        mDataSourceId = copyFrom.mDataSourceId;
        mIsDataSourceDirty = copyFrom.mIsDataSourceDirty;
        // The score and the cluster-index dirty flag are not carried over; the copy starts with 0
        // and false for them.
        mCompletelyLoaded = copyFrom.mCompletelyLoaded;
    }

    /**
     * Initializes an MapObject and sets the unique
     * identifier (for database writing and reading the MapObject).
     *
     * @param uuid The UUID of the MapObject.
     * @param parentUuid The parent of this MapObject
     * (or null if this MapObject does not have a parent MapObject).
     * @param indices Array with cluster indices for each level, where the MapObject is visible
     * @param type The MetaType of this MapObject.
     * @param category The category of this MapObject.
     * @param name The name of this MapObject.
     * @param propertiesJson The properties as JSON string of this MapObject.
     */
    public MapObject(UUID uuid, UUID parentUuid, long[] indices, MetaType type, int category, String name, String propertiesJson) {
        // Delegates with an overall child count of 0, no direct-child set (null), an unknown data
        // source and no data-source id.
        this(uuid, parentUuid, indices, type, category, name, propertiesJson, 0, null, DataSource.UNKNOWN, null);
    }

    /**
     * Initializes an MapObject and sets the unique
     * identifier (for database writing and reading the MapObject).
     *
     * @param uuid The UUID of the MapObject.
     * @param parentUuid The parent of this MapObject
     * (or null if this MapObject does not have a parent MapObject).
     * @param indices Array with cluster indices for each level, where the MapObject is visible
     * @param type The MetaType of this MapObject.
     * @param category The category of this MapObject.
     * @param name The name of this MapObject.
     */
    public MapObject(UUID uuid, UUID parentUuid, long[] indices, MetaType type, int category, String name) {
        // Without a JSON string, getProperties() creates an empty JSONObject on first use.
        this(uuid, parentUuid, indices, type, category, name, null);
    }

    /**
     * Sets all cluster indices for all levels at once.
     *
     * @param indices Array with cluster indices for each level, where the MapObject is visible.
     */
    public void setClusterIndices(long[] indices) {
        // Stored by reference and its length is not checked. The per-level accessors bound-check
        // against this array's own length.
        mClusterIndices = indices;

        // Mark as dirty, so cluster indices will be synced with database
        setIsClusterIndexDirty(true);
    }

    /**
     * Gets the cluster index for a given cluster level.
     *
     * If the cluster level is invalid, -1 will be returned.
     *
     * @param clusterLevel The cluster level for which to get the cluster index for.
     * @return The cluster index for the given cluster level or -1, if the given cluster
     * level is not valid.
     */
    public long getClusterIndexForLevel(int clusterLevel) {
        // Load MapObject from database, if it is not completely loaded
        loadCompletely();

        // Levels out of range read as hidden instead of throwing.
        if (clusterLevel < 0 || clusterLevel >= mClusterIndices.length) {
            return -1L;
        }

        return mClusterIndices[clusterLevel];
    }

    /**
     * Hides this MapObject from the given level and all cluster levels above!
     *
     * Parameters below 0 will hide the MapObject from all levels, including zero.
     *
     * @param hideFromClusterLevel The cluster level from and above which this MapObject will be hidden.
     *                             Parameters below 0 will hide the MapObject from all levels, including zero.
     */
    public void hideMapObjectFromClusterLevelAndAbove(int hideFromClusterLevel) {
        // A negative start is clamped to 0, so every level is hidden. For example, start 2 with 5
        // levels clears levels 2, 3 and 4. The object is marked dirty even if those levels were
        // already hidden.
        for (int levelPos = Math.max(0, hideFromClusterLevel); levelPos < mClusterIndices.length; levelPos++) {
            mClusterIndices[levelPos] = -1L;
        }

        // Mark as dirty, so cluster indices will be synced with database
        setIsClusterIndexDirty(true);
    }

    /**
     * Computes and sets the cluster index for the given position and the given cluster level.
     *
     * Does nothing if the cluster index is the same as the currently set one (no "dirty" flag will be set then).
     *
     * @param clusterLevel The cluster levelfor which to update the cluster index.
     * @param position The position for this object.
     */
    public void updateClusterIndexForLevelWithPosition(int clusterLevel, Coordinate position) {
        // An invalid level or a null position is ignored; neither the indices nor the dirty flag
        // change.
        if (clusterLevel < 0 || clusterLevel >= mClusterIndices.length || position == null) {
            return;
        }
        // The index is derived from the level and the latitude and longitude only; the altitude is
        // not used.
        long newClusterIndex = ClusterAddressCalculator.calculateClusterAddress(clusterLevel, position.getLatitude(),
                position.getLongitude());
        if (mClusterIndices[clusterLevel] != newClusterIndex) {
            // Only set cluster index and mark as dirty if the new calculated cluster index is not equal to the
            // currently set one
            mClusterIndices[clusterLevel] = newClusterIndex;

            // Mark as dirty, so cluster indices will be synced with database
            setIsClusterIndexDirty(true);
        }
    }

    /**
     * Gets the lowest visible cluster level for this MapObject.
     *
     * @return The lowest visible cluster level for this MapObject. Returns -1, if this MapObject is not visible *ever*!
     */
    public int getFirstVisibleClusterLevel() {
        // Load MapObject from database, if it is not completely loaded
        loadCompletely();

        // Return the lowest cluster level where this MapObject is visible (i.e. whose cluster indices is not < 0)
        for (int levelPos = 0; levelPos < mClusterIndices.length; levelPos++) {
            // Any index of 0 or more, including 0 itself, counts as visible.
            if (mClusterIndices[levelPos] >= 0L) {
                // This MapObject is visible at this cluster level
                return levelPos;
            }
        }

        return -1;
    }

    /**
     * Gets the highest visible cluster level of this MapObject.
     *
     * @return The highest visible cluster level for this MapObject. Returns -1, if this MapObject is not visible *ever*!
     */
    public int getLastVisibleClusterLevel() {
        // Load MapObject from database, if it is not completely loaded
        loadCompletely();

        // Return the highest cluster level where this MapObject is visible (i.e. whose cluster indices is not < 0)
        for (int levelPos = mClusterIndices.length - 1; levelPos >= 0; levelPos--) {
            if (mClusterIndices[levelPos] >= 0L) {
                // This MapObject is visible at this cluster level
                return levelPos;
            }
        }

        return -1;
    }

    /**
     * Gets whether the cluster index of this MapObject has been changed (this is needed for
     * persistence).
     *
     * @return Whether the cluster index of this MapObject has been changed.
     */
    public boolean isClusterIndexDirty() {
        return mIsClusterIndexDirty;
    }

    /**
     * Gets whether the properties of this MapObject have been changed (this is needed for
     * persistence).
     *
     * @return Whether the properties of this MapObject have been changed.
     */
    public boolean isPropertiesDirty() {
        // Properties that were never parsed count as clean. Only edits made through the object
        // returned by getProperties() are tracked here.
        return (null != mProperties) && mProperties.isMapDirty();
    }

    /**
     * Gets whether the none-propertiy-data of this MapObject have been changed (this is needed for
     * persistence).
     *
     * @return Whether the name or the category or something other none-property-data of this MapObject have been changed.
     */
    public boolean isMapObjectDataDirty() {
        // Gets the dirty flag from the underlying PersistableObject
        return super.isDirty();
    }

    /**
     * Sets whether the cluster index of this MapObject has been changed (this is needed for
     * persistence).
     *
     * @param isClusterIndexDirty Whether the cluster index of this MapObject has been changed.
     */
    public void setIsClusterIndexDirty(boolean isClusterIndexDirty) {
        mIsClusterIndexDirty = isClusterIndexDirty;
    }

    /**
     * Gets whether or not this MapObject has been modified and does not represent
     * the state of the MapObject that is stored in the database.
     *
     * @return true if this MapObject is dirty
     */
    @Override
    public boolean isDirty() {
        // True if any single flag is set, so one pending change of any kind makes the whole object
        // dirty.
        return super.isDirty() || ((null != mProperties) && mProperties.isMapDirty()) || isClusterIndexDirty() ||
                mIsParentIdDirty || mIsNameDirty || mIsDataSourceDirty;
    }

    /**
     * Sets whether or not this MapObject has been modified and does not
     * represent the state of the object that is stored in the database.
     *
     * @param isDirty true if this shoud be marked as dirty.
     */
    @Override
    public void setIsDirty(boolean isDirty) {
        super.setIsDirty(isDirty);

        // Only clearing resets the per-field flags. setIsDirty(true) sets just the base flag and
        // leaves the others as they were.
        if (!isDirty) {
            mIsClusterIndexDirty = false;
            mIsParentIdDirty = false;
            mIsNameDirty = false;
            mIsDataSourceDirty = false;
            // Unparsed properties carry no dirty state, so there is nothing to reset.
            if (null != mProperties) {
                mProperties.setMapDirty(false);
            }
        }
    }

    /**
     * Gets whether the parent id of this MapObject is dirty.
     * @return Whether the parent id of this MapObject is dirty.
     */
    public boolean isParentIdDirty() {
        return mIsParentIdDirty;
    }

    /**
     * Gets the name of this MapObject.
     * The placeholders will not be resolved (do call
     * {@link #getResolvedName()} for getting the
     * resolved name instead).
     *
     * @return The name of this MapObject.
     */
    public String getName() {
        return mName;
    }

    /**
     * Returns the name of this MapObject with resolved placeholders.
     *
     * @return The resolved name of this MapObject with resolved placeholders.
     */
    public String getResolvedName() {
        // Resolved anew on every call through the OsmCategories singleton; nothing is cached.
        return OsmCategories.getInstance().resolvePlaceHolders(mName);
    }
    
    /**
     * Returns the name of the icon of this MapObject.
     * @return the name of the icon or null if no usable icon is found.
     */
    public String getIconName() {
        String iconName = null;
        // Unknown category numbers, such as the default -1, give no category, and null is
        // returned.
        OsmCategories.OsmCategory category = OsmCategories.getInstance().getCategoryByNumeric(getCategory());
        if(category != null) {
            iconName = category.getIconName();
        }
        return iconName;
    }

    /**
     * Sets the name of this MapObject.
     *
     * @param name The name of this MapObject.
     */
    public void setName(String name) {
        mName = name;
        // Sets only the name flag, not the base flag, so isMapObjectDataDirty() does not see name
        // changes.
        mIsNameDirty = true;
    }

    /**
     * Gets the category of this MapObject.
     *
     * @return The category of this MapObject.
     */
    public int getCategory() {
        return mCategory;
    }
    /**
     * Returns the category name of this MapObject.
     * @return the category name or null if no usable category name is found.
     */
    public String getCategoryName() {
        String categoryName = null;
        OsmCategories.OsmCategory category = OsmCategories.getInstance().getCategoryByNumeric(getCategory());
        if(category != null) {
            categoryName = category.getName();
        }
        return categoryName;
    }

    /**
     * This gets the priority of this MapObject. The priority must never be negative.
     * This default implementation simply returns 0.
     *
     * @return The priority of this MapObject.
     */
    public int getPriority() {
        // Subclasses override this; any override must not return a negative value.
        return 0;
    }

    /**
     * Sets the category of this MapObject.
     *
     * @param category The category of this MapObject.
     */
    public void setCategory(int category) {
        mCategory = category;
        // Category and type changes use the base flag, so they show in isMapObjectDataDirty().
        this.setDirty();
    }

    /**
     * Gets the properties of this MapObject
     * @return The properties of the MapObject.
     */
    public JSONObject getProperties() {
        // Load MapObject from database, if it is not completely loaded
        loadCompletely();

        // Parsed once and cached. Later calls return the same instance, so edits to it are what
        // isPropertiesDirty() tracks. A null or empty string yields an empty object.
        if (mProperties == null) {
            if (mPropertiesAsJsonString != null && mPropertiesAsJsonString.length() > 0) {
                mProperties = new JSONObject(mPropertiesAsJsonString);
            } else {
                mProperties = new JSONObject();
            }
        }
        return mProperties;
    }

    /**
     * Gets the properties of this MapObject as JSON string.
     *
     * @return The properties of this MapObject as JSON string.
     */
    public String getPropertiesAsJsonString() {
        // Load MapObject from database, if it is not completely loaded
        loadCompletely();

        // The string is rebuilt only after the parsed object was edited. Otherwise the stored
        // string is returned as is, possibly null.
        if (mProperties != null && mProperties.isMapDirty()) {
            mPropertiesAsJsonString = mProperties.toString();
        }
        return mPropertiesAsJsonString;
    }

    /**
     * Sets the properties (as JSON string) of this MapObject.
     *
     * @param propertiesAsJsonString The properties of this MapObject as JSON string.
     */
    public void setPropertiesAsJsonString(String propertiesAsJsonString) {
        mPropertiesAsJsonString = propertiesAsJsonString;
        // Dropping the parsed object makes the next getProperties() parse the new string. Unsaved
        // edits in the old object are discarded and no dirty flag is set.
        mProperties = null;
    }

    /**
     * Gets the MapObjectType of this MapObject.
     *
     * @return The MapObjectType of this MapObject.
     */
    public MetaType getType() {
        return mType;
    }

    /**
     * Sets the MetaType of this MapObject.
     *
     * @param type The MapObjectType of this MapObject.
     */
    public void setType(MetaType type) {
        mType = type;
        this.setDirty();
    }

    /**
     * Creates the MapObjects for the given cluster level.
     * Currently always returns an empty collection.
     *
     * @param clusterLevel The cluster level.
     * @param mapObjectsCollection The MapObjects to create the new ones from.
     * @return The newly created MapObjects.
     */
    public static VectorNS<MapObject> createNewMapObjectsForClusterLevel(int clusterLevel, VectorNS<MapObject> mapObjectsCollection) {
        VectorNS<MapObject> returnedMapObjects = new VectorNS<MapObject>();

        return returnedMapObjects;
    }

    /**
     * Get the number of overall children of this MapObject (this contains both the
     * direct children and the indirect ones, that are collected by all other PoiClusters).
     *
     * @return Overall number of children of this MapObject.
     */
    public int getOverallChildCount() {
        return mOverallChildCount;
    }

    /**
     * Set the number of overall children of this MapObject (this contains both the
     * direct children and the indirect ones, that are collected by all other PoiClusters).
     *
     * @param childCount Overall number of children of this MapObject.
     */
    public void setOverallChildCount(int childCount) {
        // Marks dirty only on a real change, so setting the same count leaves the flags alone.
        if (this.mOverallChildCount != childCount) {
            this.mOverallChildCount = childCount;
            this.setDirty();
        }
    }

    /**
     * Adds the given number to the overall number of
     * children of this MapObject.
     *
     * @param numberOfChildren Number that should be added to the
     * overall number of children of this MapObject.
     */
    public void addOverallChildCount(int numberOfChildren) {
        // A negative argument lowers the count, and no lower bound is applied.
        this.setOverallChildCount(this.getOverallChildCount() + numberOfChildren);
    }

    /**
     * Get direct children UUIDs as HashSet<UUID>.
     * @return HashSet<UUID> list of the direct children of this MapObject
     */
    public HashSet<UUID> getDirectChildIds() {
        // Returns the internal set itself, or null while no child has been added or set.
        return mDirectChildIds;
    }

    /**
     * Get the number of the direct children of this MapObject.
     *
     * @return Direct number of children of this PoiCLuster.
     */
    public int getDirectChildCount() {
        // A missing set counts as zero children.
        if (null != mDirectChildIds) {
            return mDirectChildIds.size();
        }
        return 0;
    }

    /**
     * Add a direct child ID to this MapObject.
     * @param childId the child uuid to add.
     */
    public void addDirectChildId(UUID childId) {
        if (mDirectChildIds == null) {
            // Created on first use, so objects without children carry no set.
            mDirectChildIds = new HashSet<UUID>();
        }
        // Adding an id that is already present changes nothing and does not mark the object dirty.
        if (!mDirectChildIds.contains(childId)) {
            mDirectChildIds.add(childId);
            setDirty();
        }
    }

    /**
     * Removes a direct child id from this MapObject.
     * @param childId the child uuid to remove.
     */
    public void removeDirectChildId(UUID childId) {
        if (mDirectChildIds != null) {
            mDirectChildIds.remove(childId);
            // Marks dirty whenever the set exists, even if the id was not in it.
            setDirty();
        }
    }

    /**
     * Sets a new list of uuids for the direct children of this MapObject.
     * @param newDirectChildIds list of uuids.
     */
    public void setDirectChildIds(HashSet<UUID> newDirectChildIds) {
        // Stored by reference. Null is accepted, and getDirectChildCount() then reports 0.
        mDirectChildIds = newDirectChildIds;
        this.setDirty();
    }

    /**
     * Gets the reference to the direct parent MapObject.
     * Initializes MapObject completely (from database), if it has not yet been completely loaded.
     *
     * @return UUID of the parent MapObject.
     */
    public UUID getParentId() {
        // Initializes MapObject completely, if it has not yet been completely loaded
        loadCompletely();

        return mParentId;
    }

    /**
     * Sets the parentId of this MapObject.
     *
     * @param parentId The parentId of this MapObject.
     */
    public void setParentId(UUID parentId) {
        mParentId = parentId;
        // Marked dirty even when the new id equals the old one.
        mIsParentIdDirty = true;
    }

    /**
     * Gets whether the name of this MapObject is dirty.
     *
     * @return Whether the name of this MapObject is dirty.
     */
    public boolean isNameDirty() {
        return mIsNameDirty;
    }

    /**
     * Gets the DataSource of this MapObject.
     * Initializes MapObject completely (from database), if it has not yet been completely loaded.
     *
     * @return The DataSource of this MapObject.
     */
    public DataSource getDataSource() {
        // Initializes MapObject completely (from database), if it has not yet been completely loaded
        loadCompletely();

        return mDataSource;
    }

    /**
     * Sets the DataSource of this MapObject.
     * Sets the dataSource to dirty, if it isn't equal to the old one.
     *
     * @param dataSource The DataSource of this MapObject.
     */
    public void setDataSource(DataSource dataSource) {
        // DataSource has a private constructor and only four constants, so comparing by identity
        // is the same as comparing by value.
        if (dataSource != mDataSource) {
            mDataSource = dataSource;
            mIsDataSourceDirty = true;
        }
    }

    /**
     * Gets the DataSource-ID of this MapObject.
     * Initializes MapObject completely (from database), if it has not yet been completely loaded.
     *
     * @return The DataSource-ID of this MapObject.
     */
    public String getDataSourceId() {
        // Initializes MapObject completely (from database), if it has not yet been completely loaded
        loadCompletely();

        return mDataSourceId;
    }

    /**
     * Sets the DataSource-ID of this MapObject.
     * Sets the dataSourceId to dirty, if it isn't the same as the old one.
     *
     * @param dataSourceId The DataSource-ID of this MapObject.
     */
    public void setDataSourceId(String dataSourceId) {
        if (dataSourceId != mDataSourceId) {
            mDataSourceId = dataSourceId;
            mIsDataSourceDirty = true;
        }
    }

    /**
     * Gets whether the dataSource of this MapObject is dirty.
     *
     * @return Whether the dataSource of this MapObject is dirty.
     */
    public boolean isDataSourceDirty() {
        return mIsDataSourceDirty;
    }

    /**
     * Returns the score of this MapObject.
     * Only has to be meanful when result of a search query.
     *
     * @return The score of this MapObject.
     */
    public double getScore() {
        return mScore;
    }

    /**
     * Sets the score of this MapObject.
     *
     * @param score The score of this MapObject.
     */
    public void setScore(double score) {
        // The score is not persisted: no dirty flag is set and isDirty() ignores it.
        mScore = score;
    }

    /**
     * If this MapObject was initialized by lazy loading it is not completely loaded
     * and therefore all fields are just default initialized.
     *
     * This method triggers the loading of this MapObject (from database).
     */
    private void loadCompletely() {
        // Without a source store, the object stays not completely loaded and no load is attempted.
        // The flag is set only after the reader returns, so if the reader throws, the next getter
        // tries again.
        if (!mCompletelyLoaded && getSourceMapObjectStore() != null) {
            // The reader fills in the fields of this same instance rather than returning a new
            // object.
            getSourceMapObjectStore().getMapObjectReader().loadCompletely(this);
            mCompletelyLoaded = true;
        }
    }

    /**
     * Checks whether this MapObject was initialized by full loading from
     * database or by lazy loading.
     *
     * If this MapObject was loaded by lazy loading it will be NOT completely loaded!
     *
     * @return true, if this MapObject was completely loaded,
     * false otherwise.
     */
    public boolean isCompletelyLoaded() {
        return mCompletelyLoaded;
    }

    /**
     * Sets whether this MapObject is completely loaded or not
     * (completely loaded = all data (INCLUDING the PROPERTIES-JSON-String) has been pulled from database).
     *
     * @param completelyLoaded Whether this MapObject is completely loaded.
     */
    public void setCompletelyLoaded(boolean completelyLoaded) {
        // Setting false makes the next lazy getter load the object from its source store, if one
        // is set.
        mCompletelyLoaded = completelyLoaded;
    }

    /**
     * Describes the Datasource of an MapObject. Simply just a typesafe constant.
     */
    public static class DataSource {
        /**
         * The constructor is private, so the constants below are the only instances and == is a
         * valid comparison.
         */
        public int value;
        private DataSource(int initValue) {
            value = initValue;
        }

        /**
         * Maps the persisted number back to a constant; it must match the values below. Unknown
         * numbers throw RuntimeException.
         */
        public static DataSource fromInt(int value) {
            switch (value) {
                case 0: return UNKNOWN;
                case 1:
                    return USER_POIS;
                case 2:
                    return OSM;
                case 3:
                    return KOMPASS;
                default: throw new RuntimeException("Unknown DataSource \"" + value + "\"!");
            }
        }

        public static final DataSource UNKNOWN = new DataSource(0);
        public static final DataSource USER_POIS = new DataSource(1);
        public static final DataSource OSM = new DataSource(2);
        public static final DataSource KOMPASS = new DataSource(3);
    }

    /**
     * Describes the type of an MapObject.<br />
     * <br />
     * MapObjects contain altering information, depending on their type.
     */
    public static class MetaType {
        /**
         * A separate type from MetaInfo.MetaType, although the numbers match; the two are not
         * interchangeable.
         */
        public int value;
        private MetaType(int initValue) {
            value = initValue;
        }

        /**
         * Inverse of the value field; any number outside 0 to 3 throws RuntimeException.
         */
        public static MetaType fromInt(int value) {
            switch (value) {
                case 0: return NONE;
                case 1:
                    return POI;
                case 2:
                    return POICLUSTER;
                case 3:
                    return TRACK;
                default: throw new RuntimeException("Unknown MetaType \"" + value + "\"!");
            }
        }

        public static final MetaType NONE = new MetaType(0);
        public static final MetaType POI = new MetaType(1);
        public static final MetaType POICLUSTER = new MetaType(2);
        public static final MetaType TRACK = new MetaType(3);
    }
}
