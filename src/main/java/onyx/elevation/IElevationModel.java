package onyx.elevation;

import fendelor.location.Coordinate;
import shared.onyx.util.VectorNS;

public interface IElevationModel {
	
	/**
	 * Returns the elevation vor coord. NET IO is done if enabled.
	 */
	public int getElevation(Coordinate coord) throws Exception;
	/**
	 * Returns the elevation vor coord. 
	 * @param useNetIO - if true, NET IO is done. Previous value is restored.
	 */	
	public int getElevation(Coordinate coord, boolean useNetIO) throws Exception;
	
	/**
	 * Returns an array [altitude,diff]. NET IO is done if enabled.
	 * @param coord
	 * @return an array [altitude,diff]. 
	 * @throws Exception
	 */
	public int[] getElevationAndHeightDiff(Coordinate coord) throws Exception;
	/**
	 * Tile column and row that hold coord.
	 */
	public int[] getColRow(Coordinate coord);
	public int getColSize();
	public int getRowSize();
	public int getTileSize();
	public Coordinate getCoord(int col, int row);
	
	/**
	 * Overwrites altitudes of the path's coordinates in place.
	 */
	public void composePathElevations(VectorNS<Coordinate> path);
	public void setRootPath(String rootPath, String rootPathPk);
	public String getTilePath(int col, int row);
	/**
	 * Returns the tile col.
	 */
	public int toCol(int x);
	/**
	 * Returns the tile row.
	 */	
	public int toRow(int y);
	
	/**
	 * Returns true if NET IO is enabled. 
	 */
	public boolean isNetworkRetrievalEnabled();
	/**
	 * Allows/desallows net io.
	 * @param enabled
	 */
	public void setNetworkRetrievalEnabled(boolean enabled);
	
	/**
	 * Adds a IElevationTileListener.
	 */
	public void addElevationTileListener(IElevationTileListener listener);

	/**
	 * Removes a IElevationTileListener.
	 */	
	public void removeElevationTileListener(IElevationTileListener listener);
	
	/**
	 * Loads raw tile bytes for a path returned by getTilePath. The queue calls it while loading.
	 */
	public byte[] getTileData(String path) throws Exception;
	/**
	 * Called when a queued tile is done, also when loading failed.
	 */
	public void onNotifyTile(ElevationTile tile);
	
	public void breakAllRequestedElevationTiles(boolean hardbreak);
	public boolean hasRequestedElevationTile();
	public boolean breakRequestedElevationTile(String tileId);
	
	/**
	 * Queues an asynchronous load. Returns the tile path, which breakRequestedElevationTile
	 * accepts.
	 */
	public String requestElevationTile(int col, int row);
}
