/*
 * Gathers static geometry helpers for map pixels and coordinates: screen angles, box area, the
 * nearest point on and distance to a track segment, and a pointer tolerance test. getDirection
 * keeps heading state in static fields across calls, so the readings of one position source must
 * pass through it in order, and initStatic clears the reference point and headings. getNearestPos
 * picks the axis along which a segment is longer and hands the work to one of two mirrored
 * searches that narrow down pixel positions toward the closest point.
 */
package shared.onyx.map;

import fendelor.location.Coordinate;
import fendelor.track.TrackPoint;
import onyx.util.MathUtil;

/**
 *	Utility methods related to pixel/vector manipulations.
 */

public class MapUtil {

	/**
	 * Reference location of the last registered movement; getDirection compares each new location
	 * against it.
	 */
	private static Coordinate mPrevPoint;
	/**
	 * Time in milliseconds of the last registered movement; initStatic does not reset it.
	 */
	private static long mLastUpdatePointTime;
	/**
	 * Slot 0 holds the last accepted heading and slot 1 a fallback heading taken from rejected or
	 * repeated readings; both start at 0.
	 */
	private static float[] mT = new float[2];

    public static String praeprocessDescription (String s) {
        return (s != null) ? s.replace("\\n", "\n") : s;
    }

    /**
     * Converts the angle of the vector from the first to the second point into whole degrees,
     * truncated toward zero, and shifts a negative result up by 360, so -90 becomes 270.
     */
    public static int getAngle (int x1, int y1, int x2, int y2) {
        int a = (int) Math.toDegrees(MathUtil.atan2(y2 - y1, x2 - x1));
        if (a < 0)
            a += 360;
        return a;
    }

    public static void initStatic() {
		mPrevPoint = null;
		mT = new float[2];
	}

    /**
     * Builds the two remaining corners of the box, multiplies the top and left side lengths as
     * Coordinate.distance measures them and divides by 1,000,000; a null corner yields 0.
     */
    public static double getArea(Coordinate upperLeft, Coordinate lowerRight ) {
        if (upperLeft == null || lowerRight == null) {
            return 0;
        }

        Coordinate horizontal = new Coordinate( upperLeft.getLatitude(), lowerRight.getLongitude(),0 );
        Coordinate vertical = new Coordinate( lowerRight.getLatitude(), upperLeft.getLongitude(), 0 );

        return ( ( upperLeft.distance( horizontal ) *
        				   upperLeft.distance( vertical ) ) / 1000000);

    }
    /**
     * Gives the moving direction in degrees, smoothed against the
     * previously measured directions.
     * Returns -1 if no direction could be determined, or if the last
     * position change is more than 40s ago.
     *
     * @param curLoc position to be judged
     * @return direction (degree).
     */
    public static double getDirection(Coordinate curLoc) {
    	if(curLoc == null) {
    		return -1;
    	}
    	// On the first call the location becomes the reference, so below it is compared with
    	// itself.
    	if(mPrevPoint == null) {
    		mPrevPoint = curLoc;
    	}
    	double deg = -1;
    	long curTime = System.currentTimeMillis();
    	// Only a location that hasDiv reports as different from the reference can produce a
    	// heading; otherwise deg stays -1.
    	if (mPrevPoint.hasDiv(curLoc)) {
    		float temp = mPrevPoint.azimuthTo(curLoc);
    		// Rotates the azimuth by 270 degrees modulo 360, so an azimuth of 90 becomes 0.
    		temp = (temp+270f)%360f;
    		float lastdir = mT[0];
    		float lastlastdir = mT[1];
    		// A reading within 15 degrees of the last heading yields their average: last 100 and
    		// reading 110 give 105, and 110 becomes the last heading. The test compares plain
    		// numbers, so 355 and 5 count as far apart.
    		if (lastdir + 15 > temp && lastdir - 15 < temp) {
    			deg = (lastdir + temp) / 2;
    			lastdir = temp;
    		} else if(lastlastdir + 15 > temp  && lastlastdir - 15 < temp) {
                deg =  (lastlastdir + temp) / 2;
                lastdir = temp;
                lastlastdir = temp;
    		} else {
    			deg = -1;
    			lastlastdir = temp;
    		}
    		mT[0]=lastdir;
    		mT[1]=lastlastdir;
    		// The reference point and its time advance only on a registered movement.
    		mPrevPoint = curLoc;
    		mLastUpdatePointTime = curTime;
    	}
    	if(curTime - mLastUpdatePointTime > 40000) {
    		deg = -1;
    	}
    	return deg;
    }

