/*
 * Two-component double vector for planar geometry on coordinates, with x taken from longitude and
 * y from latitude. Arithmetic methods return new instances, except divideEquals and plusEquals,
 * which change this one.
 */
package fendelor.track;

import fendelor.location.Coordinate;

public class Tuple2d {
	public double x, y;
	public Tuple2d(){}
	public Tuple2d(Coordinate c){
		x=c.getLongitude();y=c.getLatitude();
	}
	public Tuple2d(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public String toString(){
		return x+":"+y;
	}
	
	public double distanceSquared(Tuple2d other) {
		return (x - other.x) * (x - other.x) + (y - other.y) * (y - other.y);
	}

	public double length(Tuple2d a) {
		double dx = x - a.x, dy = y - a.y;
		double c = Math.sqrt(dx * dx + dy * dy);

		return c;
	}

	public double lengthSquared() {

		return x * x + y * y;
	}

	public double length() {
		return Math.sqrt(x * x + y * y);
	}

	public Tuple2d minus(Tuple2d a) {
		return new Tuple2d(x - a.x, y - a.y);
	}

	public Tuple2d getNormal() {
		return new Tuple2d(-y, x);
	}

	/**
	 * Returns the squared distance to the closest point of segment a-b, which is enough for
	 * comparing distances.
	 */
	public double normalDistLineSegement(Tuple2d a, Tuple2d b) {
		Tuple2d cP = getClosestPoint(a, b);
		return distanceSquared(cP);
	}

	Tuple2d getClosestPoint(Tuple2d start, Tuple2d end) {

		Tuple2d c = minus(start);
		Tuple2d v = end.minus(start);
		// If start equals end, d is 0 and start is the closest point.
		double d = v.length();
		if (d == 0)
			return start;
		// v becomes a unit vector, so t is the projected length along the segment and is compared
		// with d for clamping: start (0,0), end (4,0) and point (5,2) give t 5 > 4, so end is
		// returned.
		v = v.times((1.0f / d));
		double t = v.dot(c);

		if (t < 0.0)
			return start;
		if (t > d)
			return end;

		v = v.times(t);
		return start.plus(v);
	}

	public Tuple2d plus(Tuple2d a) {
		return new Tuple2d(x + a.x, y + a.y);
	}

	public void divideEquals(double a) {
		x /= a;
		y /= a;
	}

	public void plusEquals(Tuple2d a) {
		x += a.x;
		y += a.y;
	}

	public double dot(Tuple2d a) {
		return x * a.x + y * a.y;
	}

	public Tuple2d times(double a) {
		return new Tuple2d(x * a, y * a);
	}

	public boolean equals(Object o) {
		Tuple2d t = (Tuple2d) o;
		return (x == t.x && y == t.y);
	}

	public int hashCode() {
		return (int) x ^ (int) y;
	}
}
