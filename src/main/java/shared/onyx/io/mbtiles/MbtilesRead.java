/*
 * Reads tiles and metadata from an MBTiles tile database through an IDatabase. Construction loads
 * the metadata table into a property map and finds the lowest and highest zoom levels, which also
 * resolves the tile column indexes that later queries use. A static ReaderCache keeps one open
 * reader per package file path. getFile parses a tile position from a package URL, fetches the
 * tile blob through the cached reader and loads it into a FileInputStream.
 */
package shared.onyx.io.mbtiles;

import java.util.Hashtable;

import fendelor.io.FileInputStream;
import fendelor.io.FileIo;
import shared.onyx.io.ReaderCache;
import shared.onyx.io.pk.PkFileUrl;
import onyx.location.BoundingBox;
import shared.onyx.map.OpenTiledLayerDefinitionKeys;
import onyx.sql.IDatabase;
import shared.onyx.sql.IDatabaseFactory;
import onyx.sql.IResultSet;
import shared.onyx.sql.SqlColumn;
import onyx.util.ICloseable;
import shared.onyx.util.IFunction1;
import fendelor.util.MyHashtable;
import fendelor.util.StringHelper;

public class MbtilesRead extends OpenTiledLayerDefinitionKeys implements ICloseable {

    private BoundingBox boundingBox;
    private Hashtable<String, String> properties;
    private SqlColumn MetaDataName = new SqlColumn("name");
    private SqlColumn MetaDataValue = new SqlColumn("value");
    private SqlColumn TilesZoom = new SqlColumn("zoom_level");
    private SqlColumn TilesColumn = new SqlColumn("tile_column");
    private SqlColumn TilesRow = new SqlColumn("tile_row");
    private SqlColumn TilesData = new SqlColumn("tile_data");
    private int maxZoomLevel;
    private int minZoomLevel;
    private IDatabase database = null;
    /**
     * The factory takes the IDatabaseFactory from the URL's tag, so the tag must be set before
     * lookup, as getMbtilesRead does. A reader is created only on the first request for a path and
     * reused after that.
     */
    private static ReaderCache<MbtilesRead> readerCache = new ReaderCache<>(new IFunction1<PkFileUrl, MbtilesRead>() {
        @Override
        public MbtilesRead getValue(PkFileUrl file) {
            return new MbtilesRead((IDatabaseFactory) file.getTag(), file.getPkfile());
        }
    });
    private String file;

