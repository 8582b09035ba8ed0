/*
 * Helpers for overlay readers: create an overlay through a factory and check its class, and turn a
 * position into an overlay point.
 */
package fendelor.map.overlay.importexport;

import fendelor.location.Coordinate;
import fendelor.map.overlay.AOverlay;
import fendelor.map.overlay.OverlayCoordinate;

/**
 * Base of the overlay readers: creates the overlays and their points.
 */
public abstract class AOverlayReader {

	/**
	 * @param cls the overlay class the record needs
	 * @param factory creates it from the record (originator)
	 */
	protected AOverlay createOverlay(Class cls, IOverlayFactory factory, Object originator) throws Exception {
		AOverlay ovl = factory.createOverlay(originator);
		// A wrong kind, or a null, from the factory fails here rather than at a later cast.
		if (!cls.isInstance(ovl))
			throw new Exception("Overlay " + ovl + " is no " + cls.getName());
		return ovl;
	}

	/**
	 * The point idx of the overlay; isLast marks the last point of its part.
	 */
	protected OverlayCoordinate createOverlayCoordinate(AOverlay ovl, int idx, boolean isLast, double lat, double lon, int alt) {
		// The base builds the point from the position alone.
		return new OverlayCoordinate(new Coordinate(lat, lon, alt));
	}
}
