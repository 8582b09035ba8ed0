/*
 * Draws an ellipse overlay centred on its first point, which is converted to map pixels once at
 * construction. The optional fill is drawn first and the optional outline second, so the outline
 * lies on top.
 */
package fendelor.map.overlay.draw;

import javax.microedition.lcdui.Graphics;

import onyx.location.BoundingBox;

import fendelor.gui.GraphicsEx;
import fendelor.map.IMapDescriptor;
import fendelor.map.overlay.EllipseOverlay;
import fendelor.map.overlay.OverlayCoordinate;

public class EllipseOverlayDrawable extends AOverlayDrawable {

  private EllipseOverlay mOverlay;
  private int mX;
  private int mY;

  public EllipseOverlayDrawable(final EllipseOverlay ovl, final IMapDescriptor pixelSpaceConverter) {
    super(pixelSpaceConverter);
    mOverlay = ovl;
    final int[] tmp_xy = new int[2];
    final OverlayCoordinate[] pts = ovl.getPoints();
    // With no points the centre stays at 0,0 and the box stays null, so the shape is never culled.
    if (pts.length != 0)
    {
      // Use public interface of IMapDescriptor.
      final int[] xy = pixelSpaceConverter.toXyPoint(pts[0].mWorldPos, tmp_xy);
      mX = xy[0];
      mY = xy[1];
      final int width = mOverlay.mWidth;
      final int height = mOverlay.mHeight;
      mBoundingBox = BoundingBox.createMinimalBox();
      // The box is centred on the point: a centre x of 100 and a width of 10 give x from 95 to
      // 105. Width and height are read once here, while drawToGraphics rereads them on every call.
      mBoundingBox.update(mX - width/2, mY - height/2);
      mBoundingBox.update(mX + width/2, mY + height/2);
    }
  }

  @Override
  public void drawToGraphics(final Graphics gr, final int x, final int y) {
    final int width = mOverlay.mWidth;
    final int height = mOverlay.mHeight;
    final int px0 = mX - width/2 + x;
    final int py0 = mY - height/2 + y;
    if (mOverlay.mFillStyle != null) {
      gr.setColor(mOverlay.mFillStyle.mFillColor);
      gr.fillArc(px0, py0, width, height, 0, 360);
    }
    if (mOverlay.mLineStyle != null) {
      GraphicsEx.setPenSize(gr, mOverlay.mLineStyle.mLineWidth);
      gr.setColor(mOverlay.mLineStyle.mLineColor);
      gr.drawArc(px0, py0, width, height, 0, 360);
    }
  }

}
