/*
 * Holds one map entry typed by MetaType, with one cluster index per cluster level, a category, a
 * name, JSON properties, child and parent links and data-source info, on top of the UUID and dirty
 * flag inherited from PersistableObject. Changes are tracked by several separate dirty flags that
 * isDirty combines and setIsDirty(false) clears together. An object read from a store may be only
 * partly loaded; some getters call loadCompletely first, which asks that store's reader to fill in
 * the rest once. Properties are kept either as a JSON string or as a parsed JSONObject and are
 * converted lazily in each direction.
 */
package onyx.mapobject;

import java.util.HashSet;
import java.util.UUID;

import onyx.json.JSONObject;
import onyx.location.ClusterAddressCalculator;
import onyx.mapobject.importer.OsmCategories;

import fendelor.location.Coordinate;
import shared.onyx.util.VectorNS;

public class MapObject extends PersistableObject {
	/**
	 * Int-backed constants whose constructor is private, so only these four instances exist and
	 * they can be compared by identity.
	 */
	public static class MetaType {
		public int value;
		public static final MetaType NONE = new MetaType(0);
		public static final MetaType POI = new MetaType(1);
		public static final MetaType POICLUSTER = new MetaType(2);
		public static final MetaType TRACK = new MetaType(3);

		private MetaType(int value) {
			this.value = value;
		}

		/**
		 * Maps a stored int back to its shared constant; any value outside 0 to 3 throws a
		 * RuntimeException.
		 */
		public static MetaType fromInt(int value) {
			switch (value) {
			case 0:
				return NONE;
			case 1:
				return POI;
			case 2:
				return POICLUSTER;
			case 3:
				return TRACK;
			default:
				throw new RuntimeException("Unknown MetaType \"" + value + "\"!");
			}
		}
	}

	/**
	 * Same pattern as MetaType: four shared instances with a private constructor, so setDataSource
	 * can compare them with !=.
	 */
	public static class DataSource {
		public int value;
		public static final DataSource UNKNOWN 		= new DataSource(0);
		public static final DataSource USER_POIS 	= new DataSource(1);
		public static final DataSource OSM 			= new DataSource(2);
		public static final DataSource KOMPASS 		= new DataSource(3);
		
		private DataSource(int value) {
			this.value = value;
		}

		public static DataSource fromInt(int value) {
			switch (value) {
			case 0:
				return UNKNOWN;
			case 1:
				return USER_POIS;
			case 2:
				return OSM;
			case 3:
				return KOMPASS;
			default:
				throw new RuntimeException("Unknown DataSource \"" + value + "\"!");
			}
		}
		
	}

	// some global constants for properties
	public static final String PROPERTY_URL = "url";
	public static final String PROPERTY_WEB = "website";
	public static final String PROPERTY_PHONE = "phone";
	public static final String PROPERTY_ADDR_STREET = "addr:street";
	public static final String PROPERTY_ADDR_HOUSENUMBER = "addr:housenumber";
	public static final String PROPERTY_ADDR_CITY = "addr:city";
	public static final String PROPERTY_ADDR_POSTCODE = "addr:postcode";
	public static final String PROPERTY_ADDR_COUNTRY = "addr:country";
	public static final String PROPERTY_DESCRIPTION = "description";
	public static final String PROPERTY_IMAGE = "imagepath";
	public static final String PROPERTY_THUMBNAIL_URL = "thumburl";

	// one cluster index per cluster level, -1 means hidden on that level
	private long[] mClusterIndices = new long[ClusterAddressCalculator.getMaxClusterLevel() + 1];
	/**
	 * Set by every cluster index change and cleared only by setIsDirty(false).
	 */
	private boolean mIsClusterIndexDirty;


	private MetaType mType;
	private int mCategory;
	private boolean mIsNameDirty;

	// 1 is the source of the map object itself and 0 for childs
	private int mOverallChildCount;
	private DataSource mDataSource;
	private String mDataSourceId;
	private boolean mIsDataSourceDirty;
	
	private boolean mCompletelyLoaded;
	/**
	 * Not part of any dirty flag, so changing the score never makes the object count as dirty.
	 */
	private double mScore;

	private String mName;
	private JSONObject mProperties;
	/**
	 * Serialized form of the properties; it is refreshed from mProperties only when that map
	 * reports itself dirty.
	 */
	private String mPropertiesAsJsonString;
	protected HashSet<UUID> mDirectChildIds;

	// Not every map object needs a parent.
	private UUID mParentId;
	private boolean mIsParentIdDirty;

