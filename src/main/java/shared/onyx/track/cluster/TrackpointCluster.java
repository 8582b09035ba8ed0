/*
 * Builds a grid index over track points so nearby points can be found without scanning the whole
 * track. The constructor runs fill, which records each point index in the segment of its square
 * cell and, when consecutive points are more than a cell apart, also in cells sampled along the
 * line between them. getNearestRanges reads the query's cell or the closest non-empty one, then
 * collects and merges ranges from the 3x3 block around it.
 */
package shared.onyx.track.cluster;

import java.util.Collection;
import java.util.Hashtable;

import onyx.clustering.Point2d;
import onyx.location.ClusterAddressSet;
import fendelor.track.TrackPoint;
import shared.onyx.util.IndexRange;
import shared.onyx.util.VectorNS;

/**
 * Cluster for efficient search in track points.
 */
public final class TrackpointCluster {
  // Contains lists of track point indexes for each cluster
  private Hashtable<Long, TrackpointClusterSegment> trackPointClusterSegments;
  private TrackpointClusterAddressCalculator clusterAddressCalculator;

  public TrackpointCluster(VectorNS<TrackPoint> trackPoints) {
    trackPointClusterSegments = new Hashtable<Long, TrackpointClusterSegment>();

    // Cells are 0.01 on each side and a row holds 360/0.01 cells. An address is row*width+column,
    // with the row taken from latitude and the column from longitude.
    clusterAddressCalculator = new TrackpointClusterAddressCalculator(0.01, 360);

    fill(trackPoints);
  }

  /**
   * Returns ranges of track points around specified coordinates.
   * 
   * @param outTrackPointsRanges
   *          - ranges are added here
   */
  public VectorNS<IndexRange> getNearestRanges(double lat, double lon, VectorNS<IndexRange> outTrackPointsRanges) {
    Point2d curPt2d = new Point2d(lon, lat);
    long centralClusterAddress = clusterAddressCalculator.calculateClusterAddress(curPt2d);
    ClusterAddressSet clusterAddressSet;
    TrackpointClusterSegment outTrackPointsSegm = trackPointClusterSegments.get(centralClusterAddress);
    if (outTrackPointsSegm != null) {
      clusterAddressSet = clusterAddressCalculator.calculateClusterAddressesNxN(3, centralClusterAddress);
    } else {
      // Find nearest clusterAddress which has track points
      long minDist = Long.MAX_VALUE;
      long nearestClusterAddress = -1;
      for (TrackpointClusterSegment clusterSegment : trackPointClusterSegments.values()) {
        // Squared distance in whole cells, recovered from each address by modulo and division by
        // the row width. Ties go to the first segment visited.
        long dist = clusterAddressCalculator.distance(centralClusterAddress, clusterSegment.getClusterAddress());
        if (dist < minDist) {
          nearestClusterAddress = clusterSegment.getClusterAddress();
          minDist = dist;
        }
      }
      // using nearest clusterAddress
      clusterAddressSet = clusterAddressCalculator.calculateClusterAddressesNxN(3, nearestClusterAddress);
    }
    // A null argument gets a fresh vector; otherwise ranges are appended to what the vector
    // already holds.
    if (outTrackPointsRanges == null) {
      outTrackPointsRanges = new VectorNS<IndexRange>();
    }
    // For n=3 the rows start at address-width-1, address-1 and address+width-1, each three
    // addresses long, so nine cells are checked.
    for (long curRange : clusterAddressSet.mAddressStartValues) {
      for (long clusterAddress = curRange; clusterAddress < curRange + clusterAddressSet.mAddressRange; clusterAddress++) {
        TrackpointClusterSegment segment = trackPointClusterSegments.get(clusterAddress);
        if (segment != null) {
          outTrackPointsRanges.addAll(segment.getRanges());
        }
      }
    }
    // Merges the ranges gathered from up to nine cells. Callers should use the returned vector,
    // since the merged result replaces the local reference.
    outTrackPointsRanges = IndexRange.mergeRanges(outTrackPointsRanges);
    return outTrackPointsRanges;
  }

  public Collection<TrackpointClusterSegment> dbgGetAllSegments() {
    return trackPointClusterSegments.values();
  }

