package shared.onyx.track.cluster;

import onyx.clustering.Point2d;
import onyx.location.ClusterAddressSet;

/**
 * Provide addresses for uniform subdivision of spatial domain into elements of the constant size.
 * This is used in order to speed up search for nearest track points.
 */
final class TrackpointClusterAddressCalculator {

  // Maximum coordinate length
  private double mMaxX;
  // Cluster's size along coordinate
  private double mClusterSize;

  /**
   * @param clusterSize
   *          - size of a cluster along each axis
   * @param maxX
   *          - maximum coordinate value along x-axis
   */
  public TrackpointClusterAddressCalculator(double clusterSize, double maxX) {
    mMaxX = maxX;
    mClusterSize = clusterSize;
  }

  public TrackpointClusterAddressCalculator(double clusterSize) {
    // A width of 360 covers the full longitude span.
    this(clusterSize, 360);
  }

  public double getClusterSize() {
    return mClusterSize;
  }

  /**
   * Returns address of cluster containing point. Only straight order is used. Suitable for latlon
   * space.
   */
  public long calculateClusterAddress(Point2d point2D) {
    // address = row * columns + column. For example, with 36000 columns, row 4750 and column 1234
    // give 171001234. The long casts truncate toward zero.
    return (long) (mMaxX / mClusterSize) * (long) (point2D.y / mClusterSize)
        + (long) (point2D.x / mClusterSize);
  }

  /** Returns squared distance between clusters with specified cluster addresses */
  public long distance(long clusterAddr1, long clusterAddr2) {
    long xSize = (long) (mMaxX / mClusterSize);
    // Decodes the column and row. For example, with 36000 columns, addresses 36001 and 0 give
    // (1,1) and (0,0), so the distance is 2.
    long x1 = clusterAddr1 % xSize;
    long y1 = clusterAddr1 / xSize;
    long x2 = clusterAddr2 % xSize;
    long y2 = clusterAddr2 / xSize;
    return (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
  }

  /**
   * Calculates array of cluster addresses which form a square around specified clusterAddress.
   */
  public ClusterAddressSet calculateClusterAddressesNxN(int n, long clusterAddress) {
    // n must be odd so the square is centred on the given cell.
    if (n % 2 != 1)
      throw new IllegalArgumentException("n must be an odd number (n%2==1). n=" + n);
    int nDiv2 = (n - 1) / 2; // n must be odd
    long clusterAddr0 = (long) (mMaxX / mClusterSize);
    // For n=3 the square starts one row below and one column left of the centre; addresses in each
    // following row add one column count.
    long addrRangesStartValue = clusterAddress - nDiv2 * clusterAddr0 - nDiv2;
    long[] addr = new long[n];
    for (int nIdx = 0; nIdx < n; nIdx++) {
      addr[nIdx] = nIdx * clusterAddr0 + addrRangesStartValue;
    }
    ClusterAddressSet clusterAddressSet = new ClusterAddressSet();
    clusterAddressSet.mAddressStartValues = addr;
    clusterAddressSet.mAddressRange = n;
    return clusterAddressSet;
  }

}
