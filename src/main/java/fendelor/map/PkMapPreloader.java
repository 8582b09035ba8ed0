/*
 * Builds a map-download screen that lists prepared maps from a remote catalog and downloads the
 * ones the user selects. On construction a background task fetches the catalog and one atlas
 * manifest per entry into mMaps. The UI step then lists each map with its size, whether it is
 * already local, and any memory or license hints. load() then fetches each selected map's atlas
 * manifest, per-reference map.mf and data file under .tmp names, renaming them only on success so
 * a present atlas.mf marks a complete map. Download progress flows through onStatusChanged into
 * the ticker and the row's progress bar, and cancel stops the active downloader.
 */
package fendelor.map;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.Spacer;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.Ticker;

import onyx.platform.Platform;

import fendelor.apps.common.Application;
import fendelor.gui.AlertBox;
import fendelor.io.AdditionalProgressData;
import fendelor.io.FileIo;
import fendelor.io.HttpFileDownloader;
import fendelor.io.ProgressListener;
import fendelor.lang.StringTable;
import fendelor.license.ContentIdAndStatus;
import fendelor.license.ILicense;
import fendelor.license.ILicenseManager;
import fendelor.license.LicenseManager;
import fendelor.license.product.Product;
import fendelor.license.product.ProductManager;
import fendelor.util.Executor;
import fendelor.util.Log;
import fendelor.util.MyHashtable;
import fendelor.util.StringHelper;
import fendelor.util.UITask;

/**
 * Row indices in the inherited mZoomLevel and mProgress arrays are the same indices as in mMaps,
 * so every per-map check reads all three with one index.
 */
public class PkMapPreloader extends MapPreloader implements ProgressListener {
    public static final String MAP_DIR = "/preparedmaps/";
    /**
     * Key prefix in the catalog; entries are read as mapPath_1, mapPath_2 and so on, numbered from
     * one.
     */
    public static final String MAP_PATH = "mapPath";

    public static final String MAP_PX = "px";
    public static final String MAP_VT = "vt";
    public static final String MAP_VT_EX = "vector/";

    /**
     * One slot per catalog entry; a slot stays null when its mapPath key is missing, and the whole
     * array is null until the background fetch has finished.
     */
    private MapAtlas[] mMaps;

    /**
     * Remote root holding the catalog, the atlas/ manifests and the data/ files; set together with
     * mLocalBase in the background task.
     */
    private String mURLBase;
    private String mLocalBase;

    /**
     * An atlas.mf in a map's local folder marks a fully downloaded map, because load() writes it
     * as atlas.mf.tmp and renames it only after every reference succeeded.
     */
    private static final String AtlasFile = "atlas.mf";
    private static final String AtlasFolder = "atlas";
    private static final String DataFolder = "data";

    private byte[] mData = new byte[1024*4];
    private String mCurPath;
    /**
     * Progress state for the map being downloaded: bytes done so far, estimated total bytes, and
     * bytes per tenth of a percent. For a 250 MB map, mSize is 250,000,000 and mDiv is 250,000, so
     * 125,000,000 bytes report 500, shown as 50.0%.
     */
    private long mCount, mSize, mDiv;
    /**
     * mCurItem picks the progress bar to update; mLastPercent suppresses repeated updates for the
     * same tenth-percent value.
     */
    private int mCurItem, mLastPercent;

    /**
     * Kept in a field so cancel can stop the download that is running.
     */
    private HttpFileDownloader mHttpDownloader;
    protected boolean mDownloadIsVtMap;
    /**
     * Nickname of the one vector map an unlicensed user may take.
     */
    private String mFreeVtMap;
    /**
     * Reset at the start of load() and checked at its end and in the list-building step.
     */
    private Exception mErr;

    /**
     * The list is filled asynchronously, so mMaps is still null right after construction;
     * checkInput guards for that.
     */
    public PkMapPreloader() {
        super(StringTable.mCmdKarteSpeichernGesamt, true);
        loadMapInfo();
    }