    /**
     * If any step fails, an opened database is closed and the error is rethrown unchecked, so a
     * half-built reader never reaches the cache.
     */
    public MbtilesRead(IDatabaseFactory databaseFactory, String file) {

        try {
            this.database = databaseFactory.openDatabase(file, false);
            this.file = file;
            readMetadata(database);
            maxZoomLevel = readZoomLevel(database, true);
            minZoomLevel = readZoomLevel(database, false);
        } catch (Exception e) {
            if (database != null)
                try {
                    database.close();
                } catch (Exception e2) {
                }
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    public String getVersion() {
        return properties.get("version");
    }

    public String getName() {
        return properties.get("name");
    }

    public String getDescription() {
        return properties.get("description");
    }

    /**
     * Only a metadata type of 'overlay', in any case, gives Overlay; a missing or different type
     * gives Baselayer.
     */
    public LayerTye getType() {
        String type = properties.get("type");
        if (type != null && type.equalsIgnoreCase("overlay")) {
            return LayerTye.Overlay;
        }
        return LayerTye.Baselayer;
    }

    public String getFormat() {
        return properties.get("format");
    }

    public Hashtable<String, String> getProperties() {
        return properties;
    }

    /**
     * The 'bounds' metadata value is parsed as four comma-separated numbers on first use and the
     * result is kept. The method returns null when the key is absent.
     */
    public BoundingBox getBoundingBox() {
        if (boundingBox != null)
            return boundingBox;
        String bounds = properties.get("bounds");
        if (bounds == null)
            return null;
        String[] parts = StringHelper.split(bounds, ',', 4);
        return boundingBox = new BoundingBox(Double.valueOf(parts[0]), Double.valueOf(parts[1]), Double.valueOf(parts[2]), Double.valueOf(parts[3]));
    }

    public int getMinZoomLevel() {
        return minZoomLevel;
    }

    public int getMaxZoomLevel() {
        return maxZoomLevel;
    }


    /**
     * Describes this file as a tiled layer. An overlay also gets the alpha blending entry, and
     * boundingBox is left out when no bounds are stored.
     */
    public MyHashtable getOpenTiledLayerDefinitionProperties() {
        MyHashtable ret = new MyHashtable();
        ret.put("name", getName());
        ret.put("minzoom", getMinZoomLevel());
        ret.put("maxzoom", getMaxZoomLevel());
        ret.put("url", "/");
        ret.put("tilesize", "256");
        ret.put("file", file);
        ret.put("encryptionMode", "6");
        BoundingBox box = getBoundingBox();
        if (box != null) {
            ret.put("boundingBox", box.toString());
        }
        if (isOverlay()) {
            ret.put("alphaBlending", "x=128");
        }
        ret.put("overlay", isOverlay() ? "true" : "false");
        return ret;
    }

    /**
     * Only PNG tiles can be overlays. For those, the type metadata or 'overlay' anywhere in the
     * layer name or file path, ignoring case, decides.
     */
    public boolean isOverlay() {
        if ("png".equals(getFormat())) {
            if (getType() == LayerTye.Overlay)
                return true;
            if (getName() != null && getName().toLowerCase().contains("overlay"))
                return true;
            if (file != null && file.toLowerCase().contains("overlay"))
                return true;
        }
        return false;
    }

    /**
     * Passes every tile of one zoom level to the listener as column, flipped row and zoom. The
     * parameter is the level queried, not the field of the same name, and failures are rethrown
     * unchecked.
     */
    public void visitAllTiles(int maxZoomLevel, TileVisiter listener) {
        String query = "select * from tiles WHERE zoom_level=" + maxZoomLevel;
        try {
            IResultSet rs = database.executeQuery(query);
            TilesRow.resolveIndex(database, rs);
            TilesColumn.resolveIndex(database, rs);
            TilesZoom.resolveIndex(database, rs);
            TilesData.resolveIndex(database, rs);
            while (rs.moveNext()) {
                int y = rs.getInt(TilesRow.getIndex());
                int x = rs.getInt(TilesColumn.getIndex());
                int z = rs.getInt(TilesZoom.getIndex());
                byte[] data = rs.getBytes(TilesData.getIndex());
                listener.visitTile(x, toSlippyTiles(maxZoomLevel, y), z, data);
            }
        } catch (Exception err) {
            throw new RuntimeException(err);
        }
    }

    public byte[] getTile(int zoom, int column, int row) throws Exception {
        // The caller's row is flipped before the query because stored rows count from the bottom;
        // at zoom 3, row 0 becomes 7.
        String query = "select * from tiles WHERE zoom_level=" + zoom + " AND tile_column=" + column + " AND tile_row=" + toSlippyTiles(zoom, row);
        IResultSet rs = null;
        try {
            rs = database.executeQuery(query);
            if (rs.moveNext()) {
                // readZoomLevel resolved the data column index during construction, and this query
                // selects the same columns from the same table, so that index still applies.
                byte[] data = rs.getBytes(TilesData.getIndex());
                return data;
            }
            return null;
        } finally {
            if (rs != null) {
                rs.close();
            }
        }
    }

    @Override
    public void close() throws Exception {
        if (database != null) {
            // Removing the cache entry first makes the next request for this path open a new
            // reader instead of returning this closed one.
            readerCache.remove(file);
            database.close();
        }
    }

    public static boolean canHandle(PkFileUrl file) {
        return file.isPk2() == PkFileUrl.PkMode.MBTILES;
    }

    public static FileInputStream getFile(IDatabaseFactory databaseFactory, PkFileUrl file, boolean mustExists, FileInputStream fs) throws Exception {
        if (fs == null) {
            fs = new FileInputStream();
        }
        String folder = file.getFolder();
        String tileName = file.getFile();
        // The folder's second and third '/'-separated parts give the zoom and column, and the file
        // name without its extension gives the row. For example, folder 'm/12/2200' with file
        // '1300.png' gives zoom 12, column 2200 and row 1300.
        String[] pos = StringHelper.split(folder, '/', 3);
        int zoom = Integer.valueOf(pos[1]);
        int tmcol = Integer.valueOf(pos[2]);
        int trow = Integer.valueOf(FileIo.removeExt(tileName));
        MbtilesRead mbtiles = getMbtilesRead(databaseFactory, file);
        byte[] data = mbtiles.getTile(zoom, tmcol, trow);
        // A missing tile leaves the stream initialised with null and -1 instead of throwing.
        if (data != null) {
            fs.open(data);
        } else {
            fs.init(null, -1);
        }
        return fs;
    }

    public void dbgShowTiles(boolean desc, int limit) throws Exception {
        String query = "select * from tiles ORDER BY zoom_level " + (desc ? "DESC" : "ASC") + " LIMIT " + limit;
        IResultSet rs = null;
        try {

            // Columns are read here by position, offset by the database's table index base, not
            // through the resolved SqlColumn indexes.
            int baseId = database.getTableIndexOffset();
            rs = database.executeQuery(query);
            while (rs.moveNext()) {
                int zoom = rs.getInt(baseId + 1);
                rs.getInt(baseId + 2);
                toSlippyTiles(zoom, rs.getInt(baseId + 3));
            }
        } finally {
            if (rs != null) {
                rs.close();
            }
        }
    }

    private void readMetadata(IDatabase database) throws Exception {

        IResultSet rs = null;
        try {
            rs = database.executeQuery("select * from metadata");
            MetaDataName.resolveIndex(database, rs);
            MetaDataValue.resolveIndex(database, rs);
            properties = new Hashtable<String, String>();

            while (rs.moveNext()) {
                String name = rs.getString(MetaDataName.getIndex());
                String value = rs.getString(MetaDataValue.getIndex());
                properties.put(name, value);
            }
        } finally {
            if (rs != null) {
                rs.close();
            }
        }
    }

    /**
     * Sorting by zoom and taking one row gives the highest level when desc is true and the lowest
     * otherwise. An empty tiles table throws, which makes construction fail.
     */
    private int readZoomLevel(IDatabase database, boolean desc) throws Exception {

        String query = "select * from tiles ORDER BY zoom_level " + (desc ? "DESC" : "ASC") + " LIMIT 1";
        IResultSet rs = null;
        try {
            rs = database.executeQuery(query);
            TilesZoom.resolveIndex(database, rs);
            TilesData.resolveIndex(database, rs);
            if (rs.moveNext()) {
                int zoom = rs.getInt(TilesZoom.getIndex());
                return zoom;
            }
            throw new RuntimeException("No data when selecting tiles.'" + query + "'");
        } finally {
            if (rs != null) {
                rs.close();
            }
        }
    }

    /**
     * Converts between TMS rows, counted from the bottom, and slippy map rows, counted from the
     * top, as 2^zoom - row - 1; at zoom 3, row 5 gives 2. The formula is its own inverse, so it
     * serves both directions.
     */
    private static int toSlippyTiles(int zoom, int tmsY) {
        int z2 = (int) Math.pow(2, zoom);
        return z2 - tmsY - 1;
    }

    private static MbtilesRead getMbtilesRead(IDatabaseFactory databaseFactory, PkFileUrl file) throws Exception {
        return readerCache.getReader(file.setTag(databaseFactory));
    }

    /**
     * Closes every cached reader, and each reader removes itself from the cache as it closes.
     */
    public static void closeAll() {
        readerCache.closeAll();
    }


    public enum LayerTye {
        Baselayer, Overlay
    }

    public interface TileVisiter {
        void visitTile(int column, int row, int zoom, byte[] data);
    }

}
