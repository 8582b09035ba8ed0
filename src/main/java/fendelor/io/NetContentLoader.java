/*
 * Downloads files into a local directory tree that mirrors a remote server, and manages a
 * properties descriptor stored inside a resolution-specific .pk container. The singleton from
 * getInstance caches the network flag, the loaded properties and the properties version found in
 * bundled resources; initStatic drops the singleton, resets the path offset and clears the file
 * cache. A download maps the local path to a URL, may un-xor image data, checks a version header,
 * writes the bytes locally and returns them. The properties are read from a local copy, which is
 * either extracted from resources or downloaded, and can be refreshed from either source.
 */
package fendelor.io;

import shared.onyx.io.HttpException;
import shared.onyx.io.PatchInputStream;

import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.lcdui.Display;

import onyx.platform.Platform;

import fendelor.apps.common.Application;
import fendelor.util.Log;
import fendelor.util.MyHashtable;
import fendelor.util.StringHelper;
import shared.onyx.io.DualUrl;

public class NetContentLoader {
    public static final String Server = "http://content.example/net";
    public static final String PropertiesMf = "properties9.mf";
    /**
     * Passing this as file_version turns off the check against the server's version header.
     */
    public static final int FILE_VERSION_NOT_SET = -1;
    public static final boolean DoNotExtractFromResource = false;
    public static final boolean ExtractFromResource = true;
    public static final boolean DownloadIfNotExists = true;
    public static final boolean DontDownloadIfNotExists = false;
    private static final String PROP_CURRENT_SCREEN_RESOLUTION = "PROP_SCREEN_RES";
    private static final String PropertiesMfStartToken = "properties";
    /**
     * Zero means the offset has not been computed yet; toRemotePath fills it in from the first
     * path it receives.
     */
    private static int LocalPathOffset = 0;

    private static NetContentLoader mInstance = null;
    /**
     * Counts getInstance calls so the network state is only re-queried every fourth call.
     */
    private static int mHasNetCounter = 0;
    private boolean mHasNet;
    private String mPropertiesPkFile;
    private MyHashtable mProperties;
    /**
     * Built on first use and then reused, so the screen resolution it encodes is fixed for the
     * rest of the run.
     */
    private static String DescriptorPkFileNameWithResolutionNoPath;

    /**
     * -1 means not read yet or the last read failed, so the next call tries again.
     */
    private int mPropertiesVersionInResource = -1;

    public static NetContentLoader getInstance() {
        if (mInstance == null) {
            mInstance = new NetContentLoader();
        }

        // The counter starts at 0, so the first call always queries Application.hasNet; calls 5, 9
        // and so on refresh it, and the calls in between reuse the cached flag.
        if ((mHasNetCounter % 4) == 0) {
            mInstance.mHasNet = Application.hasNet();
        }
        mHasNetCounter++;

        return mInstance;
    }

    public static void initStatic() {
        mInstance = null;
        // Clearing the offset makes toRemotePath recompute it from the next local path.
        LocalPathOffset = 0;

        FileIo.deleteCache();
    }

    public byte[] downloadFile(String absolute_local_path) throws Exception {
        return downloadFile(absolute_local_path, 0, FILE_VERSION_NOT_SET);
    }

    /**
     * Downloads again even when the local file already exists.
     */
    public byte[] downloadFileForceDownload(String absolute_local_path) throws Exception {
        return downloadFile(false, absolute_local_path, null, 0, FILE_VERSION_NOT_SET, true);
    }

    public byte[] downloadFile(String absolute_local_path, int checkLength /*zur zerstoerung der file zu testen*/, int file_version) throws Exception {
        return downloadFile(false, absolute_local_path, null, checkLength, file_version);
    }

    /**
     * Image patching is always enabled for a DualUrl.
     */
    public byte[] downloadFile(DualUrl url, int checkLength, int file_version) throws Exception {
        return downloadFile(true, url.getLocalPath(), url.getRemotePath(), checkLength, file_version);
    }

    public byte[] downloadFile(String absolute_local_path, String absolute_remote_path, int checkLength
            /*zur zerstoerung der file zu testen*/, int file_version) throws Exception {
        // Patching of images is enabled only when an explicit remote path is given.
        return downloadFile(absolute_remote_path != null, absolute_local_path, absolute_remote_path, checkLength, file_version);
    }

    public byte[] downloadFile(boolean tryToPatchIfPngJpg, String absolute_local_path, String absolute_remote_path, int checkLength
            /*zur zerstoerung der file zu testen*/, int file_version) throws Exception {
        return downloadFile(tryToPatchIfPngJpg, absolute_local_path, absolute_remote_path, checkLength, file_version, false);
    }

