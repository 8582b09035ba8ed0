/*
 * Per-map queries: content id, overview and demo restrictions, the OSM flag and zoom level,
 * pixel-coordinate conversion both ways, the pixel-to-meter factor and 3D permission.
 */
package fendelor.map;

import fendelor.license.ContentId;
import fendelor.location.Coordinate;

public interface IMapDescriptor {
  public ContentId getContentId();
  public boolean shouldBlockOverviewMapLevels();
  public boolean shouldDisableDemoMode();
  public boolean isOsmMap();
  public int getOsmZoomLevel();
  public Coordinate toCoordinate(int px, int py);
  public int[] toXyPoint(Coordinate coord, int[] temp);
  public double getPixel2MeterFactor();
  public boolean is3dAllowed();
}
