/*
 * Answers each tile query by feeding one wrapping sink from two kinds of source: a bundled
 * low-zoom source for zoom levels 2 to 5, and the map files the file manager returns for the
 * tile's area. The wrapper counts elements that carry points and remembers whether any inner
 * source reported SUCCESS. At zoom 5 it also rescales zoom-4 geometry into this tile. refreshMaps
 * must run before query, since it builds the file manager that query asks for map files. At zoom 6
 * and above, a tile without map data gets a placeholder cross, and the caller's sink receives one
 * completed call at the end of query.
 */
package org.oscim.tiling.source;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

import org.oscim.backend.canvas.Bitmap;
import org.oscim.core.MapElement;
import org.oscim.core.MercatorProjection;
import org.oscim.core.Tag;
import org.oscim.core.Tile;
import org.oscim.layers.tile.MapTile;
import org.oscim.tiling.ITileDataSink;
import org.oscim.tiling.ITileDataSource;
import org.oscim.tiling.QueryResult;
import org.oscim.tiling.source.mapfile.MapFileTileSource;

import fendelor.map.OSciMap4TileSourceResource;

public class MultiTileDatabase implements ITileDataSource {

    private MultiTileSource mMultiTileSource;
    /**
     * Sits between the inner sources and the caller's sink: elements pass through, rescaled when
     * needed, while completed calls are only recorded, so query decides the final result and sends
     * one completed call itself.
     */
    static class DataSinkAdapter implements ITileDataSink {
        private ITileDataSink mTarget;
        /**
         * Number of forwarded elements with at least one point, summed over every source queried
         * through this adapter.
         */
        private int mTotalCount;
        /**
         * Starts as FAILED and switches to SUCCESS once any inner source completes with SUCCESS; a
         * later failure does not reset it.
         */
        private QueryResult mResult = QueryResult.FAILED;
        /**
         * Used for the zoom-5 case; the default scale of 0 leaves coordinates untouched, because
         * only a value above 1 triggers the transform.
         */
        public float mScale;
        public float mOffsetX;
        public float mOffsetY;

        public DataSinkAdapter(ITileDataSink aTarget) {
            mTarget = aTarget;
        }

        public boolean isEmpty() {
            return mTotalCount == 0;
        }

    	private static int test = 0;
        @Override
        public void process(MapElement element) {
            // Points are counted before the transform, which edits the element's points array in
            // place, so the target sees the scaled coordinates.
            int count = element.getNumPoints();
        	if (mScale > 1) {
        		for (int i = 0; i < element.points.length; i+=2) {
        			float x = element.points[i+0];
        			float y = element.points[i+1];
        			// With scale 2 and offsetX SIZE/2, x = SIZE/2 maps to 0 and x = SIZE maps to
        			// SIZE, stretching the right half of the zoom-4 tile over this tile.
        			element.points[i+0] = (x - mOffsetX) * mScale;
        			element.points[i+1] = (y - mOffsetY) * mScale;
        		}
        	}
            mTarget.process(element);
            if (count > 0)
                mTotalCount++;
        }

		@Override
		public void setTileImage(Bitmap bitmap) {
			mTarget.setTileImage(bitmap);			
		}

		@Override
		public void completed(QueryResult result) {
			if (result == QueryResult.SUCCESS)
				mResult = result;
		}
    }
    
    private static TileStateCache mTileStateCache = new TileStateCache();
    
    private Tile mTile;
    private RandomAccessFile mIndexFile;
    private int minLat;
    private int minLon;

    
    private MultiTileFileManager mMultiTileFileManager;

    /**
     * Construction fails with IOException when the source has no "path" option; the bundled
     * low-zoom resource is created before that check.
     */
    public MultiTileDatabase(MultiTileSource aMultiTileSource) throws IOException { 
        mMultiTileSource = aMultiTileSource;
        mOSciMap4TileSourceResource = new OSciMap4TileSourceResource();

        try {
            String pathName = aMultiTileSource.getOption("path");
            String filter = aMultiTileSource.getOption("filter");

            if (null == pathName) {
                throw new IOException();
            }
        } catch (IOException ioe) {
        	dispose();
        	throw new IOException();	
        }
        
    }
    
    private ArrayList<TileStateCache.TileState> mTilesToReRequest = new ArrayList<TileStateCache.TileState>();

    /**
     * Replaces the file manager on every call and rescans the configured directory; if creating
     * the manager throws, the scan runs on the previous manager, or on null.
     */
    public void refreshMaps() {
        if (mMultiTileSource != null) {
            String pathname = mMultiTileSource.getOption("path");
            String filter = mMultiTileSource.getOption("filter");
            try {
                // Inside the anonymous subclass, `this` is the manager, so the database is
                // captured here to route the file filter back to this object's isMapsFileAllowed.
                MultiTileDatabase database = this;
                mMultiTileFileManager = new MultiTileFileManager(pathname, filter) {
                    @Override
                    protected boolean isMapsFileAllowed(String aFilename, boolean aIsOldest) {
                        return database.isMapsFileAllowed(aFilename, aIsOldest);
                    }
                };
            } catch (IOException e1) {
                e1.printStackTrace();
            }            
            mMultiTileFileManager.openDirectory(pathname);
        }       
    }

    
    /**
     * Filter hook consulted for each candidate map file in getMapSources; aIsOldest tells whether
     * the file is the least recently modified one found by the last scan.
     */
    protected boolean isMapsFileAllowed(String aFilename, boolean aIsOldest) {
        return true;
    }
    
