/*
 * Parses the map.mf property table of one zoom level of a tiled map into the map size and a
 * Details object, then answers queries about it. load fills Details from the properties, builds
 * the projection from the numbered RefSection entries, and chooses the tile root and the tile
 * naming (an OSM URL template or the default). It then derives metres per pixel, which needs the
 * projection already in place. Pixel–coordinate conversions, tile names, decryption streams and
 * the licence check all read that Details, so they require a completed load. The atlas link, set
 * later, is used for related maps and 3D.
 */
package fendelor.map;

import java.util.Enumeration;

import fendelor.io.FileIo;
import fendelor.io.FileInputStream;
import fendelor.io.Pk2FileRead;
import fendelor.io.SealDecryptStream;
import fendelor.license.ContentId;
import fendelor.license.ILicense;
import fendelor.license.LicenseManager;
import fendelor.location.Coordinate;
import fendelor.location.MapProjectionBase;
import fendelor.location.ReferenceSection;
import fendelor.util.MyHashtable;
import fendelor.util.StringHelper;
import shared.onyx.util.VectorNS;

/**
 * One zoom level of a tiled map, read from its map.mf: size, tiling, projection with its
 * reference sections, tile source (TileInfo), encryption and licence data. The tiles lie beside
 * the map.mf, or in the package &lt;MapName&gt;.pk there, or where MapPath points to.
 */
public class MapDescriptor extends MapDescriptorBase implements IMapDescriptor {

	public static final String MAP_NAME = "MapName";
	public static final String MAP_PREFIX = "MapPrefix";
	public static final String MAP_WIDTH = "MapWidth";
	public static final String MAP_HEIGHT = "MapHeight";
	public static final String TILED_COLUMNS = "TiledColumns";
	public static final String TILED_ROWS = "TiledRows";
	public static final String TILED_WIDTH = "TiledWidth";
	public static final String TILED_HEIGHT = "TiledHeight";
	public static final String TILED_DELIMITER = "TiledDelimiter";
	public static final String PROJECTION = "Projection";
	/**
	 * Numbered keys: RefSection0, RefSection1 and so on.
	 */
	public static final String REF_SECTION = "RefSection";
	public static final String TILE_INFO = "TileInfo";
	public static final String ENCRYPTION_MODE = "EncryptionMode";
	public static final String REMOTE_KEY_NR = "Remotekeynr";
	public static final String CONTENT_ID = "ContentId";
	public static final String LICENSE_ID = "LicenseId";
	public static final String VIRTUAL = "Virtual";
	public static final String BLOCK_OVERVIEW_LEVELS = "BlockOverviewMapLevels";
	public static final String DISABLE_DEMO_MODE = "DisableDemoMode";
	/**
	 * A property of this name overrides the file path; toString writes it first and skips it among
	 * the keys.
	 */
	private static final String FILE_PATH = "FilePath";

	/**
	 * The data of map.mf that is needed to draw the map.
	 */
	public static class Details {
		public String mMapName;
		public String mMapPrefix;
		/** the tile root: a directory or a package, ending with a slash */
		public String mMapPath;
		public int mMapVersion;
		public int mTiledColumns;
		public int mTiledRows;
		public int mTiledWidth;
		public int mTiledHeight;
		public int mTiledDelimiter;
		public ReferenceSection[] mRefSections;
		public MapProjectionBase mMapProjection;
		/** metres per pixel in the centre of the map */
		public double mPixelMeterFactor;
		/**
		 * One of the SealDecryptStream crypt modes; CRYPT_MODE_NOT_SET when map.mf has none.
		 */
		public int mCryptMode;
		public int mRemotekeynr;
		/**
		 * Decoded from hex; null when the property is blank.
		 */
		public byte[] mContentId;
		public byte[] mLicenseId;
		public boolean mVirtual;
		public boolean mBlockOverviewMapLevels;
		public boolean mDisableDemoMode;
		public MapTileInfoBase mTileInfo;

		/**
		 * Like MapDescriptor.getImageName, but with a tile root chosen by the caller.
		 */
		public String getImageName(String path, int col, int row) {
			return mTileInfo.getImageName(path, col, row, true);
		}

