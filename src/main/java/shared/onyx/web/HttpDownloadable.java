/*
 * Downloads a file, possibly split into several blocks, over HTTP into a destination directory,
 * reporting header, progress in megabytes, errors, cancellation and completion through
 * DownloadableBase. start makes up to thirty attempts on the map-loader executor, each one a
 * startSync call. startSync can read and verify a header from the first URL and may switch into a
 * subdirectory named in the header properties. It then writes a DownloadProperties marker,
 * downloads each part with HttpFileDownloader and deletes the marker once every part has finished.
 * cancelDownload sets a flag that the progress callback, the retry wait and the retry loop check.
 */
package shared.onyx.web;

import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import fendelor.io.MemoryStatus;

import fendelor.io.HttpFileDownloader;
import shared.onyx.io.IHeaderMetaInfo;
import fendelor.lang.StringTable;
import fendelor.util.Executor;
import fendelor.util.ExecutorId;
import fendelor.util.Log;
import fendelor.util.MyHashtable;
import fendelor.util.StringHelper;

public class HttpDownloadable extends DownloadableBase {
    private static final int MIN_FREE_DISKSPACE_MB=250;
    private static final String SUB_DIR = "mapDir";

    /**
     * The last content length seen by the downloader. getFilesizeInMb falls back to it when
     * neither the URL nor the header knows the size.
     */
    private long currentFileContentLength;
    private boolean canceled;
    private ReceivedUrl receivedUrl;
    private HttpFileDownloader curDownloader;
    private String dstDir;
    /**
     * The original dstDir, kept so every attempt appends the subdirectory to the same base. With
     * dstDir "/maps/" and mapDir "alps", each attempt uses "/maps/alps" instead of growing it to
     * "/maps/alpsalps".
     */
    private String baseDstDir;
    private Object tag;
    private IHeaderMetaInfo mHeader;
    private boolean running;
    private static final int MAX_RETRY_COUNT = 30;
    private int currentReTryCount;


    public HttpDownloadable(String url,String dstDir) {
        this.receivedUrl=new ReceivedUrl(url);
        this.dstDir=dstDir;
    }

    public HttpDownloadable(ReceivedUrl receivedUrl,String dstDir) {
        this.receivedUrl=receivedUrl;
        this.dstDir=dstDir;
    }

    public void setHeaderCheck(IHeaderMetaInfo mHeader) {
        this.mHeader=mHeader;
    }
    public IHeaderMetaInfo getHeaderCheck() {
        return mHeader;
    }

    public boolean supportsCancel() {
        return true;
    }

    @Override
    public String getUrl() {
        return receivedUrl.getUrl();
    }

    @Override
    public ReceivedUrl getReceivedUrl() {
        return receivedUrl;
    }

    @Override
    public int getFilesizeInMb() {
        // Sizes are taken in this order: the URL's file size, then the header's size, then the
        // last content length. Bytes become whole megabytes by integer division; 262144000 bytes
        // give 250.
        long bytesSize = receivedUrl.getFileSize();
        if (bytesSize <= 0 && mHeader != null) {
            bytesSize = mHeader.getSize();
        }

        if (bytesSize > 0) {
            return (int)(bytesSize / 1024 / 1024);
        }

        return (int)(currentFileContentLength/1024/1024);
    }

    @Override
    public void start() {
        running=true;
        Executor.exec(new Runnable() {
            public void run() {
                Exception finalError = null;
                Exception error = null;
                int reTryCount = 0;
                for (reTryCount = 0; reTryCount < MAX_RETRY_COUNT; reTryCount++) {
                    try {
                        // Attempts after the first wait five seconds, and the second attempt's
                        // messages start with "[2/30]". A cancel during the wait reports the
                        // cancellation and then the last error as non-recoverable.
                        if (reTryCount > 0 && waitSeconds("[" + (reTryCount + 1) + "/" + MAX_RETRY_COUNT + "]", 5)) {
                            // User cancel this process
                            notifyCancelled();
                            finalError = error;
                            break;
                        }

                        // A normal return ends the loop even when startSync stopped early after a
                        // failed check, an invalid directory or a cancel. Only exceptions lead to
                        // another attempt.
                        startSync();
                        break;
                    } catch (Exception e) {
                        error = e;
                    }

                    if (canceled) {
                        notifyCancelled();
                        break;
                    } else {
                        Log.logInfo("HttpDownloadable trialCount:" + reTryCount, 0);
                        notifyError(error.getMessage(), true, true);
                    }
                }

                // The counter reaches MAX_RETRY_COUNT only when every attempt threw, since every
                // other path breaks out earlier.
                if (reTryCount == MAX_RETRY_COUNT) {
                    finalError = error;
                }

                if (finalError != null) {
                    notifyError(finalError.getMessage(), false, true);
                }
                running=false;
            }
        }, ExecutorId.MAP_LOADER_TASK_ID);
    }

