/*
 * Matches a pointer location on the map against the points of a track. It finds the nearest track
 * point, the segment the pointer lies on, the direction of travel, an interpolated position with
 * orientation in mPosXY, and a span of points ahead (mStartPathIdx to mEndPathIdx) for drawing.
 * The indices mCurIdx, mNextIdx and mEditIdx are shared between setAnchor, the stepping methods
 * (next, previous, nextInfo, previousInfo) and the input handlers, so a track must be set with
 * setTrack before anchoring or stepping. Taps, swipes and keys either step between points that
 * carry meta info and show their documents, or, while editing or on single-point tracks, move the
 * map and re-run the match through initAnchor.
 */
package fendelor.map;

import onyx.util.MathUtil;

import fendelor.gui.GraphicsEx;
import fendelor.gui.doc.Document;
import fendelor.lang.StringTable;
import fendelor.location.Compass;
import fendelor.location.Coordinate;
import fendelor.sound.SoundManager;
import fendelor.track.Track;
import fendelor.track.TrackPoint;
import fendelor.track.TrackUtil;
import fendelor.track.tour.TrackDB;
import fendelor.util.CallbackRunnable;
import fendelor.util.Executor;
import shared.onyx.util.IPropertyListener;
import fendelor.util.Log;
import fendelor.util.PropertyManagerMe;
import fendelor.util.PropertyTypeInfo;
import fendelor.util.StringHelper;
import shared.onyx.util.VectorNS;

public abstract class TrackPane extends TrackDrawingPane implements CallbackRunnable, IPropertyListener {

    public final static String PROPERTY_TRACK_ERR_DISTANCE = "trk.error_distance";
    /**
     * Squared tap threshold: pointerReleased treats a release as a tap only when both the squared
     * x and squared y movement stay below this value.
     */
    private static int DIS = TrackPane.mDIST * TrackPane.mDIST;
    /**
     * True for tracks with a single point or while a new track is being built; such tracks ignore
     * swipes, and keyAction sends their keys to the map instead of stepping through info points.
     */
    private boolean mSinglePoint;
    /**
     * Index of the point being edited or selected; setAnchor starts it at mCurIdx, getTxt reads
     * its meta text and pointerDragged draws the airway from it.
     */
    private int mEditIdx;
    /**
     * Either EDIT_START_POINT or EDIT_NEXT_POINT; key 8 moves START to NEXT before editTrack runs,
     * and setAnchor draws the airway from the edited point while in NEXT.
     */
    private int mEditState;
    private int mPointerX;
    private int mPointerY;
    /**
     * Last computed display orientation in degrees; it keeps its value on calls where the
     * direction is not re-evaluated.
     */
    public int mAngle;
    private static final int EDIT_START_POINT = 0;
    private static final int EDIT_NEXT_POINT = 1;
    private int mDirCount;
    /**
     * Last interpolated track position in map pixels (set before the anchor is subtracted), used
     * to tell the direction of travel and which of two overlapping lines is being followed.
     */
    private int mLastPosX;
    private int mLastPosY;
    /**
     * Set while run() recenters the map; keyAction skips info stepping during that time but still
     * consumes the key.
     */
    private boolean mMapInProgress;
    private String mEditedTrackName;
    /**
     * Sound level; the track-lost sound plays only when it is above 2.
     */
    public int mLevel = -1;
    /**
     * Stores the squared limit; for example a property value of 100 becomes 10000.
     */
    private int mErrDistance;
    /**
     * Squared path length derived from the pane height; for example a height of 320 gives 20 and
     * then 400.
     */
    private int mPathDistance;

    public TrackPane(IMapComponentHost host, Map mmap, int[] track_color_reference) throws Exception {
        super(host, mmap, track_color_reference);

        // ---- max error distance ----
        PropertyManagerMe.getInstance().setPropertyTypeInfo(PROPERTY_TRACK_ERR_DISTANCE, "100",// max distance from track
                new PropertyTypeInfo(2, 3,
                2, StringTable.mTrackPropMaxErrorDistance,
                StringTable.mTrackPropMaxErrorDistanceInfo,
                PropertyTypeInfo.NoValidator, this));

        propertyChanged(PROPERTY_TRACK_ERR_DISTANCE);

        // ---- max allowed speed ----
        PropertyManagerMe.getInstance().setPropertyTypeInfo("trk.error_speed", "100",// max speed
                new PropertyTypeInfo(2, 3,
                2, StringTable.mTrackPropMaxSpeed,
                StringTable.mTrackPropMaxSpeedInfo,
                PropertyTypeInfo.NoValidator, this));

        mPathDistance = mHeight / 16;
        mPathDistance *= mPathDistance;
    }

    /**
     * Leaves edit mode, hides the pointer and resets the current index to the first point, in that
     * order.
     */
    public void finishTrackEditing() {
        setEditable(false);
        clearPointer();
        setCurrentIdx(0);
    }

