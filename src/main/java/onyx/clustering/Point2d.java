/*
 * Provides 2D vector arithmetic on public, mutable coordinates, plus two segment tests: the
 * squared distance from a point to a segment, and whether two segments intersect. Positions along
 * a segment are reported through an optional DistanceDetails. Its three scratch points let
 * lineSegmentsIntersect reuse objects through the recycling difference overload instead of
 * allocating.
 */
package onyx.clustering;

/**
 * Utility methods for point.
 */
public class Point2d {
  public double x;
  public double y;
  
  // for recycling
  public Point2d() {}

  public Point2d(double x, double y) {
    this.x = x;
    this.y = y;
  }

  public double distanceSquare(Point2d point) {
    double dx = x - point.x;
    double dy = y - point.y;
    return (dx * dx + dy * dy);
  }

  /**
   * returns new instance.
   */
  public Point2d scale(double val) {
    return new Point2d(this.x * val, this.y * val);
  }

  public static double crossProduct(Point2d v1, Point2d v2) {
    return (v1.x * v2.y) - (v1.y * v2.x);
  }

  public double getNorm() {
    return Math.sqrt((this.x * this.x) + (this.y * this.y));
  }
  
  /**
   * Returns new instance.
   */
  public Point2d normalize() {
    // A zero vector gives 0/0, so both components become NaN.
    double norm = getNorm();
    return new Point2d(this.x / norm, this.y / norm);
  }

  /**
   * Writes the difference into recycler and returns it.
   */
  public static Point2d difference(Point2d lhs, Point2d rhs, Point2d recycler) {
    // The result aliases recycler, so its previous contents are lost.
    recycler.x = lhs.x - rhs.x;
    recycler.y = lhs.y - rhs.y;
    return recycler;
  }
  
  /**
   * @return a new instance
   */
  public static Point2d difference(Point2d lhs, Point2d rhs) {
    return new Point2d(lhs.x - rhs.x, lhs.y - rhs.y);
  }
  
  public static double dotProduct(Point2d v1, Point2d v2) {
    return (v1.x * v2.x) + (v1.y * v2.y);
  }

  /**
   * Linear interpolation, clamped at both ends; at an end the argument object itself is returned,
   * not a copy. Example: pa (0,0), pb (4,2) and fraction 0.25 give (1,0.5).
   */
  public static Point2d getFractionPoint(Point2d pa, Point2d pb, double fraction) {

    if (fraction <= 0) {
      return pa;
    } else if (fraction >= 1) {
      return pb;
    }
    double vx = pb.x - pa.x; // Direction vector
    double vy = pb.y - pa.y;
    double pbX = pa.x + (fraction * vx);
    double pbY = pa.y + (fraction * vy);
    return new Point2d(pbX, pbY);
  }

  /**
   * Solves pa + s*u = pc + t*v with u = pb-pa and v = pd-pc, then requires both s and t to lie in
   * [0,1]. Parallel or collinear segments have a zero cross product: they report no intersection
   * and leave t as NaN. Example: (0,0)-(2,0) against (1,-1)-(1,1) gives s=0.5 and t=0.5.
   */
  public static boolean lineSegmentsIntersect(Point2d pa, Point2d pb, Point2d pc, Point2d pd, DistanceDetails retDetails) {
    Point2d[] tmpVectors;
    if (retDetails != null) {
      tmpVectors = retDetails.tmpPoints;
    } else {
      tmpVectors = null;
    }

    Point2d u;
    Point2d v;
    Point2d w;
    if (tmpVectors != null) {
      u = difference(pb, pa, tmpVectors[0]);
      v = difference(pd, pc, tmpVectors[1]);
      w = difference(pc, pa, tmpVectors[2]);
    } else {
      u = difference(pb, pa);
      v = difference(pd, pc);
      w = difference(pc, pa);
    }

    double crossDpV2 = crossProduct(w, v);
    double crossu_v = crossProduct(u, v);

    double s = Double.NaN;
    double t = Double.NaN;
    boolean intersect = false;
    if (crossu_v != 0) {
      s = crossDpV2 / crossu_v;
      if (retDetails != null) retDetails.fraction = s;

      if (0 <= s && s <= 1) {
        // Reuses scratch slot 2, since w is no longer needed once crossDpV2 has been computed.
        Point2d ca = tmpVectors != null ? difference(pa, pc, tmpVectors[2]) : difference(pa, pc);
        t = crossProduct(ca, u) / crossProduct(v, u);
        if (0 <= t && t <= 1) {      
          intersect = true;
        }
      }
    } 
    if (retDetails != null) {
      retDetails.fraction = s;
      retDetails.fraction2 = t;
    }  
    return intersect;
  }

  /**
   * Projects p onto the segment, with c1 = v·w and c2 = |v|². If c1 <= 0 the nearest point is
   * clamped to pa, which also covers a zero-length segment; if c2 <= c1 it is clamped to pb;
   * otherwise the foot lies at fraction b = c1/c2. Example: pa (0,0), pb (10,0), p (3,4) give
   * b=0.3, foot (3,0), result 16.
   */
  public static double distancePointLineSegmentSquare(Point2d pa, Point2d pb, Point2d p, DistanceDetails retDetails) {
    double vx = pb.x - pa.x; // Direction vector of line segment
    double vy = pb.y - pa.y;
    double wx = p.x - pa.x; // Vector from pa to point p
    double wy = p.y - pa.y;

    double c1 = (vx * wx) + (vy * wy); // Dot product
    if (c1 <= 0) {
      // Point pa is closest, distance = |wx,wy|
      if (retDetails != null) retDetails.fraction = 0;
      return p.distanceSquare(pa);
    }

    double c2 = (vx * vx) + (vy * vy);
    if (c2 <= c1) {
      // Point pb is closest
      if (retDetails != null) retDetails.fraction = 1;        
      return p.distanceSquare(pb);
    }
    double b = c1 / c2;
    double pbX = pa.x + (b * vx);
    double pbY = pa.y + (b * vy);

    // Distance = |pb-currentLocation|
    vx = pbX - p.x;
    vy = pbY - p.y;

    if (retDetails != null) retDetails.fraction = b;        
    return (vx * vx) + (vy * vy);
  }

  /**
   * For debug purpose.
   */
  public String toString() {
    return "Point2d("+ x +","+ y +")";
  }

  public static class DistanceDetails {
    /**
     * Line1 position.
     */
    public double fraction;
    /**
     * Seg only: line2 position.
     */    
    public double fraction2;
    /**
     * Scratch vectors that each lineSegmentsIntersect call overwrites, so one instance serves one
     * call at a time.
     */
    Point2d[] tmpPoints = new Point2d[] {new Point2d(), new Point2d(), new Point2d()};
  }
  
}
