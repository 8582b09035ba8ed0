package fendelor.map;

import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import fendelor.apps.common.Application;
import fendelor.io.NetContentLoader;
import fendelor.lang.StringTable;
import fendelor.location.Coordinate;
import fendelor.location.IMinimalMapProjection;
import fendelor.util.LoadableObject;
import fendelor.util.Log;
import fendelor.util.MyHashtable;
import fendelor.util.ParameterHash;
import fendelor.util.PropertyManagerMe;
import shared.onyx.util.VectorNS;
import shared.onyx.util.WmException;

/**
 * Abstract base for map and atlas descriptors. load() reads the version, nick name, icon and type
 * from the manifest properties. Per-map settings live in mInits and are persisted under the map
 * name through PropertyManagerMe.
 */
public abstract class MapDescriptorBase extends LoadableObject implements IMinimalMapProjection{
    public String mMapIconName;
    public int mVersion;
    public String mMapInfo ="";

    public ParameterHash mInits;

    public int mType = TYPE_MAP;

    /**
     * The types are bit flags and the combined constants OR them together. For example,
     * TYPE_NET_LIC_MAP is 8 | 4 | 1 = 13 and TYPE_NET_ATLAS is 4 | 2 = 6.
     */
    public static final int TYPE_MAP    = 1;
    public static final int TYPE_ATLAS  = 1 << 1;
    public static final int TYPE_NET    = 1 << 2;
    public static final int TYPE_NET_MAP = 1 << 2 | TYPE_MAP;
    public static final int TYPE_NET_ATLAS = 1 << 2 | TYPE_ATLAS;
    public static final int TYPE_LIC    = 1 << 3;
    public static final int TYPE_3D     = 1 << 4;
    public static final int TYPE_NET_LIC_MAP = 1 << 3 | 1 << 2 | TYPE_MAP;
    public static final int TYPE_NET_LIC_ATLAS = 1 << 3 | 1 << 2 | TYPE_ATLAS;;

    public static final boolean IncludePkFileInPath = true;
    public static final boolean DontIncludePkFileInPath = !IncludePkFileInPath;

    /**
    * The map nick name.
    */
    public String mMapNickName;

    /**
    * The related map name for additional infos or maps.
    */
    public String mRelatedMapName;

    /**
     * The related maps to this map.
     */
    public Vector<String> mRelatedMapNames;

    /**
     * -1 means the descriptor has no record in the record store yet. saveRS sets it to the id
     * returned by addRecord.
     */
    protected int mRsId = -1;

    public int mUsageCount = 0;

    /**
    * The version string tag of the map.
    */
    public static final String VERSION = "Version";

    public static final String MAP_NICK_NAME = "MapNickName";
    public static final String RELATED_MAP_NAME = "MapRelatedName";
    public static final String MAP_INFO = "MapInfo";
    private static final String MAP_ICON = "MapIcon";
    private static final String MAP_TYPE = "Type";
    private static final String MAP_PRE_SCALE = "MapBigScale";

    public static final String MAP_MANIFEST = "map.mf";
    public static final String ATLAS_MANIFEST = "atlas.mf";

    private static final String REC_STORE_NAME_ATLAS = "GPS_ATLAS";
    private static final String REC_STORE_NAME_MAP = "GPS_MAPS";

    /**
     * The matched center location at the map.
     */
    public Coordinate mMatchedPosition;

    public abstract int[] containsPosition(final Coordinate pos);

    /**
     * Result codes returned by canOpen.
     */
    public static final int OPEN_OK = 0;
    public static final int OPEN_FAILED = 1;
    public static final int OPEN_NO_LICENSE = 2;
    public static final int OPEN_EXPIRED = 3;

    public abstract int canOpen(StringBuffer err_msg);

    public IMapLayer.EMapType getDefaultMapLayerType() {
        return IMapLayer.EMapType.MAP_TYPE_2D;
    }

    public MapDescriptorBase(int type) {
        mType = type;
    }

    /**
    * Gets the map name.
    *
    * @return Returns the map name.
    */
    public String getName() {
        return mMapNickName;
    }

    /**
     * Every element must be a MapDescriptorBase, or the cast throws ClassCastException. An empty
     * vector gives an empty array.
     */
    public static MapDescriptorBase[] convert(Vector ds) {
        MapDescriptorBase[] ret = new MapDescriptorBase[ds.size()];
        for (int i = 0, limit = ds.size(); i < limit; i++) {
            Object obj = ds.elementAt(i);
            ret[i] = (MapDescriptorBase) obj;
        }
        return ret;
    }

