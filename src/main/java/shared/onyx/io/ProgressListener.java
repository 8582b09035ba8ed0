package shared.onyx.io;
import fendelor.io.AdditionalProgressData;

/**
 * Interface implemented by objects wanting to monitor the progress of a task.
 */
public interface ProgressListener 
{
  /**
   * Tells the listener the status.
   * @param pProgress Progress in %
   * @param pAdditionalProgressData additional progress data. null if nothing
   */
  boolean onStatusChanged(int pProgress, AdditionalProgressData pAdditionalProgressData);
}
