/*
 * Estimates the device heading from successive location fixes and, optionally, from a magnetic
 * sensor, for use in map rotation. Each fix is passed to evalCompass(ILocation), which keeps the
 * last three evaluated points in a ring indexed by pos and fills the distance and bearing rows for
 * the current slot. It then rates the fix with eval, updates course through evalCourse, and
 * updates the smoothed compass through a ten-sample cluster in evalCompass(int,int). All state is
 * static and shared: getEvalCompass chooses between the magnetic heading from
 * setGeomagnetic(float) and the fix-based compass, and getRotationAngle snaps that heading to a
 * sector with hysteresis.
 */
package fendelor.location;

public class Compass {

	public static int mGeomagneticCourse;
	/**
	 * Previous raw magnetic reading; zero or below counts as no previous reading, so the next
	 * value is taken unsmoothed.
	 */
	private static int mPreGeomagneticCourse;
	public static boolean mGeomagnetic;
	private static boolean mOrientationModeAlwaysRotate;
	public static int mOrientationMode;
	/**
	 * Movement counter kept between 0 and 3 by evalCompass: raised on each fix with speed of at
	 * least 0.2 and lowered otherwise; above zero means moving, and 3 means moving steadily.
	 */
	public static int mHasSpeed;
	private static boolean mEnableCompass;
	
	/**
	 * Ring of the last three evaluated fixes; when evalCompass(ILocation) starts, points[pos] is
	 * the most recently stored fix.
	 */
	private static Coordinate[] points = new Coordinate[3];
	private static final String[] COMPASS_POINTS = {"N", "O", "S", "W"};
	
	/**
	 * The magnetic heading is used only while stationary (mHasSpeed zero) with the sensor on;
	 * otherwise the fix-based compass is returned.
	 */
	public static int getGeomagnetic() {
		return (mHasSpeed <= 0 && mGeomagnetic)     ? 
				mGeomagneticCourse                                                                          : 
				getCompass();
	}
	
	public static int getDirectCourse() {
		return directCourse;
	}
		
	public static int getDirectCourseNoOffset() {
		return directCourse;
	}

	public static int getCourse() {
		return course;
	}
	
	public static int getCompass() {
		return compass;
	}
	
	public static int getOrientation() {
		return mOrientation;
	}
	
	private static int pos, sPos;
	/**
	 * Ten most recent course samples, written round-robin at sPos, which evalCompass(int,int)
	 * clusters into compass.
	 */
	private static int[] sCom = new int[10];
	private static int[] angle = new int[3];
	
	/**
	 * Row pos of dis holds distances from the current fix to the stored points, with column 0 the
	 * oldest and column 2 the newest; dis_angle holds bearings from those points to the current
	 * fix. Cells are written only for positive distances, so older values can remain.
	 */
	private static int[][] dis = new int[3][3];
	private static int[][] dis_angle = new int[3][3];
	/**
	 * Upper bound on the summed sub-scores for an ERR_EVAL rating; evalCourse lowers it after
	 * repeated losses.
	 */
	private static int qLevel = 12;
	
	private static final int BEST_EVAL = 1;
	private static final int NORM_EVAL = 2;
	private static final int ERR_EVAL = 3;
	
	/**
	 * Starting at 1 makes poor ratings before any good streak fall back to lastGoodCourse, which
	 * is still 0.
	 */
	private static int negCount = 1;
	
	private static final int ANGLE_TOL2 = 45;
	private static final int ANGLE_TOL = 30;
	
	public static int mOrientation = 0;
	
	private static boolean disCourse;
	
	private static boolean hasDirection;
	
	
	public static void setGeomagnetic(float c) {
		int cc = (int)c;
		// Averages the new reading with the previous raw one; for example, previous 10 and new 20
		// give 15. Only the raw value is stored, so each output blends exactly two readings.
		if (mPreGeomagneticCourse > 0) {
			int diff = mPreGeomagneticCourse - cc;
			if (diff<-180) {
				mPreGeomagneticCourse -= 360; 
			}
			if (diff>180) {
				mPreGeomagneticCourse -= 360; 
			}
			mGeomagneticCourse = (mPreGeomagneticCourse+cc) / 2; 
		} else {
			mGeomagneticCourse = cc;
		}
		mPreGeomagneticCourse = cc;
	}
	
	public static void setGeomagnetic(boolean c) {
		if (LocationProvider.This != null) {
			// Enabling turns the sensor on only when the provider reports orientation support, but
			// it sets rotation mode 1 either way; disabling always clears both. Nothing changes
			// when there is no provider instance.
			if (c) {
				if (LocationProvider.This.hasOrientation()) {
					LocationProvider.This.enableMagnetic(c);
					mGeomagnetic = c;
				}
				mOrientationMode = 1;
			} else {
				LocationProvider.This.enableMagnetic(c);
				mGeomagnetic = c;
				mOrientationMode = 0;
			}
		}
	}