    private boolean waitSeconds(String msg, int seconds) {
        // With seconds=5 it posts messages ending in 5s, 4s, 3s, 2s and 1s, checking the cancel
        // flag before each one-second sleep. An interrupt only shortens that sleep.
        for (int i = 0; i < seconds; i++) {
            if (canceled) {
                return true;
            }

            try {
                Thread.sleep(1000);
            } catch (InterruptedException ie) {

            }

            notifyError(msg + " in '" + (seconds - i) + "s'", true, true);
        }

        return false;
    }

    public void startSync() throws Exception {
        // A failed header check has already notified listeners inside verify, so this returns
        // quietly.
        if (!requestReadHeaderAndCheckSize()) {
            return;
        }

        int blockCount = 0;
        if (mHeader != null) {
            blockCount = (int) mHeader.getBlockCount();
            //check for subdirectory
            MyHashtable props = mHeader.getInfoProperties();
            if (props != null) {
                String mapDir = props.getString(SUB_DIR);
                if (!mapDir.isEmpty()) {
                    // Rejecting ".." segments keeps the subdirectory below baseDstDir. The error
                    // is non-recoverable and, because this is a normal return, it is not retried.
                    if (containsParentReference(mapDir)) {
                        notifyError("Invalid map directory '" + mapDir + "'", false, true);
                        return;
                    }
                    if (baseDstDir == null) {
                        baseDstDir = dstDir;
                    }
                    dstDir = baseDstDir + mapDir;
                }
            }
        }

        String[] httpUrls=receivedUrl.getHttpUrls(blockCount);
        String[] urls=receivedUrl.getFileUrls(blockCount,dstDir);

        ReceivedUrl receivedUrl=this.receivedUrl;
        // The marker is written before any part is fetched and freed only after all parts finish,
        // so it remains after a failed or cancelled download.
        final DownloadProperties properties=new DownloadProperties(receivedUrl).save(receivedUrl.getMarkerFileUrl(dstDir));


        // One-element arrays act as mutable holders the anonymous downloader can update: bytes of
        // finished parts, bytes of the current part, and the last megabyte value reported.
        final long[] currentFileLoaded=new long[1];
        final long[] allDataLoaded=new long[1];
        final int[] lastReportedValue=new int[1];

        for (int i=0;i<httpUrls.length;i++) {
            String httpUrl=httpUrls[i];
            String dstUrl=urls[i];

            HttpFileDownloader downloader=new HttpFileDownloader(httpUrl,dstUrl,true) {
                @Override
                protected boolean onProgress(long contentLength, long loaded) {
                    currentFileLoaded[0] =loaded;
                    // Progress counts all parts: 3 MB from earlier parts plus 1.6 MB of this part
                    // gives 4, and listeners hear only when that whole number changes.
                    int value = (int)((currentFileLoaded[0] +allDataLoaded[0])/1024/1024);

                    if (value!=lastReportedValue[0]) {
                        lastReportedValue[0]=value;
                        notifyProgress(value);
                    }
                    return canceled;
                }

                @Override
                protected boolean onVerifyContentLength(long currentDownloadedData, long lastReadContentLength) {
                    //save for progress
                    currentFileContentLength = lastReadContentLength;
                    long contentDownloaded = allDataLoaded[0] + currentDownloadedData;
                    // Content lengths under 32000 bytes skip verification. Larger ones run the
                    // external check and the disk-space check against everything downloaded so
                    // far.
                    if (lastReadContentLength < 32*1000) {
                        return true;
                    }
                    return verify(true, contentDownloaded);
                }
            }.enableWriteToTempFileAndRenameWhenFinished();

            curDownloader=downloader;

            downloader.process();

                // A finished part's bytes move into the running total. An unfinished part stops
                // the whole download without freeing the marker or reporting completion.
                if (downloader.isFinished()) {
                    allDataLoaded[0] +=currentFileLoaded[0];
                    currentFileLoaded[0] =0;
                } else {
                    if (canceled) {
                        notifyCancelled();
                    }
                    return;
                }
        }

        properties.free();
        notifyFinished();
    }

