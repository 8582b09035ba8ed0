/*
 * A pull-style reader: call readNext until it returns null, then close.
 */
package fendelor.map.overlay.importexport;

import fendelor.map.overlay.AOverlay;

/**
 * Hands out the overlays of a file one after the other.
 */
public interface IOverlayReader {
	/**
	 * @return the next overlay, null after the last
	 */
	public AOverlay readNext() throws Exception;

	public void close() throws Exception;
}
