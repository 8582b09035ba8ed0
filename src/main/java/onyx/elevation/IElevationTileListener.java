/*
 * Callback invoked with each elevation tile processed by the load queue.
 */
package onyx.elevation;

public interface IElevationTileListener {
	public void notifyTile(ElevationTile tile);
}