	public static boolean hasGeomagnetic() {
		return mGeomagnetic;
	}

	public static void setOrientation(int orientation) {
		mOrientation = orientation;
	}

	public static void enableCompass(boolean e) {
		mEnableCompass = e;
	}

	public static boolean hasCompass() {
		return mEnableCompass;
	}

	public static void setOrientationAlways(boolean a) {
		mOrientationModeAlwaysRotate = a;
	}

	public static void setOrientationMode(int mode) {
		mOrientationMode = mode;
	}

	public static boolean shouldRotateMap() {
		return mOrientationMode > 0;
	}

	public static void setShouldRotateMap(boolean f) {
		setGeomagnetic(f);
	}
	
	/**
	 * Restarts the fix history with every course slot, compass and directCourse set to c, so
	 * evaluation resumes as if heading c had been seen.
	 */
	private static void reset(int c) {
		dis = new int[3][3];
		dis_angle = new int[3][3];
		pos = 0; sPos = 0;
		for(int i = 0; i < 10; i++) {
			sCom[i] = 0;
		}
		for(int i = 0; i < 3; i++) {
			points[i] = null;
			angle[i] = c;
			compass = c;
			directCourse = c;
		}
		resetCount++;
	}
	
	private static int getEvalCompass() {
		int c;
		// While moving without a fix-based lock, a fix course 45 or more degrees from the magnetic
		// heading defers to the magnetic heading unless mHasSpeed has reached 3. Otherwise
		// hasDirection is set once and the history is reset to the magnetic heading, so the
		// fix-based compass starts from it.
		if (mGeomagnetic) {
			if (mHasSpeed > 0) {
				if ((minRotAngle(directCourse, mGeomagneticCourse) >= 45) && !hasDirection && (mHasSpeed != 3)) {
					c = mGeomagneticCourse;
				} else {
					if (!hasDirection) {
						hasDirection = true;
						reset(mGeomagneticCourse);
					}
					c = compass;
				}
			} else {
				// When stationary, the magnetic heading overwrites compass, so the fix-based value
				// continues from it once movement resumes.
				hasDirection = false;
				compass = mGeomagneticCourse;
				c = mGeomagneticCourse;
			}
		} else {
			c = compass;
		}
		return c;
	}

	
	public static int getRotationAngle(int div, int preAngle, int setCompass) {
		int c, a, p = 0;
		// Snaps the heading into sectors of width div, keeping preAngle while the heading stays
		// within three quarters of div on either side. Example with div 90 and preAngle 90: the
		// window is 22.5 to 157.5, so heading 140 keeps 90. With preAngle 0, a = 140/45 = 3, p =
		// 2, and the result is 180.
		float h = div / 4.0f;
		float divh = (div / 2.0f);
		int max  = (int)(360 / divh) - 1;
		c = (setCompass != -1) ? setCompass : getEvalCompass();
		a = (int)(c / divh);
		
		// Half-sectors round up to the next sector; half-sector max maps to sector 0, so headings
		// just under 360 give 0.
		if (a!=0 && a!=max) {
			p = a/2 + a%2;
		}
		
		float s = preAngle - divh - h;
		if (s < 0) s += 360;
		float e = preAngle + divh + h;  
		if (e > 360) e -= 360;
		// When s exceeds e the window wraps across 0, so membership becomes an or of the two ends.
		return ((s < e) ? (c > s && c < e) : (c > s || c < e)) ? preAngle : p * div;
	}

	public static String getOrientationPoint(int p) {
		// The index is taken modulo 4, so any non-negative p is valid.
		return COMPASS_POINTS[p % 4];
	}

	static public int getOrientationOffset(int orientation) {
		return 0;
	}

	static public int getOrientationAngle(int angle) {
		return angle;
	}
	
	static private long mLastUpdatePointTime;
	static private Coordinate mPrevPoint;
	static private float dCourse;  
	
	
	/**
	 * Returns the bearing from the last point that differs from the given one, used when a fix
	 * reports no course. It returns -1 once 40 seconds pass without such a change; because
	 * mLastUpdatePointTime starts at zero, that also holds before the first change.
	 */
	private static float getCourse(Coordinate point) {
		if (mPrevPoint == null) {
			mPrevPoint = point;
		}
		long stamp_ms = System.currentTimeMillis();
		if (mPrevPoint.hasDiv(point)) {
			dCourse = mPrevPoint.azimuthTo(point);
			mPrevPoint = point;
			mLastUpdatePointTime = stamp_ms;
		}
		return ((stamp_ms - mLastUpdatePointTime) > 40000) ? -1 : dCourse;
	}
	
