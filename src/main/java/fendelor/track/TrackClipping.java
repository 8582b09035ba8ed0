/*
 * Reduces a track to the points needed to draw it inside a pixel rectangle, and caches the last
 * result so small pans skip recomputation. clipTrack reuses the caller's result vector when the
 * track, map descriptor, point count and origin barely changed. For dynamically changed tracks it
 * then only refreshes the final current-recording point. Otherwise clipTrackInternal clears the
 * result under the track's loading lock and passes the smart points to clipTrackInternal2. That
 * method keeps segments whose region codes do not share an outside side, and marks skipped
 * stretches with a shared clip marker.
 */
package fendelor.track;

import fendelor.map.MapDescriptor;
import fendelor.util.Log;
import shared.onyx.util.VectorNS;

/**
 * Handles Track clipping and Track caching of a single track.
 */
public class TrackClipping {
    public static final int CLIP_FLAG_NO_CLEAR = 0x1;

    private int mClipFlags;
// To detect that the point is in the clipping view rectangle
    final private static byte EMPTY = 0;
    /**
     * Bits combine: a point left of and below the box gets LEFT|BOTTOM = 5.
     */
    final private static byte LEFT = 1;
    final private static byte RIGHT = 2;
    final private static byte BOTTOM = 4;
    final private static byte TOP = 8;

    /**
     * Far from any real origin, so the distance check fails until a clip has run.
     */
    private int mLastClipXmin = -999999;
    private int mLastClipYmin = -999999;
    private int mLastClipPointCount = 0;
    private Track mLastTrack = null;
    private MapDescriptor mLastMapDescriptor = null;

    private static final int CLIP_BORDER = 15;

    /**
     * Index of the last point appended to a result. It is static, so all instances and calls share
     * it, and clipTrackInternal2 reads it before setting it.
     */
    private static int mLastTrackPointNr = 0;
    /**
     * One shared marker object is placed in results where points were skipped, which splits the
     * drawn line.
     */
    private final static TrackPoint mClipPoint = TrackPoint
            .createCommandItem("#CMDClip");

    /**
     * Forces the next clipTrack call to recompute.
     */
    public void Reset() {
        mLastClipXmin = -999999;
        mLastClipYmin = -999999;
        mLastClipPointCount = 0;
        mLastTrack = null;
        mLastMapDescriptor = null;
    }

    public void clipTrack(Track track, int xmin, int xmax, int ymin,
                                 int ymax, VectorNS<TrackPoint> result, int[] result_range) {

        if (track == null)
            return;

        int cnt = track.getPointCount();

        if (cnt == 0)
            return;

        MapDescriptor desc = track.getMapDescriptor();

        // Only the origin is compared. The rectangle was widened by CLIP_BORDER, so a cached clip
        // at xmin 100 serves xmin 112 (shift 12) but not 116.
        if (mLastTrack == track && mLastMapDescriptor == desc
                && cnt == mLastClipPointCount
                && Math.abs(xmin - mLastClipXmin) <= CLIP_BORDER
                && Math.abs(ymin - mLastClipYmin) <= CLIP_BORDER) {
            // Use the old result
            // Allow a small shift of CLIP_BORDER pixels
            if (track.isDynamicallyChangedTrack()) {
                try {

                    // The last element is the current recording point that clipTrackInternal2
                    // appended, so it is replaced under the lock.
                    track.SEM.waitForLoadingLock(result);

                    TrackPoint current_track_point = track
                            .getCurrentRecTrackPoint();

                    if (track.isDynamicallyChangedTrack()
                            && current_track_point != null && result.size() > 0)
                        result.setElementAt(current_track_point,
                                result.size() - 1);

                } catch (Exception e) {
                    Log.logErrorNoUi("Adding the current point failed!", e);
                } finally {
                    track.SEM.relaseLoadingLock(result);
                }
            }

        } else {
        	// Prepare clipper area
            clipTrackInternal(track, xmin - CLIP_BORDER, xmax + CLIP_BORDER, ymin - CLIP_BORDER,
                    ymax + CLIP_BORDER, result, result_range);

            // The cache keeps the unwidened origin.
            mLastClipXmin = xmin;
            mLastClipYmin = ymin;
            mLastClipPointCount = cnt;
            mLastTrack = track;
            mLastMapDescriptor = desc;

        }
    }

