package shared.onyx.map.overlay;

import shared.onyx.util.VectorNS;
import fendelor.map.overlay.OverlaySet;
import fendelor.map.overlay.AOverlay;

/**
 * Interface for a Datasource, that contains Overlays
 */
public interface IOverlaySource
{
    /**
     * Get All Clusters of a specific Level, that are in a given range.
     *
     * @param clusterLevel
     *            Level of Clusters
     * @param minLatitude
     *            lowest latitude
     * @param maxLatitude
     *            highest latitude
     * @param minLongitude
     *            lowest Longitude
     * @param maxLongitude
     *            highest Longitude
     * @return Array of OverlaySets with all Clusters in specified Range.
     */
    OverlaySet[] getOverlays(int clusterLevel,
                             double minLatitude, double maxLatitude,
                             double minLongitude, double maxLongitude);

    /**
     * Appends all overlays to result and returns it; InMemoryOverlaySource allocates a new vector
     * when result is null.
     */
    VectorNS<AOverlay> dbgGetAllOverlays(VectorNS<AOverlay> result) throws Exception;
}