    public byte[] downloadFile(boolean tryToPatchIfPngJpg, String absolute_local_path, String absolute_remote_path, int checkLength
            /*zur zerstoerung der file zu testen*/, int file_version, boolean forceDownload) throws Exception {
        byte[] file_data = null;

        //erstelle Ordner
        String dir = FileIo.getDirectoryFromPath(absolute_local_path);
        // A missing directory is created and the download goes ahead. When the directory exists,
        // an existing file ends the call with null unless forceDownload is set, so null can mean
        // either "already present" or "nothing fetched".
        if (!FileIo.exists(dir)) {
            FileIo.createDirectoryRecursive(dir);
        } else if (FileIo.exists(absolute_local_path) && !forceDownload) {
            return null;
        }

        // When offline, nothing is fetched and file_data is still null.
        if (mHasNet == false) {
            return file_data;
        }

        String url = absolute_remote_path == null ? toRemotePath(absolute_local_path) : absolute_remote_path;
        HttpConnectionEx.ResponseInfo responseInfo = new HttpConnectionEx.ResponseInfo();
        file_data = HttpConnectionEx.getInstance().getOrPost(url, null, null, responseInfo);
        // special case -> received png/jpg is xored
        if (tryToPatchIfPngJpg && file_data != null && file_data.length > 4) {
            if (
                    (file_data[1] == 80 && file_data[2] == 78 && file_data[3] == 71) // PNG
                            ||
                            (file_data[0] == -1 && file_data[1] == -40 && file_data[2] == -1 && file_data[3] == -32)) //JFIF JPG
            {
                PatchInputStream.patchXor(file_data);
            }
        }

        if (responseInfo.mHeaderProperties!=null) {
            final String HEADER_FILE_VERSION = "fileversion";
            int file_version_response = responseInfo.mHeaderProperties.getInt(HEADER_FILE_VERSION);
            // The check runs only when the server sent a non-zero version and the caller asked for
            // one. A newer server version throws before anything is written, so the old local file
            // stays.
            if (file_version_response != 0 && file_version != FILE_VERSION_NOT_SET) {
                if (file_version_response > file_version) {
                    throw new InvalidFileVersionException(absolute_local_path, file_version, file_version_response);
                }
            }
        }

        // checkLength sets a minimum size: with checkLength 100, a 60-byte response gives null and
        // no file is written. An empty response is discarded the same way.
        if (file_data == null || checkLength > file_data.length || file_data.length == 0) {
            file_data = null;
        } else {
            // The anonymous FileIo subclass can only capture a final local, so the bytes are
            // copied into one.
            final byte[] data = file_data;
            if (file_data != null) {
                new FileIo(absolute_local_path, FileIo.MODE_WRITE, null) {
                    protected void process(InputStream istream, OutputStream ostream, Object context) throws Exception {
                        ostream.write(data);
                    }
                }.enableWriteToTempFileAndRenameWhenFinished().process();
            }
        }

        return file_data;
    }

    public byte[] getFile(String absolute_local_path) throws Exception {
        return getFileInternal(absolute_local_path, true);
    }

    /**
     * Uses the local file when it exists; otherwise downloads it only when online is true, and
     * then returns the downloaded bytes.
     */
    private byte[] getFileInternal(String absolute_local_path, boolean online) throws Exception {
        byte[] file_data = null;

        if (FileIo.exists(absolute_local_path) == false) {
            if (!online) {
                file_data = null;
            } else {
                file_data = downloadFile(absolute_local_path);
            }
        } else {
            file_data = FileIo.file2buffer(absolute_local_path);
        }

        return file_data;
    }

    /**
     * With the large display this yields "properties9" + "_512x512.pk", i.e.
     * "properties9_512x512.pk".
     */
    public static String getPropertiesPkFileNoPath() {
        //Erzeuge properties.mf Descriptor file name (properties9_XxY.pk)
        if (DescriptorPkFileNameWithResolutionNoPath == null) {

            String DescriptionPkFileNameWithoutPathWithoutExtension = FileIo.getFileFromPathNoExt(PropertiesMf);
            String pkFileExtension = getPropertiesMfEndToken();
            DescriptorPkFileNameWithResolutionNoPath = DescriptionPkFileNameWithoutPathWithoutExtension + pkFileExtension;
        }
        return DescriptorPkFileNameWithResolutionNoPath;
    }

    private static String getPropertiesMfEndToken() {
        final String fileExtension = ".pk";
        String pkFileExtension = "_" + getMapResolution() + fileExtension;
        return pkFileExtension;
    }

