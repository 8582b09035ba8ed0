/*
 * A small mutable float pair with vector arithmetic. minus and times return new tuples and leave
 * both operands unchanged.
 */
package fendelor.track;

/**
 * A 2D point or vector in float, e.g. track length (x) and altitude (y) of the elevation profile.
 */
public class Tuple2f {
	public float x, y;

	public Tuple2f(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Returns the squared distance, so comparisons can skip the square root.
	 */
	public float distanceSquared(Tuple2f p) {
		return (x - p.x) * (x - p.x) + (y - p.y) * (y - p.y);
	}

	public Tuple2f minus(Tuple2f that) {
		return new Tuple2f(x - that.x, y - that.y);
	}

	public float dot(Tuple2f that) {
		return x * that.x + y * that.y;
	}

	public Tuple2f times(float val) {
		return new Tuple2f(x * val, y * val);
	}

	/**
	 * How much longer the way from p to this point is than its x distance: 1 on the flat, 1.25
	 * for 4 along and 3 up. 1 when both share x.
	 */
	public float slope(Tuple2f p) {
		float dx = x - p.x;
		if (dx == 0)
			return 1;
		// Euclidean length divided by the x step. For example, from (0,0) to (4,3) it is 5 / 4 =
		// 1.25.
		return (float) (Math.sqrt(distanceSquared(p)) / Math.abs(dx));
	}

	public String toString() {
		return x + ":" + y;
	}
}
