/*
 * Maps latitude/longitude onto a grid of square cells whose side in degrees doubles at each of ten
 * levels, numbering cells row by row from (-90, -180) so that one long names a cell. A level is
 * picked from a region's size or from a pixel-to-meter factor, then used to address a single point
 * or to describe a rectangle as one start address per row plus a shared column span. Rectangles
 * whose start exceeds their end are first split into up to four unwrapped pieces. closeHoles fills
 * short gaps in a list of addresses.
 */
package shared.onyx.location;

import shared.onyx.util.VectorNS;
import onyx.location.BoundingBox;
import onyx.location.ClusterAddressSet;

public class ClusterAddressCalculator {
	/*
	 * each addresspoint represents the integer part of the lat/lon divided by
	 * the corresponding deltaGrad value + start lon, start lat
	 */

	private final static double ClusterAddressDeltaGradFactorsLevel0 = 0.11301208601475436;
	/**
	 * Cell side in degrees, indexed by level; each entry is twice the previous, and this array's
	 * length sets the number of levels.
	 */
	public final static double[] ClusterAddressDeltaGradFactors = {
			ClusterAddressDeltaGradFactorsLevel0,
			ClusterAddressDeltaGradFactorsLevel0 * 2,
			ClusterAddressDeltaGradFactorsLevel0 * 4,
			ClusterAddressDeltaGradFactorsLevel0 * 8,
			ClusterAddressDeltaGradFactorsLevel0 * 16,
			ClusterAddressDeltaGradFactorsLevel0 * 32,
			ClusterAddressDeltaGradFactorsLevel0 * 64,
			ClusterAddressDeltaGradFactorsLevel0 * 128,
			ClusterAddressDeltaGradFactorsLevel0 * 256,
			ClusterAddressDeltaGradFactorsLevel0 * 512 };

	public static final double pixelMeterFactor0 = 1.0;

	/**
	 * Powers of two, one per level, which getClusterLevelFromPixel2MeterFactor matches against.
	 */
	public static final double[] PixelMeterFactors = { 1, 2, 4, 8, 16, 32, 64,
			128, 256, 512 };

	private final static double ClusterDistanceForLevel0 = 0.007063255375922148;

	/**
	 * Also doubles per level, with ten entries like the level arrays.
	 */
	public final static double[] ClusterDistanceForLevel = {
			ClusterDistanceForLevel0, ClusterDistanceForLevel0 * 2,
			ClusterDistanceForLevel0 * 4, ClusterDistanceForLevel0 * 8,
			ClusterDistanceForLevel0 * 16, ClusterDistanceForLevel0 * 32,
			ClusterDistanceForLevel0 * 64, ClusterDistanceForLevel0 * 128,
			ClusterDistanceForLevel0 * 256, ClusterDistanceForLevel0 * 512 };

	/**
	 * Picks the first level whose cell side is at least the region's larger extent; a negative
	 * extent is read as wrapping and gets 180 or 360 added. Example: an extent of 0.3 passes 0.113
	 * and 0.226 and stops at level 2. A region bigger than every cell ends the loop at the array
	 * length, which the min caps to the top level; null gives level 0.
	 */
	public static int getOptimalClusterLevelFor(BoundingBox region)
	{
		if(region == null)
		{
			return 0;
		}
		
		double height = region.getLatEnd() - region.getLatStart();
		if(height < 0)
		{
			height += 180;
		}
		
		double width = region.getLonEnd() - region.getLonStart();
		if(width < 0)
		{
			width += 360;
		}
		double delta = Math.max(height, width);
		
		int i;
		for(i = 0; i < ClusterAddressDeltaGradFactors.length ;i++)
		{
			if(delta > ClusterAddressDeltaGradFactors[i])
			{
				continue;
			}
			break;
		}
		
		return Math.min(i, getMaxClusterLevel());
	}
	
