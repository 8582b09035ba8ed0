/*
 * Turns coordinates into cell addresses, either for one point or as every cell covering a latitude
 * and longitude box.
 */
package shared.onyx.clustering;

import onyx.location.ClusterAddressSet;

/**
 * Divides the world into cells with numeric addresses.
 */
public interface IClusterAddressCalculator {
	public long calculateClusterAddress(double latitude, double longitude);

	/**
	 * Fills result with the cells covering the range: one start address per row, each followed by
	 * mAddressRange further cells.
	 */
	public void calculateClusterAddressesForRange(double latStart, double latEnd, double lonStart, double lonEnd, ClusterAddressSet result);
}