	/**
	 * A new object starts hidden on every cluster level, with category -1, a child count of 1 and
	 * an unknown data source, and it counts as fully loaded, so loadCompletely never contacts a
	 * store for it.
	 */
	public MapObject() {
		super();
		for(int n = 0; n < mClusterIndices.length; ++n)
		{
			mClusterIndices[n] = -1;
		}
		mType = MetaType.NONE;
		mCategory = -1; // invalid by default
		mOverallChildCount = 1;
		mIsParentIdDirty = false;
		mIsNameDirty = false;
		mDataSource = DataSource.UNKNOWN;
		mDataSourceId = null;
		mScore = 0.0d;
		mCompletelyLoaded = true;
	}

	// Copy constructor
	public MapObject(MapObject mapObject) {
		super(mapObject);
		// The cluster index array is copied. The child id set is shared with the source, not copied,
		// so changes to it through either object show in both.
		mClusterIndices = mapObject.mClusterIndices != null ? mapObject.mClusterIndices.clone() : null;
		mType = mapObject.mType;
		mCategory = mapObject.mCategory;
		mName = mapObject.mName;
		mIsNameDirty = mapObject.mIsNameDirty;
		mPropertiesAsJsonString = mapObject.mPropertiesAsJsonString;
		// The properties are re-parsed from their JSON text, so the copy gets its own JSONObject
		// instance rather than the source's.
		mProperties = mapObject.mProperties != null ? new JSONObject(mapObject.mProperties.toString()) : null;
		mOverallChildCount = mapObject.mOverallChildCount;
		mDirectChildIds = mapObject.mDirectChildIds;
		mParentId = mapObject.mParentId;
		mIsParentIdDirty = mapObject.mIsParentIdDirty;
		mDataSource = mapObject.mDataSource;
		mDataSourceId = mapObject.mDataSourceId;
		mIsDataSourceDirty = mapObject.mIsDataSourceDirty;
		mCompletelyLoaded = mapObject.mCompletelyLoaded;
	}
	
	public MapObject(UUID uuid, UUID parentId, long[] clusterIndices, MetaType type, int category, String name,
			String propertiesAsJsonString) {
		// Uses a child count of 0, no child set, an UNKNOWN data source and no data-source id.
		this(uuid, parentId, clusterIndices, type, category, name, propertiesAsJsonString, 0, null, DataSource.UNKNOWN, null);
	}

	public MapObject(UUID uuid, UUID parentId, long[] clusterIndices, MetaType type, int category, String name) {
		this(uuid, parentId, clusterIndices, type, category, name, null);
	}

	/**
	 * Name and parent id are marked dirty here, while the data-source flag stays false.
	 */
	public MapObject(UUID uuid, UUID parentId, long[] clusterIndices, MetaType type, int category, String name,
			String propertiesAsJsonString, int overallChildCount, HashSet<UUID> childIds, DataSource dataSource, String dataSourceId) {
		super(uuid);
		// Only the overlapping part is copied: with a longer input the extra entries are ignored,
		// and with a shorter one the remaining levels keep Java's default of 0 rather than -1.
		if(clusterIndices != null)
		{
			int min = Math.min(mClusterIndices.length, clusterIndices.length);
			for(int n = 0; n < min; ++n)
			{
				mClusterIndices[n] = clusterIndices[n];
			}
		}
		else
		{
			for(int n = 0; n < mClusterIndices.length; ++n)
			{
				mClusterIndices[n] = -1;
			}
		}
		mType = type;
		mCategory = category;
		mName = name;
		mIsNameDirty = true;
		mPropertiesAsJsonString = propertiesAsJsonString;
		mOverallChildCount = overallChildCount;
		mDirectChildIds = childIds;
		mParentId = parentId;
		mIsParentIdDirty = true;
		mDataSource = dataSource;
		mDataSourceId = dataSourceId;
		mCompletelyLoaded = true;
	}

	/**
	 * Stores the caller's array itself, so later changes the caller makes to it show up here.
	 */
	public void setClusterIndices(long[] clusterIndices) {
		this.mClusterIndices = clusterIndices;
		setIsClusterIndexDirty(true);
	}

	/**
	 * Returns -1 both for a level hidden on this object and for a level outside the array.
	 */
	public long getClusterIndexForLevel(int clusterLevel) {
		loadCompletely();
		if( (clusterLevel >= 0) && (clusterLevel < mClusterIndices.length) )
		{
			return mClusterIndices[clusterLevel];
		}
		return -1;
	}

	/**
	 * A negative start is raised to 0, so every level gets hidden; the dirty flag is set even when
	 * the start lies past the last level and nothing changes.
	 */
	public void hideMapObjectFromClusterLevelAndAbove(int startClusterLevel) {
		for(int n = Math.max(0, startClusterLevel); n < mClusterIndices.length; ++n)
		{
			mClusterIndices[n] = -1;
		}
		setIsClusterIndexDirty(true);
	}

