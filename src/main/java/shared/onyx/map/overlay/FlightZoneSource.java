package shared.onyx.map.overlay;

import onyx.clustering.Point2d;
import fendelor.location.Coordinate;
import shared.onyx.util.IComparator;
import shared.onyx.util.VectorNS;
import fendelor.map.overlay.IOverlaySource;
import fendelor.map.overlay.InMemoryOverlaySource;

/**
 * Source that delivers only FlightZoneOverlays
 */
public class FlightZoneSource
{
    /**
     * Distinct overlays, clustered at level 3 only. getFlightZones queries this start level, so
     * the source must have filled it.
     */
    public static InMemoryOverlaySource.Parameters Params = new InMemoryOverlaySource.Parameters(true, new InMemoryOverlaySource.ClusterRange(3,3));

    private IOverlaySource overlaySource;

    public FlightZoneSource(IOverlaySource overlaySource)
    {
        this.overlaySource = overlaySource;
    }

    /**
     * Returns all valid flightZoners for a specified Coordinate
     *
     * @param c
     *            Position for which the valid FlightZoners shall be retrieved
     * @param result
     *            Vector, in which the result shall be stored
     */
    public void getFlightZones(final Coordinate c, final VectorNS<FlightZoneOverlay> result)
    {
        final int level = Params.getClusterRange().getStartClusterLevel();
        // Cleared first, so an empty result also means no zone covers c.
        result.clear();
        // A zero-size range around c selects the clusters holding that single position.
        final OverlaySet[] overlaysets =
                        overlaySource.getOverlays(level,
                                        c.getLatitude(), c.getLatitude(),
                                        c.getLongitude(), c.getLongitude());
        if (overlaysets == null)
        {
            return;
        }

        // x = longitude and y = latitude, matching FlightZoneOverlay.setPolygon.
        final Point2d touch = new Point2d(c.getLongitude(), c.getLatitude());
        for (final OverlaySet overlaySet : overlaysets)
        {
            // getOverlays leaves its unused trailing slots null.
            if (overlaySet != null)
            {
                for (AOverlay overlay : overlaySet.mOverlays)
                {
                    if (overlay instanceof FlightZoneOverlay)
                    {
                        FlightZoneOverlay flightZoneOverlay = (FlightZoneOverlay)overlay;
                        if (flightZoneOverlay.containsPoint(touch))
                        {
                            result.add(flightZoneOverlay);
                        }
                    }
                }
            }
        }

        // sort them by low height
        result.sort(new IComparator()
        {
            public int compare(final Object left, final Object right)
            {
                final FlightZoneOverlay f1 = (FlightZoneOverlay)left;
                final FlightZoneOverlay f2 = (FlightZoneOverlay)right;

                // Ascending lower altitude.
                return f1.getAltitudeLow() - f2.getAltitudeLow();
            }
        });
    }

    /**
     * Retrieve all stored Overlays (that are not seperated into Clusters) (for
     * Debugging purposes)
     * @param filter optional String filter
     *
     * @return Collection of Flight Zone Overlays
     * @throws Exception Exception thrown by Reader
     */
    public VectorNS<FlightZoneOverlay> dbgGetAllOverlays(String filter) throws Exception
    {
        // null lets the source allocate the result vector.
        final VectorNS<AOverlay> allOverlays = overlaySource.dbgGetAllOverlays(null);

        VectorNS<FlightZoneOverlay> filteredOverlays = new VectorNS<>();
        for (AOverlay o : allOverlays)
        {
            // Every overlay in the source must be a FlightZoneOverlay, or this cast throws.
            FlightZoneOverlay fz = (FlightZoneOverlay)o;

            if (filter != null)
            {
                // Case-sensitive substring match on the info text.
                String checkString = fz.getInfo();
                if (!checkString.contains(filter))
                {
                    continue;
                }
            }

            filteredOverlays.add(fz);
        }
        return filteredOverlays;
    }

}