    private void loadMapInfo() {
        // Without a network connection nothing is fetched and the screen stays empty.
        if (Application.hasNet()) {
            setTicker(new Ticker(StringTable.mCmdLoadMaps + "..."));
            Executor.exec(new UITask() {
                // Runs the network work; show() afterwards builds the list from what it stored in
                // mMaps.
                @Override
                public void init() throws Exception {
                    HttpConnection con = null;
                    InputStream is = null;
                    MyHashtable mapInfo = new MyHashtable();
                    String url = null;

                    // Resolved inside the task because getLocalBasePath can throw.
                    mLocalBase = getLocalBasePath();
                    mURLBase = "http://lic.maps.example/net/preparedmaps/";
                    // Refreshes product license data so getMissingLicense sees the current state
                    // when the rows are built.
                    ProductManager.me().updateLicenseInfoInProducts(LicenseManager.me());

                    try {
                        url = mURLBase + "preparedMaps4.mf";
                        con = (HttpConnection) Connector.open(url);
                        con.setRequestMethod("GET");
                        verifyResponseCodeThrow(mURLBase, con.getResponseCode());

                        is = con.openInputStream();
                        mapInfo.load(is);

                        // One slot fewer than the catalog has entries, so a catalog with 6 entries
                        // yields slots for mapPath_1 to mapPath_5.
                        mMaps = new MapAtlas[mapInfo.size() - 1];
                        setlength(mMaps.length);

                        for (int i = 0; i < mMaps.length; i++) {
                            url = (String) mapInfo.get(MAP_PATH + "_" + (i + 1));
                            if (url != null) {
                                MyHashtable atlasInfo = new MyHashtable();
                                // The previous stream and connection are closed before the next
                                // atlas is opened, leaving only the last pair for the finally
                                // block.
                                is.close();
                                con.close();
                                url = mURLBase + AtlasFolder + "/" + url + "/" + AtlasFile;
                                con = (HttpConnection) Connector.open(url);
                                con.setRequestMethod("GET");
                                verifyResponseCodeThrow(url, con.getResponseCode());
                                is = con.openInputStream();
                                atlasInfo.load(is);
                                mMaps[i] = new MapAtlas(atlasInfo);
                            }
                        }
                    } finally {
                        // Close failures are swallowed so they cannot replace an exception thrown
                        // inside the try.
                        if (is != null) {
                            try {
                                is.close();
                            } catch (Exception e) {
                            }
                        }

                        if (con != null) {
                            try {
                                con.close();
                            } catch (Exception e) {
                            }
                        }
                    }
                }

                // Clears the loading ticker, then lists pixel maps grouped by related name and, on
                // Android only, vector maps under their own heading.
                @Override
                public void show() {
                    setTicker(null);
                    if (mErr != null) {
                        Log.logError(mErr);
                    }else {
                        StringItem item = new StringItem("", StringTable.mPreloaderAvailableMem+getSizeString((int) mAvailableMemorySizeMB));
                        item.setItemTextColor(0xffffffff);
                        PkMapPreloader.this.append(item);
                        addMapTypes(null, "px");
                        if (Platform.Instance.isAndroid()) {
                            addMapTypes(StringTable.mVtMaps, "vt");
                        }
                    }
                }
            });
        }
    }

    /**
     * Creates the buffer on first use and separates later hints with newlines.
     */
    private static StringBuffer appendError(StringBuffer sb, String errorText) {
        if (sb == null) {
            sb = new StringBuffer();
        }
        if (sb.length() > 0) {
            sb.append("\n");
        }
        sb.append(errorText);

        return sb;
    }

    /**
     * Returns null when the atlas lists no product ids or when a license and the required pro
     * context are both present; otherwise one or both hint texts joined by a newline. The first
     * product that has a license wins; unknown product ids are logged and skipped. With no license
     * the content id stays null and is still passed to the pro-context check.
     */
    private String getMissingLicense(MapAtlas atlas) {
        ILicense foundLicense = null;
        String[] productIds = atlas.getProductIds();
        if (productIds != null) {
            for (String productId : productIds) {
                Product product = ProductManager.me().getProductById(productId);
                if (product != null) {
                    if (product.getLicense() != null) {
                        foundLicense = product.getLicense();
                        break;
                    }
                } else {
                    Log.logErrorNoUi("#Product not found for productId \"" + productId + "\"!");
                }
            }

            String s = "";
            ContentIdAndStatus mapContentId = null;
            if (foundLicense == null) {
                s = StringTable.mNoLicenseForMap;
            } else {
                mapContentId = LicenseManager.me().findContentIdAndStatusByContentId(foundLicense.getContentId());
            }
            if (!LicenseManager.me().hasApemapProInContext(mapContentId)) {
                if (s.length() > 0) {
                    s += "\n";
                }
                s += StringTable.mNoApemapProForMap;
            }
            if (s.length() > 0) {
                return s;
            }
        }

        return null;
    }

