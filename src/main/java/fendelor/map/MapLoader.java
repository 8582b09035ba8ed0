/*
 * Works out which map tiles a track needs and downloads the missing ones. It also offers static
 * helpers that read map lists from the net loader's properties, fetch atlas descriptors, check
 * licences and remove map folders for other resolutions. As a UITask, create starts the progress
 * animation, init gathers and downloads the tiles and then runs the optional follow-up action, and
 * show reports any stored error and stops the animation. getTrackTiles has to run before
 * addNextPos, addFileWithBuffer and addFile. It sets the descriptor details, the local tile folder
 * and the last-tile column and row that those methods share.
 */
package fendelor.map;

import java.io.ByteArrayInputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Ticker;

import fendelor.apps.common.Application;
import fendelor.gui.AlertBox;
import fendelor.gui.GuiMaster;
import fendelor.io.FileIo;
import shared.onyx.io.HttpException;
import fendelor.io.NetContentLoader;
import fendelor.lang.StringTable;
import fendelor.license.ContentIdAndStatus;
import fendelor.license.ILicense;
import fendelor.license.ILicenseManager;
import fendelor.license.LicenseManager;
import fendelor.location.Coordinate;
import fendelor.location.ReferenceSection;
import fendelor.track.Track;
import fendelor.track.TrackPoint;
import fendelor.util.Executor;
import fendelor.util.ExecutorId;
import fendelor.util.Log;
import fendelor.util.MyHashtable;
import fendelor.util.RunnableWithParams;
import fendelor.util.StringHelper;
import fendelor.util.ThreadLight;
import fendelor.util.UITask;
import shared.onyx.util.VectorNS;

/**
 * Instances are not meant to be reused across threads: pcol, prow, mDetail and mCurMapPath are
 * overwritten on every getTrackTiles call.
 */
public class MapLoader extends UITask
{
    /**
     * Bit flags for getMapNames, so FLAG_ALL_MAPS is 3 and asks for both plain and height maps.
     */
    public static final int FLAG_MAPS = 1;
    public static final int FLAG_HEIGHT_MAPS = 2;
    public static final int FLAG_ALL_MAPS = FLAG_MAPS | FLAG_HEIGHT_MAPS;

    public static final String STR_MAP_OSM = "OpenStreetMap";
    public static final String STR_MAP_OCM = "OpenCycleMap";

    private Track mTrack;
    private MapAtlas mAtlas;
    /**
     * Holds the hash code of the last track for which no download was posted, and is reset to 0
     * whenever a download question is posted.
     */
    private static int mPreTrack;
    /**
     * Column and row of the tile most recently added to the file table; -1 means no tile has been
     * added yet for the current map.
     */
    private int pcol, prow;
    private String mCurMapPath;
    private MapDescriptor.Details mDetail;
    private MapDescriptor mMap;
    /**
     * Pixel margin around a point when adding neighbour tiles. It is also the base step along long
     * segments, where each pass adds BUF and then one more, giving 121 pixels.
     */
    private static final int BUF = 120;
    /**
     * Optional action that init runs once after downloading and then clears.
     */
    private ThreadLight mAktion;
    /**
     * Prevents a second delayed download from being posted while one is pending; the posted
     * runnable clears it again.
     */
    private static boolean mAskingForDownloadAllPosted = false;


    // commandAktion wird ausgefuehrt, nachdem alle mapTiles herunter geladen wurden.
    public MapLoader(MapAtlas atlas, Track track)
    {
        mAtlas = atlas;
        mTrack = track;
    }
    public MapLoader(MapAtlas atlas, Track track, ThreadLight commandAktion)
    {
        mAtlas = atlas;
        mTrack = track;
        mAktion = commandAktion;
    }

    public void create()
    {
        GuiMaster.startProgressAnimation(true);
    }

    /**
     * Downloading only happens when both track and atlas are set, but the follow-up action still
     * runs either way. It also runs when the user cancels part way. An exception from
     * downloadTiles skips it.
     */
    public void init() throws Exception
    {

        if (mTrack != null && mAtlas != null)
            downloadTiles(0);
        if (mAktion != null)
        {
            mAktion.run();
            mAktion = null;
        }
    }