	/**
	 * An out-of-range level or a null coordinate is ignored without any error.
	 */
	public void updateClusterIndexForLevelWithPosition(int clusterLevel, Coordinate coord) {
		if( (clusterLevel >= 0) && (clusterLevel < mClusterIndices.length) && (coord != null) )
		{
			long newClusterIndex = ClusterAddressCalculator.calculateClusterAddress(clusterLevel, coord.getLatitude(), coord.getLongitude());
			// The dirty flag is set only when the calculated address differs from the one already
			// stored.
			if(mClusterIndices[clusterLevel] != newClusterIndex)
			{
				mClusterIndices[clusterLevel] = newClusterIndex;
				setIsClusterIndexDirty(true);
			}
		}
	}

	/**
	 * Scans upward for the first index of 0 or more; for example, indices -1, -1, 5, 7 give level
	 * 2.
	 */
	public int getFirstVisibleClusterLevel()
	{
		loadCompletely();
		int clusterLevel = 0;
		while(clusterLevel < mClusterIndices.length)
		{
			if(mClusterIndices[clusterLevel] >= 0)
			{
				break;
			}
			clusterLevel++;
		}
		// When every level is hidden the loop runs off the end, and -1 is returned instead.
		return (clusterLevel >= mClusterIndices.length) ? -1 : clusterLevel;
	}

	/**
	 * Scans downward for the highest visible level; for example, indices -1, 3, -1, -1 give level
	 * 1.
	 */
	public int getLastVisibleClusterLevel()
	{
		loadCompletely();
		int clusterLevel = mClusterIndices.length - 1;
		while(clusterLevel >= 0)
		{
			if(mClusterIndices[clusterLevel] >= 0)
			{
				break;
			}
			clusterLevel--;
		}
		// When every level is hidden the loop stops at -1, which is returned as is.
		return clusterLevel;
	}

	public boolean isClusterIndexDirty() {
		return mIsClusterIndexDirty;
	}

	public boolean isPropertiesDirty() {
		if (mProperties != null) {
			return mProperties.isMapDirty();
		}
		return false;
	}

	/**
	 * Only the base flag, which setDirty raises for category, type, child count and child id
	 * changes, and not the separate name, parent, cluster, source or property flags.
	 */
	public boolean isMapObjectDataDirty() {
		return super.isDirty();
	}

	public void setIsClusterIndexDirty(boolean isClusterIndexDirty) {
		mIsClusterIndexDirty = isClusterIndexDirty;
	}

	@Override
	public boolean isDirty() {
		// True if any of the tracked parts changed, including edits to the parsed properties map.
		return super.isDirty() || ((mProperties != null) && mProperties.isMapDirty()) || isClusterIndexDirty() || mIsParentIdDirty || mIsNameDirty || mIsDataSourceDirty;
	}

	@Override
	public void setIsDirty(boolean isDirty) {
		super.setIsDirty(isDirty);
		// Passing true raises only the base flag; passing false resets every sub-flag as well,
		// including the properties map's own flag.
		if (!isDirty) {
			mIsClusterIndexDirty = false;
			mIsParentIdDirty = false;
			mIsNameDirty = false;
			mIsDataSourceDirty = false;
			if (mProperties != null) {
				mProperties.setMapDirty(false);
			}
		}
	}

	public boolean isParentIdDirty() {
		return mIsParentIdDirty;
	}

	public String getName() {
		return mName;
	}

	/**
	 * Passes the raw name through the OsmCategories placeholder resolver.
	 */
	public String getResolvedName() {
		return OsmCategories.getInstance().resolvePlaceHolders(mName);
	}
	
	/**
	 * Looks up the category number in the OsmCategories singleton; returns null when nothing
	 * matches, for instance for the default category -1.
	 */
	public String getIconName() {
		OsmCategories.OsmCategory category = OsmCategories.getInstance().getCategoryByNumeric(getCategory());
		
		if (category != null) {
			return category.getIconName();
		}
		
		return null;
	}

	public void setName(String name) {
		mName = name;
		mIsNameDirty = true;
	}

	public int getCategory() {
		return mCategory;
	}

	public String getCategoryName() {
		OsmCategories.OsmCategory category = OsmCategories.getInstance().getCategoryByNumeric(getCategory());
		if (category != null) {
			return category.getName();
		}
		
		return null;
	}
	
	public void setCategory(int category) {
		mCategory = category;
		setDirty();
	}

	// parsed lazily from the JSON string
	public JSONObject getProperties() {
		// On first access this parses the stored string, or creates an empty object when the
		// string is null or empty; the same instance is returned after that.
		loadCompletely();
		if (mProperties == null) {
			if ((mPropertiesAsJsonString != null) && (mPropertiesAsJsonString.length() > 0)) {
				mProperties = new JSONObject(mPropertiesAsJsonString);
			} else {
				mProperties = new JSONObject();
			}
		}
		return mProperties;
	}