	private static int compass;
	private static int course;
	private static int lastGoodCourse;
	private static int directCourse;
	
	private static int okCount;
	private static int lossCount;
	private static int resetCount;
	
	public static void evalCompass(ILocation loc) {
		if (mEnableCompass && loc != null) {
			Coordinate coor = loc.getLocation();
			if (coor != null && coor.isValid()) {
				float c = loc.getCourse();
				if (loc.getSpeed() >= 0.2f) {
					if (mHasSpeed < 3) mHasSpeed++;
				} else {
					if (mHasSpeed > 0) mHasSpeed--;
				}
				// A NaN or negative reported course falls back to a bearing between fixes and sets
				// disCourse, which lowers qLevel and tightens the NORM_EVAL angle test in eval.
				if (Float.isNaN(c) || c < 0) {
					c = getCourse(coor);
					if (Float.isNaN(c)) c = -1;
					disCourse = true;
				} else disCourse = false;
				directCourse = (int)c;
				angle[pos] = directCourse;
				// A fix that has not moved from the stored point (calMagicDiv 0) only updates
				// directCourse and angle[pos]; the history and ratings are left unchanged.
				if (points[pos] == null || coor.calMagicDiv(points[pos]) != 0) {
				for(int i = 0; i < angle.length; i++) {
					// p visits the other two slots oldest first and pos, the newest stored fix,
					// last, so column i runs from oldest to newest.
					int p = (pos + i + 1) % 3;
					if (points[p] != null) {
						int d = coor.calMagicDiv(points[p]);
						if (d > 0) {
							dis[pos][i] = d;
							dis_angle[pos][i] = (int)points[p].azimuthTo(coor);
						}
					}
				}
				int ev = eval(loc);
				evalCourse(ev, angle[pos]);
				evalCompass(ev, angle[pos]);
				// Advances the ring and stores the fix in the next slot, making it points[pos] for
				// the next call.
				pos = (pos + 1) % 3;
				points[pos] = coor;
				}
			}
		}
	}
	
	/**
	 * With o false, true when neither step from c[0] to c[1] to c[2] grows by 10 or more; with o
	 * true, when neither step shrinks by 10 or more.
	 */
	private static boolean checkCont(int[] c, boolean o) {
		int m1 = c[0] - c[1];
		int m2 = c[1] - c[2];
		if (o) return (m1 < 10) && (m2 < 10);
		return (m1 > (-10)) && (m2 > (-10));
	}
	
	/**
	 * Both steps are signed shortest rotations; the result is false only when one turn is at least
	 * 30 degrees one way and the other at least 30 degrees the other way.
	 */
	private static boolean checkContAngle(int[] c) {
		int m1 = minRotAngle(c[0], c[1]);
		int m2 = minRotAngle(c[1], c[2]);
		return (m1 > (-ANGLE_TOL) && m2 > (-ANGLE_TOL)) || (m1 < ANGLE_TOL && m2 < ANGLE_TOL);
	}
	
	/**
	 * Applies the same test to the current, previous and earlier course, selected through getPos.
	 */
	private static boolean checkPosContAngle(int[] c) {
		int m1 = minRotAngle(c[getPos(0)], c[getPos(1)]);
		int m2 = minRotAngle(c[getPos(1)], c[getPos(2)]);
		return (m1 > (-ANGLE_TOL) && m2 > (-ANGLE_TOL)) || (m1 < ANGLE_TOL && m2 < ANGLE_TOL);
	}
	
	/**
	 * Signed shortest rotation from a1 to a2 in the range -180 to 180: (10, 20) gives 10, (350,
	 * 10) gives 20, and (20, 10) gives -10.
	 */
	public static int minRotAngle(int a1, int a2) {
		int v = 1;
		int c = a1 - a2;
		if (c < 0) {
			v = -1;
			c *= v;
		}
		return (c > 180) ? ((360 - c) * v) : (c * v * (-1)); 
	}
	
	/**
	 * Absolute difference without wrap-around.
	 */
	private static int min(int a1, int a2) {
		return a1 > a2 ? (a1 - a2) : (a2 - a1);
	}
	/**
	 * Unsigned shortest difference, 0 to 180; for example, 350 and 10 give 20.
	 */
	public static int minAngle(int a1, int a2) {
		int c = a1 - a2;
		if (c < 0) c *= -1;
		if (c > 180) c = 360 - c;
		return c;
	}
	