    public void setText(String t) {
    }

    /**
     * Only the error-distance key is handled; other keys are ignored. Positive values below 30 are
     * raised to 30, so values 1 to 29 all give 900; zero stays 0.
     */
    public void propertyChanged(String key) throws Exception {
        if (PROPERTY_TRACK_ERR_DISTANCE.equals(key)) {
            int val = PropertyManagerMe.getInstance().getPropertyInt(key);
            if (val < 30 && val > 0) {
                val = 30;
            }
            mErrDistance = val * val;
        }
    }

    /**
     * True only when the configured distance is above 30, because 30 and any raised value square
     * to exactly 900.
     */
    public boolean hasErrDistance() {
        return mErrDistance > 900;
    }

    /** set the TrackPane as editable */
    public void setEditable(boolean b) {
        // Tracks with two or more points are edited by extending them (EDIT_NEXT_POINT); shorter
        // tracks are cleared, marked hand made and built from scratch starting at
        // EDIT_START_POINT, with the pane selectable.
        if (b == true && mTrack != null) {
            if (mTrack.getTrackPointCount() > 1) {
                mEditedTrackName = mTrack.getName();
                mSelectable = false;
                mSinglePoint = false;
                mEditState = EDIT_NEXT_POINT;
            } else {
                mSelectable = true;
                mSinglePoint = true;
                mTrack.mHandMade = true;
                mTrack.getTrackPoints().clear();
                mEditState = EDIT_START_POINT;
            }

            // Both edit branches reset the map airway to zero coordinates; setAnchor sets it again
            // on the next match.
            mTrack.mEditable = true;
            mMap.setAirway(0, 0);
        } else {
            if (mTrack != null) {
                mTrack.mEditable = false;
            }
            mSelectable = false;
        }
    }

    public boolean isEditable() {
        return mTrack != null ? mTrack.mEditable : false;
    }

    /** sets the shown track, returns false when no track is set */
    public synchronized boolean setTrack(Track track) {
        // Returns false only when a different, null track is passed; passing the track already
        // set, null included, returns true and only cleans the path.
        boolean ret = true;
        if (track == mTrack) {
            // the same track is already set, just reset its path
            if (mPath != null) {
                mPath.clean();
            }
        } else {
            super.setTrack(track);
            // A new track restarts matching from index 0 and recomputes the single-point flag.
            mCurIdx = 0;
            mNextIdx = 0;
            if (mTrack != null) {
                mSinglePoint = mTrack.isSinglePoint();
            } else {
                ret = false;
            }
        }
        return ret;
    }

    public void setScale(int sca) {
        super.setScale(sca);
    }

    /**
     * Calls the superclass directly, so unlike setEnabled(true) it does not refresh mSinglePoint.
     */
    public void finish() {
        super.setEnabled(true);
    }

    public void setEnabled(boolean en) {
        // Both branches enable or disable through the superclass; enabling with a track also
        // refreshes mSinglePoint, because the track may have changed size.
        if (mTrack != null && en == true) {
            super.setEnabled(en);
            mSinglePoint = mTrack.isSinglePoint();
        } else {
            super.setEnabled(en);
        }
    }

    /** center map at current position */
    public void run() {
        // The flag is raised for the whole recentering so keyAction does not start another step
        // meanwhile; it is lowered after the catch, so a caught Exception still clears it.
        mMapInProgress = true;

        try {
            TrackPoint tp = getCurrentPoint();
            // Points whose pixel coordinates are zero or negative are skipped and the map is not
            // moved.
            if (tp != null && tp.mPixelPosX > 0 && tp.mPixelPosY > 0) {
                mMap.setLocation(tp.mPixelPosX, tp.mPixelPosY);
                setLocation(tp.mPixelPosX, tp.mPixelPosY, false);
            }
        } catch (Exception ex) {
            Log.logError(StringTable.mError_0072, ex);
        }

        mMapInProgress = false;
    }

    public int getTxtSlotNr() {
        return 1;
    }

    public String getTxt() {
        String txt = null;
        if (mTrack != null) {
            // Meta text is shown only for a selectable pane whose track is not being edited, taken
            // from the point at mEditIdx; if that point has no text the map's own text is used.
            if (mSelectable && !mTrack.mEditable) {
                TrackPoint tp = mTrack.getTrackPoint(mEditIdx);
                txt = tp.getMetaInfoText();
                if (txt == null || txt.length() <= 0) {
                    txt = mMap.getTxt();
                }
            } else {
                txt = null;
            }
        } else {
            // With no track a fixed string is shown.
            txt = "ape@map 1.4.0";
        }
        return txt;
    }

    public void setSelectable(boolean s) {
        mSelectable = s;
    }

    public boolean isSelectable() {
        return mSelectable;
    }

