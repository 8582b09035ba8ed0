/*
 * Callback for a tile image that finished loading after being shown as loading.
 */
package fendelor.map;

/**
 * Told when a tile that was shown as loading has arrived.
 */
public interface TileListener {
	public void notifyTiled();
}