    public static MapDescriptorBase[] convert(VectorNS ds) {
        MapDescriptorBase[] ret = new MapDescriptorBase[ds.size()];
        for (int i = 0; i < ds.size(); i++) {
            Object obj = ds.elementAt(i);
            ret[i] = (MapDescriptorBase) obj;
        }
        return ret;
    }

    /**
     * The result holds the entries of first followed by those of second. Neither argument may be
     * null.
     */
    public static MapDescriptorBase[] concat(MapDescriptorBase[] first, MapDescriptorBase[] second) {
        MapDescriptorBase[] ret = new MapDescriptorBase[first.length + second.length];
        System.arraycopy(first, 0, ret, 0, first.length);
        System.arraycopy(second, 0, ret, first.length, second.length);
        return ret;
    }

    /**
    * Sets the values (not only initialization) of the given descriptor to the
    * internal values.
    *
    * @param md The source descriptor.
    */
    public void transferValues(MapDescriptorBase md) {
        // mInits is shared by reference with md. mRelatedMapName, mRsId and mUsageCount are not
        // transferred.
        super.transferValues(md);
        mVersion = md.mVersion;
        mType = md.mType;
        mMapNickName = md.mMapNickName;
        mMapIconName = md.mMapIconName;
        mMapInfo = md.mMapInfo;
        mInits = md.mInits;
    }

    /**
    * Retrive the map path without the package .pk file
    *
    * @return The map path without the package file.
    */
    public String getMapPath(boolean include_pk) {
        final String ret = mMapPath;
        // If the loader returns null, the unchanged mMapPath is used.
        String retNoPropertiesPk = NetContentLoader.requestRemovePropertiesPkFileFromPath(ret);
        if (retNoPropertiesPk == null) {
            retNoPropertiesPk = ret;
        }
        return retNoPropertiesPk;
    }

    public abstract Coordinate toCoordinate(int x, int y);

    public abstract int[] toXyPoint(Coordinate pos);

    /**
     * Version and nick name are mandatory because the getThrow variants throw. Any
     * RuntimeException is rethrown as a checked Exception whose message is prefixed with the file
     * name, or with the nick name when no file name is given.
     */
    protected void load(final boolean full, final MyHashtable properties, String dbg_file_name) throws Exception {
            super.load(full, properties, dbg_file_name);
            dbg_file_name = dbg_file_name == null ? "" : dbg_file_name;
            try {
                    mVersion = properties.getIntThrow(VERSION);
                    mMapNickName = properties.getThrow(MAP_NICK_NAME).toString();
                    mMapIconName = (String) properties.get(MAP_ICON);
                    // Only atlases with version 9 or later read the related map name and info.
                    // Maps keep mMapInfo as "".
                    if (mVersion >= 9 && this instanceof MapAtlas) {
                            mRelatedMapName = (String) properties.get(RELATED_MAP_NAME);
                            mMapInfo = properties.getString(MAP_INFO);
                    }
                    // The Type property overrides the constructor type only when it is present.
                    if (properties.containsKey(MAP_TYPE)) {
                            mType = properties.getIntThrow(MAP_TYPE);
                    }
                    if (dbg_file_name.equals("")) {
                            dbg_file_name = mMapNickName;
                    }

                    // Settings are keyed by getName(), which is the nick name, so the nick name
                    // must be read before this point.
                    String p = PropertyManagerMe.getInstance().getProperty(getName());
                    if( p != null ) {
                            if( p.startsWith("true") || p.startsWith("false") ) {
                                    // Clear the stored settings if they are in the old boolean form
                                    PropertyManagerMe.getInstance().setProperty( getName(), "");
                            }
                    }

                    // Built even when no stored property exists for this map, so mInits is
                    // non-null after a successful load.
                    mInits = new ParameterHash(p);
            } catch (final RuntimeException ex) {
                    throw new Exception("MapDescriptor(\"" + dbg_file_name + "\") " + ex.getMessage());
            }
    }