    public static String requestRemovePropertiesPkFileFromPath(String fullpath) {
        int propertiesIdx = fullpath.indexOf(NetContentLoader.PropertiesMfStartToken);
        if (propertiesIdx >= 0) {
            String endToken = getPropertiesMfEndToken();
            int propertiesEndIdx = fullpath.indexOf(endToken, propertiesIdx);
            if (propertiesEndIdx >= 0) {
                int numericCharactersCount = propertiesEndIdx - propertiesIdx - PropertiesMfStartToken.length();
                // Only 1 to 3 characters between "properties" and the resolution suffix are
                // accepted as a version number.
                if (1 <= numericCharactersCount && numericCharactersCount <= 3) {
                    String part1 = fullpath.substring(0, propertiesIdx);
                    String part2 = fullpath.substring(endToken.length() + propertiesEndIdx + 1);
                    return part1 + part2;
                }
            }
        }
        return null;

    }

    /**
     * Reads "version" from the properties.mf inside the .pk container in the bundled resources.
     * The value is cached once found; any failure is printed and yields -1.
     */
    private int getPropertiesVersionInResource() {

        if (mPropertiesVersionInResource >= 0) {
            return mPropertiesVersionInResource;
        }

        FileInputStream fs = null;
        try {
            String resourceFileFullPath = "res://" + NetContentLoader.getPropertiesPkFileNoPath();
            fs = FileDB.getFile(resourceFileFullPath + "/" + PropertiesMf, null, 14);

            MyHashtable props = new MyHashtable();
            props.load(fs);
            mPropertiesVersionInResource = props.getInt("version");
            return mPropertiesVersionInResource;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fs != null) {
                try {
                    fs.close();
                } catch (Exception e) {
                }
            }
        }
        mPropertiesVersionInResource = -1;
        return mPropertiesVersionInResource;

    }

    /**
     * The container is placed directly under the local base path. Copying from resources happens
     * only when extract is true and the file is missing, so an existing local copy is never
     * overwritten here.
     */
    public String getPropertiesPkFileFullPath(boolean extract) throws Exception {
        String descPkFileFullPath;
        String propertiesNoPath = getPropertiesPkFileNoPath();
        String localBasePath = getLocalBasePath();
        descPkFileFullPath = StringHelper.combinePath(localBasePath, propertiesNoPath);

        if (extract && !FileIo.exists(descPkFileFullPath)) {
            //extract properties.mf zip
            FileIo.copyFile("res://" + propertiesNoPath, descPkFileFullPath);
        }

        mPropertiesPkFile = descPkFileFullPath;
        return mPropertiesPkFile;
    }

    /**
     * The .pk container is addressed like a directory, with the manifest path appended after "/".
     */
    public String getPropertiesPkMfFile(boolean extract) throws Exception {
        String pkFile = getPropertiesPkFileFullPath(extract);
        return pkFile + "/" + PropertiesMf;
    }

    /**
     * Loads the properties once and caches them. Online mode never extracts from resources and
     * downloads the container if it is missing; offline mode extracts a missing container from
     * resources. Any failure is logged, resets the cache to null and returns null instead of
     * throwing.
     */
    public MyHashtable getProperties(boolean online) throws Exception {
        if (mProperties == null) {
            mProperties = new MyHashtable();

            String fn = null;
            try {
                //get or extract/override = online -> false=extract/overwrite  true = do not extract/overwrite
                boolean extract = (online ? false : true);
                fn = getPropertiesPkFileFullPath(extract);
                if (online == true && FileIo.exists(fn) == false) {
                    //download properties.mf.zip
                    downloadFile(fn);
                }
                //load locally
                new FileIo(getPropertiesPkMfFile(false)) {
                    protected void process(InputStream istream, OutputStream ostream, Object context) throws
                            Exception {
                        mProperties.load(istream);
                    }
                }.process();
            } catch (Exception e) {
                Log.logErrorNoUi("Loading \"" + fn + "\" failed!", e);
                mProperties = null;
            }
        }

        return mProperties;
    }

    public static String getMapResolution() {
        return Display.hasSmallDisplay() ? "256x256" : "512x512";
    }

    /**
     * Returns an empty string when the properties cannot be loaded.
     */
    public String getMapGroups(boolean online) throws Exception {
        String res = "";
        MyHashtable props = getProperties(online);
        if (props != null) {
            res = props.getString("map_groups");
        }
        return res;
    }

    /**
     * Any exception, including one from resolving the base path, counts as "no local properties".
     */
    public boolean hasLocalProperties() {
        boolean exists = false;
        try {
            String propertiesfullpath;
            getLocalBasePath();
            propertiesfullpath = getPropertiesPkFileFullPath(false);
            exists = FileIo.exists(propertiesfullpath);
        } catch (Exception e) {
            //keep exists false
        }
        return exists;
    }

    /**
     * Only acts when a local container exists. If the bundled version is higher, the local copy is
     * deleted and reloaded; the offline reload then extracts a fresh copy from resources because
     * the file is now missing.
     */
    public void requestUpdatePropertiesOffline() throws Exception {

        String fullPath = getPropertiesPkFileFullPath(false);
        if (FileIo.exists(fullPath)) {
            MyHashtable props = getProperties(false);
            if (props != null) {
                int filesystemVersion = props.getInt("version");
                int ressourceVersion = getPropertiesVersionInResource();
                if (ressourceVersion > filesystemVersion) {
                    FileIo.delete(fullPath);
                    mProperties = null;
                    getProperties(false);
                }
            }
        }
    }

    /**
     * Clears the cache and moves the current container aside to ".bak", so getProperties(true)
     * finds no file and downloads a new one. getProperties reports failure by returning null; in
     * that case the backup is renamed back and an exception with a user message is thrown. On
     * success the backup is deleted.
     */
    public void updatePropertiesOnline() throws Exception {
        mProperties = null;
        String file = getPropertiesPkFileFullPath(false);
        String tmp_file = file + ".bak";
        boolean renamed = false;
        FileIo.deleteNoError(tmp_file);
        if (FileIo.exists(file)) {
            FileIo.rename(file, getPropertiesPkFileNoPath() + ".bak");
            renamed = true;
        }
        MyHashtable props = null;
        Exception propertiesLoadException = null;
        try {
            props = getProperties(true);
        } catch (Exception e) {
            propertiesLoadException = e;
        }
        if (props == null) {
            if (renamed) {
                FileIo.rename(tmp_file, getPropertiesPkFileNoPath());
            }
            throw new Exception("Laden fehlgeschlagen, bitte prüfe Deine Internetverbindung! (" + propertiesLoadException + ")");
        } else {
            if (tmp_file != null) {
                try {
                    FileIo.delete(tmp_file);
                } catch (Exception e) {
                }
            }
        }
    }

    public String getLocalBasePath() throws Exception {
        return Application.getInstance().getDirectory("net");
    }

    private String getRemoteBasePath() {
        return Server;
    }

    /**
     * A marker file next to the target records that the server answered 404 for it.
     */
    private static String createMarkerFileName(String fn) {
        return fn + ".txt";
    }

    public static boolean doesMarkerFileExist(String fn) {
        return FileIo.exists(createMarkerFileName(fn));
    }

    private static void createDummyMarkerFile(String fn, final String info) {
        final String markerFileName = createMarkerFileName(fn);
        try {
            new FileIo(markerFileName, FileIo.MODE_WRITE) {
                protected void process(InputStream istream, OutputStream ostream, Object context) throws Exception {
                    ostream.write((info + "\n").getBytes());
                }
            }.process();
        } catch (Exception e) {
            Log.logErrorNoUi("createDummyMarkerFile: " + markerFileName + e + "#Info: " + info);
            e.printStackTrace();
        }
    }

    /**
     * On non-PC platforms an existing marker file returns null with code 404 and makes no network
     * request. A fresh 404 writes the marker so later calls skip the request; other HTTP errors
     * are logged and their code is reported. Interruption and version mismatches propagate, while
     * all other errors are logged and give null.
     */
    public byte[] downloadFileMarker(String fn, final String remoteUrl, int file_version, IoErrorInfo retErrorInfo) throws Exception {
        try {
            if (!Platform.Instance.isPc() && doesMarkerFileExist(fn)) {
                if (retErrorInfo != null) {
                    retErrorInfo.mHttpErrorCode = 404;
                }
                return null;
            }

            return remoteUrl != null && remoteUrl.length() > 0 ? downloadFile(true, fn, remoteUrl, 0, file_version) : downloadFile(fn, 0, file_version);

        } catch (InterruptedException e) {
            throw e;
        } catch (InvalidFileVersionException e) {
            throw e;
        } catch (HttpException e) {
            if (e.mErrorCode == 404) {
                createDummyMarkerFile(fn, "httprepsonse=" + e.mErrorCode);
            } else {
                Log.logErrorNoUi("(1)Laden fehlgeschlagen!", e);
            }
            if (retErrorInfo != null) {
                retErrorInfo.mHttpErrorCode = e.mErrorCode;
            }
            return null;
        } catch (Exception e) {
            Log.logErrorNoUi("(2)Laden fehlgeschlagen!", e);
            return null;
        }
    }

    /**
     * The offset is taken from the first path only and reused for every later one. For
     * "/sd/app/net/maps/a.png", "/net" is at 7, the offset becomes 11, and "/maps/a.png" is
     * appended to the server base.
     */
    public String toRemotePath(String absolute_local_path) throws Exception {
        // the offset behind "/net" is determined once from the first local path
        if (LocalPathOffset == 0) {//first time
            LocalPathOffset = absolute_local_path.indexOf("/net");
            LocalPathOffset += 4;
        }

        return getRemoteBasePath() + absolute_local_path.substring(LocalPathOffset);
    }
}
