/*
 * Grows an axis-parallel box one point at a time and, after every point, recomputes the circle
 * around that box, so callers can test two shapes for overlap cheaply. Each add returns this, so
 * calls can be chained. A second circle, created once and then reused, holds a shifted and scaled
 * copy of this one.
 */
package shared.onyx.geometry;

import onyx.clustering.Point2d;

/**
 * The circle around the bounding box of the points added: centred in the box, with half its
 * diagonal as radius.
 */
public class BoundingCircle
{
    /**
     * The extremes start inverted, so the first addPoint sets min and max to that point and leaves
     * a radius of 0.
     */
    private double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE;
    private double maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
    private final Point2d center = new Point2d();
    private double radius;
    private BoundingCircle temp;

    public BoundingCircle addPoint(double x, double y)
    {
        minX = Math.min(minX, x);
        minY = Math.min(minY, y);
        maxX = Math.max(maxX, x);
        maxY = Math.max(maxY, y);
        center.x = (minX + maxX) / 2;
        center.y = (minY + maxY) / 2;
        // The radius is half the box diagonal: addRect(0, 0, 6, 8) gives centre (3, 4) and radius
        // 5.
        radius = Math.sqrt((maxX - minX) * (maxX - minX) + (maxY - minY) * (maxY - minY)) / 2;
        return this;
    }

    public BoundingCircle addRect(double x, double y, double width, double height)
    {
        // Two opposite corners are enough, because the box keeps only the min and max on each
        // axis.
        return addPoint(x, y).addPoint(x + width, y + height);
    }

    public double getMinY() { return minY; }
    public double getMaxX() { return maxX; }
    public double getMaxY() { return maxY; }

    public Point2d getCenter()
    {
        return center;
    }

    public double getRadius()
    {
        return radius;
    }

    /**
     * This circle moved by dx, dy and then scaled about the origin. The result is one instance per
     * circle, overwritten by the next call.
     */
    public BoundingCircle getScaledAndShiftedTemp(float scale, float dx, float dy)
    {
        if (temp == null)
        {
            temp = new BoundingCircle();
        }
        temp.center.x = (center.x + dx) * scale;
        temp.center.y = (center.y + dy) * scale;
        temp.radius = radius * scale;
        return temp;
    }

    public boolean intersect(BoundingCircle other)
    {
        double r = radius + other.radius;
        // Comparing squared values avoids a square root; circles that just touch count as
        // intersecting.
        return center.distanceSquare(other.center) <= r * r;
    }
}