    /**
     * Passes -1 as location, so no pointer matching happens: the view points and airway are
     * updated and the pointer is cleared.
     */
    public boolean setAnchor(int x, int y) {
        return setAnchor(x, y, -1, -1);
    }

    /** centers the map on the current track point if it isn't visible */
    public synchronized boolean setCurrentLocation(boolean noBlocking) {
        // Returns true only when the current point lies outside the visible area and recentering
        // was started; with noBlocking the work is handed to Executor.exec, otherwise run() is
        // called in place. Exceptions are logged and give false.
        try {
            TrackPoint tp = getCurrentPoint();
            if (tp != null
                    // only move when the track point lies outside the visible area
                    && !contains(tp)) {
                if (noBlocking) {
                    Executor.exec(this);
                } else {
                    run();
                }
                return true;
            }
        } catch (Exception e) {
            Log.logErrorNoUi("TrackPane.setCurrentLocation() " + e);
        }
        return false;
    }

    /** Retrieve the current position from the map component */
    public void initAnchor() {
        // Supplies the map's current location, so unlike setAnchor(x, y) this call matches the
        // pointer against the track.
        setAnchor(MapComponentAdapter.getXAnchor(), MapComponentAdapter.getYAnchor(),
                mMap.getXLocation(), mMap.getYLocation());
    }

