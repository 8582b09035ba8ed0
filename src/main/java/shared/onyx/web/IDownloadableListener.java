/*
 * Callbacks a download sends to its listeners: errors marked as recoverable or not and as meant
 * for the user or not, progress values, header receipt, completion and cancellation.
 */
package shared.onyx.web;

import shared.onyx.io.IHeaderMetaInfo;

public interface IDownloadableListener {

    public void onError(String error, boolean recoverable,IDownloadable downloadable,boolean forUser);

    public void onDownloadFinished(IDownloadable downloadable);

    public void onDownloadHeaderReceived(IHeaderMetaInfo mHeader);

    public void onDownloadProgress(int dataRetrievedMB, IDownloadable mDownloadableHost);

    public void onCancel(IDownloadable downloadable);
}
