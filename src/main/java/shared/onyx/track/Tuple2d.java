/*
 * Mutable 2D vector for planar geometry on coordinates, with x holding longitude and y latitude
 * when built from a Coordinate. Most operations return new instances, while divideEquals and
 * plusEquals change this one in place. getClosestPoint combines minus, length, times, dot and plus
 * to project a point onto a segment.
 */
package shared.onyx.track;

import fendelor.location.Coordinate;

public class Tuple2d {
  public double x,y;

  // ////////////////////////////////////////////////////////////////////////////
  // PUBLIC INTERFACE
  // ////////////////////////////////////////////////////////////////////////////
  public Tuple2d() {
  }

  /** Wrap a Coordinate */
  public Tuple2d(Coordinate c) {
    x = c.getLongitude();
    y = c.getLatitude();
  }

  public Tuple2d(double x, double y) {
    this.x = x;
    this.y = y;
  }

  public String toString() {
    return x + ":" + y;
  }

  public double distanceSquared(Tuple2d p2) {
		return (x - p2.x) * (x - p2.x) + (y - p2.y) * (y - p2.y);
	}

  public double length(Tuple2d that) {
    double tmpx = this.x - that.x;
    double tmpy = this.y - that.y;
    return Math.sqrt(tmpx * tmpx + tmpy * tmpy);
  }

  public double lengthSquared() {
    double tmpx = x;
    double tmpy = y;
    return tmpx * tmpx + tmpy * tmpy;
  }

  public double length() {
    double tmpx = x;
    double tmpy = y;
    return Math.sqrt(tmpx * tmpx + tmpy * tmpy);
  }

  public Tuple2d minus(Tuple2d that) {
    return new Tuple2d(this.x - that.x, this.y - that.y);
  }

  public Tuple2d getNormal() {
    // Rotates 90 degrees counter-clockwise, e.g. (2,1) becomes (-1,2).
    return new Tuple2d(-y, x);
  }
  
  /**
   * Despite the name, returns the squared distance from this point to the nearest point of segment
   * p-p2.
   */
  public double normalDistLineSegement(Tuple2d p, Tuple2d p2) {
    Tuple2d closestPoint = getClosestPoint(p,p2);
    return distanceSquared(closestPoint);
  }

  /**
   * Projects this point onto the segment and clamps the result to its ends, and a zero-length
   * segment yields p. Example: p=(0,0), p2=(4,0), this=(2,3) gives unit ray (1,0) and dot 2, which
   * lies within 0..4, so the result is (2,0).
   */
  Tuple2d getClosestPoint(Tuple2d p, Tuple2d p2) {
    Tuple2d v = minus(p);
    Tuple2d u = p2.minus(p); // ray in direction of line
    double segmentLength = u.length();
    if (segmentLength == 0)
      return p;
    u = u.times(1 / segmentLength); // unit ray
    double udotv = u.dot(v);
    if (udotv < 0)
      return p;
    else if (udotv > segmentLength)
      return p2;
    else
      return p.plus(u.times(udotv));
  }

  public Tuple2d plus(Tuple2d that) {
    return new Tuple2d(this.x + that.x, this.y + that.y);
  }

  public void divideEquals(double val) {
    x /= val;
    y /= val;
  }

  public void plusEquals(Tuple2d that) {
    this.x += that.x;
    this.y += that.y;
  }

  public double dot(Tuple2d that) {
    return x * that.x + y * that.y;
  }

  public Tuple2d times(double val) {
    return new Tuple2d(x * val, y * val);
  }

  public boolean equals(Object o) {
  	Tuple2d that = (Tuple2d)o;
    return this.x == that.x && this.y == that.y;
  }
  
  public int hashCode() {
  	return (int)x ^ (int)y;
  }

}
