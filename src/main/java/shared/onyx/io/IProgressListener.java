/*
 * Receives progress start, message updates and end, and reports cancellation.
 */
package shared.onyx.io;

public interface IProgressListener {
    public void beginProgress(String task, String msg);

    public void endProgress();

    public void updateProgress(String sMsg);

    public boolean isCanceled();
}
