/*
 * Maps a latitude and longitude to one long grid-cell address. Each coordinate is divided by the
 * cell size and truncated, giving a row from latitude and a column from longitude. The address is
 * row × cells-per-row + column, where cells-per-row is mMaxX divided by the cell size. Range and
 * N×N queries return a ClusterAddressSet holding one start address per row plus a column span,
 * which consumers walk from each start up to start + range.
 */
package shared.onyx.clustering;

import onyx.location.ClusterAddressSet;

public class AdjustableClusterAddressCalculator implements IClusterAddressCalculator
{

    private double mClusterSize;
    private double mMaxX;


    /**
     * maxX is the width of the longitude axis in degrees; the one-argument constructor uses 360.
     */
    public AdjustableClusterAddressCalculator(double clusterSize, double maxX)
    {
        mMaxX = maxX;
        mClusterSize = clusterSize;
    }


    public AdjustableClusterAddressCalculator(double clusterSize)
    {
        this(clusterSize, 360d);
    }


    @Override
    public long calculateClusterAddress(double latitude, double longitude)
    {
        // Example: cell size 0.5 gives 720 cells per row; lat 47.3 and lon 11.4 give row 94 and
        // column 22, so the address is 94 × 720 + 22 = 67702.
        double dx = mMaxX / mClusterSize;
        return (long) (latitude / mClusterSize) * (long) dx + (long) (longitude / mClusterSize);
    }

    @Override
    public void calculateClusterAddressesForRange(double latStart, double latencEnd, double lonStart, double lonEnd, ClusterAddressSet result)
    {
        double dx = mMaxX / mClusterSize;
        long maxX = (long) dx;

        // Rows from latBase to latEnd inclusive each get one start address at the column of
        // lonStart.
        long latEnd = (long) (latencEnd / mClusterSize);
        long lonEndBase = (long) (lonStart / mClusterSize);
        long latBase = (long) (latStart / mClusterSize);


        // Column span between the lonStart and lonEnd columns; ObjectCluster walks delta from 0 to
        // range inclusive, so both edge columns are covered. Example: lonStart 11.1 and lonEnd
        // 12.2 at size 0.5 give columns 22 to 24 and a range of 2.
        int range = (int) ((long) (lonEnd / mClusterSize) - lonEndBase);

        // One slot per row, counting both ends; latencEnd must not lie below latStart, or the size
        // drops to zero or below and a negative size throws NegativeArraySizeException.
        long[] clusterAddresValues = new long[(int) (latEnd - latBase) + 1];
        int idx = 0;
        for (long p = latBase; p <= latEnd; p++)
        {
            clusterAddresValues[idx] = p * maxX + lonEndBase;
            idx++;
        }

        result.mAddressRange = range;
        result.mAddressStartValues = clusterAddresValues;
    }


    /**
     * gridSize must be odd so the centre cell sits at offset nHalf; an even value throws. Every
     * row starts nHalf columns left of the centre column, and the range is set to gridSize.
     */
    public ClusterAddressSet calculateClusterAddressesNxN(int gridSize, double latitude, double longitude)
    {
        if (gridSize % 2 == 0)
        {
            throw new IllegalArgumentException("n must be an odd number (n%2==1). n=" + gridSize);
        }
        int nHalf = gridSize / 2;

        double dx = mMaxX / mClusterSize;
        long maxX = (long) dx;
        long latitudeBase = (long) (latitude / mClusterSize);

        long[] alphaBuffer = new long[gridSize];
        long lonBase = (long) (longitude / mClusterSize);
        // The centre row goes to slot nHalf and the loop fills the rows above and below
        // symmetrically. Example: gridSize 3, centre row 94, column 22, 720 per row gives starts
        // 93×720+21, 94×720+21 and 95×720+21.
        alphaBuffer[nHalf] = 0L + latitudeBase * maxX + (lonBase - nHalf);
        int arrayIndex;

        for (int i = 1; i <= nHalf; i++)
        {
            arrayIndex = (nHalf - i);
            alphaBuffer[arrayIndex] = (latitudeBase - i) * maxX + (lonBase - nHalf);

            arrayIndex = (nHalf + i);
            alphaBuffer[arrayIndex] = (latitudeBase + i) * maxX + (lonBase - nHalf);

        }


        ClusterAddressSet result = new ClusterAddressSet();
        result.mAddressStartValues = alphaBuffer;
        result.mAddressRange = gridSize;
        return result;
    }

}
