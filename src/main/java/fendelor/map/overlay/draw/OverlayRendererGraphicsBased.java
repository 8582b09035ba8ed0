/*
 * Draws every overlay in a list of overlay sets onto one Graphics. Each overlay is turned into a
 * drawable that is cached on the overlay itself and reused while the map descriptor object stays
 * the same. Within one drawOverlays call, an overlay reached through several sets is drawn at most
 * once.
 */
package fendelor.map.overlay.draw;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

import onyx.location.BoundingBox;

import fendelor.map.IMapDescriptor;
import fendelor.map.overlay.AOverlay;
import fendelor.map.overlay.EllipseOverlay;
import fendelor.map.overlay.IDrawableOverlay;
import fendelor.map.overlay.LineOverlay;
import fendelor.map.overlay.OverlaySet;
import fendelor.map.overlay.PolygonOverlay;
import fendelor.map.overlay.RectangleOverlay;
import fendelor.map.overlay.TextOverlay;
import shared.onyx.util.VectorNS;

public class OverlayRendererGraphicsBased {

  /**
   * Keyed by drawable object and cleared at the start of each call, so it removes duplicates only
   * within one call.
   */
  private Hashtable<IDrawableOverlay, String> mUsedDrawableOverlays = new Hashtable<IDrawableOverlay,String>();

  public void drawOverlays(final Graphics gr, final IMapDescriptor mapDescriptor, final int x, final int y, final OverlaySet[] overlays, final BoundingBox clippingBox) {
    this.mUsedDrawableOverlays.clear(); // Remove all elements
    final int limit = overlays.length;
    for(int i=0; i<limit; i++)
    {
      final OverlaySet ovlset = overlays[i];
      if (ovlset != null)
      {
        final VectorNS<AOverlay> ovlVec = ovlset.mOverlays;
        if (ovlVec != null)
        {
          final int limit2 = ovlVec.size();
          for(int z=0; z<limit2; z++)
          {
            final AOverlay ovl = ovlVec.elementAt(z);
            final IDrawableOverlay drawable = OverlayRendererGraphicsBased.requestCreateDrawableForOverlay(ovl, mapDescriptor);
            // A drawable is marked used even when it is culled, so later copies of the same
            // overlay also skip the visibility test.
            if (drawable != null && this.mUsedDrawableOverlays.get(drawable) == null)
            {
              // A null clipping box turns culling off.
              if (clippingBox == null || drawable.isVisible(clippingBox)) {
                drawable.drawToGraphics(gr, x, y);
              }
              this.mUsedDrawableOverlays.put(drawable, "#USED");
            }
          }
        }
      }
    }
  }

  private static IDrawableOverlay requestCreateDrawableForOverlay(final AOverlay ovl, final IMapDescriptor mapDescriptor) {
    IDrawableOverlay overlay = null;
    if (ovl != null)
    {
      // Pixel positions depend on the descriptor, so a cached drawable built for a different
      // descriptor object is rebuilt and replaces the cached one.
      if (ovl.mDrawable != null && ovl.mDrawable.getMapDescriptor() == mapDescriptor)
      {
        overlay = ovl.mDrawable;
      } else if (ovl instanceof LineOverlay) {
        ovl.mDrawable = new LineOverlayDrawable((LineOverlay)ovl, mapDescriptor);
        overlay = ovl.mDrawable;
      } else if (ovl instanceof RectangleOverlay) {
        ovl.mDrawable = new RectangleOverlayDrawable((RectangleOverlay)ovl, mapDescriptor);
        overlay = ovl.mDrawable;
      } else if (ovl instanceof EllipseOverlay) {
        ovl.mDrawable = new EllipseOverlayDrawable((EllipseOverlay)ovl, mapDescriptor);
        overlay = ovl.mDrawable;
      } else if (ovl instanceof PolygonOverlay) {
        ovl.mDrawable = new PolygonOverlayDrawable((PolygonOverlay)ovl, mapDescriptor);
        overlay = ovl.mDrawable;
      } else if (ovl instanceof TextOverlay) {
        ovl.mDrawable = new TextOverlayDrawable((TextOverlay)ovl, mapDescriptor);
        overlay = ovl.mDrawable;
      }
    }
    // Overlay types other than the five handled here return null, and drawOverlays skips them.
    return overlay;
  }


}