    /**
     * The lock is keyed by the result vector and is released in finally, even if clipping throws.
     */
    public static void clipTrackInternal(Track track, int xmin, int xmax, int ymin,
                                         int ymax, VectorNS<TrackPoint> result, int[] result_range) {
        try {
            // Lock
            track.SEM.waitForLoadingLock(result);

            // Clear the result
            result.removeAllElements();
            // Get the optimized Track
            VectorNS<TrackPoint> points = track.getSmartTrackPoints();

            clipTrackInternal2(track, points, xmin, xmax, ymin, ymax, result,
                    result_range);

        } finally {
            track.SEM.relaseLoadingLock(result);
        }
    }

    public static void clipTrackInternal2(Track track,
                                          VectorNS<TrackPoint> points, int xmin, int xmax, int ymin,
                                          int ymax, VectorNS<TrackPoint> result, int[] result_range) {
        int i;
        TrackPoint cur_pt, prev_pt;
        byte code_prev_pt, code_cur_pt;

        // Index of the first and last kept segment end in points. If none is kept, the range
        // covers the whole list.
        int start_idx = -1, end_idx = -1;

        int cnt = points.size();

        if (cnt == 0)
            return;

        // below this number of points the track is not clipped
        final int clipped_track_point_number = 10;

        prev_pt = points.elementAt(0);
        code_prev_pt = region_code(prev_pt, xmin, xmax, ymin, ymax);
        TrackPoint last_pt_added = null;
        // NOTE:
        // Short tracks are added whole to the 'result' vector, longer ones only where they meet the view.
        if (cnt == 1 && code_prev_pt == EMPTY) {
            // A single point is added whether or not it is inside, because 1 is also below the
            // threshold.
            result.addElement(prev_pt);
        } else if (cnt < clipped_track_point_number) {
            for (i = 0; i < cnt; i++) {
                cur_pt = points.elementAt(i);
                result.addElement(cur_pt);
            }
        } else {
            for (i = 1; i < cnt; i++) {
                cur_pt = points.elementAt(i);
                code_cur_pt = region_code(cur_pt, xmin, xmax, ymin, ymax);

                // A segment is dropped only if both ends share an outside bit. LEFT (1) and
                // LEFT|TOP (9) give 1, dropped; LEFT (1) and RIGHT (2) give 0, kept because the
                // segment may cross the view.
                if (code_prev_pt == EMPTY || code_cur_pt == EMPTY
                        || (code_cur_pt & code_prev_pt) == 0) {
                    // Skips prev when it was already added as the end of the previous kept
                    // segment, which avoids duplicates.
                    if (last_pt_added != prev_pt)
                    {
                        // If points were skipped since the last addition (last 3, prev now 7: 7 -
                        // 1 - 3 = 3 > 1), a marker goes in first.
                        if (i - 1 - mLastTrackPointNr > 1) {
                            result.addElement(mClipPoint);
                        }
                        result.addElement(prev_pt);
                        mLastTrackPointNr = i - 1;
                    }

                    if (start_idx < 0)
                        start_idx = i;
                    end_idx = i;

                    if (i - mLastTrackPointNr > 1) {
                        result.addElement(mClipPoint);
                    }
                    result.addElement(cur_pt);
                    mLastTrackPointNr = i;
                    last_pt_added = cur_pt;
                }
                prev_pt = cur_pt;
                code_prev_pt = code_cur_pt;
            }

        }

        // Appended last whenever present; clipTrack's cache path relies on this position.
        TrackPoint currentTrackPoint = track.getCurrentRecTrackPoint();
        if (currentTrackPoint != null) {
            result.addElement(currentTrackPoint);
        }

        if (result_range != null) {
            if (start_idx < 0)
                start_idx = 0;
            if (end_idx < 0)
                end_idx = cnt - 1;
            result_range[0] = start_idx;
            result_range[1] = end_idx;
        }

    }

    /**
     * x and y are coded independently. A y below ymin sets BOTTOM, and a y above ymax sets TOP. An
     * inside point returns EMPTY.
     */
    private static byte region_code(TrackPoint p, int xmin, int xmax,
                                    int ymin, int ymax) {
        byte c = 0;

        if (p.mPixelPosX < xmin)
            c = LEFT;
        else if (p.mPixelPosX > xmax)
            c = RIGHT;

        if (p.mPixelPosY < ymin)
            c |= BOTTOM;
        else if (p.mPixelPosY > ymax)
            c |= TOP;

        return c;
    }
}