    /** matches the pointer location against the track and computes the pointer
     * position, its direction and the path ahead
     */
    private synchronized boolean setAnchor(int ax, int ay, int xl, int yl) {
        // Returns false when nothing can be matched; true means a pointer position was computed,
        // or an opposite direction was detected.
        if (mTrack == null || !isEnabled()) {
            return false;
        }

        // check pointer against track points
        int minDis = Integer.MAX_VALUE, minPos = -1;
        int minDis1 = Integer.MAX_VALUE, minDis2 = Integer.MAX_VALUE, minPos1 = -1, minPos2 = -1;
        int minDisNaviPoint = Integer.MAX_VALUE;
        // A pointer location exists only when both coordinates are given and the pane is not in
        // selectable (start-point) mode.
        mHasPointerLocation = (xl != -1 && yl != -1) && !mSelectable;
        // Defaults to the current index, so tp below is the current point when no search runs.
        mEditIdx = mCurIdx;

        if (mTrack.mEditable) {
            // Editable tracks change between calls, so their clipping is reset and recomputed.
            mTrackClipping.Reset();
        }

        // get the points which intersect with the viewport
        {
            VectorNS<TrackPoint> pointsVec = mTrack.getSmartTrackPoints();
            // In path mode every smart point counts as visible; otherwise the track is clipped to
            // the viewport, with a square of mHeight from the anchor for orientations 0 and 3.
            if (GraphicsEx.hasPathMode()) {
                mViewPoints = pointsVec;
                mRange[0] = 0;
                mRange[1] = mViewPoints.size() - 1;
            } else {
                if (Compass.mOrientation != 0 && Compass.mOrientation != 3) {
                    mTrackClipping.clipTrack(mTrack, ax - 0 - mOffset, mWidth + ax + mOffset, ay - 0, mHeight + ay - mOffset, mViewPoints, mRange);
                } else {
                    mTrackClipping.clipTrack(mTrack, ax, ax + mHeight, ay, ay + mHeight, mViewPoints, mRange);
                }
            }

            // no track points
            Object[] ps = pointsVec.getAllElements();
            int limit = pointsVec.size();
            // An empty track cannot be matched; this also protects the element accesses below.
            if (limit == 0) {
                return false;
            }

            if (mHasPointerLocation) {
                xl++;
                yl++;
                int first_pt = mRange[0];
                int last_pt = mRange[1];

                int step_width = 1;
                // A long track with no points in view is sampled at every tenth index of the range
                // to keep the search short.
                if (limit > 100 && mViewPoints.size() == 0) {
                    step_width = 10;
                }

                // The range is split in half so the nearest point of each half is tracked
                // separately (minPos1, minPos2); for a range of 10 to 30 the middle is 20. An
                // out-of-bounds middle falls back to limit / 2.
                int middle_pt = (last_pt - first_pt) / 2 + first_pt;
                if (middle_pt <= 0 || middle_pt >= limit) {
                    middle_pt = limit / 2;
                }

                boolean expandMode;
                // Expand mode comes from the edit listener; in it only the first and last points
                // are candidates and mEditIdx always becomes the last index, so editing works on
                // the track end.
                if (getMapComponentHost().getTrackEditListener() != null) {
                    expandMode = getMapComponentHost().getTrackEditListener().hasExpandMode();
                } else {
                    expandMode = false;
                }

                for (int i = first_pt; i <= last_pt && i < limit; i += step_width) {
                    TrackPoint tp2 = (TrackPoint) ps[i];
                    int d = MathUtil.calcDis(xl, yl, tp2.mPixelPosX, tp2.mPixelPosY);
                    // in expand mode only the end points are candidates
                    if (minDis > d && (!expandMode || (i == 0 || i == limit - 1))) {
                        minDis = d;
                        minPos = i;
                        if (expandMode) {
                            mEditIdx = limit - 1;
                        } else {
                            mEditIdx = minPos;
                        }

                        mCurIdx = minPos;
                    }

                    if (i < middle_pt) {
                        if (minDis1 > d) {
                            minDis1 = d;
                            minPos1 = i;
                        }
                    } else {
                        if (minDis2 > d) {
                            minDis2 = d;
                            minPos2 = i;
                        }

                    }

                    if (tp2.mMetaInfo != null) {
                        if (minDisNaviPoint > d) {
                            minDisNaviPoint = d;
                        }
                    }
                }
            }

            // tp is the matched (or current) point and ntp the one after it, or tp itself at the
            // end of the track.
            TrackPoint tp = pointsVec.elementAt(mEditIdx);
            TrackPoint ntp;
            // there is a point after the edited one
            if (limit > mEditIdx + 1) {
                ntp = pointsVec.elementAt(mEditIdx + 1);
            } else {
                ntp = tp;
            }

            // disable free pointer when dealing with end of segment
            if (tp != null && tp.isNewSegmentSeparator() || ntp != null && ntp.isNewSegmentSeparator()) {
                mHasPointerLocation = false;
            }

            boolean singlePoint = mTrack.isSinglePoint();
            boolean directionHasChanged = false;
            // The airway is reset in start-point mode; otherwise it is drawn from tp while
            // appending points or while the pointer is too far from the track.
            if (isSelectable() && mEditState != EDIT_NEXT_POINT) {
                mMap.setAirway(0, 0);
            } else {
                if (tp != null && (mMaxDistReached || mEditState == EDIT_NEXT_POINT)) {
                    mMap.setAirway(tp.mPixelPosX, tp.mPixelPosY, true, isEditable());
                } else {
                    mMap.setAirway(0, 0);
                }
            }

            // free pointer?
            if (!mHasPointerLocation) {
                // this disables the painting of the pointer
                clearPointer();
                return false;
            }

            else {
                // previous point, clamped at the start
                int p = (minPos == 0) ? minPos : minPos - 1;
                // next point, if the track is closed, we continue after the start point
                int n = (minPos == limit - 1) ? 50 > pointsVec.elementAt(minPos).calcDis(pointsVec.elementAt(0)) ? 1 : minPos : minPos + 1;

                // only continue with valid neighbour points
                if (minDis == Integer.MAX_VALUE || p < 0 || n >= limit) {

                } else {
                    mCurIdx = minPos;
                    TrackPoint tp_prev = pointsVec.elementAt(p);
                    TrackPoint tp_cur = pointsVec.elementAt(minPos);
                    TrackPoint tp_next = pointsVec.elementAt(n);

                    int b2 = MathUtil.calcDis(xl, yl, tp_prev.mPixelPosX, tp_prev.mPixelPosY);
                    int b22 = MathUtil.calcDis(xl, yl, tp_next.mPixelPosX, tp_next.mPixelPosY);

                    // A zero distance would put a zero square root in the cosine denominators
                    // below, so the pointer is hidden instead.
                    if (b2 == 0 || b22 == 0 || minDis == 0) {
                        clearPointer();
                        return false;
                    }

                    // a large index jump counts as a change of direction
                    if (MathUtil.absInt(mNextIdx - mCurIdx) > 4) {
                        directionHasChanged = true;
                    } else {
                        directionHasChanged = false;
                    }

                    // cosine angle
                    double gap = 0, gan = 0;
                    // cosine sides
                    int c2p = tp_prev.calcDis(tp_cur);
                    int c2n = tp_next.calcDis(tp_cur);

                    if (c2p != 0 && c2n != 0) {
                        {
                            // math arguments
                            int a = minDis, b = b2, c = c2p;
                            gap = MathUtil.acos((double) (a + b - c) / (2d * Math.sqrt(a) * Math.sqrt(b)));
                            a = minDis;
                            b = b22;
                            c = c2n;
                            gan = MathUtil.acos((double) (a + b - c) / (2d * Math.sqrt(a) * Math.sqrt(b)));
                        }
                    } else if (c2n == 0) {
                        gap = 1;
                    } else {
                        gan = 1;
                    }

                    // we don't know where the pointer is on the track piece..
                    // convert the nearest point on the track to map coordinates
                    Coordinate c = mMap.getLocation();
                    // Projects the map location onto the prev-cur-next polyline and writes the
                    // pixel result into mPosXY; if the map has no location, mPosXY keeps its
                    // earlier values.
                    if (c != null) {
                        MapComponentAdapter.mDesc.toXyPoint(TrackUtil.getNearestPointInterpolated(c,
                                tp_prev, tp_cur, tp_next),
                                mPosXY);
                    }
                    int angle;
                    int d0;
                    int d1;
                    int d2;
                    int d3;
                    // d0 is the segment length, d1 and d2 the distances from the last position to
                    // the segment end and start, d3 the distance from the new position to the
                    // segment end.
                    if (gap > gan) {
                        // p to c is higher, thus c is near on n
                        mCurIdx = p;
                        mNextIdx = minPos;

                        angle = Compass.getOrientationAngle(MapUtil.getAngle(
                                tp_prev.mPixelPosX, tp_prev.mPixelPosY, tp_cur.mPixelPosX, tp_cur.mPixelPosY));
                        d0 = MathUtil.calcDis(tp_prev.mPixelPosX, tp_prev.mPixelPosY,
                                tp_cur.mPixelPosX, tp_cur.mPixelPosY);
                        d1 = MathUtil.calcDis(mLastPosX, mLastPosY,
                                tp_cur.mPixelPosX, tp_cur.mPixelPosY);
                        d2 = MathUtil.calcDis(mLastPosX, mLastPosY,
                                tp_prev.mPixelPosX, tp_prev.mPixelPosY);
                        d3 = MathUtil.calcDis(mPosXY[0], mPosXY[1],
                                tp_cur.mPixelPosX, tp_cur.mPixelPosY);

                    } else {
                        // c to n is higher, thus c is near in prev
                        mCurIdx = minPos;
                        mNextIdx = n;

                        angle = Compass.getOrientationAngle(MapUtil.getAngle(
                                tp_cur.mPixelPosX, tp_cur.mPixelPosY, tp_next.mPixelPosX, tp_next.mPixelPosY));
                        d0 = MathUtil.calcDis(tp_cur.mPixelPosX, tp_cur.mPixelPosY,
                                tp_next.mPixelPosX, tp_next.mPixelPosY);
                        d1 = MathUtil.calcDis(mLastPosX, mLastPosY,
                                tp_next.mPixelPosX, tp_next.mPixelPosY);
                        d2 = MathUtil.calcDis(mLastPosX, mLastPosY,
                                tp_cur.mPixelPosX, tp_cur.mPixelPosY);
                        d3 = MathUtil.calcDis(mPosXY[0], mPosXY[1],
                                tp_next.mPixelPosX, tp_next.mPixelPosY);
                    }

                    // For a moving pointer we need to store the last location to determine
                    // the orientation of the track i.e. when the path uses the same line
                    // to the pointer we need win additional information.
                    // Note as we are always sitting on the track we check for differences between the distance
                    // of the old pointer position and the new ones, thus we reduce wrong detection.
                    if (d1 != d3 && !directionHasChanged) {
                        if (d3 <= d1 && d0 >= d2) {
                            mInvAngle = false;
                        } else {
                            mInvAngle = true;
                        }
                        mLastPosX = mPosXY[0];
                        mLastPosY = mPosXY[1];
                        mAngle = mInvAngle ? (angle + 180) % 360 : angle;
                    }
                    // Set orientation
                    mPosXY[2] = mAngle;

                    // we have choosen which point to display, so we can now
                    // set the index direction, this is a marker to allow traversal
                    // avoiding the need to determine this again.
                    mTrack.setCurrentDisplIdx(mInvAngle, mCurIdx);

                    // adjust pos x and y to match the screen coordinates
                    if (mPosXY[0] != -1) {
                        mPosXY[0] -= ax;
                        mPosXY[1] -= ay;
                        xl -= getXAnchor();
                        yl -= getYAnchor();

                        // check whether the distance of the calculated pos to the free
                        // pointer position is far far away
                        double dp = mDistProPx * mDistProPx;
                        double d = calcDis(mPosXY[0], mPosXY[1], xl, yl) * dp;

                        // flag when the pointer is too far away from the track
                        if (!mMaxDistReached && d > mErrDistance) {
                            mMaxDistReached = true;

                            if (d < 1000000 && Compass.hasCompass() && mLevel > 2) {
                                // the flag prevents a repeat of the sound
                                SoundManager.me.TrackLost.play();
                            }
                        } else {
                            if (mMaxDistReached && d < mErrDistance / 2) {
                                mMaxDistReached = false;

                            }
                        }
                    }

                    // find the extent of the path starting at the matched point
                    mEndPathIdx = 0;
                    mStartPathIdx = 0;
                    if (!mMaxDistReached && mPosXY[0] != -1) {
                        // On an inverted direction with both half-nearest points inside the track,
                        // the other half's match is chosen when the last position lies near its
                        // segments; this separates two passes over the same ground.
                        if (mInvAngle && minPos1 > 0 && minPos2 > 0
                                && minPos1 < limit - 1 && minPos2 < limit - 1) {
                            // we try to find the correct position when there are several lines
                            if (minPos == minPos1) {
                                TrackPoint tp_prev1 = (TrackPoint) ps[minPos2 - 1];
                                TrackPoint tp_cur1 = (TrackPoint) ps[minPos2];
                                TrackPoint tp_next1 = (TrackPoint) ps[minPos2 + 1];
                                if (isPointNearLineSegent(mLastPosX, mLastPosY, tp_prev1, tp_cur1) || isPointNearLineSegent(mLastPosX, mLastPosY, tp_cur1, tp_next1)) {
                                    minPos = minPos2;
                                }
                            } else if (minPos == minPos2) {
                                TrackPoint tp_prev1 = (TrackPoint) ps[minPos1 - 1];
                                tp_cur = (TrackPoint) ps[minPos1];
                                tp_next = (TrackPoint) ps[minPos1 + 1];
                                if (isPointNearLineSegent(mLastPosX, mLastPosY, tp_prev1, tp_cur) || isPointNearLineSegent(mLastPosX, mLastPosY, tp_cur, tp_next)) {
                                    minPos = minPos1;
                                }
                            }
                        }

                        // A match on the first or last point leaves the path empty at 0 to 0.
                        if (minPos <= 0 || minPos >= limit - 1) {
                        } else {
                            tp_cur = (TrackPoint) ps[minPos];
                            tp_next = (TrackPoint) ps[minPos + 1];

                            // before we calculate the path we will check if
                            // we walk on the same track in a different way
                            if (mInvAngle && !directionHasChanged) {
                                angle = Compass.getOrientationAngle(MapUtil.getAngle(
                                        tp_cur.mPixelPosX, tp_cur.mPixelPosY, tp_next.mPixelPosX, tp_next.mPixelPosY));
                                int a = Compass.minAngle(mPosXY[2], angle);// opposite direction
                                if (a > 120) {
                                    mInvDirection = true;
                                    return true;
                                }
                            }

                            // is the point on the track segmentation?
                            int d;
                            // Buffer 16 / mScale uses integer division, e.g. scale 4 gives 4 and
                            // any scale above 16 gives 0; if the last position already lies on the
                            // cur-next segment the path starts at the next point.
                            if (isPointNearLineSegent(mLastPosX, mLastPosY, 16 / mScale, tp_cur, tp_next)) {
                                mStartPathIdx = minPos + 1;
                                d = MathUtil.calcDis(mLastPosX, mLastPosY, tp_next.mPixelPosX, tp_next.mPixelPosY) * mScale;
                                tp_cur = tp_next;
                            } else {
                                mStartPathIdx = minPos;
                                d = MathUtil.calcDis(mLastPosX, mLastPosY, tp_cur.mPixelPosX, tp_cur.mPixelPosY) * mScale;
                            }

                            // find the end of the path
                            for (int i = mStartPathIdx + 1; i < limit; i++) {
                                if (d > mPathDistance) {
                                    mEndPathIdx = i;
                                    break;
                                } else {
                                    TrackPoint tp_prev1 = tp_cur;
                                    tp_cur = (TrackPoint) ps[i];
                                    d += MathUtil.calcDis(tp_prev1.mPixelPosX, tp_prev1.mPixelPosY, tp_cur.mPixelPosX, tp_cur.mPixelPosY) * mScale;
                                }
                            }
                            // not enough for the whole length
                            if (mPathDistance > d) {
                                mEndPathIdx = limit - 1;
                            }

                            // prevent negative index ranges
                            if (mStartPathIdx > mEndPathIdx) {
                                mStartPathIdx = mEndPathIdx;
                            }
                        }
                    }
                }

                // The opposite-direction mark is kept only across an index jump.
                if (!directionHasChanged) {
                    mInvDirection = false;
                }
            }
            return true;
        }
    }

