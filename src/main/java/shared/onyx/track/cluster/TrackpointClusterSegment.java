package shared.onyx.track.cluster;

import shared.onyx.util.IndexRange;
import shared.onyx.util.VectorNS;

/**
 * Contains track point indexes of a cluster
 */
final class TrackpointClusterSegment {
  private VectorNS<IndexRange> ranges = new VectorNS<IndexRange>(2); // Initial size

  /**
   * The next search starts from the range that last accepted an index, because consecutive indexes
   * usually extend the same range.
   */
  private int lastUsedRange = 0; // Improves performance

  private long clusterAddress;

  public TrackpointClusterSegment(long clusterAddress) {
    this.clusterAddress = clusterAddress;
  }

  public void addTrackPoint(int trackPointIndex) {
    // Add to the last used range first for better performance
    int rangesSize = ranges.size();
    // Each range is tried once in rotating order. If none accepts, a new single-index range is
    // added.
    for (int rangeIdx = 0; rangeIdx < rangesSize; rangeIdx++) {
      int rangeIdx2 = (lastUsedRange + rangeIdx) % rangesSize;
      IndexRange curRange = ranges.elementAt(rangeIdx2);
      if (curRange.tryAdd(trackPointIndex)) {
        lastUsedRange = rangeIdx2;
        return;
      }
    }
    // If can't add to ranges then add new one
    ranges.add(new IndexRange(trackPointIndex));
  }

  public long getClusterAddress() {
    return clusterAddress;
  }

  public VectorNS<IndexRange> getRanges() {
    // This returns the internal vector itself, which getNearestRanges passes to addAll.
    return ranges;
  }

  public String toString() {
    StringBuilder sb = new StringBuilder();
    for (IndexRange range : ranges) {
      if (sb.length() > 0) {
        sb.append(" ");
      }
      sb.append(range);
    }
    return "Seg(" + clusterAddress + ") " + sb;
  }
} // class
