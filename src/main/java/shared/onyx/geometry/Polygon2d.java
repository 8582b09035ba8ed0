/*
 * Keeps the corners of a closed polygon in a fixed array and tests points against it by ray
 * casting.
 */
package shared.onyx.geometry;

import java.util.Collection;

import onyx.clustering.Point2d;

/**
 * A closed polygon; the last point connects back to the first.
 */
public class Polygon2d
{
    private final Point2d[] points;

    public Polygon2d(Collection<Point2d> points_)
    {
        points = points_.toArray(new Point2d[points_.size()]);
    }

    public Point2d[] getPoints()
    {
        return points;
    }

    /** Even-odd rule: a ray from p crosses the border an odd number of times when p is inside. */
    public boolean contains(Point2d p)
    {
        boolean inside = false;
        // j trails i by one and starts at the last point, so every edge is visited once, including
        // the closing edge from the last point to the first.
        for (int i = 0, j = points.length - 1; i < points.length; j = i++)
        {
            Point2d a = points[i];
            Point2d b = points[j];
            // The first test holds only for edges whose ends lie on opposite sides of p.y, so b.y
            // - a.y is never zero in the division.
            if ((a.y > p.y) != (b.y > p.y) && p.x < (b.x - a.x) * (p.y - a.y) / (b.y - a.y) + a.x)
            {
                inside = !inside;
            }
        }
        return inside;
    }
}