    /**
     * utility for line segment distance check
     */
    public boolean isPointNearLineSegent(int x, int y, TrackPoint t1, TrackPoint t2) {
        // Default buffer 100 / mScale with integer division, e.g. scale 2 gives 50.
        return isPointNearLineSegent(x, y, 100 / mScale, t1, t2);
    }

    /**
     * utility for line segment distance check
     */
    public boolean isPointNearLineSegent(int x, int y, int buffer, TrackPoint t1, TrackPoint t2) {
        int x1 = t1.mPixelPosX;
        int y1 = t1.mPixelPosY;

        int x2 = t2.mPixelPosX;
        int y2 = t2.mPixelPosY;
        // Near when within the buffer of either end, or when both end distances are shorter than
        // the segment and their sum exceeds its length by at most the buffer, an ellipse around
        // the segment.
        int q1 = calcDis(x, y, x1, y1);
        int q2 = calcDis(x, y, x2, y2);
        int q = calcDis(x1, y1, x2, y2);
        return q1 <= buffer
                || q2 <= buffer
                || ((q1 < q
                && q2 < q
                && (q1 + q2) <= q + buffer));
    }

    /**
     * find the next information point
     */
    public synchronized int nextInfo() {
        // Scans forward from the point after the current one, wrapping once to 0 when already at
        // the end but not wrapping during the scan; for 10 points and index 9 it scans 0 to 9.
        int cur = mCurIdx;
        int i = incrementCurIdx(1);
        int c = mTrack.getTrackPointCount();
        while (i < c) {
            TrackPoint tp = mTrack.getTrackPoint(i);
            if (!tp.hasMetaInfo()) {
                i++;
                continue;
            }
            // The found point also becomes the edited and navigation point, which
            // showNavigationPointInfo uses.
            mCurIdx = i;
            mEditIdx = mCurIdx;
            mCurrentNaviPointIdx = mCurIdx;
            return mCurIdx;
        }
        // none found, keep the previous index
        mCurIdx = cur;
        mEditIdx = mCurIdx;
        return cur;
    }

