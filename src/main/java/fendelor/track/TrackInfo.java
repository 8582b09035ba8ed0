package fendelor.track;

import fendelor.location.Coordinate;

/**
 * A track info sets the current position on a track
*/
public interface TrackInfo
{
  /**
   * set position on track
   */
  public void setPos(Coordinate xy);
}