		public String getImageRemoteUrl(int col, int row) {
			return mTileInfo.getImageUrl(col, row);
		}
	}

	/**
	 * Full map size in pixels; these bounds are what containsXY tests against.
	 */
	public int mMapWidth;
	public int mMapHeight;
	/** index of this map in its atlas, 0 being the most detailed */
	public int mMapZoomIndex;

	/**
	 * Location of the map.mf, or the FilePath property; its directory is the default MapPath.
	 */
	private String mFilePath;
	private MapAtlas mAtlas;
	private Details mDetail;
	/**
	 * The raw properties, kept for toString and getProperties.
	 */
	private MyHashtable mProperties;

	/**
	 * Reads the map.mf at the given path.
	 */
	public MapDescriptor(String filePath, boolean full) throws Exception {
		super(TYPE_MAP);
		mFilePath = filePath;
		// Reading happens at once, so a bad map.mf makes the constructor throw.
		load(full, filePath);
	}

	/**
	 * Restores a descriptor stored in the record store.
	 */
	public MapDescriptor(byte[] data, int rs_id) throws Exception {
		super(TYPE_MAP);
		// The record id is set before load, which also uses it to name the record in error
		// messages.
		mRsId = rs_id;
		load(false, data, "RS " + rs_id);
	}

	/**
	 * Builds from an already parsed table, such as one returned by getProperties.
	 */
	MapDescriptor(MyHashtable properties, String filePath) throws Exception {
		super(TYPE_MAP);
		mFilePath = filePath;
		load(false, properties, filePath);
	}

	protected void load(final boolean full, final MyHashtable properties, String dbg_file_name) throws Exception {
		// The base class reads the common keys first, such as the version, the nick name and the
		// map path.
		super.load(full, properties, dbg_file_name);
		try {
			mProperties = properties;
			if (properties.containsKey(FILE_PATH))
				mFilePath = properties.getString(FILE_PATH);
			// Without a MapPath, the directory of the map.mf becomes it, ending in a slash.
			if ((mMapPath == null || mMapPath.length() == 0) && mFilePath != null)
				setMapPath(FileIo.getDirectoryFromPath(mFilePath) + "/");

			Details d = new Details();
			d.mMapVersion = mVersion;
			d.mMapName = properties.containsKey(MAP_NAME) ? properties.getString(MAP_NAME) : mMapNickName;
			d.mMapPrefix = properties.containsKey(MAP_PREFIX) ? properties.getString(MAP_PREFIX) : "map";
			// Map size and tile size are required, and getIntThrow enforces that.
			mMapWidth = properties.getIntThrow(MAP_WIDTH);
			mMapHeight = properties.getIntThrow(MAP_HEIGHT);
			d.mTiledWidth = properties.getIntThrow(TILED_WIDTH);
			d.mTiledHeight = properties.getIntThrow(TILED_HEIGHT);
			// Column and row counts default to the tile count rounded up: a width of 1000 with
			// 256-pixel tiles gives (1000 + 255) / 256 = 4 columns. A tile size of 0 throws
			// ArithmeticException, which the catch below wraps.
			d.mTiledColumns = properties.getInt(TILED_COLUMNS, (mMapWidth + d.mTiledWidth - 1) / d.mTiledWidth);
			d.mTiledRows = properties.getInt(TILED_ROWS, (mMapHeight + d.mTiledHeight - 1) / d.mTiledHeight);
			d.mTiledDelimiter = properties.getInt(TILED_DELIMITER);
			d.mCryptMode = properties.getInt(ENCRYPTION_MODE, SealDecryptStream.CRYPT_MODE_NOT_SET);
			d.mRemotekeynr = properties.getInt(REMOTE_KEY_NR);
			String hex = properties.getString(CONTENT_ID).trim();
			// A blank or whitespace-only id gives null rather than an empty array.
			d.mContentId = hex.length() > 0 ? StringHelper.hex2bytes(hex) : null;
			hex = properties.getString(LICENSE_ID).trim();
			d.mLicenseId = hex.length() > 0 ? StringHelper.hex2bytes(hex) : null;
			d.mVirtual = properties.getBool(VIRTUAL);
			d.mBlockOverviewMapLevels = properties.getBool(BLOCK_OVERVIEW_LEVELS);
			d.mDisableDemoMode = properties.getBool(DISABLE_DEMO_MODE);

			int count = 0;
			// Sections are counted from 0 up to the first missing number, so a gap in the
			// numbering ends the list there.
			while (properties.containsKey(REF_SECTION + count))
				count++;
			d.mRefSections = new ReferenceSection[count];
			for (int i = 0; i < count; i++)
				d.mRefSections[i] = new ReferenceSection(properties.getString(REF_SECTION + i));
			String projection = properties.getString(PROJECTION).trim();
			d.mMapProjection = MapProjectionBase.create(projection, d.mRefSections);
			// getTileRoot reads the map path, so the default MapPath must already be set above.
			d.mMapPath = getTileRoot(d.mMapName);
			// mDetail is set here because computePixelMeterFactor reaches the projection through
			// it via toCoordinate.
			mDetail = d;

			String tileInfo = properties.getString(TILE_INFO).trim();
			if (tileInfo.toUpperCase().startsWith("OSM,")) {
				// OSM,<url template>,<zoom>: the template itself may hold commas
				int last = tileInfo.lastIndexOf(',');
				d.mTileInfo = new MapTileInfoOsm(this, tileInfo.substring(4, last).trim(),
						Integer.parseInt(tileInfo.substring(last + 1).trim()));
			} else {
				// Any other value, including an empty one, uses MapTileInfoApemap.
				d.mTileInfo = new MapTileInfoApemap(this);
			}
			d.mPixelMeterFactor = computePixelMeterFactor();
		} catch (final RuntimeException ex) {
			// Runtime errors such as a bad number are rethrown as a checked Exception carrying the
			// file name.
			throw new Exception("MapDescriptor(\"" + dbg_file_name + "\") " + ex.getMessage());
		}
	}