    /**
     * Mirror of nextInfo: scans backwards, wrapping once to the last index when starting at 0.
     */
    public synchronized int previousInfo() {
        int cur = mCurIdx;
        int i = incrementCurIdx(-1);
        while (i >= 0) {
            TrackPoint tp = mTrack.getTrackPoint(i);
            if (!tp.hasMetaInfo()) {
                i--;
                continue;
            }
            mCurIdx = i;
            mEditIdx = mCurIdx;
            mCurrentNaviPointIdx = mCurIdx;
            return mCurIdx;
        }
        // none found, keep the previous index
        mCurIdx = cur;
        mEditIdx = mCurIdx;
        return cur;
    }

    /** shows the document attached to the current navigation point */
    public synchronized int showNavigationPointInfo() {
        // Uses the navigation point when one is set (non-negative), otherwise the current index.
        int idx = mCurrentNaviPointIdx < 0 ? mCurIdx : mCurrentNaviPointIdx;
        if (idx >= 0) {
            try {
                VectorNS<TrackPoint> p = mTrack.getSmartTrackPoints();
                TrackPoint ctp = p.elementAt(idx);
                String doc_url = ctp.getMetaInfoDocumentUrl();
                if (doc_url != null) {
                    String track_name = mTrack.getName();
                    // The document path is relative to the track's directory, e.g. track "a/b/t"
                    // and url "d.html" give "a/b/" plus "d.html". A name without '/' makes
                    // substring throw; that is caught and logged and 0 is returned.
                    String track_directory = track_name.substring(0, track_name.lastIndexOf('/'));
                    String absolute_path = StringHelper.ensureSlashAtTheEnd(track_directory) + doc_url;

                    int ypos = ctp.mPixelPosY - mYAnchor;
                    int size_mode = 1;
                    // A point in the upper half of the pane selects size mode 2, otherwise 1.
                    if (ypos < (mHeight / 2)) {
                        size_mode = 2;
                    }

                    Document.buildAndShowDocumentAsync(absolute_path, size_mode, TrackDB.getTypeIcon(mTrack.mTypeIdx), TrackDB.getTypeString(mTrack.mTypeIdx));
                    // -1 tells keyAction the key was consumed; 0 means no document was shown.
                    return -1;
                }
            } catch (Exception e) {
                Log.logErrorNoUi(StringTable.mError_0150, e);
            }
        }

        return 0;
    }

