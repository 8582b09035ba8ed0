/*
 * Supplies listener registration and the notify methods that concrete downloads call to report
 * errors, progress, headers, cancellation and completion. Each notify method walks the listener
 * list by index, with the size read once before the loop. A non-recoverable error sets a flag that
 * makes every later notifyFinished return without telling anyone.
 */
package shared.onyx.web;

import shared.onyx.io.IHeaderMetaInfo;
import shared.onyx.util.VectorNS;

public abstract class DownloadableBase implements IDownloadable {
    private VectorNS<IDownloadableListener> mListeners=new VectorNS<IDownloadableListener>();
    private boolean hasError;

    @Override
    public void addListener(IDownloadableListener listener) {
        mListeners.add(listener);
    }

    @Override
    public void removeListener(IDownloadableListener listener) {
        mListeners.remove(listener);
    }


    protected void notifyError(String error, boolean recoverable,boolean userInfo) {
        // hasError is never cleared, so after one non-recoverable error this instance never
        // reports success, even if the work later completes.
        if (!recoverable)
            hasError=true;

        VectorNS<IDownloadableListener> listeners=mListeners;
        int size=listeners.size();
        for (int i=0;i<size;i++) {
            IDownloadableListener listener=listeners.elementAt(i);
            // Listeners receive this object as the source, with the recoverable and userInfo flags
            // passed through unchanged.
            listener.onError(error,recoverable,this,userInfo);
        }
    }

    protected void notifyProgress(int dataRetrievedMB) {
        VectorNS<IDownloadableListener> listeners=mListeners;
        int size=listeners.size();

        for (int i=0;i<size;i++) {
            IDownloadableListener listener=listeners.elementAt(i);
            listener.onDownloadProgress(dataRetrievedMB,this);
        }
    }

    protected void notifyFinished() {
        if (hasError)
            return;

        // This subclass hook runs only on the success path, before any listener hears of
        // completion.
        beforeFinishedSuccess();

        VectorNS<IDownloadableListener> listeners=mListeners;
        int size=listeners.size();

        for (int i=0;i<size;i++) {
            IDownloadableListener listener=listeners.elementAt(i);
            listener.onDownloadFinished(this);
        }
    }

    protected void notifyCancelled() {
        VectorNS<IDownloadableListener> listeners=mListeners;
        int size=listeners.size();

        for (int i=0;i<size;i++) {
            IDownloadableListener listener=listeners.elementAt(i);
            listener.onCancel(this);
        }
    }
    protected void notifyHeader(IHeaderMetaInfo mHeader) {
        VectorNS<IDownloadableListener> listeners=mListeners;
        int size=listeners.size();

        for (int i=0;i<size;i++) {
            IDownloadableListener listener=listeners.elementAt(i);
            listener.onDownloadHeaderReceived(mHeader);
        }
    }

    protected void beforeFinishedSuccess() {

    }

    @Override
    public abstract String getUrl();

    public abstract ReceivedUrl getReceivedUrl();

    @Override
    public abstract int getFilesizeInMb();

    @Override
    public abstract String getDownloadFilepath();

    @Override
    public abstract void start();

    @Override
    public abstract void cancelDownload();

    /**
     * The default tag is null; HttpDownloadable overrides this to return its stored tag.
     */
    @Override
    public Object getTag() {
        return null;
    }


    public abstract boolean supportsCancel();
}
