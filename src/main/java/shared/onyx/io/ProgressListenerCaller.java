package shared.onyx.io;

import fendelor.io.AdditionalProgressData;
import fendelor.io.ProgressListener;

/**
 * Helper class for handling calling ProgressListener 
 */
public class ProgressListenerCaller
{
  private final static int PERCENT_UPDATE_INTVERVAL = 5;//only report progress every 5%

  private ProgressListener progressListener;
  private int updateInterval = PERCENT_UPDATE_INTVERVAL;
  private int lastProgressValue;
  
  
  public ProgressListenerCaller()
  {}
  public ProgressListenerCaller(ProgressListener pProgressListener)
  {
    this();
    setProgressListener(pProgressListener);
  }
  public void setPercentUpdateInterval(int pUpdateInterval)
  {
    updateInterval = pUpdateInterval;
  }


  /**
   * Start/ progress 0%
   */
  public void begin()
  {
    lastProgressValue=0;
    if (progressListener!=null)
      progressListener.onStatusChanged(lastProgressValue, null);
  }
  
  /**
   * Operation has finished. Progress = 100%
   */
  public void finished()
  {
    // Resetting to 0 lets the same caller be reused for the next task.
    lastProgressValue=0;
    if (progressListener!=null)
      progressListener.onStatusChanged(100, null);
  }
  
  /**
   * Report current progress to listener (if not null). Only forwards when the current value has grown by at least
   * the update interval since the last reported value
   * @param pCur
   * @param pMax
   * @param pAdditionalProgressData
   */
  public void callProgress(long pCur, long pMax, AdditionalProgressData pAdditionalProgressData)
  {
    if (progressListener!=null && pMax>0)
    {
      // Multiplying as a long avoids overflow for large sizes. Example: pCur 11 and pMax 200 give
      // 5, which is reported with the default interval of 5. A pMax of 0 or less is ignored.
      int newValue=(int)((pCur*100)/pMax);
      if (newValue-lastProgressValue>=updateInterval)
      {
        progressListener.onStatusChanged(newValue, pAdditionalProgressData);
        lastProgressValue=newValue;
      }
    }
  }
  public void setProgressListener(ProgressListener pProgressListener)
  {
    progressListener=pProgressListener;
  }
}
