/*
 * Static geometry helpers for the map view: screen angles, the area spanned by two coordinates, a
 * smoothed heading from successive positions, nearest-point search and point-to-segment distances
 * for tracks, and copying sample data into place. getDirection keeps its state in static fields
 * shared by every caller; initStatic resets them, except for the last update time.
 */
package fendelor.map;

import onyx.util.MathUtil;

import fendelor.apps.common.Application;
import fendelor.io.FileIo;
import fendelor.location.Coordinate;
import fendelor.track.TrackPoint;

public class MapUtil {

	
	public static int getAngle(int x, int y, int xx, int yy) {
		int angle;
		int dx = xx - x;
		int dy = yy - y;

		// Whole degrees, and a negative result such as -90 is shifted to 270.
		angle = (int) Math.toDegrees(MathUtil.atan2(dy, dx));

		// add 360 if negative
		if (angle < 0) {
			angle += 360;
		}
		return angle;
	}

	public static void initStatic() {
		mPrevPoint = null;
		mT = new float[2];
	}

	public static double getArea(Coordinate p1, Coordinate p2) {

		double area;
		if (p1 != null && p2 != null) {
			// c1 and c2 are the other corners of the latitude/longitude box spanned by p1 and p2,
			// so side1 is its east-west edge and side2 its north-south edge, both measured from
			// p1.
			Coordinate c1 = new Coordinate(p1.getLatitude(), p2.getLongitude(), 0);
			Coordinate c2 = new Coordinate(p2.getLatitude(), p1.getLongitude(), 0);
			double side1 = p1.distance(c1);
			double side2 = p1.distance(c2);
			area = side1 * side2 / 1000000;
		} else {
			area = 0;
		}
		return area;
	}

	/**
	 * Heading state for getDirection: the last position that produced a course, when that
	 * happened, and two recent course values.
	 */
	private static Coordinate mPrevPoint;
	private static long mLastUpdatePointTime = 0;
	private static float[] mT = new float[2];

	public static double getDirection(Coordinate point) {
		double theta = -1;
		if (point != null) {

			if (mPrevPoint == null) {
				mPrevPoint = point;
			}

			long stamp_ms = System.currentTimeMillis();

			if (mPrevPoint.hasDiv(point)) {
				float ct = (mPrevPoint.azimuthTo(point) + 270f) % 360f;

				// A heading is returned only when the new course is within 15 degrees of a stored
				// one, and it is then their average; a course matching neither slot is parked in
				// mT[1] and -1 is returned. Example: with mT = {100, 0}, course 130 is parked and
				// gives -1; a following 135 misses 100 but matches 130, giving 132.5 and setting
				// both slots to 135.
				if ((mT[0] + 15f > ct) && (mT[0] - 15f < ct)) {
					theta = (mT[0] + ct) / 2f;
					mT[0] = ct;
				} else if ((mT[1] + 15f > ct) && (mT[1] - 15f < ct)) {
					theta = (mT[1] + ct) / 2f;
					mT[0] = ct;
					mT[1] = ct;
				} else {
					mT[1] = ct;
				}

				mPrevPoint = point;
				mLastUpdatePointTime = stamp_ms;
			}

			// If no position has produced a course for more than 40 seconds, no heading is
			// reported.
			if (stamp_ms - mLastUpdatePointTime > 40000) {
				theta = -1;
			}

		}
		return theta;
	}

	public static double getNearestDis(TrackPoint tp_prev, TrackPoint tp_cur, TrackPoint tp_next) {
		// Distance of tp_cur from the segment between tp_next and tp_prev, in segDist's degree
		// units.
		return segDist(tp_next, tp_prev, tp_cur);
	}

