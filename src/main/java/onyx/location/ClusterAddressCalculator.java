package onyx.location;

import shared.onyx.util.VectorNS;

/**
 * This class manages the bits for the cluster addresses.
 *
 * To understand the inner workings, have to following points in mind:
 *
 * The coordinate (-90,-180) (lat,lon) makes the address zero.
 * In this map world are only positive addresses.
 * Lat starts from bottom to top -> 0 (center)... +90 (north).
 * Lon startes from left of to right -> -180 (west, left border)... 0 (center) ... +180 (east, right border)
 */


public class ClusterAddressCalculator
{

    // The distance values are measured in degress. Remember: 360 degress is equal 40.075.017 m.
    // So 1 degree means 40.075.017 / 360 = 111.319,492 m.
    // We can use the speciffic degree value to calculate with more or less adequate precision
    // the real distance, with these formulas:
    // In Lat direction : distance = ClusterDistance[x] * 111.319,492
    // In Lon direction : distance = ClusterDistance[x] * 111.319,492 * cos(lat)

    private static final double ClusterAddressDeltaGradFactorsLevel0 = 0.11301208601475436;
    /**
     * A sixteenth of the level 0 cell edge.
     */
    private static final double ClusterDistanceForLevel0 = ClusterAddressDeltaGradFactorsLevel0 / 16;

    public static final int NotSetValue = -1;

    public static final double pixelMeterFactor0 = 1.0;
    
    /**
     * Each level doubles the cell edge; ten entries give levels 0 to 9.
     */
    public static final double[] ClusterAddressDeltaGradFactors = {
        // The delta degress used in the cluster calculation.
        ClusterAddressDeltaGradFactorsLevel0 * 1 , 
        ClusterAddressDeltaGradFactorsLevel0 * 2,
        ClusterAddressDeltaGradFactorsLevel0 * 4,
        ClusterAddressDeltaGradFactorsLevel0 * 8,
        ClusterAddressDeltaGradFactorsLevel0 * 16,
        ClusterAddressDeltaGradFactorsLevel0 * 32,
        ClusterAddressDeltaGradFactorsLevel0 * 64,
        ClusterAddressDeltaGradFactorsLevel0 * 128,
        ClusterAddressDeltaGradFactorsLevel0 * 256,
        ClusterAddressDeltaGradFactorsLevel0 * 512
    };

    public static final double[] PixelMeterFactors = {
        // On which meter is one pixel screen size?
        // Different values for the different cluster address level.
        // For proper calculations in conjunction with the map scale!
        // TODO change initialization to formula
        pixelMeterFactor0 * 1 , 
        pixelMeterFactor0 * 2, 
        pixelMeterFactor0 * 4,
        pixelMeterFactor0 * 8,
        pixelMeterFactor0 * 16,
        pixelMeterFactor0 * 32,
        pixelMeterFactor0 * 64,
        pixelMeterFactor0 * 128,
        pixelMeterFactor0 * 256,
        pixelMeterFactor0 * 512
    };

    public static final double[] ClusterDistanceForLevel = {
        // The distance between Clusters in degress for each level of calculation.
        // This is an artificial value. Warning: Averaging the poles with factor 1/2cos(lat)
        // in opposite for the equator -> this is also an average.
        // For proper calculations in conjunction with the map scale!
        ClusterDistanceForLevel0 * 1 , 
        ClusterDistanceForLevel0 * 2, 
        ClusterDistanceForLevel0 * 4,
        ClusterDistanceForLevel0 * 8,
        ClusterDistanceForLevel0 * 16,
        ClusterDistanceForLevel0 * 32,
        ClusterDistanceForLevel0 * 64,
        ClusterDistanceForLevel0 * 128,
        ClusterDistanceForLevel0 * 256,
        ClusterDistanceForLevel0 * 512
    };