  private void fill(VectorNS<TrackPoint> trackPoints) {
    long prevClusterAddress = -1;
    Hashtable<Long, TrackpointClusterSegment> trackPointClusterSegments = this.trackPointClusterSegments;
    int trackPointsSize = trackPoints.size();
    Point2d curPt2d = new Point2d();
    double prevNodeLon = 0;
    double prevNodeLat = 0;

    Point2d firstToLastVect2d = new Point2d();
    Point2d interpolatedPt2d = new Point2d();
    for (int trackPointIdx = 0; trackPointIdx < trackPointsSize; trackPointIdx++) {
      TrackPoint curTrackPoint = trackPoints.elementAt(trackPointIdx);
      double curNodeLat = curTrackPoint.getLatitude();
      double curNodeLon = curTrackPoint.getLongitude();
      curPt2d.x = curNodeLon;
      curPt2d.y = curNodeLat;
      long curClusterAddress = clusterAddressCalculator.calculateClusterAddress(curPt2d);
      // Add track points range to cluster
      double clusterSize = clusterAddressCalculator.getClusterSize();
      int firstTrackPointIdx = trackPointIdx;
      // Every point is indexed in its own cell, even when it stays in the previous point's cell.
      addOverlayToCluster(trackPointClusterSegments, curClusterAddress, firstTrackPointIdx);

      if (curClusterAddress != prevClusterAddress) {
        // ////////////////////////////////////////////////////////////////////
        // Populate overlay for long distances
        if (trackPointIdx > 0) // Long-distance-checking is not needed for the first point, so
        // skip
        {
          double firstToLastVectLat = curNodeLat - prevNodeLat;
          double firstToLastVectLon = curNodeLon - prevNodeLon;
          double firstToLastVectLen = Math
              .sqrt(firstToLastVectLat * firstToLastVectLat + firstToLastVectLon * firstToLastVectLon);
          // Distance is measured directly in degrees, treating latitude and longitude as a plane.
          if (firstToLastVectLen > clusterSize) {
            // Using unit vector
            firstToLastVect2d.x = firstToLastVectLon / firstToLastVectLen;
            firstToLastVect2d.y = firstToLastVectLat / firstToLastVectLen;

            double intVecLen = clusterSize;
            // Samples start one cell from the previous point and stop a cell short of the current
            // one. Example: a gap of 0.035 with cells of 0.01 samples at 0.01 and 0.02, because
            // 0.03 is not below 0.025.
            double intVecLenMax = firstToLastVectLen - clusterSize; // End is occupied by curPt
            while (intVecLen < intVecLenMax) {
              interpolatedPt2d.x = prevNodeLon + firstToLastVect2d.x * intVecLen;
              interpolatedPt2d.y = prevNodeLat + firstToLastVect2d.y * intVecLen;
              long curInterpolatedClusterAddress = clusterAddressCalculator.calculateClusterAddress(interpolatedPt2d);
              // Each sample is compared with the cell checked just before it, starting with the
              // current point's cell, so a run of samples in one cell is added once.
              if (curInterpolatedClusterAddress != curClusterAddress) {
                // Add current track point to the interpolated cluster too
                addOverlayToCluster(trackPointClusterSegments, curInterpolatedClusterAddress, firstTrackPointIdx);
              }
              intVecLen = intVecLen + clusterSize;
              // After interpolation this holds the last sampled cell, so prevClusterAddress
              // becomes that cell rather than the current point's.
              curClusterAddress = curInterpolatedClusterAddress;
            } // while
          } // if
        } // if

        prevClusterAddress = curClusterAddress;
      }

      prevNodeLat = curNodeLat;
      prevNodeLon = curNodeLon;
    } // for
  } // fill()

  /**
   * Creates the cell's segment on first use, then adds the index to one of its ranges.
   */
  private static void addOverlayToCluster(Hashtable<Long, TrackpointClusterSegment> trackPointClusterSegments,
      long clusterAddress, int trackPointIndex) {
    TrackpointClusterSegment clusterSegment = trackPointClusterSegments.get(clusterAddress);
    if (clusterSegment == null) {
      clusterSegment = new TrackpointClusterSegment(clusterAddress);
      trackPointClusterSegments.put(clusterAddress, clusterSegment);
    }
    clusterSegment.addTrackPoint(trackPointIndex);
  }
} // class
