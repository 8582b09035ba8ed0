/*
 * Draws a polygon overlay as a closed pixel path built once from its points. The fill uses a
 * half-alpha version of the fill color, and the outline is stroked on top of it.
 */
package fendelor.map.overlay.draw;

import javax.microedition.lcdui.Graphics;

import onyx.location.BoundingBox;

import fendelor.gui.GraphicsEx;
import fendelor.gui.Path;
import fendelor.map.IMapDescriptor;
import fendelor.map.overlay.OverlayCoordinate;
import fendelor.map.overlay.PolygonOverlay;

public class PolygonOverlayDrawable extends AOverlayDrawable {

  private PolygonOverlay mOverlay;
  private Path mPath;

  public PolygonOverlayDrawable(final PolygonOverlay ovl, final IMapDescriptor pixelSpaceConverter) {
    super(pixelSpaceConverter);
    mOverlay = ovl;
    mPath = new Path();
    mPath.CHECK_BORDER = 1000000000;
    final int[] tmp_xy = new int[2];
    final OverlayCoordinate[] pts = ovl.getPoints();
    // With no points the path stays empty and the box stays null, so the polygon is never culled.
    if (pts.length != 0)
    {
      // Use public interface of IMapDescriptor.
      int[] xy = pixelSpaceConverter.toXyPoint(pts[0].mWorldPos, tmp_xy);
      mPath.moveTo(xy[0],xy[1]);
      mBoundingBox = BoundingBox.createMinimalBox();
      mBoundingBox.update(xy[0], xy[1]);
      for (int i = 1; i < pts.length; i++) {
        xy = pixelSpaceConverter.toXyPoint(pts[i].mWorldPos, tmp_xy);
        mPath.lineTo(xy[0],xy[1]);
        mBoundingBox.update(xy[0], xy[1]);
      }
      // Closing the path joins the last point back to the first before any fill or stroke.
      mPath.closePath();
    }
  }

  @Override
  public void drawToGraphics(final Graphics gr, final int x, final int y) {
    if (mOverlay.mFillStyle != null)
    {
      // Keeps the RGB bits and sets the top byte to 0x80, so a fill color of 0x12FF3456 becomes
      // 0x80FF3456.
      final int fillColor = (mOverlay.mFillStyle.mFillColor & 0xFFFFFF) + 0x80000000;
      gr.setColor(fillColor); // Set semi-transparent
      mPath.fill(gr, x, y);
    }
    if (mOverlay.mLineStyle != null)
    {
      GraphicsEx.setPenSize(gr, mOverlay.mLineStyle.mLineWidth);
      gr.setColor(mOverlay.mLineStyle.mLineColor);
      mPath.draw(gr, x, y);
    }
  }
}
