/*
 * Describes one atlas: a stack of map levels from the most detailed to the coarsest, read from an
 * atlas.mf (or a lone map.mf), a record store entry or a property table. Each level is a
 * MapReference whose MapDescriptor is read on first access and cached in that reference, and
 * mCurrentMapIdx picks the level that the base class queries answer for. The static part builds
 * the shared list of local atlases, cached in mLocalMaps under the class lock and kept in the
 * record store, and joins it with the net atlases. Atlases with the same related name are linked,
 * so that one can supply another's missing tiles.
 */
package fendelor.map;

import java.util.Enumeration;
import java.util.Vector;

import fendelor.apps.common.Application;
import fendelor.io.FileIo;
import fendelor.io.NetContentLoader;
import fendelor.io.Pk2FileRead;
import fendelor.lang.StringTable;
import fendelor.location.Coordinate;
import fendelor.util.Log;
import fendelor.util.MyHashtable;
import fendelor.util.StringHelper;
import shared.onyx.util.VectorNS;

/**
 * A map in several zoom levels, read from atlas.mf: mapName&lt;i&gt; and mapType&lt;i&gt; name the
 * levels (index 0 the most detailed, e.g. "1:1", then "Zoom(-) 2x" ...), each with its map.mf in
 * the folder of that name (a "3D" level beside the atlas.mf). The levels are loaded when first
 * used.
 */
public class MapAtlas extends MapDescriptorBase {

	/** getMaps: the atlases and maps in the maps directory */
	public static final int MAPS_LOCAL = 1;
	/** getMaps: the net atlases of the content server's properties package */
	public static final int MAPS_NET = 2;
	/** getMaps: scan again instead of using the stored list */
	public static final int MAPS_RELOAD = 4;
	/** getMaps: fetch the properties package of the net maps online first */
	public static final int MAPS_ONLINE = 32;

	/**
	 * Whole atlases exported into one package (&lt;name&gt;.pk in the maps directory) are listed
	 * only when this is set.
	 */
	public static boolean AllowExportedMaps = false;

	/**
	 * Keys of atlas.mf: mapName<i> and mapType<i> for each level, numbered from 0.
	 */
	private static final String MAP_NAME_KEY = "mapName";
	private static final String MAP_TYPE_KEY = "mapType";
	private static final String IS_3D_ALLOWED = "Is3dAllowed";
	private static final String SIZE_MB = "MB";
	/**
	 * Products holds comma-separated product ids, and FilePath overrides the file path given to
	 * the constructor.
	 */
	private static final String PRODUCTS = "Products";
	private static final String FILE_PATH = "FilePath";

	/**
	 * The cached result of the record store or the local scan. It is null until first needed,
	 * replaced on MAPS_RELOAD, and read or written only inside synchronized (MapAtlas.class).
	 */
	private static MapDescriptorBase[] mLocalMaps;

	public String mMapName;
	public String mMapRelatedName;
	public int mSizeMB;
	public boolean mIsIncomplete;

	private String mFilePath;
	private MyHashtable mProperties;
	/**
	 * Starts empty, so size() and the lookups work before load has filled it.
	 */
	private MapReference[] mMapReferences = new MapReference[0];
	/**
	 * An index into mMapReferences. setCurrentMapIdx and incCurrentMapIndex keep it in range, and
	 * addVirtualOsmDetailZoom shifts it.
	 */
	private int mCurrentMapIdx;
	private boolean mIs3dAllowed;
	/**
	 * Filled by initRelatedMaps; while it is null, getRelatedMap finds no related atlas.
	 */
	private Vector<MapAtlas> mRelatedAtlases;

	public MapAtlas(String filePath) throws Exception {
		super(TYPE_ATLAS);
		mFilePath = filePath;
		load(false, filePath);
	}

	public MapAtlas(byte[] data, int rs_id) throws Exception {
		super(TYPE_ATLAS);
		mRsId = rs_id;
		// The record store id is kept in mRsId, and "RS <id>" is passed as the name to report.
		load(false, data, "RS " + rs_id);
	}