    /**
     * mErr is the error field inherited from UITask; it is logged before the animation stops so
     * the user sees it.
     */
    public void show()
    {
        if (mErr != null)
            Log.logError(StringTable.mError_0161, mErr, false);
        GuiMaster.startProgressAnimation(false);
    }
    /**
     * Fetches the descriptor files first so the atlas can be found by name afterwards. The lookup
     * is tried with false, and again with true only when that returns null.
     */
    public static MapAtlas getAtlasNet(MapEntry mapname_and_file) throws Exception
    {
        requestDownloadMapDescriptor(mapname_and_file.mFile);

        MapAtlas atlas = MapAtlas.findAtlasByName(mapname_and_file.mName, false);
        if (atlas == null)
            atlas = MapAtlas.findAtlasByName(mapname_and_file.mName, true);
        return atlas;
    }
    /**
     * Gathers the tiles of every map reference from zoom_start_idx on into one table, so a file
     * name that several passes produce is downloaded only once. It then fetches them in table
     * order and returns how many tiles were handled. On cancellation it returns the count reached
     * so far.
     */
    public int downloadTiles(int zoom_start_idx) throws Exception
    {
        MapReference[] maps = mAtlas.getMapReferences();
        mAtlas.getName();
        int count = 0;
        int limit = maps.length;
        Hashtable h = new Hashtable();
        for (int i = zoom_start_idx; i < limit; i++)
        {
            // Collect all needed files
            h = getTrackTiles(maps[i].getMap(), h);
        }
        // From here limit is the total tile count shown in the progress text.
        limit = h.size();
        Enumeration en = h.keys();
        while (en.hasMoreElements())
        {
            Object f = en.nextElement();
            // Value is the remote URL, or an empty string when the descriptor gives none.
            Object  rf = h.get(f);
            try
            {
                // downloading one tile
                if (!downloadTiled((String)f, (String)rf, count, limit))
                    return count;
            }
            catch (HttpException e)
            {

            }
            // A tile whose HTTP download failed is still counted, so progress keeps moving and the
            // next tile is tried.
            count++;
        }
        return count;
    }
    public static boolean hasMapProperties()
    {
        return NetContentLoader.getInstance().hasLocalProperties();
    }
    /**
     * Shows an info box and returns false when there is no network, no track with at least two
     * points, or the atlas is not a net map. Otherwise it samples the track with checkHasDownload
     * and, when a tile is missing, posts a delayed start and returns true. While a post is
     * pending, checkHasDownload is not called and the track's hash is stored instead.
     */
    public static boolean downloadTrackTiledsAsync(final MapAtlas atlas, int idx, final Track track, final boolean askForDownload, int delay)
    {
        if (!Application.hasNet())
        {
            AlertBox.showInfo2(StringTable.mInformation, StringTable.mMapDownlErrNoNetwork, false);
        }
        else if (atlas == null || track == null || track.getPointCount()<=1)
        {
            AlertBox.showInfo2(StringTable.mInformation, StringTable.mMapDownlNoTrack, false);
        }
        else if (!atlas.isNetMap())
        {
            AlertBox.showInfo2(StringTable.mInformation, StringTable.mMapDownlErrNoNetworkMap, false);
        }
        else
        {
            if (!mAskingForDownloadAllPosted && checkHasDownload(track, atlas.getMapDescriptor(0)))
            {
                mPreTrack = 0;
                mAskingForDownloadAllPosted = true;

                // Runs after delay. With askForDownload the user chooses between starting the
                // MapLoader and recording the track's hash; without it the loader starts at once.
                GuiMaster.callSeriallyDelayed(new Runnable()
                {
                    public void run()
                    {
                        // Achtung, wegen dem async-aufruf kann es passieren, dass sich atlas geändert hat
                        if (askForDownload)
                        {
                            AlertBox.showYesNo(StringTable.mCmdLoadMaps, StringTable.mZoomLoad_InfoText, new CommandListener()
                            {
                                public void commandAction(Command c, Displayable d)
                                {
                                    if (c == AlertBox.YES)
                                    {
                                        Executor.exec(new MapLoader(atlas, track), ExecutorId.MAP_LOADER_TASK_ID);
                                    }
                                    else
                                    {
                                        mPreTrack = track.hashCode();
                                    }
                                }
                            });
                        }
                        else
                        {
                            Executor.exec(new MapLoader(atlas, track), ExecutorId.MAP_LOADER_TASK_ID);
                        }
                        // Cleared at the end of the runnable in both branches, so a new request
                        // can be posted from then on.
                        mAskingForDownloadAllPosted = false;
                    }
                }, delay);
                return true;
            }
            else
            {
                mPreTrack = track.hashCode();
            }
        }
        return false;
    }
    /**
     * Updates the progress dialog, then downloads the tile only when its local file is missing.
     * Returns false only when the user cancelled before a needed download; existing files are
     * never affected by cancelling.
     */
    private static boolean downloadTiled(String name, String rname, int tilenr, int maxtilenr) throws Exception
    {
        // Percent is truncated to two decimals. Tile 1 of 3 gives 33.333..., times 100 is 3333.33,
        // cut to 3333, then divided by 100 gives 33.33. maxtilenr is never 0 here because
        // downloadTiles only calls this while the table has entries.
        float percent = (float)tilenr / (float)maxtilenr * 100;
        percent = (int)(percent*100)/(float)100;

        GuiMaster.setProgressDlgText(tilenr + " " + StringTable.mOf + " " + maxtilenr + " (" + percent + "%)");
        GuiMaster.setProgressDlgPercent((int)percent);
        if (!FileIo.exists(name))
        {
            if (!GuiMaster.isProgressAnimationCanceled())
            {
                NetContentLoader.getInstance().downloadFileMarker(name, rname, -1, null);
            }
            else return false;
        }
        return true;
    }