	/**
	 * Scores agreement within ANGLE_TOL: 1 when the first angle matches both others, 2 only the
	 * second, 3 only the third, 4 when only the other two match each other, 5 none; o false swaps
	 * first and third. Slots come through getPos, so the first is the current course.
	 */
	private static int checkPosAngle(int[] a, boolean o) {
		int i0, i1, i2, q = 5;
		i0 = 0;
		i1 = 1;
		i2 = 2;
		if (!o) {
			i0 = 2;
			i2 = 0;
		}
		boolean c01 = (minAngle(a[getPos(i0)], a[getPos(i1)]) <= ANGLE_TOL);
		boolean c02 = (minAngle(a[getPos(i0)], a[getPos(i2)]) <= ANGLE_TOL);
		boolean c12 = (minAngle(a[getPos(i1)], a[getPos(i2)]) <= ANGLE_TOL);
		if (c01 && c02) q = 1;
		else if (c01) q = 2;
		else if (c02) q = 3;
		else if (c12) q = 4;
		return q;
	}
	
	/**
	 * The same scoring on raw indices; for a dis_angle row with o false, the newest point's
	 * bearing comes first.
	 */
	private static int checkAngle(int[] a, boolean o) {
		int i0, i1, i2, q = 5;
		i0 = 0;
		i1 = 1;
		i2 = 2;
		if (!o) {
			i0 = 2;
			i2 = 0;
		}
		boolean c01 = (minAngle(a[i0], a[i1]) <= ANGLE_TOL);
		boolean c02 = (minAngle(a[i0], a[i2]) <= ANGLE_TOL);
		boolean c12 = (minAngle(a[i1], a[i2]) <= ANGLE_TOL);
		if (c01 && c02) q = 1;
		else if (c01) q = 2;
		else if (c02) q = 3;
		else if (c12) q = 4;
		return q;
	}
	
	/**
	 * Compares a course with arithmetic means of raw bearings (o false puts the newest first): 1
	 * within 30 of the two newest, 2 within 45 of all three, 4 when close only to the oldest or to
	 * the oldest–newest mean, 5 when close to none, 3 otherwise.
	 */
	private static int checkAngle(int a, int[] da, boolean o) {
		int i0, i1, i2;
		i0 = 0;
		i1 = 1;
		i2 = 2;
		if (!o) {
			i0 = 2;
			i2 = 0;
		}
		if (minAngle(a, (da[i0] + da[i1]) / 2) <= ANGLE_TOL)
			return 1;
		if (minAngle(a, (da[i0] + da[i1] + da[i2]) / 3) <= ANGLE_TOL2)
			return 2;
		return	(minAngle(a, da[i1]) > ANGLE_TOL2) && (minAngle(a, (da[i0] + da[i1]) / 2) > ANGLE_TOL2) && (minAngle(a, (da[i1] + da[i2]) / 2) > ANGLE_TOL) ? 
				((minAngle(a, da[i2]) > ANGLE_TOL2) && (minAngle(a, (da[i0] + da[i2]) / 2) > ANGLE_TOL2) ? 5 : 4) : 3;
	}
	
	/**
	 * With o false, rates the newest distance first: 1 when newest >30, middle >60 and oldest
	 * >100; 2 when newest >30; 3 when newest >10, middle >30 and oldest >100; 4 when newest >10 or
	 * the other two meet those bounds; 5 otherwise. A change of 6000 or more from the same column
	 * of the previous row also gives 5.
	 */
	private static int checkDis(int[] d, boolean o) {
		int i0 = 0;
		int i1 = 1;
		int i2 = 2;
		if (!o) {
			i0 = 2;
			i2 = 0;
		}
		int ld = d[i0] - dis[getPos(1)][i0]; 
		return (ld < 6000 && ld > -6000) ? ((d[i0] > 30 && d[i1] > 60 && d[i2] > 100) ? 1 : d[i0] > 30 ? 2 : (d[i0] > 10 && d[i1] > 30 && d[i2] > 100) ? 3 :  (d[i0] > 10 || (d[i1] > 30 && d[i2] > 100)) ? 4 : 5) : 5;
	}
	
	/**
	 * 0 selects the current slot, 1 the previous slot and 2 the one before; any other value maps
	 * to pos.
	 */
	private static int getPos(int p) {
		return (p == 1) ? (pos + 2) % 3 : (p == 2 ? (pos + 1) % 3 : pos);
	}
	