	/**
	 * Returns the level with the nearest factor; ties go to the lower level because only a
	 * strictly smaller distance replaces the best, so 3 picks factor 2 (level 1) over 4. The
	 * top-level fallback runs only when no distance falls below the starting 999999, as for NaN.
	 */
	public static int getClusterLevelFromPixel2MeterFactor(float pixel2Meter) {
		double minDist = 999999.0;
		int minIndex = -1; 
		for (int i = 0; i < PixelMeterFactors.length; i++) {
			double dist = Math.abs(PixelMeterFactors[i] - pixel2Meter);
			if (dist < minDist) {
				minDist = dist;
				minIndex = i;
			}
		}
		if (minIndex >= 0) {
			return minIndex; 
		}
		return ClusterAddressDeltaGradFactors.length - 1;
	}

	/**
	 * Address = y * cells per row + x. Level 0 has 3185 cells per row, so lat 0, lon 0 gives 796 *
	 * 3185 + 1592 = 2536852. The offsets are non-negative only for lat -90..90 and lon -180..180,
	 * which keeps the cast acting as a floor. The part cell at the east end of a row counts as the
	 * row's last cell, so no address reaches into the next row.
	 */
	public static long calculateClusterAddress(int clusterLevelIndex,
			double latitude, double longitude) {
		double deltaFactor = ClusterAddressDeltaGradFactors[clusterLevelIndex];
		return ((long) (360.0 / deltaFactor))
				* ((long) ((latitude + 90.0) / deltaFactor))
				+ Math.min((long) ((longitude + 180.0) / deltaFactor), getFullRow(clusterLevelIndex) - 1);
	}

	/**
	 * Truncation leaves out the part cell at the east end, so only whole cells per row are
	 * counted.
	 */
	public static long getFullRow(int clusterLevelIndex) {
		double deltaFactor = ClusterAddressDeltaGradFactors[clusterLevelIndex];
		return ((long) (360.0 / deltaFactor));
	}

	/**
	 * Unlike calculateClusterAddress, x is not clamped, so longitude 180 at level 0 gives x =
	 * 3185, one past the row's last whole cell.
	 */
	public static long[] calculateClusterAddressXY(int clusterLevelIndex,
			double latitude, double longitude) {
		double deltaFactor = ClusterAddressDeltaGradFactors[clusterLevelIndex];
		long x = (long) ((longitude + 180.0) / deltaFactor);
		long y = (long) ((latitude + 90.0) / deltaFactor);
		return new long[] { x, y };
	}

	public static int getMaxClusterLevel() {
		return ClusterAddressDeltaGradFactors.length - 1;
	}

	public static final int NotSetValue = -1;

	public static void calculateClusterAddressesForRange(int clusterLevelIndex,
			BoundingBox bb, ClusterAddressSet clusterAddress) {
		calculateClusterAddressesForRange(clusterLevelIndex, bb.getLatStart(),
				bb.getLatEnd(), bb.getLonStart(), bb.getLonEnd(),
				clusterAddress);
	}

	public static ClusterAddressSet calculateClusterAddressesForRange(
			int clusterLevelIndex, double latitudeMin, double latitudeMax,
			double longitudeMin, double longitudeMax) {
		ClusterAddressSet clusterAddress = new ClusterAddressSet();
		calculateClusterAddressesForRange(clusterLevelIndex, latitudeMin,
				latitudeMax, longitudeMin, longitudeMax, clusterAddress);
		return clusterAddress;
	}
	
	/**
	 * Sorts the input, then for each pair of consecutive values at most half a row apart (1592 at
	 * level 0) adds the addresses strictly between them: 10 and 13 add 11 and 12. Only fill values
	 * reach the output, not the inputs, and duplicates add nothing. Because last starts at 0, the
	 * first value and any value after a 0 get no predecessor. A given output is cleared and
	 * reused, otherwise a new one is made.
	 */
	public static VectorNS<Long> closeHoles(VectorNS<Long> input, int clusterLevelIndex, VectorNS<Long> output)
	{
		if(output == null){
			output = new VectorNS<>();
		}
		output.clear();

		long row = getFullRow(clusterLevelIndex);
		long maxHole = row / 2;
		input.sort();
		
		long last = 0;
		
		for(long now : input)
		{
			long distance = now - last;
			if(last != 0 && distance <= maxHole)
			{
				for(long fill = 1; fill < distance; fill++)
				{
					output.add(last + fill);
				}
			}
			last = now;
		}
		return output;
	}

