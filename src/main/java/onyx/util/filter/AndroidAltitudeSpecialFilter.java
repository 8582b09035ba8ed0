/*
 * Catches sudden altitude drops in a stream of coordinates. When altitude falls by more than
 * altThreshold while horizontal movement stays under distThreshold, the earlier altitude is copied
 * onto that point and then onto up to lockWindowLen more points, changing each coordinate in
 * place. Points must arrive in order, because each call compares against the last point, kept in
 * prev.
 */
package onyx.util.filter;

import fendelor.location.Coordinate;

public class AndroidAltitudeSpecialFilter
{
  private int lockCount;
  private int lockWindowLen;
  private Coordinate lockedAlt;
  private float altThreshold;
  private float distThreshold;
  private Coordinate prev;
  
  public AndroidAltitudeSpecialFilter(float altThreshold,float distThreshold,int lockWindowLen)
  {
    this.altThreshold = altThreshold;
    this.distThreshold = distThreshold;
    this.lockWindowLen = lockWindowLen;
  }
  
  public AndroidAltitudeSpecialFilter()
  {
    this(20,15,10);
  }
  
  public void processCoordinate(Coordinate _cur)
  {
    if (lockCount > 0)
    {
      float d = (float) prev.distanceWithoutAltitude(_cur);
      // Moving more than twice distThreshold ends the lock early, and that point keeps its own
      // altitude.
      if (d > 2 * distThreshold)
      {
        lockCount = 0;
      }
      else
      {
        _cur.setAltitude(lockedAlt.getAltitude());
        lockCount--;
      }
    }
    else if (prev != null)
    {
      if (prev.getAltitude() - _cur.getAltitude() > altThreshold)
      {
        float d = (float) prev.distanceWithoutAltitude(_cur);
        if (d < distThreshold)
        {
          lockedAlt = prev;
          lockCount = lockWindowLen;
          _cur.setAltitude(lockedAlt.getAltitude());
        }
      }
    }
    prev = _cur;
  }
  
}