    private static boolean containsParentReference(String path) {
        String normalized = path.replace('\\', '/');
        int start = 0;
        // Splits on '/' after turning backslashes into slashes; the <= bound also checks the empty
        // segment after a trailing slash. "a/../b" and "..\x" return true, and "a..b" returns
        // false.
        while (start <= normalized.length()) {
            int end = normalized.indexOf('/', start);
            if (end < 0) {
                end = normalized.length();
            }
            if (normalized.substring(start, end).equals("..")) {
                return true;
            }
            start = end + 1;
        }
        return false;
    }

    private boolean requestReadHeaderAndCheckSize() throws Exception {
        if (mHeader != null) {
            String[] httpUrls = receivedUrl.getHttpUrls();
            // The header is read from the first HTTP URL with a GET, and listeners hear of it only
            // when read returns true. The stream and connection are closed even on failure.
            if (httpUrls.length > 0) {
                HttpConnection conn = (HttpConnection)Connector.open(httpUrls[0]);
                InputStream content = null;
                try {
                    conn.setRequestMethod(HttpConnection.GET );
                    content = conn.openInputStream();
                    if (mHeader.read(content))
                        notifyHeader(mHeader);
                } finally {
                    if (content != null)
                        content.close();
                    conn.close();
                }
            }

            return verify(false, 0);
        }
        return true;
    }

    private boolean verify(boolean checkFreeDiskSpace, long contentDownloaded) {
        boolean verifyOk = true;
        if (!verifyExternal(receivedUrl, mHeader)) {
            verifyOk = false;
            notifyError("", false, false);
        } else {
            if (checkFreeDiskSpace && !verifyAvailableDiskSpace(contentDownloaded)) {
                verifyOk = false;
            }
        }

        return verifyOk;
    }

    private boolean verifyAvailableDiskSpace(long currentDownloadedFile) {
        long availableMB=getAvailableMemorySizeMB();
        // Only what is still missing is required. An 800 MB file with 300 MB downloaded needs 500
        // MB, so with 450 MB available the disk-space message gets "450MB" and "500MB".
        long requiredMB=getFilesizeInMb()-currentDownloadedFile/1024/1024;
        if (availableMB< requiredMB) {
            String[] vars=new String[2];
            vars[0]=availableMB+"MB";
            vars[1]=requiredMB+"MB";
            notifyError(StringHelper.replaceVariables(StringTable.mDiskSpaceTooLow,vars),false,true);
            return false;
        } else {
            return true;
        }
    }

    protected long getAvailableMemorySizeMB() {
        return MemoryStatus.getAvailableMemorySize(dstDir)/1024/1024;
    }

    @Override
    public void cancelDownload() {
        // The flag is never cleared, so a cancelled instance stays cancelled for any later start
        // call.
        canceled=true;
    }

    @Override
    public String getDownloadFilepath() {
        return receivedUrl.getFileUrls(dstDir)[0];
    }

    protected boolean verifyExternal(ReceivedUrl url, IHeaderMetaInfo mHeader) {
        return true;
    }

    public boolean waitUntilFinished(int maxMillisecondToWait) {
        long start=System.currentTimeMillis();

        while (true) {
            // Before start is ever called, running is false, so this returns true at once.
            // Otherwise it polls every 100 ms and returns false on timeout or interrupt.
            if (!running)
                return true;

            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return false;
            }

            if (System.currentTimeMillis()-start>maxMillisecondToWait)
                return false;
        }
    }

    public Object getTag() {
        return this.tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