	/**
	 * An atlas described by the given atlas.mf values, without files of its own (e.g. a prepared
	 * map offered by the server).
	 */
	public MapAtlas(MyHashtable properties) throws Exception {
		super(TYPE_ATLAS);
		load(false, properties, "atlas.mf");
	}

	protected void load(final boolean full, final MyHashtable properties, String dbg_file_name) throws Exception {
		// The base load runs first: the code below reads fields such as mMapPath, mMapNickName,
		// mRelatedMapName and mMapInfo, which this class does not set itself.
		super.load(full, properties, dbg_file_name);
		mProperties = properties;
		if (properties.containsKey(FILE_PATH))
			mFilePath = properties.getString(FILE_PATH);
		// Without a map path, the atlas folder is the directory of its file, with a trailing
		// slash.
		if ((mMapPath == null || mMapPath.length() == 0) && mFilePath != null)
			setMapPath(FileIo.getDirectoryFromPath(mFilePath) + "/");
		// mMapName falls back to the nick name when MAP_NAME is absent.
		mMapName = properties.containsKey(MapDescriptor.MAP_NAME) ? properties.getString(MapDescriptor.MAP_NAME) : mMapNickName;
		mMapRelatedName = mRelatedMapName;
		mIs3dAllowed = properties.getBool(IS_3D_ALLOWED);
		mSizeMB = properties.getInt(SIZE_MB);

		Vector<MapReference> refs = new Vector<MapReference>();
		// Levels are read from index 0 up to the first missing mapName<i>, so a gap ends the list.
		for (int i = 0; properties.containsKey(MAP_NAME_KEY + i); i++)
			refs.addElement(new MapReference(this, properties.getString(MAP_TYPE_KEY + i).trim(), properties.getString(MAP_NAME_KEY + i).trim()));
		if (mFilePath != null && mFilePath.endsWith(MAP_MANIFEST)) { // a folder of only a map.mf: that map is the level
			refs.addElement(new MapReference(this, "1:1", mMapName));
			// This level's descriptor is built from the same properties, so it is not read again
			// later. With no mapName<i> keys it is element 0.
			refs.elementAt(0).setMap(new MapDescriptor(properties, mFilePath));
		}
		mMapReferences = new MapReference[refs.size()];
		refs.copyInto(mMapReferences);
	}