    /**
     * Inclusive range test with borders in any order; (5, 2, 3) is true.
     */
    private static boolean isBetween(int border1, int border2, int value) {
        if (border1 < border2) {
            return (border1 <= value && value <= border2);
        }
        return (border2 <= value && value <= border1);
    }

    /** get the point for the next matched position*/
    private TrackPoint getNextPoint() {
        // Returns the point at mNextIdx, the later end of the segment chosen by setAnchor.
        return (mTrack == null) ? null : mTrack.getTrackPoint(nextMatch());
    }

    /** shift the current index by the offset, rolling over at the confines of the array */
    protected int incrementCurIdx(int offset) {
        // Requires a set track. Wrapping goes to the first or last index, not by the remainder:
        // with 10 points, 8 plus 5 gives 0. mEditIdx follows only when wrapping.
        mCurIdx += offset;

        // check whether we are at the end
        if (offset > 0 && mCurIdx >= mTrack.getTrackPointCount()) {
            mCurIdx = 0;
            mEditIdx = mCurIdx;
        }
        if (offset < 0 && mCurIdx < 0) {
            mCurIdx = mTrack.getTrackPointCount() - 1;
            mEditIdx = mCurIdx;
        }

        return mCurIdx;
    }

    /** get the current index with a rollover at the end of the collection*/
    public synchronized int next() {
        // Without a track the index is returned unchanged.
        return (mTrack == null) ? mCurIdx : incrementCurIdx(1);
    }

