/*
 * Pairs a world lat/lon Coordinate with an optional image position. mImagePos starts null and is
 * set by callers, and toString appends it only when it is present.
 */
package shared.onyx.location;

import onyx.clustering.Point2d;
import fendelor.location.Coordinate;

/* coordinates in map overlay, stored as both lat/lon and x/y */
public class OverlayCoordinate {
    public Coordinate mWorldPos;
    public Point2d mImagePos;

    public OverlayCoordinate(Coordinate worldPos) {
        mWorldPos = worldPos;
    }

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append(mWorldPos);
        if (mImagePos != null) 
            buf.append(" / ").append(mImagePos.x).append(",").append(mImagePos.y);
        return buf.toString();
    }

	public double getWorldLatOrY() {
		return mWorldPos.getLatitude();
	}

	public double getWorldLonOrX() {
		return mWorldPos.getLongitude();
	}

	public Point2d getPoint() {
		return mImagePos;
	}
}