	public String getPropertiesAsJsonString() {
		loadCompletely();
		if (mProperties != null) {
			// Re-serializes only when the map reports changes, so an unchanged parsed map keeps
			// the original string.
			if (mProperties.isMapDirty()) {
				mPropertiesAsJsonString = mProperties.toString();
			}
		}
		return mPropertiesAsJsonString;
	}

	/**
	 * Drops the parsed object so that the next getProperties call parses this new string.
	 */
	public void setPropertiesAsJsonString(String jsonProps) {
		mPropertiesAsJsonString = jsonProps;
		mProperties = null;
	}

	public MetaType getType() {
		return mType;
	}

	public void setType(MetaType mType) {
		this.mType = mType;
		setDirty();
	}

	// Not implemented yet, always returns an empty vector.
	public static VectorNS<MapObject> createNewMapObjectsForClusterLevel(int clusterLevel, VectorNS<MapObject> mapObjects) {
		return new VectorNS<MapObject>();
	}

	public int getOverallChildCount() {
		return mOverallChildCount;
	}

	/**
	 * Setting the same value leaves the dirty flag alone.
	 */
	public void setOverallChildCount(int childCount) {
		if (mOverallChildCount != childCount) {
			mOverallChildCount = childCount;
			setDirty();
		}
	}

	/**
	 * Adds a signed delta to the count; for example, a count of 1 plus 3 gives 4, and a negative
	 * argument lowers it.
	 */
	public void addOverallChildCount(int addChildCount) {
		setOverallChildCount(getOverallChildCount() + addChildCount);
	}

	public HashSet<UUID> getDirectChildIds() {
		return mDirectChildIds;
	}

	public int getDirectChildCount() {
		if (mDirectChildIds != null) {
			return mDirectChildIds.size();
		} else {
			return 0;
		}
	}

	/**
	 * Creates the set on first use, and an id that is already present changes nothing and does not
	 * mark the object dirty.
	 */
	public void addDirectChildId(UUID id) {
		if (mDirectChildIds == null) {
			mDirectChildIds = new HashSet<UUID>();
		}
		if (!mDirectChildIds.contains(id)) {
			mDirectChildIds.add(id);
			setDirty();
		}
	}

	/**
	 * Marks the object dirty even when the id was not in the set; when there is no set at all,
	 * nothing happens.
	 */
	public void removeDirectChildId(UUID id) {
		if (mDirectChildIds != null) {
			mDirectChildIds.remove(id);
			setDirty();
		}
	}

	/**
	 * The given set is kept by reference, so the caller and this object share it.
	 */
	public void setDirectChildIds(HashSet<UUID> childIds) {
		this.mDirectChildIds = childIds;
		setDirty();
	}

	public UUID getParentId() {
		loadCompletely();
		return mParentId;
	}

	/**
	 * Always marks the parent flag dirty, even when the id is unchanged.
	 */
	public void setParentId(UUID mParent) {
		this.mParentId = mParent;
		mIsParentIdDirty = true;
	}

	public boolean isNameDirty() {
		return mIsNameDirty;
	}
	
	public DataSource getDataSource() {
		loadCompletely();
		return mDataSource;
	}

	public void setDataSource(DataSource dataSource) {
		if (dataSource != mDataSource) {
			mDataSource = dataSource;
			mIsDataSourceDirty = true;
		}
	}

	public String getDataSourceId() {
		loadCompletely();
		return mDataSourceId;
	}

	public void setDataSourceId(String dataSourceId) {
		// Compares references, so an equal string held in a different instance still counts as a
		// change.
		if (dataSourceId != mDataSourceId) {
			mDataSourceId = dataSourceId;
			mIsDataSourceDirty = true;
		}
	}

	public boolean isDataSourceDirty() {
		return mIsDataSourceDirty;
	}
	
	public double getScore() {
		return mScore;
	}


	public void setScore(double mScore) {
		this.mScore = mScore;
	}
	
	/**
	 * Every MapObject reports priority 0 here.
	 */
	public int getPriority() {
		return 0;
	}

	/**
	 * Without a source store the object stays marked as not fully loaded, and the getters just
	 * return whatever fields it already has.
	 */
	private void loadCompletely() {
		if (!mCompletelyLoaded) {
			if (getSourceMapObjectStore() != null) {
				getSourceMapObjectStore().getMapObjectReader().loadCompletely(this);
				// Set after the reader has filled the fields, so later getter calls skip the
				// store.
				mCompletelyLoaded = true;
			}
		}
	}

	public boolean isCompletelyLoaded() {
		return mCompletelyLoaded;
	}

	/**
	 * Setting this to false makes the next call to a loading getter fetch data from the source
	 * store.
	 */
	public void setCompletelyLoaded(boolean mCompletelyLoaded) {
		this.mCompletelyLoaded = mCompletelyLoaded;
	}

}