	/**
	 * Tiles lie in MapPath when it names a package, else in &lt;MapName&gt;.pk or .pk2 beside the
	 * map.mf when that exists, else in that directory itself.
	 */
	private String getTileRoot(String mapName) {
		String dir = StringHelper.ensureSlashAtTheEnd(getMapPath(true));
		// A path that already contains PACKAGE_STR_V1 is kept as it is. A chosen package gets a
		// trailing slash so tile names can be appended, and the V1 package wins when both exist.
		if (dir.indexOf(Pk2FileRead.PACKAGE_STR_V1) < 0) {
			if (FileIo.existsDirect(dir + mapName + Pk2FileRead.PACKAGE_STR_V1))
				dir = dir + mapName + Pk2FileRead.PACKAGE_STR_V1 + "/";
			else if (FileIo.existsDirect(dir + mapName + Pk2FileRead.PACKAGE_STR_V2))
				dir = dir + mapName + Pk2FileRead.PACKAGE_STR_V2 + "/";
		}
		return dir;
	}

	private double computePixelMeterFactor() {
		// Measures up to 100 pixels east of the centre, fewer on narrow maps and at least 1: a
		// width of 150 gives dx = 75.
		int dx = Math.max(1, Math.min(100, mMapWidth / 2));
		Coordinate c1 = toCoordinate(mMapWidth / 2, mMapHeight / 2);
		Coordinate c2 = toCoordinate(mMapWidth / 2 + dx, mMapHeight / 2);
		// Distance divided by pixels gives metres per pixel; a failed conversion yields 0, which
		// getDiff treats as unknown.
		return c1 == null || c2 == null ? 0 : c1.distanceWithoutAltitude(c2) / dx;
	}

