/*
 * Base class for overlay drawables. It keeps the map descriptor that pixel positions were computed
 * against and culls by a map-pixel bounding box that subclasses fill in. A null box counts as
 * visible, so drawables without one are always drawn.
 */
package fendelor.map.overlay.draw;

import javax.microedition.lcdui.Graphics;

import onyx.location.BoundingBox;

import fendelor.map.IMapDescriptor;
import fendelor.map.overlay.IDrawableOverlay;

public abstract class AOverlayDrawable implements IDrawableOverlay {

  protected BoundingBox mBoundingBox;
  private IMapDescriptor mMapDescriptor;

  public AOverlayDrawable(final IMapDescriptor pixelSpaceConverter) {
    mMapDescriptor = pixelSpaceConverter;
  }

  @Override
  public IMapDescriptor getMapDescriptor()
  {
    return this.mMapDescriptor;
  }

  @Override
  public abstract void drawToGraphics(Graphics gr, int x, int y);

  public boolean isVisible(final BoundingBox box) {
    return mBoundingBox != null ? BoundingBox.intersects(mBoundingBox, box) : true;
  }

}
