package shared.onyx.mapobject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

import shared.onyx.json.JSONObject;
import onyx.mapobject.PersistableObject;

/**
 * Class for passing meta information about objects.
 */
public class MetaInfo extends PersistableObject {
    /**
     * Property key names to use with getProperties().
     */
    public static final String DESCRIPTION = "description";
    public static final String URL = "url";

    private MetaType mType;
    private int mCategory;
    private String mName;
    private String mPropertiesAsJsonString;
    private JSONObject mProperties;
    private Collection<UUID> mDirectChildIds;
    private int mOverallChildCount;

    /**
     * Initializes a new instance of the MetaInfo object.
     */
    public MetaInfo() {
        // The object gets a random UUID, and its type and name stay null.
        mOverallChildCount = 0;
    }

    /**
     * Initializes a new instance of the MetaInfo object with a specified
     * UUID, MetaType and category.
     *
     * @param uuid The UUID of the MetaInfo.
     * @param type The MetaType of the MetaInfo.
     * @param category The category of the MetaInfo.
     * @param name The name of the MetaInfo.
     * @param propertiesAsJsonString The properties of the MetaInfo as JSON-string.
     */
    public MetaInfo(UUID uuid, MetaType type, int category, String name, String propertiesAsJsonString) {
        super(uuid);

        mType = type;
        mCategory = category;
        mName = name;
        mPropertiesAsJsonString = propertiesAsJsonString;
    }

    /**
     * Gets the MapObjectType of the MetaInfo.
     * @return The MapObjectType of the MetaInfo.
     */
    public MetaType getType() {
        return mType;
    }

    /**
     * Sets the MetaType of the MetaInfo.
     * @param type The MapObjectType of the MetaInfo.
     */
    public void setType(MetaType type) {
        // Unlike setCategory and setName, this does not mark the object dirty.
        mType = type;
    }

    /**
     * Gets the category of the MetaInfo.
     * @return The category of the MetaInfo.
     */
    public int getCategory() {
        return mCategory;
    }

    /**
     * Gets the properties of this object as JSONOBject.
     * @return the JSONObject properties of this object (empty if there are no properties)
     */
    public JSONObject getProperties() {
        // Parsed once and cached. Only null falls back to an empty object; an empty string is
        // handed to the parser.
        if (null == mProperties) {
            if (null != mPropertiesAsJsonString) {
                mProperties = new JSONObject(mPropertiesAsJsonString);
            } else {
                mProperties = new JSONObject();
            }
        }
        return mProperties;
    }

    /**
     * Gets the properties of this MetaInfo as JSON string.
     *
     * @return The properties of this MetaInfo as JSON string or null for no properties (yet)
     */
    public String getPropertiesAsJsonString() {
        // Rebuilt only after the parsed object was edited; otherwise the stored string, possibly
        // null, is returned.
        if (null != mProperties && mProperties.isMapDirty()) {
            mPropertiesAsJsonString = mProperties.toString();
        }
        return mPropertiesAsJsonString;
    }

    /**
     * Gets the name of this MetaInfo.
     *
     * @return The name of this MetaInfo.
     */
    public String getName() {
        return mName;
    }

    /**
     * Sets the category of the MetaInfo.
     * @param category the Category of the MetaInfo.
     */
    public void setCategory(int category) {
        mCategory = category;
        // Same effect as setDirty(): only the base flag is set.
        this.setIsDirty(true);
    }

    /**
     * Sets the name of this MetaInfo.
     *
     * @param name The name of this MetaInfo.
     */
    public void setName(String name) {
        mName = name;
        this.setIsDirty(true);
    }
    
    /**
     * Get a list of IDs of children to this MetaInfo.
     * @return Children ID collection.
     */
    public Collection<UUID> getChildIds() {
        return mDirectChildIds;
    }
    
    /**
     * Set a list of IDs of children to this MetaInfo.
     * @param childIds Children ID collection.
     */
    public void setChildIds(Collection<UUID> childIds) {
        // Kept by reference; later changes to the caller's collection show up here.
        mDirectChildIds = childIds;
        this.setIsDirty(true);
    }

