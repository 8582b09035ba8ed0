package onyx.services;

import fendelor.location.Coordinate;

/*
 * service that starts a navigation to the map if supported.
 */
public interface INaviService {

  /**
   * Both endpoints are passed as coordinates, not as addresses or names.
   */
  public void startNavigation(Coordinate fromLatLon, Coordinate toLatLon);
  
}
