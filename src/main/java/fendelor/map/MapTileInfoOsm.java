/*
 * Names tiles in a zoom/column/row layout for one fixed zoom level: local names are built from a
 * given base path, and download URLs come from StringFormater.formatXyz applied to the server URL.
 */
package fendelor.map;

import shared.onyx.util.StringFormater;

public class MapTileInfoOsm extends MapTileInfoBase {
	private String mExtention = ".npg";
	private int mZoomLevel;
	private String mOrigUrl;
	private StringFormater formatter;

	public MapTileInfoOsm(MapDescriptor parent, String serverUrl, int zoomLevel) {
		mZoomLevel = zoomLevel;
		mOrigUrl = serverUrl;
		formatter = new StringFormater(serverUrl);
	}

	private void appendImageName(StringBuffer b, String path, int col, int row, boolean addExt) {
		// The path is prepended as is, with no separator added, so path tiles/ with zoom 12,
		// column 2200 and row 1343 gives tiles/12/2200/1343.npg with the default extension.
		b.append(path);
		b.append(mZoomLevel);
		b.append("/").append(col);
		b.append("/").append(row);

		if (addExt)
			b.append(mExtention);
	}

	public String getOrigUrl() {
		return mOrigUrl;
	}

	/**
	 * Returns this so the call can be chained after the constructor.
	 */
	public MapTileInfoOsm setExention(String ext) {
		mExtention = ext;
		return this;
	}

	@Override
	public String getImageName(final String path, final int col, final int row, boolean addExt) {

		StringBuffer b = new StringBuffer();
		appendImageName(b, path, col, row, addExt);
		return b.toString();
	}

	@Override
	public String getImageUrl(int col, int row) {
		return formatter.formatXyz(col, row, mZoomLevel);
	}

	public int getOsmZoomlevel() {
		return mZoomLevel;
	}
}
