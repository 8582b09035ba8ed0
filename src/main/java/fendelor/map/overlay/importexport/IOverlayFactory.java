/*
 * Builds one overlay from a read record, passed in untyped as the originator.
 */
package fendelor.map.overlay.importexport;

import fendelor.map.overlay.AOverlay;

/**
 * Creates the overlay for a record read from a file.
 */
public interface IOverlayFactory {
	public AOverlay createOverlay(Object originator);
}