    public static int getOptimalClusterLevelFor(BoundingBox bb)
    {
        // A null box yields level 0.
        int clusterLevel = 0;

        if (bb != null) // should not be null
        {
            double latExtent = bb.getLatEnd() - bb.getLatStart();
            if (latExtent < 0)
            {
                latExtent += 180;
            }
            double lonExtent = bb.getLonEnd() - bb.getLonStart();
            if (lonExtent < 0)
            {
                lonExtent += 360;
            }

            // The larger of the two extents decides the level.
            double maxExtent = Math.max(latExtent, lonExtent);

            // Get the rigth level for rendering
            for ( ; clusterLevel < ClusterAddressDeltaGradFactors.length; clusterLevel++)
            {
                double maxSquareLatLonRangeForLevel
                        = ClusterAddressDeltaGradFactors[clusterLevel];

                // The first level whose cell edge covers the extent wins: an extent of 0.3 passes
                // 0.113 and 0.226 and stops at level 2 (0.452).
                if (maxExtent <= maxSquareLatLonRangeForLevel)
                {
                    break;
                }
            }
            // If no level is large enough, the loop ends at the array length, which is clamped
            // back to the top level.
            clusterLevel = Math.min(clusterLevel, getMaxClusterLevel());
        }

        return clusterLevel;
    }

    public static int getClusterLevelFromPixel2MeterFactor(float pixel2meter)
    {
        int ret = NotSetValue;
        double minDistance = 999999;
        
        for (int i=0; i < ClusterAddressCalculator.PixelMeterFactors.length; i++)
        {
            double cur = ClusterAddressCalculator.PixelMeterFactors[i];
            double distance = Math.abs(cur-pixel2meter);
            // Strict less-than keeps the lower level on a tie: 3.0 is 1 away from both 2 and 4,
            // giving level 1.
            if (distance < minDistance) 
            {
                minDistance = distance;
                ret = i;
            }
        }
        
        if (ret < 0)
        {
            // no factor was close enough, fall back to the highest level
            ret = ClusterAddressDeltaGradFactors.length-1;
        }
        
        return ret;
    }
    
    public static long calculateClusterAddress(int clusterLevel,
                                               double lat, double lon)
    {
        // clusterLevel must be 0..getMaxClusterLevel(), or the array index throws.
        double deltaGrad = ClusterAddressDeltaGradFactors[clusterLevel];

        // Number of cells in one row.
        long fullx = (long)(360/deltaGrad);
        // Shifting by 90 and 180 keeps valid latitudes and longitudes non-negative, so the cast
        // truncation acts as a floor. The part cell at the east end of a row counts as the row's
        // last cell, so no address reaches into the next row.
        long y = (long)((lat + 90)/deltaGrad);
        long x = Math.min((long)((lon + 180)/deltaGrad), fullx - 1);

        // Row-major index counted from (-90,-180). At level 9 (cell about 57.86 degrees), fullx is
        // 6, and (0,0) gives y = 1, x = 3, address 9.
        return fullx*y + x;
    }
    
    public static void calculateClusterAddressesForRange(int clusterLevel, BoundingBox bb,
                                                   ClusterAddressSet ret_clusterAddresses)
     {
        calculateClusterAddressesForRange(clusterLevel,
                bb.getLatStart(), bb.getLatEnd(),
                bb.getLonStart(), bb.getLonEnd(),
                ret_clusterAddresses);
    }

    /**
     * Returns all Cluster Addresses in the given rectangle section.
     * You get the start address of each row, from the bottom row upwards,
     * together with the width of a row.
     *
     * @param clusterLevel The level (0..getMaxClusterLevel()) which Cluster bit width should be used.
     *
     * @return Returns the cluster address set for the given rectangle.
     */
    public static ClusterAddressSet calculateClusterAddressesForRange(int clusterLevel, 
                                                           double latStart, double latEnd, 
                                                           double lonStart, double lonEnd)
    {
        ClusterAddressSet clusterAddressSet = new ClusterAddressSet();

        calculateClusterAddressesForRange(clusterLevel, latStart, latEnd, lonStart, lonEnd, clusterAddressSet);

        return clusterAddressSet;
    }