	private ITileRequester mTileRequester;

	public void setTileRequester(ITileRequester aTileRequester) {
		mTileRequester = aTileRequester;
	}

    
    @Override
    public void query(MapTile tile, ITileDataSink mapDataSinkOrig) {
        mTile = tile;
        
        DataSinkAdapter mapDataSink = new DataSinkAdapter(mapDataSinkOrig);

        // Width of one tile in the 0..1 map space that tile.x and tile.y use, e.g. 1/8 = 0.125 at
        // zoom 3.
        double edge = 1.0 / (1 << tile.zoomLevel);
        int pixel = 1;
        int simplify = Tile.SIZE / pixel;
        // The tile's latitude and longitude span in microdegrees, divided by the tile's pixel
        // width, gives roughly the span of one pixel; simplify equals Tile.SIZE because pixel is
        // 1.
        minLat = (int) (Math.abs(MercatorProjection.toLatitude(tile.y + edge) - MercatorProjection.toLatitude(tile.y)) * 1E6) / simplify;
        minLon = (int) (Math.abs(MercatorProjection.toLongitude(tile.x + edge) - MercatorProjection.toLongitude(tile.x)) * 1E6) / simplify;

        // tile.y is the top edge, so y + edge gives the southern latitude; tile.x is the western
        // edge and x + edge the eastern one. The four values go to the file manager in this order.
        double minLatTile = MercatorProjection.toLatitude(tile.y + edge);
        double maxLonTile = MercatorProjection.toLongitude(tile.x);
        double maxLatTile = MercatorProjection.toLatitude(tile.y);
        double minLonTile = MercatorProjection.toLongitude(tile.x + edge);

        ArrayList<MapFileTileSource> aTileSources = mMultiTileFileManager.getMapSources(minLatTile, maxLonTile, maxLatTile, minLonTile);

        
        QueryResult result = QueryResult.FAILED;
        boolean anyFound = false;
        
        // Zoom level 5: use the zoom 4 tile and scale it up to this tile's section
        if (6 > tile.zoomLevel && tile.zoomLevel > 4) {
            int zdiff = tile.zoomLevel - 4;
            int diff = 1 << zdiff;
            int tileXrest = tile.tileX % diff;
            int tileYrest = tile.tileY % diff;
            int txm4 = tile.tileX >> zdiff;
            int tym4 = tile.tileY >> zdiff;
            MapTile ntile = new MapTile(tile.node, txm4, tym4, 4);

            float tileSize = Tile.SIZE;
            mapDataSink.mScale = diff;
            mapDataSink.mOffsetX = (tileXrest * tileSize) / diff;
            mapDataSink.mOffsetY = (tileYrest * tileSize) / diff;
                    
            mOSciMap4TileSourceResource.getDataSource().query(ntile, mapDataSink); // oscimap4
        }
        else if (2 <= tile.zoomLevel && tile.zoomLevel <= 4)
            mOSciMap4TileSourceResource.getDataSource().query(tile, mapDataSink); // oscimap4
        // Map files are queried at every zoom; zooms 0 and 1 get nothing from the bundled source.
        // Because the adapter's count is cumulative, anyFound turns true once any element with
        // points has come through.
        for (int i = 0; i < aTileSources.size(); i++) {
            MapFileTileSource tiledatasource = aTileSources.get(i);
            if (null != tiledatasource) {
                tiledatasource.getDataSource().query(tile, mapDataSink);    
                if (!mapDataSink.isEmpty())
                    anyFound = true;
            }
        }

		if (!anyFound) {
			// From zoom 6 the bundled source is not queried, so an empty tile here means no map
			// file delivered points for it.
			if (6 <= tile.zoomLevel) {
				// no map data: draw a cross as placeholder
				MapElement fillerMapElement = new MapElement();
				final int SZ = Tile.SIZE;
				// A margin of one fifteenth of the tile keeps both diagonals short of the corners.
				final int BD = SZ / 15;

				fillerMapElement.setLayer(5);

				fillerMapElement.startLine();
				fillerMapElement.addPoint(BD,    BD);
				fillerMapElement.addPoint(SZ-BD, SZ-BD);
				
				fillerMapElement.startLine();
				fillerMapElement.addPoint(SZ-BD, BD);
				fillerMapElement.addPoint(BD,    SZ-BD);
				
				Tag[] tagset = new Tag[] { new Tag("admin_level", "2"), new Tag("boundary", "administrative") };
				fillerMapElement.tags.set(tagset);
				// Passed through the adapter, where scale is still 0, so its points count toward
				// the non-empty check below.
				mapDataSink.process(fillerMapElement);			
			}
		}
		// SUCCESS if any element with points reached the sink; otherwise whatever the inner
		// sources reported.
		result = mapDataSink.isEmpty() ? mapDataSink.mResult : QueryResult.SUCCESS;
		mapDataSinkOrig.completed(result);
    }

    /**
     * Closes the map file sources of the current file manager; does nothing before refreshMaps.
     */
    public void close () {
        if (mMultiTileFileManager != null) {
            mMultiTileFileManager.closeTileSources();
        }
    }
    
    @Override
    public void dispose() {
    }

    /**
     * Queries run to the end on the caller's thread, so there is nothing to cancel.
     */
    @Override
    public void cancel() {
    }

    private OSciMap4TileSourceResource mOSciMap4TileSourceResource;   
}