	public static void getNearestPos(final int x_pos, final int y_pos, TrackPoint a, TrackPoint b, int[] posXY) {
		double xp = a.mPixelPosX - b.mPixelPosX;
		double yp = a.mPixelPosY - b.mPixelPosY;
		// The same object passed twice gives -1, -1. Otherwise the search runs along the axis with
		// the larger pixel extent, and k is the other axis's change per step, which keeps |k| at
		// most 1.
		if (a == b) {
			posXY[0] = -1;
			posXY[1] = -1;
		} else if (Math.abs(xp) >= Math.abs(yp))
			getNearestPosX(x_pos, y_pos, a, b, yp / xp, posXY);
		else
			getNearestPosY(x_pos, y_pos, a, b, xp / yp, posXY);

	}

	private static int getNearestPosX(int xk, int yk, TrackPoint a, TrackPoint b, double k, int[] posXY) {
		int low, high, md, x, xo, yo;

		if (a.mPixelPosX > b.mPixelPosX) {
			low = b.mPixelPosX;
			high = a.mPixelPosX;
			md = MathUtil.calcDis(xk, yk, b.mPixelPosX, b.mPixelPosY);
			x = a.mPixelPosX;
			xo = b.mPixelPosX;
			yo = b.mPixelPosY;
		} else {
			low = a.mPixelPosX;
			high = b.mPixelPosX;
			md = MathUtil.calcDis(xk, yk, a.mPixelPosX, a.mPixelPosY);
			x = b.mPixelPosX;
			xo = a.mPixelPosX;
			yo = a.mPixelPosY;
		}
		posXY[0] = xo;
		posXY[1] = yo;

		boolean begin = true;
		// This is a narrowing search rather than an exact projection. The first probe is the
		// higher endpoint, and each step halves the range. Without improvement the same side as
		// before is kept, starting with the lower half, and each closer probe flips the side. The
		// loop stops once high and low are at most 1 apart.
		while (high - low > 1) {
			int y = (int) ((x - xo) * k) + yo;
			int d = MathUtil.calcDis(x, y, xk, yk);
			if (d < md) {
				md = d;
				posXY[0] = x;
				posXY[1] = y;
				if (begin) {
					begin = false;
				} else {
					begin = true;
				}
			}
			if (begin) {
				x = ((low + high) >> 1);
				high = x;
			} else {
				x = ((low + high) >> 1);
				low = x;
			}
		}
		return md;
	}

	/**
	 * Same search as getNearestPosX with the axes swapped, so x follows from y through k.
	 */
	private static int getNearestPosY(int xk, int yk, TrackPoint a, TrackPoint b, double k, int[] posXY) {
		int low, high, md, y, xo, yo;

		if (a.mPixelPosY > b.mPixelPosY) {
			low = b.mPixelPosY;
			high = a.mPixelPosY;
			md = MathUtil.calcDis(xk, yk, b.mPixelPosX, b.mPixelPosY);
			y = a.mPixelPosY;
			xo = b.mPixelPosX;
			yo = b.mPixelPosY;
		} else {
			low = a.mPixelPosY;
			high = b.mPixelPosY;
			md = MathUtil.calcDis(xk, yk, a.mPixelPosX, a.mPixelPosY);
			y = b.mPixelPosY;
			xo = a.mPixelPosX;
			yo = a.mPixelPosY;
		}
		posXY[0] = xo;
		posXY[1] = yo;

		boolean begin = true;
		while (high - low > 1) {
			int x = (int) ((y - yo) * k) + xo;
			int d = MathUtil.calcDis(x, y, xk, yk);
			if (d < md) {
				md = d;
				posXY[0] = x;
				posXY[1] = y;
				if (begin) {
					begin = false;
				} else {
					begin = true;
				}
			}

			if (begin) {
				y = ((low + high) >> 1);
				high = y;
			} else {
				y = ((low + high) >> 1);
				low = y;
			}
		}
		return md;
	}

