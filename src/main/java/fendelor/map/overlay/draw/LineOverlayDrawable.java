/*
 * Builds a pixel path through an overlay's points once, in point order, and grows a bounding box
 * with each point. Each draw strokes the path with the overlay's line style at the offset passed
 * to that call.
 */
package fendelor.map.overlay.draw;

import javax.microedition.lcdui.Graphics;

import onyx.location.BoundingBox;

import fendelor.gui.GraphicsEx;
import fendelor.gui.Path;
import fendelor.map.IMapDescriptor;
import fendelor.map.overlay.LineOverlay;
import fendelor.map.overlay.OverlayCoordinate;
import fendelor.map.overlay.style.LineStyle;

public class LineOverlayDrawable extends AOverlayDrawable {

  private Path mPath;
  private LineStyle mLineStyle;

  public LineOverlayDrawable(final LineOverlay ovl, final IMapDescriptor pixelSpaceConverter) {
    super(pixelSpaceConverter);
    mLineStyle = ovl.mLineStyle;
    mPath = new Path();
    mPath.CHECK_BORDER = 1000000000;
    final int[] tmp_xy = new int[2];
    final OverlayCoordinate[] pts = ovl.getPoints();
    // An empty point list leaves the path empty and the box null, which the base class treats as
    // always visible.
    if (pts.length != 0)
    {
      // Use public interface of IMapDescriptor.
      int[] xy = pixelSpaceConverter.toXyPoint(pts[0].mWorldPos, tmp_xy);
      mPath.moveTo(xy[0],xy[1]);
      mBoundingBox = BoundingBox.createMinimalBox();
      mBoundingBox.update(xy[0], xy[1]);
      for (int i = 1; i < pts.length; i++) {
        xy = pixelSpaceConverter.toXyPoint(pts[i].mWorldPos, tmp_xy);
        mBoundingBox.update(xy[0], xy[1]);
        mPath.lineTo(xy[0],xy[1]);
      }
    }
  }

  @Override
  public void drawToGraphics(final Graphics gr, final int x, final int y) {
    // Pen size and color are set on the Graphics at every draw, because the other drawables change
    // them between calls.
    GraphicsEx.setPenSize(gr, mLineStyle.mLineWidth);
    gr.setColor(mLineStyle.mLineColor);
    mPath.draw(gr, x, y);
  }
}