    /**
     * Turns each track point into pixel coordinates of md and adds the tiles under and around the
     * path to files. Keys are local file names and values are remote URLs. A null table is
     * replaced by a new one, and the same table is returned so callers can chain several maps into
     * it.
     */
    public Hashtable getTrackTiles(MapDescriptor md, Hashtable files) throws Exception
    {
        mMap = md;
        // each map starts without a last tile, so its first tile is added whatever the last map's was
        pcol = prow = -1;
        if (files == null)
            files = new Hashtable();

        mDetail = md.getDetail();
        int mImageWidth = mDetail.mTiledWidth;
        int mImageHeight = mDetail.mTiledHeight;
        // Tile file names are built below the folder holding the descriptor file, always ending in
        // a slash.
        mCurMapPath = StringHelper.ensureSlashAtTheEnd(FileIo.getDirectoryFromPath(md.getFilePath()));
        VectorNS<TrackPoint> t = mTrack.getTrackPoints();
        int size = t.size();
        int xy[]   = new int[2];
        Object[] ts = t.getAllElements();
        // A track with fewer than two points adds no track tiles.
        if (size > 1)
        {
            TrackPoint tp = (TrackPoint)ts[0];
            md.toXyPoint(tp, xy);
            // The start point gets a margin of half a tile width; with 256 pixel tiles that is 128
            // pixels in each diagonal direction.
            addFileWithBuffer(xy[0], xy[1], mImageWidth, mImageHeight, (mImageWidth/2), files);
            for (int i = 1; i < size; i++)
            {
                TrackPoint tp1 = (TrackPoint)ts[i];
                // xy still holds the previous point's pixels, so they are saved as the segment
                // start before xy is overwritten with the next point.
                int x1 = xy[0];
                int y1 = xy[1];
                md.toXyPoint(tp1, xy);
                int x2 = xy[0];
                int y2 = xy[1];
                addNextPos(x1, y1, x2, y2, files);
            }
        }

        // tiles under the way points
        t = mTrack.getWayPoints();
        size = t.size();
        // Way point tiles are only added when there are at least two way points, and they get no
        // margin.
        if (size > 1)
        {
            TrackPoint tp = t.elementAt(0);
            md.toXyPoint(tp, xy);
            addFile(xy[0] / mImageWidth, xy[1] / mImageHeight, files);
            for (int i = 1; i < size; i++)
            {
                md.toXyPoint(t.elementAt(i), xy);
                addFile(xy[0] / mImageWidth, xy[1] / mImageHeight, files);
            }
        }

        return files;
    }
    /**
     * Adds tiles for the segment from (x1,y1) to (x2,y2) only when its end lies in a tile other
     * than the last one added. The end point gets a BUF margin. For segments whose squared length
     * exceeds 1000 (about 32 pixels), it also samples along the line from its lower end on the
     * longer axis, adding margin tiles at each sample.
     */
    private void addNextPos(int x1, int y1, int x2, int y2, Hashtable files)
    {
        float dx = x1 - x2;
        float dy = y1 - y2;
        int w = mDetail.mTiledWidth;
        int h = mDetail.mTiledHeight;
        int ax = (int) (dx * dx);
        int ay = (int) (dy * dy);

        // Tile of the segment end, compared with the last added tile to skip segments that stay
        // inside one tile.
        int col = x2 / w;
        int row = y2 / h;

        if (col != pcol || row != prow)
        {
            addFileWithBuffer(x2, y2, w, h, BUF, files);
            if (ax + ay > 1000)
            {
                boolean dbx = ax > ay;  // ist das Delta X groesser, so wird in X-Schritten gerechnet
                // Slope along the major axis, computed before dx and dy are made positive so it
                // keeps its sign.
                float k = (dbx) ? (dy / dx) : (dx / dy);
                if (dx < 0) dx = -dx;
                if (dy < 0) dy = -dy;
                if (dbx)
                {
                    // ax and ay are reused here as the start point, the end with the smaller x.
                    // Example: from (100,100) to (600,300), k is 0.4 and samples fall at x 100,
                    // 221, 342, 463, 584 with y 100, 148, 196, 245, 293.
                    if (x1 > x2)
                    {
                        ax = x2;
                        ay = y2;
                    }
                    else
                    {
                        ax = x1;
                        ay = y1;
                    }
                    for (int x = 0; x < dx; x+=BUF, x++)
                    {
                        int cx = x + ax;
                        int ry = (int) (x * k + ay);
                        addFileWithBuffer(cx, ry, w, h, BUF, files);
                    }
                }
                else
                {
                    if (y1 > y2)
                    {
                        ax = x2;
                        ay = y2;
                    }
                    else
                    {
                        ax = x1;
                        ay = y1;
                    }
                    for (int y = 0; y < dy; y+=BUF, y++)
                    {
                        int cx = (int) (y * k + ax);
                        int ry = y + ay;
                        addFileWithBuffer(cx, ry, w, h, BUF, files);
                    }
                }
            }
        }
    }
    /**
     * Adds the tile of the point and the tiles under its four diagonal corners at distance b.
     * Integer division truncates toward zero, so small negative coordinates land in column or row
     * 0.
     */
    private void addFileWithBuffer(int cx, int ry, int w, int h, int b, Hashtable files)
    {
        addFile(cx / w, ry / h, files);
        addFile((cx + b) / w, (ry + b) / h, files);
        addFile((cx + b) / w, (ry - b) / h, files);
        addFile((cx - b) / w, (ry + b) / h, files);
        addFile((cx - b) / w, (ry - b) / h, files);
    }
    private void addFile(int col, int row, Hashtable files)
    {
        // Skips a repeat of the last added tile and negative columns or rows.
        if ((col != pcol || row != prow) && col >= 0 && row >= 0)
        {
            String f = mDetail.getImageName(mCurMapPath, col, row);
            String rf = mDetail.getImageRemoteUrl(col, row);
            if (rf == null)
                rf = "";
            // pcol and prow move only when a new file is inserted, so a tile already in the table
            // does not become the last tile.
            if (!files.containsKey(f))
            {
                files.put(f, rf);
                pcol = col;
                prow = row;
            }
        }
    }
    /**
     * Bounds are inclusive on all four sides.
     */
    private static boolean contains(int xStart, int xEnd, int yStart, int yEnd, int x, int y)
    {
        return (xStart <= x && xEnd >= x && yStart <= y && yEnd >= y);
    }
    /**
     * Returns the first plain map (not height map) whose reference sections cover both corners, or
     * null when none is listed or none matches.
     */
    public static MapEntry findMap(Coordinate tl, Coordinate br) throws Exception
    {
        MapEntry maps[] = getMapNames(FLAG_MAPS);
        if (maps == null)
            return null;
        for (int i = 0; i < maps.length; i++)
        {
            if (maps[i].containsPoints(tl, br))
            {
                return maps[i];
            }
        }
        return null;
    }
    /**
     * One map listed in the loader's properties; the constructor splits its string at ';' into
     * display name and file or folder name.
     */
    public static class MapEntry
    {
        public boolean mHeightMap;
        public String mName;
        public String mFile;
        public ReferenceSection[] mReferenceSections;