	/**
	 * Squared distance of the point (px, py) to the segment (x1, y1)-(x2, y2), in int precision.
	 */
	public static int ptSegDistSq(int x1, int y1, int x2, int y2, int px, int py) {
		int pd2 = 0;

		int dx = x2 - x1;
		int dy = y2 - y1;

		int pdx = px - x1;
		int pdy = py - y1;

		int dotprod = pdx * dx + pdy * dy;

		// A nonpositive dot product means the point projects before (x1, y1), so the full squared
		// distance to that end is kept. Once pdx and pdy point from p to (x2, y2), a nonpositive
		// product means the point lies past that end. Example: for segment (0,0)-(10,0) and point
		// (5,3), pd2 = 50*50/100 = 25 and the result is 25 + 9 - 25 = 9.
		if (dotprod <= 0.0)
			pd2 = 0;
		else {
			pdx = dx - pdx;
			pdy = dy - pdy;
			dotprod = pdx * dx + pdy * dy;
			if (dotprod <= 0.0)
				pd2 = 0;
			else
				pd2 = dotprod * dotprod / (dx * dx + dy * dy);
		}
		int lenSq = pdx * pdx + pdy * pdy - pd2; // len2
		if (lenSq < 0)
			lenSq = 0;
		return lenSq;
	}

	/**
	 * Distance of a point to a segment, using geo coordinates.
	 * 
	 * @param p1
	 *            Coordinate [the current position]
	 * @param p2
	 *            Coordinate [The next point to]
	 * @param p
	 *            Coordinate [our point to]
	 * @return dist
	 */
	public static double segDist(Coordinate p1, Coordinate p2, Coordinate p) {
		// Longitude serves as x and latitude as y, so the result is in degrees, not a ground
		// distance; the same end tests as in ptSegDistSq choose between an endpoint and the
		// perpendicular.
		double x1 = p1.getLongitude();
		double y1 = p1.getLatitude();
		double x2 = p2.getLongitude();
		double y2 = p2.getLatitude();
		double px = p.getLongitude();
		double py = p.getLatitude();
		x2 -= x1;
		y2 -= y1;
		px -= x1;
		py -= y1;

		double projlenSq;
		double dotprod = px * x2 + py * y2;
		if (dotprod <= 0.0) {
			projlenSq = 0;
		} else {
			px = x2 - px;
			py = y2 - py;
			dotprod = px * x2 + py * y2;
			if (dotprod <= 0.0) {
				projlenSq = 0;
			} else {
				projlenSq = dotprod * dotprod / (x2 * x2 + y2 * y2);
			}
		}
		double lenSq = px * px + py * py - projlenSq;

		if (lenSq < 0) {
			lenSq = 0;
		}

		return Math.sqrt(lenSq);
	}

	/**
	 * Copies the sample atlas, its maps and a sample track from the resources into the data
	 * directories.
	 */

	public static void createSampleMap() {
		try {
			String root = Application.getInstance().getDirectory("maps");
			// Files are copied only when creating the sample directory returns true; any exception
			// is printed and swallowed, which can leave a partial copy behind.
			if (FileIo.createDirectory(root + "sample/")) {
				FileIo.createDirectory(root + "sample/sample_0_1x/");
				FileIo.createDirectory(root + "sample/sample_1_2x/");
				FileIo.copyFile("res://atlas.mf", root + "sample/atlas.mf");
				FileIo.copyFile("res://map1.mf", root + "sample/sample_0_1x/map.mf");
				FileIo.copyFile("res://map2.mf", root + "sample/sample_1_2x/map.mf");

				FileIo.copyFile("res://map1_0_0.npg", root + "sample/sample_0_1x/map_0_0.npg");
				FileIo.copyFile("res://mapicon.png", root + "sample/sample_0_1x/mapIcon.png");

				FileIo.copyFile("res://map2_0_0.npg", root + "sample/sample_1_2x/map_0_0.npg");
				FileIo.copyFile("res://mapicon.png", root + "sample/sample_1_2x/mapIcon.png");

				FileIo.copyFile("res://track.trk", Application.getInstance().getDirectory("tracks")
						+ "track.trk");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static boolean checkPointerDistance(final int last_posX, final int last_posY, final int x, final int y,
			int threshold) {
		// True only when both axis offsets are strictly below the threshold, so a threshold of 0
		// or less is never met.
		return (Math.abs(last_posX - x) < threshold && Math.abs(last_posY - y) < threshold);
	}

}