	public String toString(final boolean full) {
		StringBuffer sb = new StringBuffer(super.toString(full));
		sb.append("\n").append(FILE_PATH).append("=").append(mFilePath);
		Enumeration keys = mProperties.keys();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			// These keys are left out of the dump; FILE_PATH is printed above.
			if (!key.equals(MAP_PATH) && !key.equals(VERSION) && !key.equals(MAP_NICK_NAME) && !key.equals(FILE_PATH)
					&& !key.equals("Type") && !key.equals("MapIcon") && !key.equals(MAP_INFO) && !key.equals(RELATED_MAP_NAME))
				sb.append("\n").append(key).append("=").append(mProperties.get(key));
		}
		return sb.toString();
	}

	// ---------------------------------------------------------------- levels

	public int size() {
		return mMapReferences.length;
	}

	public MapReference[] getMapReferences() {
		return mMapReferences;
	}

	/**
	 * The level, loaded from its map.mf on first use. Null beyond the last level or when its
	 * map.mf can't be read.
	 */
	public MapDescriptor getMapDescriptor(int idx) {
		if (idx < 0 || idx >= mMapReferences.length)
			return null;
		MapReference ref = mMapReferences[idx];
		// A failed load leaves the reference empty, so the next call tries again.
		if (ref.getMap() == null) {
			try {
				// the unchanged path: net atlases keep their map.mf files in the properties package
				String dir = StringHelper.ensureSlashAtTheEnd(mMapPath);
				// A "3D" level's map.mf lies in the atlas folder itself; every other level's lies
				// in the subfolder named after that level.
				String mf = ref.mMapType.equalsIgnoreCase("3D") ? dir + MAP_MANIFEST : dir + ref.mMapName + "/" + MAP_MANIFEST;
				MapDescriptor md = new MapDescriptor(mf, false);
				// Records which position the level has; addVirtualOsmDetailZoom renumbers it when
				// the levels shift.
				md.mMapZoomIndex = idx;
				ref.setAtlas(this);
				ref.setMap(md);
			} catch (Exception ex) {
				Log.logErrorNoUi("MapAtlas \"" + mMapNickName + "\" level " + idx, ex);
				return null;
			}
		}
		return ref.getMap();
	}

	public MapDescriptor getMapDescriptor() {
		return getMapDescriptor(mCurrentMapIdx);
	}

	public int getCurrentMapIdx() {
		return mCurrentMapIdx;
	}

	public void setCurrentMapIdx(int idx) {
		// Out-of-range indices are ignored and the current level stays.
		if (idx >= 0 && idx < mMapReferences.length)
			mCurrentMapIdx = idx;
	}

	/**
	 * -1 goes one level more detailed, +1 one level coarser.
	 *
	 * @return false when there is no such level
	 */
	public boolean incCurrentMapIndex(int step) {
		int idx = mCurrentMapIdx + step;
		if (idx < 0 || idx >= mMapReferences.length)
			return false;
		mCurrentMapIdx = idx;
		return true;
	}

	public String getCurrentMapName() {
		// The type of the current level, e.g. "1:1", or "" for an atlas without levels.
		return mMapReferences.length > 0 ? mMapReferences[mCurrentMapIdx].mMapType : "";
	}

	/**
	 * The zoom-out factor of each level from its type: "1:1" gives 1, "Zoom(-) 4x" gives 4.
	 */
	public int[] getMapDivider() {
		int[] ret = new int[mMapReferences.length];
		for (int i = 0; i < ret.length; i++) {
			String type = mMapReferences[i].mMapType;
			// E.g. "Zoom(-) 4x": the last x is at 9 and the digits before it start at 8, giving 4.
			// "1:1" has no x and gives 1.
			int end = type.toLowerCase().lastIndexOf('x');
			int start = end;
			while (start > 0 && Character.isDigit(type.charAt(start - 1)))
				start--;
			ret[i] = end > start ? Integer.parseInt(type.substring(start, end)) : 1;
		}
		return ret;
	}

	/**
	 * @return the most detailed level that contains the position, or Integer.MAX_VALUE
	 */
	public int containsLocationIdx(Coordinate pos) {
		// Loads each level in turn until one contains the position, so a miss reads every level.
		for (int i = 0; i < mMapReferences.length; i++) {
			MapDescriptor md = getMapDescriptor(i);
			if (md != null && md.containsLocation(pos))
				return i;
		}
		return Integer.MAX_VALUE;
	}

	/**
	 * Selects the most detailed level that contains the position; without one the level stays.
	 */
	public void setMapIndex(Coordinate pos) {
		int idx = containsLocationIdx(pos);
		// Integer.MAX_VALUE, the no-match result, is never below the length, so the level stays.
		if (idx < mMapReferences.length)
			mCurrentMapIdx = idx;
	}

	/**
	 * The level whose metres per pixel are nearest (by ratio) to the given ones, -1 without
	 * levels.
	 */
	public int getBestMatchingMapDescriptorIndex(double pixel2meter) {
		int best = -1;
		double bestDiff = Double.MAX_VALUE;
		for (int i = 0; i < mMapReferences.length; i++) {
			MapDescriptor md = getMapDescriptor(i);
			// Levels that can't be read or have no positive factor are skipped, and a non-positive
			// request matches nothing and gives -1.
			if (md == null || md.getPixel2MeterFactor() <= 0 || pixel2meter <= 0)
				continue;
			// The log of the ratio treats twice and half as equally far. E.g. with levels of 1, 2
			// and 4 m/px and 3 asked, |ln(2/3)| = 0.41 and |ln(4/3)| = 0.29, so the 4 m/px level
			// wins; ties keep the earlier level.
			double diff = Math.abs(Math.log(md.getPixel2MeterFactor() / pixel2meter));
			if (diff < bestDiff) {
				bestDiff = diff;
				best = i;
			}
		}
		return best;
	}

	/**
	 * How much larger each level shows the map than the given one (the detailed levels above 1).
	 */
	public float[] getRelativeMapScales(MapDescriptor current) {
		float[] ret = new float[mMapReferences.length];
		for (int i = 0; i < ret.length; i++) {
			MapDescriptor md = getMapDescriptor(i);
			// Levels that can't be read get 0.
			ret[i] = md == null ? 0 : (float) current.getDiff(md);
		}
		return ret;
	}

	/**
	 * The first level whose OSM zoom equals osmZoom, reading levels as needed; null when none
	 * matches.
	 */
	public MapDescriptor getMapDescriptorByOsmZoom(int osmZoom) {
		for (int i = 0; i < mMapReferences.length; i++) {
			MapDescriptor md = getMapDescriptor(i);
			if (md != null && md.getOsmZoomLevel() == osmZoom)
				return md;
		}
		return null;
	}

	/**
	 * Puts a virtual level one OSM zoom more detailed in front of level 0: twice its size, no tiles
	 * of its own (they are cut from level 0).
	 */
	public void addVirtualOsmDetailZoom() {
		MapDescriptor md0 = getMapDescriptor(0);
		if (md0 == null || !md0.isOsmMap())
			return;
		try {
			// The virtual level starts as a copy of level 0's properties, so everything not
			// changed below is taken over.
			MyHashtable p = new MyHashtable();
			p.putAll(md0.getProperties());
			int zoom = md0.getOsmZoomLevel() + 1;
			p.put(MapDescriptor.MAP_WIDTH, String.valueOf(md0.mMapWidth * 2));
			p.put(MapDescriptor.MAP_HEIGHT, String.valueOf(md0.mMapHeight * 2));
			p.put(MapDescriptor.TILED_COLUMNS, String.valueOf(md0.getDetail().mTiledColumns * 2));
			p.put(MapDescriptor.TILED_ROWS, String.valueOf(md0.getDetail().mTiledRows * 2));
			p.put(MapDescriptor.VIRTUAL, "true");
			p.put(MAP_PATH, md0.getMapPath(true));
			// The last comma field of TILE_INFO becomes the new zoom, e.g. "...,15" turns into
			// "...,16".
			p.put(MapDescriptor.TILE_INFO, replaceLastField(p.getString(MapDescriptor.TILE_INFO), zoom));
			String[] proj = StringHelper.split(p.getString(MapDescriptor.PROJECTION), ',', 3);
			// For "OSM,<zoom>[,rest]" only the zoom field changes, and a third field is kept.
			if (proj.length > 1 && proj[0].trim().equalsIgnoreCase("OSM"))
				p.put(MapDescriptor.PROJECTION, proj[0] + "," + zoom + (proj.length > 2 ? "," + proj[2] : ""));
			for (int i = 0; p.containsKey(MapDescriptor.REF_SECTION + i); i++) {
				String[] f = StringHelper.split(p.getString(MapDescriptor.REF_SECTION + i), ',', 12);
				StringBuffer sb = new StringBuffer();
				for (int k = 0; k < f.length; k++) {
					String v = f[k].trim();
					// In each group of four fields the first two are doubled, matching the doubled
					// size: "100,200,47.1,11.4" becomes "200,400,47.1,11.4". A non-integer there
					// throws, and the catch below leaves the atlas as it was.
					if (k % 4 < 2)
						v = String.valueOf(Integer.parseInt(v) * 2);
					sb.append(k > 0 ? "," : "").append(v);
				}
				p.put(MapDescriptor.REF_SECTION + i, sb.toString());
			}
			MapDescriptor md = new MapDescriptor(p, md0.getFilePath());

			MapReference ref = new MapReference(this, "Zoom(+) 2x", md0.getDetail().mMapName + "+");
			// The new level goes in front, and every loaded level gets its zoom index renumbered
			// to its new position.
			MapReference[] refs = new MapReference[mMapReferences.length + 1];
			System.arraycopy(mMapReferences, 0, refs, 1, mMapReferences.length);
			refs[0] = ref;
			ref.setMap(md);
			mMapReferences = refs;
			for (int i = 0; i < refs.length; i++)
				if (refs[i].getMap() != null)
					refs[i].getMap().mMapZoomIndex = i;
			// Moving the index keeps the same level current after the insert.
			mCurrentMapIdx++;
		} catch (Exception ex) {
			// mMapReferences is only replaced once everything has been built, so a failure leaves
			// the levels unchanged.
			Log.logErrorNoUi("addVirtualOsmDetailZoom \"" + mMapNickName + "\"", ex);
		}
	}

	private static String replaceLastField(String s, int value) {
		// E.g. ("a,b,15", 16) gives "a,b,16"; without a comma the whole string becomes the value.
		return s.substring(0, s.lastIndexOf(',') + 1) + value;
	}

	/**
	 * Lets the registered atlas modifiers (e.g. extra detail levels of overlays) change this atlas.
	 */
	public void applyModifiers() {
		Application.getInstance().getMapAtlasManager().applyModifiers(this);
	}

	// ---------------------------------------------------------------- related atlases

	/**
	 * Atlases with the same related map name (parts of one map series) stand in for each other's
	 * missing tiles.
	 */
	public void initRelatedMaps(MapDescriptorBase[] maps) {
		// Both lists are rebuilt on every call, so an atlas without a related name, or a call
		// without a list, ends with empty ones.
		mRelatedMapNames = new Vector<String>();
		mRelatedAtlases = new Vector<MapAtlas>();
		if (mMapRelatedName == null || maps == null)
			return;
		for (int i = 0; i < maps.length; i++) {
			if (maps[i] instanceof MapAtlas && maps[i] != this) {
				MapAtlas a = (MapAtlas) maps[i];
				// Names are matched ignoring case, and the atlas itself is left out.
				if (mMapRelatedName.equalsIgnoreCase(a.mMapRelatedName)) {
					mRelatedMapNames.addElement(a.getName());
					mRelatedAtlases.addElement(a);
				}
			}
		}
	}

	/**
	 * The level of a related atlas at the same zoom index that holds the tile (0-based).
	 */
	MapDescriptor getRelatedMap(int zoomIdx, int col, int row) {
		if (mRelatedAtlases == null)
			return null;
		for (int i = 0; i < mRelatedAtlases.size(); i++) {
			MapDescriptor md = mRelatedAtlases.elementAt(i).getMapDescriptor(zoomIdx);
			// The first related atlas in list order whose level at the same index has the tile's
			// image file on disk wins; this may read that level's map.mf.
			if (md != null && FileIo.existsDirect(md.getImageName(col, row)))
				return md;
		}
		return null;
	}

	/**
	 * The header of a group of related maps: "Tirol_West" is shown as "Tirol West".
	 */
	public static String transformMapName(String name) {
		return name == null ? null : name.replace('_', ' ');
	}

	// ---------------------------------------------------------------- descriptor base

	public String getFilePath() {
		return mFilePath;
	}

	public String getMapName() {
		return mMapNickName;
	}

	public boolean is3dAllowed() {
		return mIs3dAllowed;
	}

	public boolean isVtMap() {
		// Any map info that contains "vt" anywhere counts.
		return mMapInfo != null && mMapInfo.indexOf("vt") >= 0;
	}

	public IMapLayer.EMapType getDefaultMapLayerType() {
		return isVtMap() ? IMapLayer.EMapType.MAP_TYPE_VECTOR : super.getDefaultMapLayerType();
	}

	public String[] getProductIds() {
		String products = mProperties.getString(PRODUCTS).trim();
		// An empty Products value gives null rather than an empty array.
		return products.length() == 0 ? null : StringHelper.split(products, ',', StringHelper.NO_LIMIT);
	}

	/**
	 * The map info, with the extent of the most detailed level when asked for.
	 */
	public String getMapDescription(boolean withSizeInfo) {
		String size = withSizeInfo ? getSizeKm() : null;
		// Without a size (not asked for, or level 0 unreadable) the info is returned alone; with
		// an empty info, only the size is.
		if (size == null)
			return mMapInfo;
		return mMapInfo.length() > 0 ? mMapInfo + ", " + size : size;
	}

	public String getSizeKm() {
		MapDescriptor md = getMapDescriptor(0);
		if (md == null)
			return null;
		Coordinate tl = md.toCoordinate(0, 0);
		Coordinate tr = md.toCoordinate(md.mMapWidth, 0);
		Coordinate bl = md.toCoordinate(0, md.mMapHeight);
		if (tl == null || tr == null || bl == null)
			return null;
		// The width comes from the top corners and the height from the left edge, both truncated
		// to whole km: 12345 m by 8900 m gives "12x8 km".
		return (int) (tl.distanceWithoutAltitude(tr) / 1000) + "x" + (int) (tl.distanceWithoutAltitude(bl) / 1000) + " km";
	}

	public Object getProjectionState() {
		MapDescriptor md = getMapDescriptor();
		return md == null ? null : md.getProjectionState();
	}

	public int canOpen(StringBuffer err_msg) {
		MapDescriptor md = getMapDescriptor();
		if (md == null) {
			// On failure the nick name is what gets added to err_msg.
			err_msg.append(mMapNickName);
			return OPEN_FAILED;
		}
		return md.canOpen(err_msg);
	}

	public Coordinate toCoordinate(int x, int y) {
		MapDescriptor md = getMapDescriptor();
		return md == null ? null : md.toCoordinate(x, y);
	}

	public int[] toXyPoint(Coordinate pos) {
		MapDescriptor md = getMapDescriptor();
		return md == null ? null : md.toXyPoint(pos);
	}

	public int[] containsPosition(Coordinate pos) {
		MapDescriptor md = getMapDescriptor();
		return md == null ? null : md.containsPosition(pos);
	}

	public boolean containsLocation(Coordinate pos) {
		// Unlike containsPosition, this checks every level, not only the current one.
		return containsLocationIdx(pos) < mMapReferences.length;
	}

	// ---------------------------------------------------------------- the list of maps

	public static MapDescriptorBase[] getMaps(int flags) throws Exception {
		return getMaps(flags, null);
	}

	/**
	 * @param flags MAPS_LOCAL, MAPS_NET, MAPS_RELOAD, MAPS_ONLINE
	 * @param err receives the maps that could not be read, or null
	 */
	public static MapDescriptorBase[] getMaps(int flags, StringBuffer err) throws Exception {
		MapDescriptorBase[] local = new MapDescriptorBase[0];
		MapDescriptorBase[] net = new MapDescriptorBase[0];
		if ((flags & MAPS_ONLINE) != 0) {
			// The properties package is updated and NetMapDescriptors re-initialised before either
			// list is read.
			NetContentLoader.getInstance().updatePropertiesOnline();
			NetMapDescriptors.initStatic();
		}
		if ((flags & MAPS_LOCAL) != 0) {
			synchronized (MapAtlas.class) {
				// MAPS_RELOAD skips the record store and scans the folder. Otherwise the stored
				// list is used when there is one, and the scan runs only when it is empty.
				if ((flags & MAPS_RELOAD) != 0 || mLocalMaps == null) {
					mLocalMaps = (flags & MAPS_RELOAD) != 0 ? null : loadStored();
					if (mLocalMaps == null)
						mLocalMaps = scan(err);
				}
				// Callers share this cached array.
				local = mLocalMaps;
			}
		}
		if ((flags & MAPS_NET) != 0) {
			if ((flags & MAPS_RELOAD) != 0)
				NetMapDescriptors.initStatic();
			try {
				net = NetMapDescriptors.getInstance().getMapAtlas();
			} catch (Exception ex) {
				Log.logErrorNoUi("Net maps", ex);
				if (err != null)
					err.append(ex.getMessage()).append("\n");
			}
		}
		// Local atlases come first, then the net ones.
		return concat(local, net);
	}

	/**
	 * The list kept in the record store, or null when it holds none.
	 */
	private static MapDescriptorBase[] loadStored() throws Exception {
		MapDescriptorBase[] a = loadRS(TYPE_ATLAS);
		VectorNS<MapDescriptorBase> v = new VectorNS<MapDescriptorBase>();
		// Null entries are dropped, and an empty result gives null, so getMaps scans instead.
		for (int i = 0; a != null && i < a.length; i++)
			if (a[i] != null)
				v.addElement(a[i]);
		return v.size() == 0 ? null : convert(v);
	}

	/**
	 * Reads every atlas.mf (or single map.mf, as the atlas of that map) in the folders of the maps
	 * directory and stores the list.
	 */
	private static MapDescriptorBase[] scan(StringBuffer err) throws Exception {
		String root = Application.getInstance().getDirectory(Application.DIR_MAPS);
		VectorNS<String> entries = new VectorNS<String>();
		try {
			FileIo.dir2Vector(root, entries, "*");
		} catch (Exception ex) {
			// Only an unreadable maps directory stops the scan; problems with single entries are
			// collected below.
			throw new Exception(StringTable.mError_0058 + " " + root);
		}
		VectorNS<MapDescriptorBase> atlases = new VectorNS<MapDescriptorBase>();
		for (int i = 0; i < entries.size(); i++) {
			String entry = entries.elementAt(i);
			// Entries ending in the package suffix are exported atlases. They are read through
			// <package>/atlas.mf and skipped unless AllowExportedMaps is set.
			boolean exported = entry.toLowerCase().endsWith(Pk2FileRead.PACKAGE_STR_V1);
			String dir = StringHelper.ensureSlashAtTheEnd(entry);
			try {
				if (exported && !AllowExportedMaps)
					continue;
				// A folder's atlas.mf is preferred over its map.mf, and folders with neither are
				// ignored.
				if (exported || FileIo.existsDirect(dir + ATLAS_MANIFEST))
					atlases.addElement(new MapAtlas(dir + ATLAS_MANIFEST));
				else if (FileIo.existsDirect(dir + MAP_MANIFEST))
					atlases.addElement(new MapAtlas(dir + MAP_MANIFEST));
			} catch (Exception ex) {
				Log.logErrorNoUi(StringTable.mError_0066 + " " + entry, ex);
				if (err != null)
					err.append(FileIo.getFileFromPath(entry)).append(": ").append(ex.getMessage()).append("\n");
			}
		}
		MapDescriptorBase[] a = convert(atlases);
		try {
			// A failed save is only logged, and the scanned list is still returned.
			saveRS(TYPE_ATLAS, a);
		} catch (Exception ex) {
			Log.logErrorNoUi(StringTable.mError_0063, ex);
		}
		return a;
	}

	/**
	 * Changes whenever a folder or package is added to or removed from the maps directory.
	 */
	public static int getMapsHash() throws Exception {
		VectorNS<String> entries = new VectorNS<String>();
		FileIo.dir2Vector(Application.getInstance().getDirectory(Application.DIR_MAPS), entries, "*");
		Vector<String> sorted = new Vector<String>();
		for (int i = 0; i < entries.size(); i++) {
			String e = entries.elementAt(i);
			int pos = 0;
			// The insertion sort by name makes the hash independent of the listing order. Only
			// names count, so changes inside a folder leave the hash as it is.
			while (pos < sorted.size() && sorted.elementAt(pos).compareTo(e) < 0)
				pos++;
			sorted.insertElementAt(e, pos);
		}
		int hash = 1;
		// Combines the sorted names as 31 * hash + name hash, starting from 1.
		for (int i = 0; i < sorted.size(); i++)
			hash = 31 * hash + sorted.elementAt(i).hashCode();
		return hash;
	}

	public static MapDescriptorBase getMapByNickName(String nickName) throws Exception {
		// Local maps are searched before net ones, and the first match ignoring case wins.
		MapDescriptorBase[] maps = getMaps(MAPS_LOCAL | MAPS_NET);
		for (int i = 0; i < maps.length; i++)
			if (maps[i].mMapNickName != null && maps[i].mMapNickName.equalsIgnoreCase(nickName))
				return maps[i];
		return null;
	}

	/**
	 * @param id as given by getMapId()
	 */
	public static MapDescriptorBase getMapById(String id) throws Exception {
		if (id == null)
			return null;
		MapDescriptorBase[] maps = getMaps(MAPS_LOCAL | MAPS_NET);
		// Maps without a file path never match.
		for (int i = 0; i < maps.length; i++)
			if (maps[i].getFilePath() != null && id.equals(maps[i].getMapId()))
				return maps[i];
		return null;
	}

	public static MapAtlas getMapByContentId(byte[] contentId) throws Exception {
		MapDescriptorBase[] maps = getMaps(MAPS_LOCAL | MAPS_NET);
		for (int i = 0; i < maps.length; i++) {
			if (maps[i] instanceof MapAtlas) {
				// Compares the content id of level 0 byte for byte, reading level 0 of each atlas;
				// a null id on either side never matches.
				MapDescriptor md = ((MapAtlas) maps[i]).getMapDescriptor(0);
				byte[] id = md == null ? null : md.getDetail().mContentId;
				if (id != null && contentId != null && id.length == contentId.length && StringHelper.equals(id, contentId, id.length))
					return (MapAtlas) maps[i];
			}
		}
		return null;
	}

	/**
	 * A net atlas by its name (MapName or nick name); reload reads the net maps again.
	 */
	public static MapAtlas findAtlasByName(String name, boolean reload) throws Exception {
		// Only the net list is searched, and reload rebuilds it first.
		MapDescriptorBase[] maps = getMaps(reload ? MAPS_NET | MAPS_RELOAD : MAPS_NET);
		for (int i = 0; i < maps.length; i++) {
			if (maps[i] instanceof MapAtlas) {
				MapAtlas a = (MapAtlas) maps[i];
				// Matches either name ignoring case; the first match wins.
				if (name.equalsIgnoreCase(a.mMapName) || name.equalsIgnoreCase(a.mMapNickName))
					return a;
			}
		}
		return null;
	}

	/**
	 * The 3D elevation atlas, null when none is installed.
	 */
	public static MapDescriptorBase getHeightMap() throws Exception {
		// Only local maps are searched, and the first 3D one is returned.
		MapDescriptorBase[] maps = getMaps(MAPS_LOCAL);
		for (int i = 0; i < maps.length; i++)
			if (maps[i].is3dMap())
				return maps[i];
		return null;
	}

	/**
	 * Opens the atlas in a map package, as an overlay.
	 */
	public static MapAtlas createForOpenMap(String pkFile) throws Exception {
		// The package path is treated as a folder, and atlas.mf is read from inside it.
		return new MapAtlas(StringHelper.ensureSlashAtTheEnd(pkFile) + ATLAS_MANIFEST);
	}

	/**
	 * The maps that contain the position, which becomes their matched position.
	 */
	public static MapDescriptorBase[] filterMaps(MapDescriptorBase[] maps, Coordinate pos) {
		VectorNS<Coordinate> v = new VectorNS<Coordinate>();
		// A null position leaves the list empty, so no map matches.
		if (pos != null)
			v.addElement(pos);
		return filterMaps(maps, v);
	}

	/**
	 * The maps that contain one of the positions; the first one contained becomes the map's
	 * matched position.
	 */
	public static MapDescriptorBase[] filterMaps(MapDescriptorBase[] maps, VectorNS<Coordinate> positions) {
		VectorNS<MapDescriptorBase> ret = new VectorNS<MapDescriptorBase>();
		for (int i = 0; i < maps.length; i++) {
			for (int k = 0; k < positions.size(); k++) {
				Coordinate c = positions.elementAt(k);
				if (c != null && maps[i].containsLocation(c)) {
					// Positions are tried in order. The first contained one is stored on the map,
					// the map is added once, and the maps keep their order.
					maps[i].mMatchedPosition = c;
					ret.addElement(maps[i]);
					break;
				}
			}
		}
		return convert(ret);
	}
}
