/*
 * Builds tile file paths under a map directory, nesting them in two levels of folders when the
 * descriptor's tiled delimiter is nonzero.
 */
package fendelor.map;

public class MapTileInfoApemap extends MapTileInfoBase {
	private int mTiledDelimiter;

	private String mMapPath;

	public MapTileInfoApemap(MapDescriptor parent) {
		mTiledDelimiter = parent.getDetail().mTiledDelimiter;
		mMapPath = parent.getDetail().mMapPath;
	}

	@Override
	public String getImageName(String path, int col, int row, boolean addExt) {
		StringBuffer b = new StringBuffer();
		// With delimiter 10, column 123 and row 57 give path/2_1/12_5/map_123_57, where the outer
		// folders group by 50 and the inner ones by 10; delimiter 0 gives path/map_123_57.
		int delimiter1 = mTiledDelimiter * 5;
		int delimiter2 = mTiledDelimiter;
		if (path == null)
			path = mMapPath;

		b.append(path);
		if (!path.endsWith("/"))
			b.append("/");

		if (delimiter1 != 0) {
			b.append(col / delimiter1 + "_" + row / delimiter1 + "/");
			b.append(col / delimiter2 + "_" + row / delimiter2 + "/");
		}
		b.append("map_");
		b.append(col);
		b.append("_");
		b.append(row);

		if (addExt)
			b.append(".npg");

		return b.toString();

	}

	@Override
	public String getImageUrl(int col, int row) {
		// FIXME not implmented
		return null;
	}

}