    /**
    * Returns the descriptor as a buffered string.
    *
    * @param full True only for debug purposes.
    * @return Returns a string describing this descriptor.
    */
    public String toString(final boolean full) {
        String base_str = super.toString(full);
        StringBuffer sb = new StringBuffer(512);
        sb.append(base_str);

        sb.append(VERSION);
        sb.append("");
        sb.append("=");
        sb.append("");
        sb.append(mVersion);
        sb.append("\n");

        sb.append(MAP_TYPE);
        sb.append("=");
        sb.append(mType);
        sb.append("\n");

        sb.append(MAP_NICK_NAME);
        sb.append("=");
        sb.append(mMapNickName);
        sb.append("\n");

        if (mRelatedMapName != null) {
            sb.append(RELATED_MAP_NAME);
            sb.append("=");
            sb.append(mRelatedMapName);
            sb.append("\n");
        }

        sb.append(MAP_INFO);
        sb.append("=");
        sb.append(mMapInfo);
        if (mMapIconName != null) {
            sb.append("\n");
            sb.append(MAP_ICON);
            sb.append("=");
            sb.append(mMapIconName);
        }

        return sb.toString();
    }

    /**
     * The value is persisted at once. mInits must already exist, which means load has run.
     */
    public void setPreScale(int s) {
        mInits.put(MAP_PRE_SCALE, s + "");
        updateProperty();
    }

    public int getPreScale() {
        return mInits.getInt(MAP_PRE_SCALE);
    }

    /**
    * Write the inits into the properties.
    */
    public void updateProperty() {
        // Nothing is written while mInits is null. Failures are swallowed, so setters that call
        // this never throw.
        try {
            if (mInits != null) {
                String s = mInits.toString();
                PropertyManagerMe.getInstance().setProperty(getName(), s);
            }
        } catch (Exception e) {
            // Ignore the issue here
        }
    }

    public String getSizeKm() {
        return null;
    }

    public String getMapDescription(boolean withSizeInfo) {
        return null;
    }

    public String getMapName() {
        return null;
    }

    /**
    * Gets the currently selected map.
    *
    * @return Returns the currently selected map or <code>null</code> if no map has been selected.
    */
    public abstract MapDescriptor getMapDescriptor();

    public abstract String getFilePath();

    /**
     * Returns whether the map is a 3D map.
     *
     * @return
     */
    public boolean is3dMap() {
        // A bit test; > 0 is sufficient because TYPE_3D is below the sign bit.
        return (mType & TYPE_3D) > 0;
    }

    /**
     * Returns whether the map is a VTM map.
     *
     * @return
     */
    public boolean isVtMap() {
        return false;
    }

    /**
     * Returns whether the map is a net map.
     *
     * @return
     */
    public boolean isNetMap() {
        return (mType & MapDescriptorBase.TYPE_NET) > 0;
    }

    public abstract Object getProjectionState();


    /**
     * Retrieves the record id associated with this map descriptor;
     *
     * @return the record id associated with this map descriptor( -1 not stored in the map store).
     */
    public int getRsId() {
        return mRsId;
    }

    /**
     * Retrieves current map id.
     *
     * @return Map id.
     */
    public String getMapId() {
        // Drops everything up to and including "/navbr/". For example, "x/navbr/alps/map.mf"
        // becomes "alps/map.mf". Paths without that segment are returned unchanged.
        String filePath = getFilePath();
        int posOfNavBr = filePath.indexOf("/navbr/");
        if (posOfNavBr >= 0) {
           filePath = filePath.substring(posOfNavBr + "/navbr/".length());
        }
        return filePath;
    }

    public String toString() {
        return getName();
    }


    /**
     * Only exactly TYPE_ATLAS or TYPE_MAP has a store name. Combined types such as TYPE_NET_MAP
     * give null.
     */
    private static String getRecordStoreName(int type) {
        return (type == MapDescriptorBase.TYPE_ATLAS ? REC_STORE_NAME_ATLAS : (type == MapDescriptorBase.TYPE_MAP ? REC_STORE_NAME_MAP : null));
    }

    /**
     * Returns null for any type other than exactly TYPE_ATLAS or TYPE_MAP.
     */
    private static MapDescriptorBase create(int type, byte[] data, int rs_id) throws Exception {
        return (type == MapDescriptorBase.TYPE_ATLAS ? new MapAtlas(data, rs_id) : (type == MapDescriptorBase.TYPE_MAP ? new MapDescriptor(data, rs_id) : null));
    }