	/**
	 * Expects min not above max on both axes; the overflow variant splits wrapped ranges so that
	 * this holds. Rows run from minY to maxY inclusive, each start being row * fullRow + minX, and
	 * mAddressRange holds the span maxX - minX shared by all rows. Example at level 0 with minX
	 * 10, maxX 12 and rows 5..6: starts 15935 and 19120, range 2.
	 */
	public static void calculateClusterAddressesForRange(int clusterLevelIndex,
			double latitudeMin, double latitudeMax, double longitudeMin,
			double longitudeMax, ClusterAddressSet clusterAddress) {

		double deltaFactor = ClusterAddressDeltaGradFactors[clusterLevelIndex];

		// number of clusters per row
		long fullRow = (long) (360.0 / deltaFactor);

		long maxY = (long) ((latitudeMax + 90.0) / deltaFactor);
		long minX = Math.min((long) ((longitudeMin + 180.0) / deltaFactor), fullRow - 1);
		long minY = (long) ((latitudeMin + 90.0) / deltaFactor);
		// maxX may still be fullRow, so the range also holds the address that older databases
		// give a point in the part cell.
		long maxX = (long) ((longitudeMax + 180.0) / deltaFactor);

		int range = (int) (maxX - minX);
		long rowNum = minY;
		long[] addressOffSets = new long[(int) (maxY - minY) + 1];
		int startValIndex = 0;

		while (rowNum <= maxY) {
			addressOffSets[startValIndex++] = rowNum * fullRow + minX;
			rowNum++;
		}

		clusterAddress.mAddressRange = range;
		clusterAddress.mAddressStartValues = addressOffSets;
	}

	public static VectorNS<ClusterAddressSet> calculateClusterAddressesForRangeWithOverflow(
			int clusterLevelIndex, BoundingBox bb) {
		return calculateClusterAddressesForRangeWithOverflow(clusterLevelIndex,
				bb.getLatStart(), bb.getLatEnd(), bb.getLonStart(),
				bb.getLonEnd());
	}

	/**
	 * A latitude start above its end splits into -90..end and start..90, and a longitude start
	 * above its end into -180..end and start..180; when both wrap, the four combinations give four
	 * sets, otherwise two or one.
	 */
	public static VectorNS<ClusterAddressSet> calculateClusterAddressesForRangeWithOverflow(
			int clusterLevelIndex, double latitudeMin, double latitudeMax,
			double longitudeMin, double longitudeMax) {
		VectorNS<ClusterAddressSet> result = new VectorNS<>();
		if (latitudeMin > latitudeMax) {
			if (longitudeMin > longitudeMax) {
				result.addElement(calculateClusterAddressesForRange(
						clusterLevelIndex, -90, latitudeMax, -180,
						longitudeMax));
				result.addElement(calculateClusterAddressesForRange(
						clusterLevelIndex, -90, latitudeMax, longitudeMin, 180));
				result.addElement(calculateClusterAddressesForRange(
						clusterLevelIndex, latitudeMin, 90, -180, longitudeMax));
				result.addElement(calculateClusterAddressesForRange(
						clusterLevelIndex, latitudeMin, 90, longitudeMin, 180));
			} else {
				result.addElement(calculateClusterAddressesForRange(
						clusterLevelIndex, -90, latitudeMax, longitudeMin,
						longitudeMax));
				result.addElement(calculateClusterAddressesForRange(
						clusterLevelIndex, latitudeMin, 90, longitudeMin,
						longitudeMax));
			}
		} else if (longitudeMin > longitudeMax) {
			result.addElement(calculateClusterAddressesForRange(
					clusterLevelIndex, latitudeMin, latitudeMax, -180,
					longitudeMax));
			result.addElement(calculateClusterAddressesForRange(
					clusterLevelIndex, latitudeMin, latitudeMax, longitudeMin,
					180));
		} else {
			result.addElement(calculateClusterAddressesForRange(
					clusterLevelIndex, latitudeMin, latitudeMax, longitudeMin,
					longitudeMax));
		}
		return result;
	}
}