    public static double getNearestDis(TrackPoint p0, TrackPoint p1, TrackPoint point) {
        // Passes the point first; the result is a straight-line distance in raw longitude/latitude
        // units, not metres.
        return segDist(point, p0, p1);
	}

    /**
     * lon and lat are compared with pixel positions. If p0 and p1 are the same object, out_pos
     * becomes -1,-1. Otherwise the search runs along the longer axis so that the slope div stays
     * within ±1; dx=10, dy=4 searches along x with div 0.4.
     */
    public static void getNearestPos(int lon, int lat, TrackPoint p0, TrackPoint p1, int[] out_pos) {
		double a = p0.mPixelPosX - p1.mPixelPosX;
		double d = p0.mPixelPosY - p1.mPixelPosY;
		double div = 0d;
		if (p0 == p1) {
			out_pos[0] = -1;
			out_pos[1] = -1;
		} else {
			if (Math.abs(a) >= Math.abs(d)) {
				div = d/a;
				getNearestPosX (lon, lat, p0, p1, div, out_pos);
			}
			else {
				div = a/d;
				getNearestPosY (lon, lat, p0, p1, div, out_pos);
			}
		}
	}

	/**
	 * The best point starts at the endpoint with the smaller x and the candidate at the other end.
	 * Each round takes the line point at the candidate x: if it is closer, it is recorded and the
	 * bounds close in from alternating sides, otherwise the bound on the side last taken moves to
	 * the midpoint. The search stops once the bounds are at most 1 apart, and it returns the best
	 * distance with the best point left in out_pos.
	 */
	private static int getNearestPosX (int lon, int lat, TrackPoint p0, TrackPoint p1, double div, int[] out_pos) {
		int minX;
		int maxX;
		int curPos[] = new int[2];
		int minDis;
		if (p0.mPixelPosX > p1.mPixelPosX) {
			minX = p1.mPixelPosX;
			maxX = p0.mPixelPosX;
			minDis = MathUtil.calcDis(lon, lat, p1.mPixelPosX, p1.mPixelPosY);
			curPos[0] = p0.mPixelPosX;
			out_pos[0] = p1.mPixelPosX;
			out_pos[1] = p1.mPixelPosY;
		}
		else {
			minX = p0.mPixelPosX;
			maxX = p1.mPixelPosX;
			minDis = MathUtil.calcDis(lon, lat, p0.mPixelPosX, p0.mPixelPosY);
			curPos[0] = p1.mPixelPosX;
			out_pos[0] = p0.mPixelPosX;
			out_pos[1] = p0.mPixelPosY;
		}
		// start point of the search, the line is computed relative to it
		int startX = out_pos[0];
		int startY = out_pos[1];
		int dMaxX = maxX;
		int dMinX = minX;
		boolean lastHit = true;
		while (dMaxX - dMinX > 1) {
			// The candidate's y lies on the line through the start point with slope div, truncated
			// to a whole pixel.
			curPos[1] = (int) (div * (curPos[0] - startX)) + startY;
			int k = MathUtil.calcDis(curPos[0], curPos[1], lon, lat);
			if (k < minDis) {
				out_pos[0] = curPos[0];
				out_pos[1] = curPos[1];
				minDis = k;
				if (lastHit) {
					// + binds tighter than >>, so this is the midpoint of the bounds, rounded down
					// for non-negative sums.
					dMinX = dMinX + dMaxX >> 1;
					curPos[0] = dMinX;
					lastHit = false;
				}
				else {
					dMaxX = dMaxX + dMinX >> 1;
					curPos[0] = dMaxX;
					lastHit = true;
				}
			}
			else {
				if (lastHit) {
					dMaxX = dMaxX + dMinX >> 1;
					curPos[0] = dMaxX;
				}
				else {
					dMinX = dMinX + dMaxX >> 1;
					curPos[0] = dMinX;
				}
			}
		}
		return minDis;
	}