    /**
     * Adds one row per non-null map whose info contains the given type token. A non-null info adds
     * one heading for the whole group, while a null info adds a heading for each related-name
     * group the first time it is seen.
     */
    private void addMapTypes(String info, String type) {
        String name, sizeTxt;
        Hashtable<String, String> usedRelatedMaps = new Hashtable<String, String>();
        if (info != null) {
            Spacer spc = new Spacer(info);
            append(spc);
        }
        String relatedName;
        for (int i = 0; i < mMaps.length; i++) {
            if (mMaps[i] != null && mMaps[i].mMapInfo.contains(type)) {
                boolean isLicensedMapForBasePlan = mMaps[i].mMapInfo.contains("vt");
                name = mMaps[i].mMapName;
                // A map counts as local when its atlas.mf exists; a folder that has files but no
                // atlas.mf is an interrupted download.
                boolean islocal = FileIo.existsDirect(mLocalBase + name + "/" + AtlasFile);
                final boolean isIncomplete = !islocal && FileIo.hasFiles(mLocalBase + name);
                relatedName = mMaps[i].mMapRelatedName;
                if (relatedName != null && usedRelatedMaps.get(relatedName) == null) {
                    if (info == null) {
                        Spacer relatedNameGroup = new Spacer(MapAtlas.transformMapName(relatedName));
                        append(relatedNameGroup);
                    }
                    usedRelatedMaps.put(relatedName, relatedName);
                }

                // Stored so checkInput leaves incomplete maps out of its size sum.
                mMaps[i].mIsIncomplete = isIncomplete;
                sizeTxt = getSizeString(mMaps[i].mSizeMB);

                StringBuffer sbErrorHints = null;
                if (isIncomplete) {
                    sbErrorHints = appendError(sbErrorHints, StringTable.mIsNoCompleted);
                }
                // The low-memory hint only matters for maps that still need downloading.
                if ((mAvailableMemorySizeMB < mMaps[i].mSizeMB) && !islocal) {
                    sbErrorHints = appendError(sbErrorHints, StringTable.mLowMemForMap);
                }

                String missingLicense = getMissingLicense(mMaps[i]);

                boolean mapEnabled = true;
                if (missingLicense != null) {
                    sbErrorHints = appendError(sbErrorHints, missingLicense);
                    mapEnabled = false;
                }

                // A row is selectable only when the map is not complete locally and no license is
                // missing; an incomplete map is never local, so it stays selectable when licensed.
                setMapItem(i, mMaps[i].mMapNickName + "(" + sizeTxt + ")", mMaps[i].getMapDescription(false),
                        100, islocal, (isIncomplete || !islocal) && mapEnabled,
                        sbErrorHints != null ? sbErrorHints.toString() : null);
            }
        }
    }

    /**
     * Values are in tenths of a percent, from 0 to 1000: 457 shows as 45.7% in the ticker and sets
     * the progress bar to 45. The progress data is not read here, so load() passes null.
     */
    @Override
    public void onStatusChanged(int percent, AdditionalProgressData progressData) {
        if (percent != mLastPercent) {
            Ticker t = getTicker();
            if (t != null) {
                t.setString(StringTable.mCmdLoadMaps + " " + formatPercent(percent) + "%");
            }
            mProgress[mCurItem].setValue(percent / 10);
            mLastPercent = percent;
        }
    }

    /**
     * Divides by ten and forces a dot with one decimal, e.g. 457 becomes "45.7" and 1000 becomes
     * "100.0".
     */
    private String formatPercent(int promil) {
        String val = String.valueOf(promil / 10.0).toString().replace(",", ".");
        if (val.indexOf(".") < 0) {
            val += ".0";
        }
        return val;
    }

    /**
     * Any 2xx code passes; 503 gets its own message, and every other code is reported with its
     * number and the URL.
     */
    private static void verifyResponseCodeThrow(String url, int responseCode) throws Exception {
        if ((responseCode >= 200) && (responseCode <= 299)) {
            // OK
            return;
        } else if (responseCode == 503) {
            throw new Exception(StringTable.mError_0178 + ":" + url);
        } else {
            throw new Exception(StringTable.mError_0179 + responseCode + ":" + url);
        }
    }

