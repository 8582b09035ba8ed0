/*
 * A URL tile source for the oscimap4 format whose tile data is fetched through LwHttpFromResource
 * and decoded by the oscimap4 TileDecoder.
 */
package fendelor.map;

import org.oscim.tiling.ITileDataSource;
import org.oscim.tiling.source.UrlTileDataSource;
import org.oscim.tiling.source.UrlTileSource;
import org.oscim.tiling.source.oscimap4.TileDecoder;

public class OSciMap4TileSourceResource extends UrlTileSource {
	private String mResourceString;


	public OSciMap4TileSourceResource() {
		this("http://opensciencemap.org/tiles/vtm");
	}

	public OSciMap4TileSourceResource(String urlString) {
		super(urlString, "");
		mResourceString = urlString;
	}

	@Override
	public ITileDataSource getDataSource() {

		// Each call builds a fresh data source with its own decoder and connection object.
		return new UrlTileDataSource(this, new TileDecoder(), new LwHttpFromResource(mResourceString));
	}

}