    /**
     * Set the overall child count for this object.
     * @param count overall child count.
     */
    public void setOverallChildCount(int count) {
        mOverallChildCount = count;
        this.setIsDirty(true);
    }

    /**
     * Adds children to the overall number of this MetaInfo which
     * is the number of direct and indirect children.
     *
     * @param numChildren Number of direct and indirect children to add.
     */
    public void addOverallChildCount(int numChildren) {
        // No bounds check; a negative argument lowers the count.
        setOverallChildCount(mOverallChildCount + numChildren);
    }

    /**
     * Gets the MetaInfos overall number of children. This includes
     * the direct and indirect children.
     *
     * @return The overall number of children for this MetaInfo.
     */
    public int getOverallChildCount() {
        return mOverallChildCount;
    }

    /**
     * Get the child ids as byte array.
     *
     * @return childIds as byte array or null for no ids.
     * @throws IOException On stream errors.
     */
    public byte[] getChildIdsAsByteArray() throws IOException {
        byte[] byteArray = null;
        // A null or empty collection gives null, not an empty array.
        if (null != mDirectChildIds && mDirectChildIds.size() > 0) {
            // Each UUID takes 16 bytes: the most significant long first, then the least
            // significant, both big-endian. For example, 3 children give 48 bytes.
            ByteArrayOutputStream bas = new ByteArrayOutputStream(16 * mDirectChildIds.size());
            DataOutputStream ds = new DataOutputStream(bas);

            for (UUID uuid : mDirectChildIds) {
                ds.writeLong(uuid.getMostSignificantBits());
                ds.writeLong(uuid.getLeastSignificantBits());
            }
            ds.flush();
            byteArray = bas.toByteArray();
        }
        return byteArray;
    }

    /**
     * Set the childIds from a byte array.
     *
     * @param serializedIds byte array of list of UUIDs
     * @throws IOException on stream errors.
     */
    public void setChildIdsFromByteArray(byte[] serializedIds) throws IOException {
        // Null or empty input leaves the current child ids unchanged.
        if ((serializedIds != null) && (serializedIds.length > 0)) {
            DataInputStream ds = new DataInputStream(new ByteArrayInputStream(serializedIds));
            ArrayList<UUID> resultUuids = new ArrayList<UUID>();
            // Reads 16 bytes per pass. A length that is not a multiple of 16 makes readLong throw
            // EOFException, and the ids stay unchanged.
            while (ds.available() > 0) {
                long msb = ds.readLong();
                long lsb = ds.readLong();
                UUID uuid = new UUID(msb, lsb);
                resultUuids.add(uuid);
            }
            // Replaced by a new list in byte order. The object is not marked dirty.
            mDirectChildIds = resultUuids;
        }
    }

    /**
     * Describes the type of a MetaInfo.
     *
     */
    public static class MetaType {

        /**
         * The numeric value of this metatype.
         */
        public int value;

        private MetaType(int initValue) {
            value = initValue;
        }

        /**
         * Create a metatype from a given integer (normally a constant).
         * @param value integer to get a metatype for.
         * @return the MetaType matching the integer constant.
         * @throws RuntimeException if the constant is unknown.
         */
        public static MetaType fromInt(int value) {
            // Unknown numbers throw RuntimeException; the mapping must match the constants below.
            switch (value) {
            case 0: return NONE;
            case 1: return POI;
            case 2: return POICLUSTER;
            case 3: return TRACK;
            default: throw new RuntimeException("Unknown MetType \"" + value + "\"!");
            }
        }

        /**
         * MetaType 'none'.
         */
        public static final MetaType NONE = new MetaType(0);

        /**
         * MetaType 'Point Of Interest'.
         */
        public static final MetaType POI = new MetaType(1);

        /**
         * MetaType 'Point Of Interest Cluster'.
         */
        public static final MetaType POICLUSTER = new MetaType(2);

        /**
         * MetaType 'Track (GPS)'.
         */
        public static final MetaType TRACK = new MetaType(3);
    }
}
