/*
 * Draws a text overlay's string in its color at its first point. The point is converted to map
 * pixels once at construction and shifted by the draw offset on each call.
 */
package fendelor.map.overlay.draw;

import javax.microedition.lcdui.Graphics;

import fendelor.map.IMapDescriptor;
import fendelor.map.overlay.OverlayCoordinate;
import fendelor.map.overlay.TextOverlay;

public class TextOverlayDrawable extends AOverlayDrawable {

  private TextOverlay mOverlay;
  private int mX;
  private int mY;

  public TextOverlayDrawable(final TextOverlay ovl, final IMapDescriptor pixelSpaceConverter) {
    super(pixelSpaceConverter);
    mOverlay = ovl;
    final int[] tmp_xy = new int[2];
    final OverlayCoordinate[] pts = ovl.getPoints();
    // No bounding box is set, so the text is never culled. With no points, the text is drawn at
    // the offset alone.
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
    final int px0 = mX + x;
    final int py0 = mY + y;
    final double mTextSize = mOverlay.mTextSize;
    gr.setColor(mOverlay.mColor);
    gr.drawString(mOverlay.mText, px0, py0, 3);
  }

}