	private static void evalCourse(int eval, int c) {
		// okCount grows by 2 on BEST_EVAL and by 1 on NORM_EVAL or ERR_EVAL, and drops to 0 or
		// below on unusable fixes. negCount counts unusable fixes and is cleared by a good fix
		// once okCount exceeds 3. While negCount is positive, poor or unusable ratings replace the
		// course with lastGoodCourse, which is taken only from BEST_EVAL fixes after such a
		// streak.
		switch (eval) {
		case BEST_EVAL:
			if (okCount < 0) okCount = 0;
			if (okCount > 3) {
				lastGoodCourse = c;
				negCount = 0;
			}
			else if (negCount > 0) negCount--;
			okCount += 2;
			lossCount = 0;
			break;
		case NORM_EVAL:
			if (okCount < 0) okCount = 0;
			if (okCount > 3) {
				negCount = 0;
			}
			else if (negCount > 0) negCount--;
			okCount++;
			lossCount = 0;
			break;
		case ERR_EVAL:
			if (negCount > 0) c = lastGoodCourse;
			okCount++;
			lossCount++;
			break;
		case ERR_EVAL + 1:
			if (negCount>0) c = lastGoodCourse;
			if (okCount > 0) okCount = 0;
			else okCount--;
			negCount++;
			lossCount++;
			break;
		}
		// More than two consecutive non-good fixes lower the threshold to 8; otherwise derived
		// courses get 10 and reported courses get 12.
		if (disCourse) qLevel = (lossCount > 2) ? 8 : 10;
		else qLevel = (lossCount > 2) ? 8 : 12;

		course = c;
	}
	
	private static void evalCompass(int eval, int c) {
		// Only fixes rated below unusable, and only after okCount exceeds 6, feed the sample ring.
		if (eval < 4) {
			if (okCount > 6) {
				int m, mc, d = 0;
				sCom[sPos] = c;
				sPos = (sPos + 1) % 10;
				// For each sample, averages all samples within 30 by plain difference, and the
				// largest group wins (the first found on ties). Example: six samples of 90 and
				// four of 0 give groups of 6 and 4, so compass becomes 90. A group of at least 5
				// is required, and a zero mean is accepted only when directCourse is 0.
				for(int i = 0; i < sCom.length; i++) {
					m = mc = 0;
					for(int j = 0; j < sCom.length; j++) {
						if (min(sCom[i], sCom[j]) < ANGLE_TOL) {
							mc++;
							m += sCom[j];
						}
					}
					if (mc > d) {
						d = mc;
						c = m / d;
					}
				}
				if (d >= 5 && (c != 0 || directCourse == 0)) compass = c;
			}
		}
	}
	
	// Rates the latest fix: 1 best, 2 normal, 3 poor, 4 unusable
	private static int eval(ILocation loc) {
		// The unusable rating is kept when the course is -1, when distances to the oldest, middle
		// and newest point are non-decreasing, or when no continuity check passes.
		int ev = ERR_EVAL + 1;
		boolean dis_cont, angle_cont, dis_order, dis_angle_cont;
		dis_cont = checkCont(dis[pos], false); 
		angle_cont = checkPosContAngle(angle);
		dis_angle_cont = checkContAngle(dis_angle[pos]);
		dis_order = !((dis[pos][2]>=dis[pos][1] && dis[pos][2]>=dis[pos][0] && dis[pos][1]>=dis[pos][0]));
		int dis_quality = checkDis(dis[pos], false);
		int angle_quality = checkPosAngle(angle, true);
		int dis_angle_quality = checkAngle(dis_angle[pos], false);
		int angleToDis_quality = checkAngle(angle[pos], dis_angle[pos], false);
		if (angle[pos]!=-1 && dis_order && (dis_cont || angle_cont || dis_angle_cont)) {
			// Each tier needs every sub-score under its bound, and NORM_EVAL allows angleToDis 3
			// only for a reported course. ERR_EVAL needs dis_cont or dis_quality under 5, plus a
			// sum under qLevel; for example, scores 4, 3, 2 and 2 sum to 11, which passes at 12
			// but not at 10.
			if ((dis_quality < 4) && (angle_quality < 3) && (angleToDis_quality < 3) && (dis_angle_quality < 4)) {
				ev = BEST_EVAL;
			} else 
				if ((dis_quality < 5) && (angle_quality < 4) && (dis_angle_quality < 5) && ((angleToDis_quality < 3) || (!disCourse && (angleToDis_quality < 4)))) {
					ev = NORM_EVAL; 
				} else 
					if ((dis_cont || dis_quality < 5) && (dis_quality + angle_quality + dis_angle_quality + angleToDis_quality) < qLevel) {
						ev = ERR_EVAL;
					} else 
						ev = ERR_EVAL + 1;
		}
		return ev;
	}
}
