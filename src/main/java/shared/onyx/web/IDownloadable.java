/*
 * Common contract for a download: identity and size queries, listener registration, start and
 * cancel, an optional tag, and whether cancel is supported.
 */
package shared.onyx.web;

public interface IDownloadable {

    public String getUrl();

    public ReceivedUrl getReceivedUrl();

    public int getFilesizeInMb();

    public String getDownloadFilepath();

// interface for listeners
    public void addListener(IDownloadableListener listener);

    public void removeListener(IDownloadableListener listener);

    public void start();
    public void cancelDownload();

    public Object getTag();

    public boolean supportsCancel();
}