    // return false if canceled
    private boolean loadFile(String urlString, String localPath) throws Exception {
        // Returns false when the screen was canceled. Progress is reported as the bytes of earlier
        // files of this map plus this file's bytes, divided by mDiv, so all files of one map share
        // one progress bar.
        FileIo.createDirectoryRecursive(FileIo.getDirectoryFromPath(localPath));
        // A one-element array, because the anonymous downloader can only capture final locals but
        // must hand back the last byte total.
        final long[] lastTotalBytesProcessed = new long[1];
        final String url = urlString;
        final AdditionalProgressData additionalProgressData = new AdditionalProgressData();

        mHttpDownloader = new HttpFileDownloader(urlString, localPath, true) {
            // Returns the cancel state, so a cancel is picked up at the next progress callback.
            @Override
            protected boolean onProgress(long bytesProcessed, long totalBytesProcessed) {
                lastTotalBytesProcessed[0] = totalBytesProcessed;

                additionalProgressData.mTenthPercent = (int) ((mCount + totalBytesProcessed) / mDiv);
                additionalProgressData.mDownloadSpeed = (int) (getDownloadSpeed() / 1024);
                PkMapPreloader.this.onStatusChanged(additionalProgressData.mTenthPercent, additionalProgressData);

                return PkMapPreloader.this.isCanceled();
            }

            @Override
            protected void onVerifyResponseCodeThrow(int responseCode) throws Exception {
                verifyResponseCodeThrow(url, responseCode);
            }
        };

        mHttpDownloader.process();

        // Advances the running byte count so the next file's progress continues from here.
        mCount += lastTotalBytesProcessed[0];

        return !isCanceled();
    }

    /**
     * Downloads every selected, enabled map that has no atlas.mf yet, rethrowing the first
     * failure. It also throws an informational exception when no map needed downloading, including
     * when nothing was selected.
     */
    @Override
    public void load() throws Exception {
        mErr = null;
        MapReference[] refs;
        // Data files come from the data/ folder of the remote root, whereas the catalog step read
        // atlas/.
        String name, pk_name, pk_tmp, atlasUrl = mURLBase + DataFolder + "/";

        String amf, amf_tmp;
        String mf;
        String mf_tmp;
        String path;
        String pk_path;
        String download_url;
        int i, p;
        // hasFull stays true only when every selected map was already complete.
        boolean err, hasFull = true;
        boolean hasLic = LicenseManager.me().hasLicenseForContent(ILicenseManager.ContentIdApemap);

        for (i = 0; i < mMaps.length; i++) {
            if (mZoomLevel[i] != null && mZoomLevel[i].isSelected(0) && mZoomLevel[i].isEnabled()) {
                refs = mMaps[i].getMapReferences();
                boolean isVtMap = mMaps[i].mMapInfo.contains("vt");
                mDownloadIsVtMap = isVtMap;
                err = false;
                name = mMaps[i].mMapName;
                // Names with a ".." segment are rejected before they are joined into local paths.
                if (!isRelativeName(name)) {
                    throw new Exception("Invalid map name: " + name);
                }
                amf = mLocalBase + name + "/" + AtlasFile;
                amf_tmp = amf + ".tmp";
                if (!FileIo.existsDirect(amf)) {
                    hasFull = false;
                    mCurItem = i;
                    mCount = 0;
                    mSize = mMaps[i].mSizeMB * (1000000L);
                    // Tiny sizes fall back to a divisor of 1 so the division in the progress math
                    // never hits zero.
                    if (mSize > (100)) {
                        mDiv = mSize / (1000);
                    } else {
                        mDiv = 1;
                    }
                    // A non-null mCurPath makes cancel stop the downloader instead of hiding the
                    // screen, and it is the folder removed when the user chooses to delete after a
                    // cancel.
                    mCurPath = mLocalBase + name;
                    try {
                        loadFile(atlasUrl + name + "/" + AtlasFile, amf_tmp);
                        for (p = 0; p < refs.length; p++) {
                            if (!isRelativeName(refs[p].mMapName)) {
                                throw new Exception("Invalid map name: " + refs[p].mMapName);
                            }
                            // 3D references sit directly in the map folder; all others get a
                            // subfolder named after the reference.
                            if (refs[p].mMapType.equalsIgnoreCase("3D")) {
                                path = name;
                            } else {
                                path = name + "/" + refs[p].mMapName;
                            }
                            // Vector maps use .map data files and pixel maps use .pk.
                            pk_name = refs[p].mMapName + (isVtMap ? ".map" : ".pk");
                            pk_path = "/" + pk_name;

                            // .tmp handling
                            pk_tmp = mLocalBase + path + pk_path + ".tmp";
                            // A present map.mf marks a finished reference, so an interrupted map
                            // resumes by skipping references that already have it.
                            mf = mLocalBase + path + "/map.mf";
                            mf_tmp = mf + ".tmp";

                            if (!isCanceled()) {
                                if (!FileIo.existsDirect(mf)) {
                                    // A leftover map.mf.tmp from an earlier attempt is removed
                                    // before downloading a fresh one.
                                    if (FileIo.existsDirect(mf_tmp)) {
                                        FileIo.delete(mf_tmp);
                                    }
                                    download_url = atlasUrl + path + "/map.mf";
                                    if (loadFile(download_url, mf_tmp)) {
                                        final MyHashtable map_mf_props = new MyHashtable();

                                        new FileIo(mf_tmp) {
                                            @Override
                                            protected void process(InputStream istream, OutputStream ostream, Object context) throws Exception {
                                                map_mf_props.load(istream);
                                            }
                                        }.process();

                                        boolean mapOk = false;
                                        // Virtual references have no data file, so only their
                                        // map.mf is needed.
                                        if (!map_mf_props.getBool("Virtual")) {
                                            download_url = atlasUrl + path + pk_path;
                                            if (loadFile(download_url, pk_tmp)) {
                                                mapOk = true;
                                            }
                                        } else {
                                            mapOk = true;
                                        }
                                        if (mapOk) {
                                            // map.mf is renamed only after its data file finished;
                                            // the data file is renamed only if it exists, which
                                            // covers virtual references.
                                            FileIo.rename(mf_tmp, "map.mf");
                                            if (FileIo.existsDirect(pk_tmp)) {
                                                FileIo.rename(pk_tmp, pk_name);
                                            }
                                        }
                                    } else {
                                        err = true;
                                    }
                                } else {
                                    // Already finished references still count toward progress by
                                    // the size of their data file.
                                    mCount += FileIo.getFileSize(mLocalBase + path + pk_path);
                                    onStatusChanged((int) ((mCount / mDiv)), null);
                                }
                            }
                        }
                    } catch (Exception e) {
                        err = true;
                        throw e;
                    } finally {
                        // Leaves atlas.mf.tmp out of place on cancel or error so the map stays
                        // marked incomplete; otherwise the rename marks it complete.
                        if (isCanceled() || err) {
                            FileIo.delete(amf_tmp);
                        } else {
                            // All maps loaded without errors
                            // rename atlas.mf.tmp -> atlas.mf
                            FileIo.rename(amf_tmp, "atlas.mf");
                        }
                    }
                }
                // An unlicensed user's selected vector map is recorded as the free map, whether or
                // not it was downloaded in this run.
                if (!hasLic && isVtMap) {
                    mFreeVtMap = mMaps[i].mMapNickName;
                    LicenseManager.me().addFreeMaps(mFreeVtMap, null);
                }
            }
        }

        if (mErr != null) {
            cancel();
            throw mErr;
        }

        if (hasFull) {
            throw new Exception(StringTable.mPreloaderSelectedMapsAvailable);
        }
    }

