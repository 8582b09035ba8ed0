/*
 * Paints overlays onto each rendered map tile image in place and returns that same image. Raster
 * overlay tiles go down first, when they exist and are enabled, and vector overlays for the tile's
 * area are drawn on top through one shared renderer. At construction the input files are split
 * into two groups using the ".pk" suffix list: the first group feeds the vector overlay source and
 * the second feeds the raster tile source, and either source may stay null. The cluster index for
 * vector queries comes from the map descriptor and is recomputed only when a different descriptor
 * object arrives.
 */
package fendelor.map.overlay;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import onyx.location.BoundingBox;
import onyx.location.ClusterAddressCalculator;

import fendelor.location.Coordinate;
import fendelor.map.IMapDescriptor;
import fendelor.map.ITiledMapPostprocessor;
import fendelor.map.overlay.draw.OverlayRendererGraphicsBased;
import fendelor.util.FileGroupPair;

public class OverlayTiledMapPostprocessor implements ITiledMapPostprocessor {

  private IOverlaySource mOverlaySource;
  private int mClusterIndex;
  private IMapDescriptor mMapDescriptor;
  private OverlayRendererGraphicsBased mRenderer;
  private IOverlayTileSource mOverlayTileSource;
  /**
   * This flag gates only the raster tile layer; vector overlays are drawn regardless of it.
   */
  private boolean mTileSourceVisible = true;

  public OverlayTiledMapPostprocessor(final String[] overlaySourceFiles)
      throws Exception {
    final FileGroupPair groups = FileGroupPair.splitFiles(overlaySourceFiles, new String[] { ".pk" });
    if (groups.getFilesGroup1().length > 0) {
      mOverlaySource = OverlaySourceFactory.createOverlaySource(groups.getFilesGroup1());
    }
    this.mRenderer = new OverlayRendererGraphicsBased();
    if (groups.getFilesGroup2().length > 0) {
      mOverlayTileSource = OverlayTileSourceFactory.createOverlayTileSource(groups.getFilesGroup2());
    }
  }

  private void updateClusterIndex(final IMapDescriptor mapDesc)
  {
    final double pixel2meter = mapDesc.getPixel2MeterFactor();
    // The scan runs from the last factor down to the first one strictly below the map's
    // pixel-to-meter factor. For example, factors {1,2,4,8} with a factor of 5 give index 2, while
    // 0.5 matches none and falls back to 0.
    int i = ClusterAddressCalculator.PixelMeterFactors.length - 1;
    while(i >= 0 && !(ClusterAddressCalculator.PixelMeterFactors[i] < pixel2meter))
    {
      i--;
    }
    if (i < 0) {
      i = 0;
    }
    this.mClusterIndex = i;
    this.mMapDescriptor = mapDesc;
  }

  public Image postProcess(final IMapDescriptor mapDesc, final float scaleFactor, final int col, final int row, final Image mapTile) throws Exception {
    final int width = mapTile.getWidth();
    final int height = mapTile.getHeight();
    if (mapDesc != mMapDescriptor)
    {
      updateClusterIndex(mapDesc);
    }
    // col and row are treated as 1-based. With 256-pixel tiles, col 3 and row 2 give a tile
    // spanning map pixels 512..768 across and 256..512 down.
    final int pxTl = width * (col-1);
    final int pyTl = height * (row-1);
    // The geographic query box reaches one tile past each edge, so it covers the 3x3 block of
    // tiles centred on this one.
    final Coordinate topLeft = mapDesc.toCoordinate(pxTl-width, pyTl-height);
    final int pxBr = pxTl + width;
    final int pyBr = pyTl + height;
    final Coordinate bottomRight = mapDesc.toCoordinate(pxBr+width, pyBr+height);
    final Graphics gr = mapTile.getGraphics();

    if (mTileSourceVisible && mOverlayTileSource != null)
    {
      // Overlay tiles
      final int osmZoomZ = mapDesc.getOsmZoomLevel();
      if (osmZoomZ >= 0)
      {
        this.mOverlayTileSource.drawTile(gr, col-1, row-1, osmZoomZ);
      }
    }

    if (mOverlaySource != null) {
      final OverlaySet[] overlays = mOverlaySource.getOverlays(mClusterIndex, bottomRight.getLatitude(), topLeft.getLatitude(), topLeft.getLongitude(), bottomRight.getLongitude());
      final BoundingBox tileBox = new BoundingBox(pxTl, pyTl, pxBr, pyBr);
      // The negative tile origin shifts map-pixel positions to tile-local ones, while tileBox
      // stays in map pixels for culling.
      this.mRenderer.drawOverlays(gr, mapDesc, -pxTl, -pyTl, overlays, tileBox);
    }
    return mapTile;
  }

  @Override
  public int getMostDetailedOsmZoom() {
    return (mOverlayTileSource != null ? mOverlayTileSource.getMostDetailedOsmZoom() : 0);
  }

  @Override
  public boolean areRasterOverlaysVisible() {
    return mTileSourceVisible;
  }

  @Override
  public void setRasterOverlaysVisible(boolean visible) {
    mTileSourceVisible = visible;
  }
}