        public int mVersion;

        public MapEntry(String str, ReferenceSection[] refSections, int version)
        {
            String[] parts = StringHelper.split(str, ';', 2);
            mName = parts[0];
            mFile = parts[1];
            mReferenceSections = refSections;
            mVersion = version;
        }
        /**
         * True when some reference section has both corners inside, judged by Coordinate.contains
         * against the world coordinates of its reference points 0 and 2. Each section therefore
         * needs at least three reference points.
         */
        public boolean containsPoints(Coordinate tl, Coordinate br)
        {
            if (mReferenceSections != null)
            {
                for (int i = 0; i < mReferenceSections.length; i++)
                {
                    ReferenceSection refSection = mReferenceSections[i];
                    if (tl.contains(
                            refSection.mRefPoints[0].mWorldCoordinate
                            , refSection.mRefPoints[2].mWorldCoordinate))
                    {
                        if ( br.contains(
                            refSection.mRefPoints[0].mWorldCoordinate
                            , refSection.mRefPoints[2].mWorldCoordinate))
                        {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
    }
    /**
     * Reads entries keyed map_name0, map_name1 and so on, with height_ in front for height maps.
     * It stops at the first missing index or after 100. For each entry it reads up to 20 sections
     * such as map_refsection3_0 until an empty value appears.
     */
    private static void getMapNamesInt(MyHashtable props, boolean height_map, Vector ret_mapEntries) throws Exception
    {
        String prefix = (height_map)?"height_":"";

        // Scratch array reused for every map; only its first z slots belong to the current entry.
        ReferenceSection refSections[] = new ReferenceSection[20];

        for (int i = 0; i < 100; i++)
        {
            String key = prefix + "map_name" + i;
            String map_name = (String)props.get(key);
            if (map_name == null)
                break;
            int mapVersion =                                     props.getInt(prefix + "map_version" + i);
            int z = 0;
            for (; z < 20; z++)
            {
                String suffix = prefix + "map_refsection" + i + "_" + z;
                String refSectionStr = props.getString(suffix);
                if (refSectionStr.length() == 0)
                    break;
                refSections[z] = new ReferenceSection(refSectionStr);
            }
            ReferenceSection refSectionsExact[] = null;
            if (z > 0)
            {
                refSectionsExact = new ReferenceSection[z];
                // Copying to an exact-size array keeps stale sections of an earlier map out of
                // this entry, and leaves null when a map has none.
                System.arraycopy(refSections, 0, refSectionsExact, 0, refSectionsExact.length);
            }
            MapEntry entry = new MapEntry(map_name, refSectionsExact, mapVersion);
            entry.mHeightMap = height_map;
            ret_mapEntries.addElement(entry);
        }
    }
    /**
     * Plain maps come before height maps in the result. Returns null when no entry was found, and
     * throws when the properties cannot be loaded.
     */
    public static MapEntry[] getMapNames(int flags) throws Exception
    {
        MyHashtable props = NetContentLoader.getInstance().getProperties(false);
        if (props == null)
            throw new Exception("Einstellungen konnten nicht geladen werden (getMapNames)!");
        Vector buf = new Vector();
        if ((flags & FLAG_MAPS) != 0)
            getMapNamesInt(props, false, buf);
        if ((flags & FLAG_HEIGHT_MAPS) != 0)
            getMapNamesInt(props, true, buf);

        int size = buf.size();
        if (size > 0)
        {
            MapEntry entrys[] = new MapEntry[buf.size()];
            for (int i = 0; i < size; i++)
            {
                entrys[i] = (MapEntry)buf.elementAt(i);
            }
            return entrys;
        }
        return null;
    }
    /**
     * Force-downloads atlas.mf of the map folder, reads it as properties and then downloads map.mf
     * for each consecutive mapName0, mapName1 entry, up to 100. Any failure deletes atlas.mf
     * before rethrowing, so a damaged copy cannot block the next attempt.
     */
    public static void requestDownloadMapDescriptor(String map_name)
            throws Exception
    {
        String mapPath = getLocalMapPath() + "/" + map_name;
        // download atlas.mf
        String atlas_mf = mapPath + "/atlas.mf";
        NetContentLoader net = NetContentLoader.getInstance();
        try
        {
            byte[] atlas_mf_data = net.downloadFileForceDownload(atlas_mf);
            if (atlas_mf_data != null)
            {
                MyHashtable atlas_mf_props = new MyHashtable();
                atlas_mf_props.load(new ByteArrayInputStream(atlas_mf_data));

                for (int i = 0; i < 100; i++)
                {
                    String val = (String)atlas_mf_props.get("mapName" + i);
                    if (val == null)
                        break;
                    String map_mf_url = mapPath + "/" + val + "/map.mf";
                    net.downloadFile(map_mf_url);
                }
            }
        }
        catch (Exception e)
        {
            // nun könnte noch eine kaputte atlas.mf vorliegen, die den ganzen Vorgang verhindert --> löschen!
            try
            {
                FileIo.delete(atlas_mf);
            } catch (Exception e1)
            {
            }
            throw e;
        }

    }
    /**
     * Checks roughly every tenth track point for a missing local tile and returns true at the
     * first one. Otherwise, including on any error or a track of at most one point, it shows the
     * already-loaded info and returns false. With 25 points the step is 2 and points 0, 2 up to 24
     * are checked; with fewer than 10 points the step equals the size, so only the first point is
     * checked.
     */
    private static boolean checkHasDownload(Track track, MapDescriptor md)
    {
        try
        {
        MapDescriptor.Details detail = md.getDetail();
        VectorNS<TrackPoint> t = track.getTrackPoints();
        Object[] ts = t.getAllElements();
        int size = t.size();
        int d = size/10;
        if (d == 0) d = size;
        if (size > 1 && md != null)
        {
            int[] xy = new int[2];
            // no tile checked yet: the first sample is checked whatever its tile
            int pcol = -1;
            int prow = -1;
            for (int i = 0; i < size; i+=d)
            {
                TrackPoint tp = (TrackPoint)ts[i];
                int col, row;
                xy = md.toXyPoint(tp, xy);
                col = xy[0] / detail.mTiledWidth;
                row = xy[1] / detail.mTiledHeight;
                // Consecutive samples in the same tile are checked only once.
                if (col != pcol || row != prow)
                {
                    pcol = col;
                    prow = row;
                    try
                    {
                        String file_name = detail.getImageName(md.getMapPath(true), col, row);
                        if (!FileIo.exists(file_name))
                            return true;
                    }
                    catch (Exception e)
                    {
                        Log.logErrorNoUi("checkHasDownload: " + e.getMessage(), e);
                    }
                }
            }
        }
        }
        catch (Exception e) {}
        AlertBox.showInfo2(StringTable.mInformation, StringTable.mTrackDlg_AlreadyLoaded);
        return false;
    }
    /**
     * Returns base path, resolution and "maps" joined by slashes, or null when no map resolution
     * is set.
     */
    public static String getLocalMapPath() throws Exception
    {
        NetContentLoader net = NetContentLoader.getInstance();
        String basePath = net.getLocalBasePath();
        String map_res = NetContentLoader.getMapResolution();
        return (map_res == null ? null : basePath + "/" + map_res + "/maps");
    }
    /**
     * Lists the entries of the base folder and keeps existing directories whose path does not
     * contain the current resolution name. The array matches the listing in length, with null
     * where an entry was skipped. Returns null when nothing qualifies, no resolution is set, or an
     * error occurs.
     */
    public static String[] getUnusedMapsPath()
    {
        try
        {
            NetContentLoader net = NetContentLoader.getInstance();
            String basePath = net.getLocalBasePath();
            String map_res = NetContentLoader.getMapResolution();
            if (map_res != null)
            {
                VectorNS<String> v = new VectorNS<String>();
                FileIo.dir2Vector(basePath, v, "*");
                Object[] p = v.getAllElements();
                FileConnection fc = null;
                String[] fs = new String[v.size()];
                boolean exists = false;
                for (int i=0; i<v.size(); i++)
                {
                    if (p[i] != null)
                    {
                        String path = p[i].toString();
                        try
                        {
                            fc = (FileConnection)(Connector.open(path));
                            if (fc.exists())
                            {
                                if (fc.isDirectory() && path.indexOf(map_res) == -1)
                                {
                                    fs[i] = path;
                                    exists = true;
                                }
                            }
                        }
                        catch (Exception e) {}
                        finally
                        {
                            fc.close();
                        }
                    }
                }
                if (exists)
                    return fs;
            }
        }
        catch (Exception e) {}
        return null;
    }
    /**
     * Errors from listing or deleting are ignored.
     */
    public static void deleteUnusedMaps()
    {
        try
        {
            String[] fs = getUnusedMapsPath();
            if (fs != null)
                FileIo.delete(fs, null);
        }
        catch (Exception e) {}
    }

    // callbackWithLoadedMaps: Parameter werden übergeben: MapDescriptorBase[].
    public static void loadNetMaps(final Displayable disp, final RunnableWithParams callbackWithLoadedMaps)
    {
        final CommandListener cl = new CommandListener()
        {
            public void commandAction(Command c, final Displayable d)
            {
                if (c == AlertBox.YES)
                {
                    final Ticker ticker = new Ticker(StringTable.mLoadOnlineMaps + "...");
                    if (d != null)
                        d.setTicker(ticker);
                    Executor.exec(new UITask()
                    {
                        // Filled in init and read in show, so the result crosses from the
                        // background step to the UI step.
                        MapDescriptorBase[] maps = null;
                        public void init() throws Exception
                        {
                            StringBuffer error_string = new StringBuffer();
                            maps = MapAtlas.getMaps(39, error_string);
                            // Invalid descriptors do not stop loading, but their collected text
                            // turns into an error, and show then skips the callback.
                            if (error_string.length() > 0)
                                mErr = new Exception(StringTable.mMapInvalidDescriptors + " " + error_string.toString());
                        }
                        public void show()
                        {
                            if (d != null)
                                d.setTicker(null);
                            if (mErr == null)
                            {
                                // The callback only runs with a non-empty map list.
                                if (maps != null  &&  maps.length > 0 && callbackWithLoadedMaps != null)
                                {
                                    callbackWithLoadedMaps.run(maps);
                                }
                            }
                            else
                                Log.logError("Verbindungsfehler", mErr);
                        }
                    }, ExecutorId.MAP_LOADER_TASK_ID);
                }
                else
                {
                    GuiMaster.getDefaultDisplay().setCurrent(GuiMaster.getInstance().mLayerCanvas);
                }
            }
        };

        cl.commandAction(AlertBox.YES, null);
    }
    /**
     * Looks up the licences for the content id of the atlas's first descriptor and takes the first
     * one's content id and status. It asks the licence manager whether the pro features apply in
     * that context. A failed lookup is logged and null is passed as the context.
     */
    private static boolean hasApemapProFeatures(MapAtlas atlas)
    {
        ContentIdAndStatus currentMapLicenseContentId = null;
        try
        {
            ILicense lics[] = LicenseManager.me().findLicenseMulti(atlas.getMapDescriptor(0).getContentId().mContentId);
            if (lics != null && lics.length > 0)
            {
                currentMapLicenseContentId = LicenseManager.me().findContentIdAndStatusByContentId(lics[0].getContentId());
            }
        }
        catch (Exception e) {Log.logErrorNoUi("findLicenseMulti failed", e);}
        return LicenseManager.me().hasApemapProInContext(currentMapLicenseContentId);
    }
    /**
     * Returns true only for an atlas that may be preloaded. Atlases named with the provider string
     * on the next line, the net atlas named Deutschland and 3D maps each get an info box instead.
     * When the pro licence is needed, a net map without it triggers a licence request. Null or
     * non-atlas input returns false silently.
     */
    public static boolean checkForDownload(MapDescriptorBase map, boolean needsProLicense)
    {
        if (map != null && map instanceof MapAtlas)
        {
            MapAtlas atlas = (MapAtlas)map;
            String name = atlas.getName();
            boolean ok = STR_MAP_OSM.equals(name)  ||  STR_MAP_OCM.equals(name);
            boolean isNetMap = atlas.isNetMap();
            if (name != null && name.contains("Google"))
            {
                AlertBox.showInfo2(StringTable.mInformation, StringTable.mGoogleMapsNoPreload);
            }
            else if ("Deutschland".equals(name) && isNetMap)
            {
                AlertBox.showInfo2(StringTable.mInformation, StringTable.mTop50MapsNoPreload);
            }
            else if (atlas.is3dMap())
            {
                AlertBox.showInfoExit(StringTable.mInformation, StringTable.mFunctionNotAvailableForMap);
            }
            else
            {
                if (needsProLicense && isNetMap && !hasApemapProFeatures(atlas))
                {
                    LicenseManager.me().requestLicenseForContentUiYesNo(StringTable.mPermissionsInfo, ILicenseManager.ContentIdApemap);
                }
                else
                {
                    return true;
                }
            }
        }
        return false;
    }
}