    @Override
    public void completion(boolean ok) {
        // After a successful run the map list is reloaded; failures are only logged, together with
        // any collected error text.
        if (ok) {
            StringBuffer reload_error_string = new StringBuffer();
            try {
                MapAtlas.getMaps(7, reload_error_string);
            } catch (Exception ex) {
                Log.logErrorNoUi("#Reloading Maps after download failed. \"" + reload_error_string + "\"", ex);
            }
        }
    }

    /**
     * Only reacts when a row is selected, and only for users without the base license. Such a user
     * may take a single vector map: selecting a second vector map deselects an earlier enabled
     * one, but is itself undone when the earlier one is disabled or when a different free map is
     * already recorded.
     */
    @Override
    public void itemStateChanged(Item item) {
        if (item != null && item.mIndex >= 0 && mZoomLevel[item.mIndex].isSelected(0)) {
            boolean hasLic = LicenseManager.me().hasLicenseForContent(ILicenseManager.ContentIdApemap);
            if (!hasLic) {
                Enumeration freeMapNames = LicenseManager.me().getFreeMapNames();
                if (freeMapNames != null && freeMapNames.hasMoreElements()) {
                    mFreeVtMap = (String) freeMapNames.nextElement();
                }
                for (int i = 0; i < mMaps.length; i++) {
                    if (mZoomLevel[i] != null) {
                        if (mZoomLevel[i].isSelected(0)) {
                            if (i != item.mIndex) {
                                if (mMaps[i].mMapInfo.contains("vt") && mMaps[item.mIndex].mMapInfo.contains("vt")) {
                                    if (!mZoomLevel[i].isEnabled()) {
                                        mZoomLevel[item.mIndex].setSelectedIndex(0, false);
                                        // Names the recorded free map when there is one, otherwise
                                        // the conflicting row's map.
                                        String s = mFreeVtMap != null ? mFreeVtMap : mMaps[i].mMapNickName;
                                        AlertBox.showInfoOk(StringTable.mInformation, StringHelper.replaceVariables(StringTable.mMapDownlFirstSelectedVtMap, new String[]{s}));
                                        return;
                                    } else {
                                        mZoomLevel[i].setSelectedIndex(0, false);
                                    }
                                }
                            }
                        }
                    }
                }
                if (mMaps[item.mIndex].mMapInfo.contains("vt")) {
                    if (mFreeVtMap != null && !mFreeVtMap.equalsIgnoreCase(mMaps[item.mIndex].mMapNickName)) {
                        mZoomLevel[item.mIndex].setSelectedIndex(0, false);
                        AlertBox.showInfoOk(StringTable.mInformation, StringHelper.replaceVariables(StringTable.mMapDownlFirstSelectedVtMap, new String[]{mFreeVtMap}));
                    } else {
                        AlertBox.showInfoOk(StringTable.mInformation, StringTable.mMapDownlFirstVtMap);
                    }
                }
            }
        }
    }

