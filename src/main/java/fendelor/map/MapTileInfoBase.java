package fendelor.map;

/**
 * Names the tile files of a map and, for online tile sources, their URLs.
 */
public abstract class MapTileInfoBase {
	/**
	 * @param path the tile root, or null for the map's own tile path
	 */
	public abstract String getImageName(String path, int col, int row, boolean addExt);

	/**
	 * @return the URL of the tile, or null when the map has no tile server of its own
	 */
	public abstract String getImageUrl(int col, int row);
}