    public synchronized int previous() {
        return (mTrack == null) ? mCurIdx : incrementCurIdx(-1);
    }

    /** get the current index*/
    protected int current() {
        return mCurIdx;
    }

    /** get the index of the next matched point*/
    protected int nextMatch() {
        return mNextIdx;
    }

    /** Pointer location is explicitly deactivated
     */
    public synchronized void clearPointer() {
        // -1 in mPosXY[0] is the marker setAnchor checks for a missing position.
        mPosXY[0] = -1;
        mPosXY[1] = -1;
    }

    /** translates a tap or swipe into a key action*/
    public boolean pointerReleased(int x, int y) {
        // Single-point tracks ignore releases unless they are being edited.
        if (mTrack != null) {
            if (!mSinglePoint || mTrack.mEditable) {
                int dx = mPointerX - x;
                int dy = mPointerY - y;
                int qx = dx * dx;
                int qy = dy * dy;
                // Small movement on both axes is a tap, sent as key 8. Horizontal swipes to the
                // left send 5 (next info), to the right 2 (previous); upward swipes send 6,
                // downward 1. While editing only taps count.
                if (qx < DIS && qy < DIS) {
                    keyAction(8, 0);
                } else if (qx > qy && !mTrack.mEditable) {
                    if (dx > 0) {
                        keyAction(5, 0);
                    } else {
                        keyAction(2, 0);
                    }
                } else if (!mTrack.mEditable) {
                    if (dy > 0) {
                        keyAction(6, 0);
                    } else {
                        keyAction(1, 0);
                    }
                }
            }
        }
        // Always reports the event as not consumed.
        return false;
    }

    /** remembers where the pointer was pressed*/
    public boolean pointerPressed(int x, int y) {
        // Stored for pointerReleased to measure the swipe.
        mPointerX = x;
        mPointerY = y;
        return false;
    }

    /** pointer moved continuously*/
    public boolean pointerDragged(int x, int y) {
        // dragging is only handled for editable or single point tracks
        if ((mTrack != null && mTrack.mEditable) || mSinglePoint) {
            // set the point of action to the current index

            if (mTrack != null && mTrack.mEditable) {
                // While editing, the airway is drawn from the edited point if its index is still
                // within the track; the drag itself is always passed to the map.
                int count = mTrack.getTrackPointCount();
                if (mEditIdx < count) {
                    TrackPoint tp = mTrack.getTrackPoint(mEditIdx);
                    int s = mMap.getScale();
                    mMap.setAirway(tp.mPixelPosX, tp.mPixelPosY, true, true);
                    int xl = mMap.getXLocation();
                    int yl = mMap.getYLocation();
                    int dis = s * s;
                }
            }
            return mMap.pointerDragged(x, y);
        }
        // ignore this event
        return false;

    }

    /** returns -1 when the key was consumed */
    public int keyAction(int key, int key_code) {
        // Returns -1 when the key is consumed, 0 otherwise.
        int ret = 0;
        if (mTrack != null) {
            // Viewing mode: soft keys -6 and -7 pass through with 0, keys 1 and 2 step to the
            // previous info point, 5 and 6 to the next, 8 shows the point's document, and all
            // other keys are consumed.
            if (!mTrack.mEditable && !mSinglePoint) {
                if (key_code == -6 || key_code == -7) {
                } else {
                    switch (key) {
                        case 1:
                        case 2:
                            if (!mMapInProgress) {
                                previousInfo();
                                setCurrentLocation(true);
                            }
                            ret = -1;
                            break;
                        case 6:
                        case 5:
                            if (!mMapInProgress) {
                                nextInfo();
                                setCurrentLocation(true);
                            }
                            ret = -1;
                            break;
                        case 8:
                            ret = showNavigationPointInfo();
                            break;
                        default:
                            ret = -1;
                            break;
                    }
                }
            }
            else {
                // Editing or single-point mode: key 8 on an editable track leaves the start state
                // and calls editTrack; direction keys move the map and then initAnchor re-matches
                // the pointer at the new location.
                switch (key) {
                    case 8:
                        if (mTrack.mEditable) {
                            if (mEditState == EDIT_START_POINT) {
                                mEditState = EDIT_NEXT_POINT;
                            }
                            editTrack();
                            ret = -1;
                        }
                        break;
                    case 2:
                    case 5:
                    case 6:
                    case 1:
                        mMap.keyAction(key, key_code);
                        initAnchor();
                        ret = -1;
                        break;
                }
            }
        }
        return ret;
    }

    /** called when the edit action is triggered on an editable track */
    public abstract void editTrack();

    public String toString() {
        return "TrackPane";
    }

    /**
     * Only values above 2 enable the track-lost sound in setAnchor.
     */
    public void setLevel(int level) {
        mLevel = level;

    }
}