    public static void calculateClusterAddressesForRange(int clusterLevel, double latStart, double latEnd, double lonStart, double lonEnd, ClusterAddressSet ret_clusterAddresses)
    {
        double deltaGrad = ClusterAddressDeltaGradFactors[clusterLevel];

        long fullx = (long)(360/deltaGrad);

        // Rows run from latStart's row up to latEnd's row inclusive; dy is that count.
        long tl_y = (long)((latEnd + 90)/deltaGrad);
        long tl_x = Math.min((long)((lonStart + 180)/deltaGrad), fullx - 1);

        long br_y = (long)((latStart + 90)/deltaGrad);
        // br_x may still be fullx, so the range also holds the address that older databases give
        // a point in the part cell.
        long br_x = (long)((lonEnd + 180)/deltaGrad);

        long[] ret = null;
        // dx is the column difference, so a box inside one column stores 0, not 1.
        int dx = (int)(br_x-tl_x);
        int dy = (int)(tl_y-br_y)+1;

        // If latStart lies in a higher row than latEnd, dy is zero or negative, giving an empty
        // array or NegativeArraySizeException. The overflow variant splits such boxes first.
        ret = new long[dy];

        int pos=0;
        for (long y = br_y; y <= tl_y; y++)
        {
            // Each entry is the address of the leftmost column in its row, bottom row first.
            ret[pos] = fullx*y + tl_x;
            pos++;
        }

        ret_clusterAddresses.mAddressRange = dx;
        ret_clusterAddresses.mAddressStartValues = ret;
    }

    public static VectorNS<ClusterAddressSet> calculateClusterAddressesForRangeWithOverflow(
            int clusterLevel, BoundingBox bb)
    {
    	return calculateClusterAddressesForRangeWithOverflow(clusterLevel,
                bb.getLatStart(), bb.getLatEnd(),
                bb.getLonStart(), bb.getLonEnd());
    }
    
    public static VectorNS<ClusterAddressSet> calculateClusterAddressesForRangeWithOverflow(
                                                    int clusterLevel, 
                                                    double latStart, double latEnd, 
                                                    double lonStart, double lonEnd)
    {
        // Start above End on an axis is read as a wrap and split at the border, yielding one, two
        // or four address sets.
        VectorNS<ClusterAddressSet> clusterAdressSetList = new VectorNS<ClusterAddressSet>();
       
        if (latStart > latEnd) {
            // Latitude fails: the box will be separated to
            // (-90, latEnd), (lonStart, lonEnd)
            // (latStart, 90), (lonStart, lonEnd)
            if (lonStart > lonEnd) {
                // Longitude fails too. We have to separate the sub-boxes
                // (-90, latEnd), (-180, lonEnd), 
                clusterAdressSetList.addElement(calculateClusterAddressesForRange(
                        clusterLevel, -90.0, latEnd, -180.0, lonEnd));
                // (-90, latEnd), (lonStart, 180)
                clusterAdressSetList.addElement(calculateClusterAddressesForRange(
                        clusterLevel, -90.0, latEnd, lonStart, 180.0));
                // (latStart, 90), (-180, lonEnd)
                clusterAdressSetList.addElement(calculateClusterAddressesForRange(
                        clusterLevel, latStart, 90.0, -180.0, lonEnd));
                // (latStart, 90), (lonStart, 180)
                clusterAdressSetList.addElement(calculateClusterAddressesForRange(
                        clusterLevel, latStart, 90.0, lonStart, 180.0));
            } else {
                // Longitude doesn't fail
                // (-90, latEnd), (lonStart, lonEnd)
                clusterAdressSetList.addElement(calculateClusterAddressesForRange(
                        // TODO -90.0 maybe should be the latMin
                        clusterLevel, -90.0, latEnd, lonStart, lonEnd));
                // (latStart, 90), (lonStart, lonEnd)
                clusterAdressSetList.addElement(calculateClusterAddressesForRange(
                        clusterLevel, latStart, 90.0, lonStart, lonEnd));
            }
        } else {
            // Latitude is ok, now let's see the longitude
            if (lonStart > lonEnd) {
                // Longitude fails. We have to separate the sub-boxes
                // (latStart, latEnd), (-180, lonEnd)
                clusterAdressSetList.addElement(calculateClusterAddressesForRange(
                        clusterLevel, latStart, latEnd, -180.0, lonEnd));
                // (latStart, latEnd), (lonStart, 180)
                clusterAdressSetList.addElement(calculateClusterAddressesForRange(
                        clusterLevel, latStart, latEnd, lonStart, 180.0));
            } else {
                // Longitude computing is OK, return the default set
                clusterAdressSetList.addElement(calculateClusterAddressesForRange(
                        clusterLevel, latStart, latEnd, lonStart, lonEnd));
            }
        }
        
        return clusterAdressSetList;
    }
    /**
     * returns the maximum Cluster Bitlevel
     * 
     * @return the maximum Cluster Level
     */
    public static int getMaxClusterLevel()
    {
        return ClusterAddressDeltaGradFactors.length-1;
    }

}
