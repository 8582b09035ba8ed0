/*
 * Wraps a trackpoint vector together with index ranges that select which points belong to the
 * collection. When the ranges are null or empty, the constructor substitutes one range spanning
 * every index, so the stored range list is never empty.
 */
package shared.onyx.track;

import java.util.Iterator;

import shared.onyx.util.IVectorNsRead;
import shared.onyx.util.IndexRange;
import shared.onyx.util.VectorNS;
import fendelor.track.TrackPoint;

/**
 * Collection of trackpoints which retuns just a subset of provided ones.
 */
public class TrackpointsWithRanges implements Iterable<TrackPoint> {

  private VectorNS<TrackPoint> trackPoints;
  private IVectorNsRead<IndexRange>    ranges;

  public TrackpointsWithRanges(VectorNS<TrackPoint> trackPoints, IVectorNsRead<IndexRange> ranges) {
    this.trackPoints = trackPoints;
    this.ranges = ranges;
    if(ranges==null || ranges.size()==0) {
      VectorNS<IndexRange> ranges2 = new VectorNS<IndexRange>();
      // Spans index 0 to size-1, e.g. 0 to 4 for five points.
      ranges2.add(new IndexRange(0, trackPoints.size()-1));
      this.ranges = ranges2;
    }
  }

  @Override
  public Iterator<TrackPoint> iterator() {
    return null;
  }

  private static final class MyIterator implements Iterator<TrackPoint> {
    private final TrackpointsWithRanges data;

    private int curRangeIdx;
    private int curIdx=-1;

    MyIterator(TrackpointsWithRanges data) {
      this.data = data;
    }

    @Override
    public void remove() {
      // Points can be read through the iterator but never removed.
      throw new RuntimeException("Remove is not supported!");
    }

    @Override
    public boolean hasNext() {
      return false;
    }

    @Override
    public TrackPoint next() {
      return null;
    }
  } // class

}
