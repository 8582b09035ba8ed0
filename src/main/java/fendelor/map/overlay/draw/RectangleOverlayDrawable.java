/*
 * Draws a rectangle overlay centred on its first point, which is converted to map pixels once at
 * construction. The optional fill is drawn first, then the optional outline.
 */
package fendelor.map.overlay.draw;

import javax.microedition.lcdui.Graphics;

import fendelor.gui.GraphicsEx;
import fendelor.map.IMapDescriptor;
import fendelor.map.overlay.OverlayCoordinate;
import fendelor.map.overlay.RectangleOverlay;

public class RectangleOverlayDrawable extends AOverlayDrawable {

  private RectangleOverlay mOverlay;
  private int mX;
  private int mY;

  /**
   * No bounding box is set, so isVisible always returns true and the rectangle is drawn whenever
   * its overlay is returned for a tile.
   */
  public RectangleOverlayDrawable(final RectangleOverlay ovl, final IMapDescriptor pixelSpaceConverter) {
    super(pixelSpaceConverter);
    mOverlay = ovl;
    final int[] tmp_xy = new int[2];
    final OverlayCoordinate[] pts = ovl.getPoints();
    if (pts.length != 0)
    {
      // Use public interface of IMapDescriptor.
      final int[] xy = pixelSpaceConverter.toXyPoint(pts[0].mWorldPos, tmp_xy);
      mX = xy[0];
      mY = xy[1];
    }
  }

  @Override
  public void drawToGraphics(final Graphics gr, final int x, final int y) {
    final int width = mOverlay.mWidth;
    final int height = mOverlay.mHeight;
    // Width and height are reread on every draw. A centre x of 100 and a width of 10 put the left
    // edge at 95 before the offset is added.
    final int px0 = mX - width/2 + x;
    final int py0 = mY - height/2 + y;
    if (mOverlay.mFillStyle != null) {
      gr.setColor(mOverlay.mFillStyle.mFillColor);
      gr.fillRect(px0, py0, width, height);
    }
    if (mOverlay.mLineStyle != null) {
      // The outline pen is three times the style's line width, so a width of 2 gives a pen of 6.
      GraphicsEx.setPenSize(gr, mOverlay.mLineStyle.mLineWidth * 3);
      gr.setColor(mOverlay.mLineStyle.mLineColor);
      gr.drawRect(px0, py0, width, height);
    }
  }
}
