package shared.onyx.map.overlay;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

import onyx.location.ClusterAddressCalculator;
import onyx.location.ClusterAddressSet;
import fendelor.map.overlay.OverlayCoordinate;
import shared.onyx.map.overlay.importexport.IOverlayReader;
import shared.onyx.map.overlay.importexport.OverlayReaderUtil;
import shared.onyx.util.VectorNS;
import fendelor.map.overlay.AOverlay;
import fendelor.map.overlay.IOverlaySource;

/**
 * InMemoryOverlaySource
 */
public class InMemoryOverlaySource
implements IOverlaySource
{
    /**
     * Parameter-Class for InMemoryOverlaySource
     */
    public static class Parameters
    {
        /**
         * Defaults: no duplicate suppression and no cluster range, which fills every level.
         */
        private boolean distinct;
        private ClusterRange clusterRange;

        public Parameters()
        {
        }

        public Parameters(boolean distinct, ClusterRange clusterRange)
        {
            this.distinct = distinct;
            this.clusterRange = clusterRange;
        }

        public boolean isDistinct()
        {
            return distinct;
        }

        public ClusterRange getClusterRange()
        {
            return clusterRange;
        }
    }

    /**
     * Cluster Range
     */
    public static class ClusterRange
    {
        private int startClusterLevel;
        private int endClusterLevel;

        public ClusterRange(int startClusterLevel, int endClusterLevel)
        {
            this.startClusterLevel = startClusterLevel;
            this.endClusterLevel = endClusterLevel;
        }

        /**
         * Both bounds are inclusive; (3,3) selects level 3 only.
         */
        public boolean isLevelInRange(int clusterLevel)
        {
            return this.startClusterLevel <= clusterLevel && clusterLevel <= this.endClusterLevel;
        }

        public int getStartClusterLevel()
        {
            return this.startClusterLevel;
        }
    }

    /**
     * One table per cluster level, mapping a Long cluster address to its OverlaySet; levels that
     * were not filled stay null.
     */
    private Hashtable[] mOverlaysByClusterAddress;

    private VectorNS<AOverlay> mAllOverlays;

    /**
     * Array for working on closing polygons
     */
    final VectorNS<Long> addressesOfPolygon = new VectorNS<Long>();

    /**
     * Aux-Container for closing holes
     */
    final VectorNS<Long> addressesOfPolygonHoles = new VectorNS<Long>();

    public InMemoryOverlaySource(final IOverlayReader[] readers, final Parameters parameters)
    throws Exception
    {
        mOverlaysByClusterAddress = new Hashtable[ClusterAddressCalculator.ClusterAddressDeltaGradFactors.length];

        VectorNS<AOverlay> allOverlays = OverlayReaderUtil.getAllOverlaysFromReader(readers, null);

        // Duplicates are removed before clustering, so no table receives them; mAllOverlays then
        // holds the reduced list.
        if ((parameters != null) && (parameters.distinct))
        {
            allOverlays = suppressDupplicates(allOverlays);
        }

        System.currentTimeMillis();

        // Levels outside the range stay unfilled, and getOverlays returns only null slots for
        // them.
        for (int clusterLevel = 0; clusterLevel < mOverlaysByClusterAddress.length; ++clusterLevel)
        {
            if (   (parameters == null)
                || (parameters.clusterRange == null)
                || (parameters.clusterRange.isLevelInRange(clusterLevel))
               )
            {
                fillClusters(clusterLevel, allOverlays);
            }
        }

        System.currentTimeMillis();

        mAllOverlays = allOverlays;
    }

    /* (non-Javadoc)
     * @see fendelor.map.overlay.IOverlaySource#getOverlays(int, double, double, double, double)
     */
    public OverlaySet[] getOverlays(final int clusterLevel,
                                    final double minLatitude, final double maxLatitude,
                                    final double minLongitude, final double maxLongitude)
    {
        // An unfilled level gets an empty table here, so later queries find it non-null. A
        // clusterLevel beyond the table count throws.
        Hashtable overlaySet = mOverlaysByClusterAddress[clusterLevel];
        if (overlaySet == null)
        {
            overlaySet = new Hashtable();
            mOverlaysByClusterAddress[clusterLevel] = overlaySet;
        }

        final ClusterAddressSet clusterAddressSet = new ClusterAddressSet();
        ClusterAddressCalculator.calculateClusterAddressesForRange(clusterLevel,
                                                                   minLatitude, maxLatitude,
                                                                   minLongitude, maxLongitude,
                                                                   clusterAddressSet);

        // Room for every address in the range: 2 start values with range 1 give 4 slots. Only
        // existing clusters are stored, packed from index 0; the remaining slots stay null.
        final int xIdxs = clusterAddressSet.mAddressStartValues.length;
        final int yIdxs = clusterAddressSet.mAddressRange + 1;
        final OverlaySet[] result = new OverlaySet[xIdxs * yIdxs];

        int resultIdx = 0;

        for (int xIdx = 0; xIdx < xIdxs; ++xIdx)
        {
            final long startAddress = clusterAddressSet.mAddressStartValues[xIdx];
            final long endAddress = startAddress + clusterAddressSet.mAddressRange;

            for (long nextAddress = startAddress; nextAddress <= endAddress; ++nextAddress)
            {
                // The long autoboxes to Long, matching the keys put by addOverlayToCluster; a key
                // of another boxed type would never match.
                final OverlaySet nextSet = (OverlaySet)overlaySet.get(nextAddress);
                if (nextSet != null)
                {
                    result[resultIdx] = nextSet;
                    resultIdx += 1;
                }
            }
        }

        return result;
    }

    
    /* (non-Javadoc)
     * @see fendelor.map.overlay.IOverlaySource#dbgGetAllOverlays(shared.onyx.util.VectorNS)
     */
    public VectorNS<AOverlay> dbgGetAllOverlays(VectorNS<AOverlay> result)
    {
        if (result == null)
        {
            result = new VectorNS<AOverlay>();
        }

        result.insertElements(mAllOverlays);

        return result;
    }
    
    /**
     * Fills ClusterTable for a specified Cluster Level
     * 
     * @param clusterLevel
     *            Level that has to be precalculated
     * @param ol
     *            Collection Containing all Overlays
     * @throws Exception 
     */
    protected void fillClusters(final int clusterLevel, final VectorNS<AOverlay> ol)
    throws Exception
    {
        // Replaces any earlier table for this level.
        final Hashtable clusterTable = new Hashtable();
        mOverlaysByClusterAddress[clusterLevel] = clusterTable;

        final int n = ol.size();
        final Object [] elements = ol.getAllElements();
        for (int i = 0; i < n; ++i)
        {
            final AOverlay overlay = (AOverlay)elements[i];
            
            // Special Handling for TextOverlays (only consider in level 0).
            if ((clusterLevel > 0) && (overlay instanceof TextOverlay))
            {
                continue;
            }

            final OverlayCoordinate [] points = overlay.getPoints();
            if (points == null)
            {
                // Propagates to the constructor, so one overlay without points aborts building the
                // source.
                throw new Exception("No Points? "+overlay);
            }
            
            // special handling for Polygon Overlays
            calculateClusterAddressesForPoints(clusterTable, clusterLevel, overlay, points);
        }
    }


    /**
     * Fills ClusterTable for a specified Cluster Level
     * 
     * @param clusterLevel
     *            Level that has to be precalculated
     * @param overlays
     *            Enumeration of all Overlays that should be filled into the
     *            Clustertable
     * @throws Exception 
     */
    protected void fillClusters(final int clusterLevel, final Enumeration<AOverlay> overlays)
    throws Exception
    {
        final Hashtable clusterTable = new Hashtable();
        mOverlaysByClusterAddress[clusterLevel] = clusterTable;

        for (; overlays.hasMoreElements();)
        {
            // Unlike the vector variant, TextOverlays are not skipped here, so they are indexed at
            // every level.
            final AOverlay overlay = overlays.nextElement();
            final OverlayCoordinate [] points = overlay.getPoints();
            if (points == null)
            {
                throw new Exception("No Points? "+overlay);
            }

            // special handling for Polygon Overlays
            calculateClusterAddressesForPoints(clusterTable, clusterLevel, overlay, points);
        }
    }

    /**
     * Calculate all affected Cluster-Addresses for a specified Overlaypoints
     * array and insert the Overlay into the corresponding ClusterTable
     * 
     * @param clusterTable
     *            ClusterTable of the specified ClusterLevel
     * @param clusterLevel
     *            Level for which the Cluster Addresses shall be processed
     * @param overlay
     *            Overlay that shall be digested
     * @param points
     *            Array of Points in the Overlay
     */
    private void calculateClusterAddressesForPoints(final Hashtable clusterTable,
                                                    final int clusterLevel,
                                                    final AOverlay overlay,
                                                    final OverlayCoordinate [] points)
    {
        // Polygon outlines are recorded so their interior clusters can be added afterwards.
        final boolean closePolygon = overlay instanceof PolygonOverlay;
        if (closePolygon)
        {
            // These scratch vectors are instance fields shared by every call, so fills on one
            // source must not run concurrently.
            addressesOfPolygon.clear();
        }

        final double deltaFactor = ClusterAddressCalculator.ClusterAddressDeltaGradFactors[clusterLevel]; 
        double ppLat = 0.0;
        double ppLon = 0.0;

        // Starts at -1, so the first point is added unless its address is -1.
        long ppClusterAddress = -1;

        for (int pIdx = 0; pIdx < points.length; ++pIdx)
        {
            final OverlayCoordinate point = points[pIdx];
            final double lat = point.mWorldPos.getLatitude();
            final double lon = point.mWorldPos.getLongitude();

            long pClusterAddress = ClusterAddressCalculator.calculateClusterAddress(clusterLevel, lat, lon);
            // Consecutive points in the same cluster are added only once.
            if (pClusterAddress != ppClusterAddress)
            {
                ppClusterAddress = pClusterAddress;
                
                final boolean isFirst = (pIdx == 0);
                
                if (closePolygon)
                {
                    addressesOfPolygon.add(pClusterAddress);
                }
                // isFirst skips the duplicate check. This relies on the overlay not yet being in
                // this table, so an overlay listed twice gets two entries in its first cluster.
                addOverlayToCluster(clusterTable, pClusterAddress, overlay, isFirst);


                if (pIdx > 0)
                {
                    // make sure that no larger clusters have been skipped due to a too long segment
                    //
                    // NOTICE: don't rely on any knowledge about where the clusters are.
                    //         Iterate from point p1 to p2 and calculate a cluster for equal distant (in 'longitude')
                    //         intermediate points.
                    
                    final double dLat = (lat - ppLat); 
                    final double dLon = (lon - ppLon); 
                    final double dist = Math.sqrt(dLat * dLat + dLon * dLon);

                    // Distance is Euclidean in degrees. A segment longer than one cluster step is
                    // sampled every deltaFactor, so clusters it crosses between its endpoints are
                    // added too.
                    if (dist > deltaFactor)
                    {
                        final double correctedDeltaFactor = deltaFactor;
                        final double deltaFactor_lat = dLat / dist;
                        final double deltaFactor_lon = dLon / dist;
                        
                        double currentDist = deltaFactor; // skip first point (already processed)

                        // Stopping half a step before the end avoids sampling the endpoint, which
                        // is already added. Example: dist = 3 steps gives maxDist = 2.5 steps and
                        // samples at 1 and 2 steps.
                        final double maxDist = dist - correctedDeltaFactor / 2.0;   // skip last point (which is equal to current point)
                        while (currentDist < maxDist)
                        {
                            double pLat = ppLat + deltaFactor_lat * currentDist;
                            double pLon = ppLon + deltaFactor_lon * currentDist;
                            long calculateClusterAddress = ClusterAddressCalculator.calculateClusterAddress(clusterLevel, pLat, pLon);

                            if (calculateClusterAddress != pClusterAddress)
                            {
                                if (closePolygon)
                                {
                                    addressesOfPolygon.add(calculateClusterAddress);
                                }
                                addOverlayToCluster(clusterTable, calculateClusterAddress, overlay, false);

                                pClusterAddress = calculateClusterAddress;
                                // ppClusterAddress follows the last sampled cluster, so the next
                                // point is compared with it.
                                ppClusterAddress = calculateClusterAddress;
                            }

                            currentDist += deltaFactor;
                        }
                    }
                }
            }

            // Updated for every point, so each segment starts at the previous point even when that
            // point's cluster matched.
            ppLat = lat;
            ppLon = lon;
        }

        if (closePolygon)
        {
            // Uses the outline addresses, sampled ones included, to find interior clusters; these
            // are added with the duplicate check.
            ClusterAddressCalculator.closeHoles(addressesOfPolygon, clusterLevel, addressesOfPolygonHoles);
            for (final Long adress : addressesOfPolygonHoles)
            {
                addOverlayToCluster(clusterTable, adress.longValue(), overlay, false);
            }
        }
    }

    /**
     * add an Overlay to a specified ClusterTable
     * 
     * @param clusterTable
     *            Clustertable to fill with Overlay
     * @param clusterAddress
     *            Address of Cluster in which the Overlay shall be stored
     * @param overlay
     *            Overlay that shall be digested
     * @param firstEntry
     *            flag that indicates, that the Overlay is the first entry in a
     *            sequence. (So there is no need to check the List for
     *            duplicates)
     */
    private static void addOverlayToCluster(final Hashtable clusterTable,
                                            final long clusterAddress,
                                            final AOverlay overlay,
                                            final boolean firstEntry)
    {
        final OverlaySet overlaySet = (OverlaySet)clusterTable.get(clusterAddress);

        if (overlaySet == null)
        {
            final OverlaySet newOverlaySet = new OverlaySet();
            newOverlaySet.mClusterAddress = clusterAddress;
            clusterTable.put(clusterAddress, newOverlaySet);
            newOverlaySet.mOverlays.addElement(overlay);
        }
        else
        {
            if (firstEntry)
            {
                overlaySet.mOverlays.addElement(overlay);                
            }
            else
            {
                // contains uses equals, so for FlightZoneOverlay a different zone with identical
                // info text is not added a second time.
                if (!overlaySet.mOverlays.contains(overlay))
                {
                    overlaySet.mOverlays.addElement(overlay);
                }                
            }
        }
    }

    /**
     * Remove all duplicate Overlays from a given Collection of Overlays
     * 
     * @param allOverlays
     *            Collection of Overlays
     * @return Collection of Overlays, without duplicates
     */
    private static VectorNS<AOverlay> suppressDupplicates(final VectorNS<AOverlay> allOverlays)
    {
        // Uses the overlays' equals and hashCode. When duplicates exist, the result follows
        // HashSet order, not input order; with none, the input vector is returned unchanged.
        final Set distinctOverlays_set = new HashSet();
        int nDups = 0;

        for (final AOverlay overlay : allOverlays)
        {
            if (!distinctOverlays_set.contains(overlay))
            {
                distinctOverlays_set.add(overlay);
            }
            else
            {
                nDups += 1;
            }
        }

        if (nDups == 0)
        {
            return allOverlays;
        }

        final VectorNS<AOverlay> distinctOverlays = new VectorNS<AOverlay>();
        distinctOverlays.addAll(distinctOverlays_set);

        return distinctOverlays;
    }

}