	public String toString(final boolean full) {
		StringBuffer sb = new StringBuffer(super.toString(full));
		// FilePath is written first; below, keys that the base class or this line already write
		// are skipped, so each appears once.
		sb.append("\n").append(FILE_PATH).append("=").append(mFilePath);
		if (mProperties != null) {
			Enumeration keys = mProperties.keys();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				if (!key.equals(MAP_PATH) && !key.equals(VERSION) && !key.equals(MAP_NICK_NAME) && !key.equals(FILE_PATH)
						&& !key.equals("Type") && !key.equals("MapIcon") && !key.equals(MAP_INFO) && !key.equals(RELATED_MAP_NAME))
					sb.append("\n").append(key).append("=").append(mProperties.get(key));
			}
		}
		return sb.toString();
	}

	/**
	 * The raw map.mf values, used to derive further levels.
	 */
	MyHashtable getProperties() {
		// Returns the table itself, not a copy.
		return mProperties;
	}

	public Details getDetail() {
		return mDetail;
	}

	public MapAtlas getAtlas() {
		return mAtlas;
	}

	public void setAtlas(MapAtlas atlas) {
		mAtlas = atlas;
	}

	public MapDescriptor getMapDescriptor() {
		return this;
	}

	public String getFilePath() {
		return mFilePath;
	}

	public String getMapName() {
		return mMapNickName;
	}

	public Object getProjectionState() {
		return mDetail.mMapProjection;
	}

	public boolean isPackageMode() {
		// Package mode is recognised only when the tile root contains PACKAGE_STR_V1.
		return mDetail.mMapPath.indexOf(Pk2FileRead.PACKAGE_STR_V1) >= 0;
	}

	/**
	 * The tile file of column and row (both 0-based).
	 */
	public String getImageName(int col, int row) {
		return mDetail.mTileInfo.getImageName(mDetail.mMapPath, col, row, true);
	}

	/**
	 * A map of a related atlas that has the tile (1-based column and row) while this map has not.
	 */
	public MapDescriptor getRelatedMap(int col, int row) {
		// Column and row are converted to 0-based for getImageName and the atlas. Having no atlas,
		// or a tile file that exists here, gives null.
		if (mAtlas == null || FileIo.existsDirect(getImageName(col - 1, row - 1)))
			return null;
		return mAtlas.getRelatedMap(mMapZoomIndex, col - 1, row - 1);
	}

	/**
	 * Encrypted maps are read through a SealDecryptStream; null means plain files.
	 */
	public FileInputStream getDecryptStream(SealDecryptStream.DecryptStreamContext context) {
		// Any mode other than the four encrypted ones, CRYPT_MODE_NOT_SET included, means plain
		// reads.
		if (!isEncrypted())
			return null;
		// Builds a new stream on every call from the crypt mode, the content id and the remote key
		// number.
		return new SealDecryptStream(mDetail.mCryptMode, mDetail.mContentId, 0, mDetail.mRemotekeynr, context);
	}

	public SealDecryptStream.DecryptStreamContext newDecryptStreamContext() {
		return new SealDecryptStream.DecryptStreamContext(mDetail.mCryptMode, mDetail.mContentId, 0, mDetail.mRemotekeynr);
	}

	private boolean isEncrypted() {
		int m = mDetail.mCryptMode;
		return m == SealDecryptStream.CRYPT_MODE_HANDY_SPECIFIC || m == SealDecryptStream.CRYPT_MODE_USER_SPECIFIC
				|| m == SealDecryptStream.CRYPT_MODE_LICENSE_SPECIFIC || m == SealDecryptStream.CRYPT_MODE_PROF;
	}

	/**
	 * Maps keyed by licence need a licence for their content that has not run out.
	 */
	public int canOpen(StringBuffer err_msg) {
		// Only licence-keyed maps need a licence; every other mode opens.
		if (mDetail.mCryptMode != SealDecryptStream.CRYPT_MODE_LICENSE_SPECIFIC)
			return OPEN_OK;
		try {
			// Without a content id no licence can be looked up, so the result is OPEN_NO_LICENSE.
			ILicense lic = mDetail.mContentId == null ? null : LicenseManager.me().findLicense(mDetail.mContentId);
			if (lic == null)
				return OPEN_NO_LICENSE;
			long end = lic.getEndTime();
			// An end time of 0 or less counts as no end.
			if (end > 0 && end < System.currentTimeMillis())
				return OPEN_EXPIRED;
			return OPEN_OK;
		} catch (Exception ex) {
			// The exception text is appended to err_msg for the caller.
			err_msg.append(ex.getMessage());
			return OPEN_FAILED;
		}
	}

	public ContentId getContentId() {
		// The id may be null when map.mf has none.
		return new ContentId(mDetail.mContentId);
	}

	public boolean shouldBlockOverviewMapLevels() {
		return mDetail.mBlockOverviewMapLevels;
	}

	public boolean shouldDisableDemoMode() {
		return mDetail.mDisableDemoMode;
	}

	public boolean isOsmMap() {
		return mDetail.mTileInfo instanceof MapTileInfoOsm;
	}

	/**
	 * @return the OSM zoom level of the tiles, -1 for maps without OSM tiles
	 */
	public int getOsmZoomLevel() {
		return isOsmMap() ? ((MapTileInfoOsm) mDetail.mTileInfo).getOsmZoomlevel() : -1;
	}

	public boolean is3dAllowed() {
		return mAtlas != null && mAtlas.is3dAllowed();
	}

	public double getPixel2MeterFactor() {
		return mDetail.mPixelMeterFactor;
	}

	/**
	 * The zoom ratio from this map to the other one: 2 when the other shows twice the detail.
	 */
	public double getDiff(MapDescriptor other) {
		// Ratio of metres per pixel: factors of 10 here and 5 on the other map give 2. An unknown
		// factor (0) on the other map gives 1.
		return other.getPixel2MeterFactor() > 0 ? getPixel2MeterFactor() / other.getPixel2MeterFactor() : 1;
	}

	public Coordinate toCoordinate(int x, int y) {
		return mDetail.mMapProjection.toCoordinate(x, y);
	}

	public int[] toXyPoint(Coordinate pos) {
		return mDetail.mMapProjection.toXyPoint(pos);
	}

	public int[] toXyPoint(Coordinate pos, int[] xy) {
		return mDetail.mMapProjection.toXyPoint(pos, xy);
	}

	public int[] toXyPoint(Coordinate pos, int[] xy, int div) {
		return mDetail.mMapProjection.toXyPoint(pos, xy, div);
	}

	public boolean containsXY(int x, int y) {
		// Both edges are included, so x may equal mMapWidth.
		return x >= 0 && y >= 0 && x <= mMapWidth && y <= mMapHeight;
	}

	public int[] getCenterXY() {
		return new int[] { mMapWidth / 2, mMapHeight / 2 };
	}

	/**
	 * @return the pixel of the position, or null when it lies outside the map
	 */
	public int[] containsPosition(Coordinate pos) {
		// A null or invalid position, or a failed projection, gives null.
		if (pos == null || !pos.isValid())
			return null;
		int[] xy = toXyPoint(pos);
		return xy != null && containsXY(xy[0], xy[1]) ? xy : null;
	}

	public boolean containsLocation(Coordinate pos) {
		return containsPosition(pos) != null;
	}

	/**
	 * True when one of the positions lies in the map.
	 */
	public boolean containsLocation(VectorNS<Coordinate> positions) {
		// Stops at the first position that lies in the map; an empty vector gives false.
		for (int i = 0; i < positions.size(); i++)
			if (containsLocation(positions.elementAt(i)))
				return true;
		return false;
	}

	/**
	 * The centre between the top-left and bottom-right reference points, halfway in Mercator
	 * northing rather than in latitude.
	 */
	public Coordinate getEstimatedCenterMercator() {
		ReferenceSection rs = mDetail.mMapProjection.mRefsection;
		// Without a reference section on the projection there is no estimate.
		if (rs == null)
			return null;
		Coordinate tl = rs.mRefPoints[ReferenceSection.TOP_LEFT].mWorldCoordinate;
		Coordinate br = rs.mRefPoints[ReferenceSection.BOTTOM_RIGHT].mWorldCoordinate;
		// Mercator northing is y = ln(tan(π/4 + φ/2)); the mean of y1 and y2 is inverted with
		// 2·atan(eʸ) − π/2. Between 0° and 60° this gives about 35.2°, not 30°.
		double y1 = Math.log(Math.tan(Math.PI / 4 + Math.toRadians(tl.getLatitude()) / 2));
		double y2 = Math.log(Math.tan(Math.PI / 4 + Math.toRadians(br.getLatitude()) / 2));
		double lat = Math.toDegrees(2 * Math.atan(Math.exp((y1 + y2) / 2)) - Math.PI / 2);
		// Longitude is the plain average, and the altitude is 0.
		return new Coordinate(lat, (tl.getLongitude() + br.getLongitude()) / 2, 0.0f);
	}
}