    /**
     * A negative rs_id loads every record in enumeration order; otherwise only that record is
     * loaded. The store is created if it is missing. Errors are logged, not thrown, and the array
     * is returned as far as it was built, so it may be null or contain null entries.
     */
    public static MapDescriptorBase[] loadRS(int type, int rs_id) throws Exception {
        //retrieve the recorda store name.
        String rs_name = getRecordStoreName(type);
        //open the record store.
        RecordStore rs = null;
        RecordEnumeration re = null;
        MapDescriptorBase[] desc = null;
        try {
            rs = RecordStore.openRecordStore(rs_name, true);
            re = rs.enumerateRecords(null, null, true);
            if (rs_id < 0) {
                // The array is sized to the record count before enumerating.
                desc = new MapDescriptorBase[rs.getNumRecords()];
                int id;
                int count = 0;
                while (re.hasNextElement()) {
                    id = re.nextRecordId();
                    desc[count++] = MapDescriptorBase.create(type, rs.getRecord(id), id);
                }
            } else {
                desc = new MapDescriptorBase[1];
                desc[0] = MapDescriptorBase.create(type, rs.getRecord(rs_id), rs_id);
            }

        } catch (Exception ex) {
            Log.logErrorNoUi("Load Descriptor", ex);
        } finally {
            //close the enumeator
            if (re != null) {
                try {
                    re.destroy();
                } catch (Exception ignore) {
                    // We do not need to log a destroy issue
                }
            }
            //finally close the record store
            if (rs != null) {
                try {
                    rs.closeRecordStore();
                } catch (Exception ignore) {
                    // We do not need to log a close issue
                }
            }
            // Runs after the enumeration and the store are released.
            Application.gc();
        }
        return desc;
    }

    public static MapDescriptorBase[] loadRS(int type) throws Exception {
        return loadRS(type, -1);
    }

    /**
     * Replaces the whole store: it is deleted and every descriptor is added again. Record ids are
     * therefore renumbered and each descriptor's mRsId is updated. A failed delete, for example of
     * a store that does not exist, is ignored.
     */
    public static void saveRS(int type, MapDescriptorBase[] maps) throws Exception {
        //retrieve record store name.
        String rs_name = getRecordStoreName(type);
        try {
            RecordStore.deleteRecordStore(rs_name);
        } catch (Exception ignore) {
            // We do not need to inform about a deletion fail
        }
        //open the record store.
        RecordStore rs = RecordStore.openRecordStore(rs_name, true);
        try {
            for (int i = 0; i < maps.length; i++) {
                //retrieve the byte associated with the descriptor.
                byte[] data = maps[i].getBytes(false);
                //add the byte array to the record store
                maps[i].mRsId = rs.addRecord(data, 0, data.length);
            }
        } catch (Exception ex) {
            throw(ex);
        } finally {
            //close the record store.
            rs.closeRecordStore();
        }
    }

    /**
     * Writes this descriptor into the RecordStore, updating its record if it is already stored.
     *
     * @throws Exception
     */
    public void saveRS() throws Exception {
        // Updates the existing record when mRsId is known; otherwise it adds a record and
        // remembers the new id. Errors are rethrown as WmException with a localized prefix. The
        // store name comes from mType.
        RecordStore rs = RecordStore.openRecordStore(getRecordStoreName(mType), true);
        try {
            byte[] data = getBytes(false);
            if (mRsId != -1) {
                rs.setRecord(mRsId, data, 0, data.length);
            } else {
                mRsId = rs.addRecord(data, 0, data.length);
            }
        } catch (Exception ex) {
            throw(new WmException(StringTable.mError_0063 + ex.getMessage()));
        } finally {
            try {
                rs.closeRecordStore();
            } catch (Exception ignore) {
                // We do not need to log a close issue
            }
        }
    }

    /**
     * Keeps the input order of the maps the filter accepts.
     */
    public static MapDescriptorBase[] filterMaps(MapDescriptorBase[] maps, IMapFilter filter) {
        final VectorNS filteredMaps = new VectorNS();
        for (int i = 0; i < maps.length; i++) {
            if (filter.isMapIncluded(maps[i])) {
                filteredMaps.addElement(maps[i]);
            }
        }
        final MapDescriptorBase[] result = new MapDescriptorBase[filteredMaps.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = (MapDescriptorBase) filteredMaps.elementAt(i);
        }

        return result;
    }

    public abstract boolean containsLocation(Coordinate pos);
}