	/**
	 * Mirror of getNearestPosX with the axes swapped: it searches along y and derives x through
	 * div, which here is dx/dy.
	 */
	private static int getNearestPosY (int lon, int lat, TrackPoint p0, TrackPoint p1, double div, int[] out_pos) {
		int minY;
		int maxY;
		int curPos[] = new int[2];
		int minDis;
		if (p0.mPixelPosY > p1.mPixelPosY) {
			minY = p1.mPixelPosY;
			maxY = p0.mPixelPosY;
			minDis = MathUtil.calcDis(lon, lat, p1.mPixelPosX, p1.mPixelPosY);
			curPos[1] = p0.mPixelPosY;
			out_pos[0] = p1.mPixelPosX;
			out_pos[1] = p1.mPixelPosY;
		}
		else {
			minY = p0.mPixelPosY;
			maxY = p1.mPixelPosY;
			minDis = MathUtil.calcDis(lon, lat, p0.mPixelPosX, p0.mPixelPosY);
			curPos[1] = p1.mPixelPosY;
			out_pos[0] = p0.mPixelPosX;
			out_pos[1] = p0.mPixelPosY;
		}
		// start point of the search, the line is computed relative to it
		int startX = out_pos[0];
		int startY = out_pos[1];
		int dMaxY = maxY;
		int dMinY = minY;
		boolean lastHit = true;
		while (dMaxY - dMinY > 1) {
			curPos[0] = (int) (div * (curPos[1] - startY)) + startX;
			int k = MathUtil.calcDis(curPos[0], curPos[1], lon, lat);
			if (k < minDis) {
				out_pos[0] = curPos[0];
				out_pos[1] = curPos[1];
				minDis = k;
				if (lastHit) {
					dMinY = dMinY + dMaxY >> 1;
					curPos[1] = dMinY;
					lastHit = false;
				}
				else {
					dMaxY = dMaxY + dMinY >> 1;
					curPos[1] = dMaxY;
					lastHit = true;
				}
			}
			else {
				if (lastHit) {
					dMaxY = dMaxY + dMinY >> 1;
					curPos[1] = dMaxY;
				}
				else {
					dMinY = dMinY + dMaxY >> 1;
					curPos[1] = dMinY;
				}
			}
		}
		return minDis;
	}

	/**
     * Calculates the square distance of the line defined by
     * (x1, y1) to (x2, y2) to the point (px, py)
     */
    public static int ptSegDistSq (int x1, int y1, int x2, int y2, int px, int py) {
        // Moves the first endpoint to the origin. A non-positive dot means the point lies behind
        // the start, so the result is its squared distance to the start. Otherwise the point is
        // measured back from the end: a non-positive dot there means it lies past the end, and the
        // result is its squared distance to the end. In between, the squared projection is
        // subtracted. For segment (0,0)-(10,0) and point (5,3): dot=50, then 50 again,
        // len2=2500/100=25, and 9+25-25=9.
        x2 = x2 - x1;
        y2 = y2 - y1;
        int x = px - x1;
        int y = py - y1;
        int dot = x * x2 + y * y2;
		int len2 = 0;
        if (dot > 0) {
            len2 = x2 * x2 + y2 * y2;
            x = x2 - x;
            y = y2 - y;
            dot = x * x2 + y * y2;
			if (dot > 0) {
				// Squared length of the projection onto the segment; integer division truncates
				// it, and the clamp below keeps the result from going negative.
				len2 = dot * dot / len2;
			}
			else {
				len2 = 0;
			}
        }
        int ret = x * x + y * y - len2;
        return (ret >= 0 ? ret : 0);
    }

    public static double segDist (Coordinate p0, Coordinate p1, Coordinate p2) {
    	double px = p0.getLongitude();
		double py = p0.getLatitude();
		double x1 = p1.getLongitude();
		double y1 = p1.getLatitude();
		double x2 = p2.getLongitude();
		double y2 = p2.getLatitude();
	    // After these four lines x1,y1 is the segment vector and x2,y2 is the point relative to
	    // p1, since px-x2+(x2-x1) equals px-x1. The steps then match ptSegDistSq in doubles and
	    // end in a root: p1=(0,0), p2=(4,0) and p0=(2,1) give 1. A zero-length segment gives the
	    // distance to p1.
	    x1 = x2 - x1;
	    y1 = y2 - y1;
	    x2 = px - x2 + x1;
	    y2 = py - y2 + y1;
	    double dot = x2 * x1 + y2 * y1;
	    double len2 = 0;
	    if (dot > 0) {
	    	len2 = x1 * x1 + y1 * y1;
	    	x2 = x1 - x2;
	    	y2 = y1 - y2;
	    	dot = x2 * x1 + y2 * y1;
	    	if (dot > 0) {
	    		len2 = dot * dot / len2;
	    	}
	    	else {
	    		len2 = 0;
	    	}
	    }
	    double ret = x2 * x2 + y2 * y2 - len2;
	    return Math.sqrt((ret >= 0 ? ret : 0));
    }

    /**
     * Is there a distance of less than tolerance pixels in both x and y between
     * the two points?
     *
     */
    public static boolean checkPointerDistance (int x1, int y1, int x2, int y2, int tolerance) {
		// A square box test with strict bounds, not a Euclidean one: at tolerance 5, offsets of 4
		// and 4 pass but an offset of 5 fails.
		return Math.abs(x1 - x2) < tolerance && Math.abs (y1 - y2) < tolerance;
	}
}
