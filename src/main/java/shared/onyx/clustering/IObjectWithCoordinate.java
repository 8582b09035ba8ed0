/*
 * Lets clustering read an object's location as one or more points.
 */
package shared.onyx.clustering;

import onyx.clustering.Point2d;

/**
 * An object located by its points (x longitude, y latitude).
 */
public interface IObjectWithCoordinate {
	public Point2d[] getPoints();
}
