/*
 * Takes overlays one call at a time and completes the file only on close; a default colour can be
 * set for overlays that have none.
 */
package shared.onyx.map.overlay.importexport;

import fendelor.map.overlay.AOverlay;

/**
 * Writes overlays into a file; the file is complete after close.
 */
public interface IOverlayWriter {
	/**
	 * The colour used for overlays that have none of their own.
	 */
	public void setDefaultColor(int color);

	public void writeOverlay(AOverlay overlay) throws Exception;

	public void close() throws Exception;
}