    @Override
    public boolean checkInput() {
        boolean result = false;

        if (mMaps != null && mZoomLevel != null) {
            int size = 0;
            for (int i = 0; i < mMaps.length; i++) {
                if (mMaps[i] != null && mZoomLevel[i] != null && mZoomLevel[i].isSelected(0)
                    && mZoomLevel[i].isEnabled() && !mMaps[i].mIsIncomplete) {
                        size += mMaps[i].mSizeMB;
                }
            }
            if (mAvailableMemorySizeMB > size) {
                result = true;
            } else {
                AlertBox.showInfo2(StringTable.mInformation, StringTable.mPreloaderNoAvailableMem, false);
            }
        }
        return result;
    }

    @Override
    public void cancel() {
        cancel(true);
    }

    /**
     * Once a download has started in this screen it only stops the active downloader; before that
     * it hides the screen when asked.
     */
    private void cancel(boolean withHide) {
        if (mCurPath != null) {
            if (mHttpDownloader != null) {
                mHttpDownloader.stopDownload();
            }
        } else {
            if (withHide) {
                hide();
            }
        }
    }

    @Override
    protected void onDownloadFinished(Exception er) {
        if (er instanceof FileIo.InterruptedByProgressHandlerException) {
            deleteFileIfUserWantsIt();
        } else {
            super.onDownloadFinished(er);
        }
    }

    private void deleteFileIfUserWantsIt() {
        // Yes deletes the current map folder in a background task and then hides; No hides and
        // keeps the partial files, which the list later shows as incomplete.
        AlertBox.showYesNo(StringTable.mQuestion, StringTable.mPreloaderCanceled, new CommandListener() {
            @Override
            public void commandAction(Command c, Displayable d) {
                if (c == AlertBox.YES) {
                    UITask tr = new UITask() {
                        @Override
                        public void init() throws Exception {
                            FileIo.delete(mCurPath, AlertBox.createProgressListener());
                        }

                        @Override
                        public void show() {
                            AlertBox.showInfo2(StringTable.mInformation, StringTable.mPreloaderSelectedMapsDeleted, false);

                            PkMapPreloader.this.hide();
                        }
                    };
                    Executor.exec(tr);
                } else {
                    hide();
                }
            }
        });
    }

    @Override
    public void hide() {
        // cancel(false) avoids calling hide() again from inside cancel.
        if (mIsLoading) {
            cancel(false);
        }
        super.hide();
    }

    private String getLocalBasePath() throws Exception {
        return Application.getInstance().getDirectory("maps");
    }

    /**
     * Splits on both slash kinds and rejects any segment that is exactly "..": "a/../b" and
     * "..\\x" fail, "a..b" passes, and null fails.
     */
    private static boolean isRelativeName(String name) {
        if (name == null) {
            return false;
        }
        String n = name.replace('\\', '/');
        int start = 0;
        while (start <= n.length()) {
            int end = n.indexOf('/', start);
            if (end < 0) {
                end = n.length();
            }
            if (n.substring(start, end).equals("..")) {
                return false;
            }
            start = end + 1;
        }
        return true;
    }
}
