/*
 * Holds the point lists of one track and filters incoming points into them. After
 * initAddQualifiedPoint resets the lists and cursors, addQualifiedPoint sends each point to the
 * track points, the waypoints or nowhere. Along the way it updates the owning Track's length,
 * altitude extremes and gain/loss statistics, the altitude profile in mSimplifyPoints and the
 * start/end marker pairs in mSegmentStartEndPoints. The cursors ptp and ctp and the slope history
 * persist between calls, so points must be fed in track order. mirror turns the data around for
 * the opposite direction, remapping lengths and timestamps.
 */
package fendelor.track;

import onyx.elevation.IElevationModel;
import onyx.mapobject.Poi;
import onyx.mapobject.PoiCollection;
import onyx.mapobject.importer.OsmCategories;

import fendelor.lang.StringTable;
import fendelor.location.Coordinate;
import fendelor.map.MapDescriptor;
import fendelor.util.Log;
import fendelor.util.MyHashtable;
import shared.onyx.util.VectorNS;

/**
 *
 * just for extra track data
 *
 */
public class TrackData {

	/**
	 * Owning track; only the Track constructor sets it, and addQualifiedPoint,
	 * initAddQualifiedPoint and mirror read it, so they need an instance built that way.
	 */
	private Track mTrack;
    public int mType = 0;

	// trackData
    public TrackPoint mTopLeft = null;
    public TrackPoint mBottomRight = null;
    //* The extra properties of the track as a hashtable.
    MyHashtable mProperties = null;
    //* The points on the track.
    public VectorNS<TrackPoint> mPoints = new VectorNS<TrackPoint>();
    /**
     * Points that carry meta info but do not open a new segment end up here instead of in mPoints.
     */
    public VectorNS<TrackPoint> mWaypoints = new VectorNS<TrackPoint>();
    /**
     * Altitude profile entries as Tuple2f (track length so far, altitude), filled by
     * addQualifiedPoint and reversed by mirrorTuple.
     */
    public VectorNS mSimplifyPoints = new VectorNS<Object>();  //[x,y]
    //* These are the start points of the segments of a track (trail) as a vector of trackpoints.
    public VectorNS<TrackPoint> mSegmentStartEndPoints = new VectorNS<TrackPoint>();

    /**
     * Zero until the first point arrives, then the number of the segment in progress, used in the
     * End(n) and Start(n) marker labels.
     */
    public int mSegmentCounter;
    public int mSequenceCounter;

    /**
     * Markers of the segment in progress; the same end marker object is re-appended for every new
     * segment and moved to each stored regular point.
     */
    private TrackPoint mLastStartSegment;
    private TrackPoint mLastEndSegment;
    public int mNativeSize;

    /**
     * initAddQualifiedPoint sets the minimum to 200000 and the maximum to 0, so the first
     * qualifying altitude replaces the minimum.
     */
    public float mMinAlt;
    public float mMaxAlt;

    public double mPs = 100.0;
    public int mNearestPoint = -1;
    public VectorNS<TrackPoint> mSmartPoints;

    private boolean hasNoTrackInfo = true;

    /**
     * The bounds start inverted, with the top-left latitude at the -89 value that hashCode treats
     * as not yet set.
     */
    TrackData(int type) {
    	mTopLeft = new TrackPoint(new Coordinate("-89:00:00","179:00:00"), null, null);
    	mBottomRight = new TrackPoint(new Coordinate("89:00:00","-179:00:00"), null, null);
    	mType = type;
    }

    TrackData(Track track) {
    	mTopLeft = new TrackPoint(new Coordinate("-89:00:00","179:00:00"), null, null);
    	mBottomRight = new TrackPoint(new Coordinate("89:00:00","-179:00:00"), null, null);
    	mTrack = track;
    }

    /**
     * Mixes the bounding corners with the point count, or uses the first and last points while the
     * top-left latitude is still -89. Corners at latitude 48, longitude 11 with 10 points give
     * (int)(48*11*48*11) = 278784, XOR 10 = 278794. With no usable corners and no points the
     * result is 0.
     */
    @Override
	public int hashCode() {
    	TrackPoint tp1 = null;
    	TrackPoint tp2 = null;
    	int pointCount = mPoints.size();
    	if (mTopLeft != null && mBottomRight != null && mTopLeft.getLatitude() > -89){
    		tp1 = mTopLeft;
    		tp2 = mBottomRight;
    	}else if (pointCount > 0){
    		tp1 = mPoints.elementAt(0);
    		tp2 = mPoints.elementAt(pointCount-1);
    	}
    	int ret = 0;
    	if (tp1 != null && tp2 != null){
    		ret = (int)(tp1.getLatitude()*tp1.getLongitude()*tp2.getLatitude()*tp2.getLongitude());
    	}
		return ret ^ pointCount;
	}

    /**
     * Hands each non-null point list to the elevation model; mSmartPoints has no initial value, so
     * it is skipped until assigned.
     */
    protected void adjustAltitude(IElevationModel model) {
        if(mPoints!=null){
            model.composePathElevations(mPoints.toType());
        }
        if(mWaypoints!=null){
            model.composePathElevations(mWaypoints.toType());
        }
        if (mSegmentStartEndPoints!=null){
        	model.composePathElevations(mSegmentStartEndPoints.toType());    	
        }
        if(mSmartPoints!=null){
            model.composePathElevations(mSmartPoints.toType());
        }
    }

    /**
     * Only when the track has exactly range points, copies the last point's altitude to all of
     * them: range 3 with altitudes 0, 0, 512 leaves 512, 512, 512. Any other size changes nothing.
     */
    protected void adjustStartAltitude(int range) {
        int size = mPoints.size();
        if(size == range){
            TrackPoint tp = mPoints.lastElement();
            float alt = tp.getAltitude();
            for(int i=0;i<size;i++){
                TrackPoint tp1 = mPoints.elementAt(i);
                tp1.setAltitude(alt);
            }
        }
    }

    /**
     * Last accepted point, returned by addQualifiedPoint; it advances only on the first regular
     * point or outside recording.
     */
    private TrackPoint ptp;
    /**
     * Reference the next point is measured against; it is set before the speed check, so a point
     * rejected for speed still becomes the reference.
     */
    private TrackPoint ctp;
    private static int DIS_ALT_6M = 36;

    private float pre_alt;
    private float pre_quantization_alt;
    //for quantize altitude
    private float cur_quantization_alt;
    private boolean mHasSpeedError = false;
    /**
     * Ring of the last four slopes, indexed by s_mean_counter modulo 4.
     */
    private float[] s_mean = new float[4];
    private int s_mean_counter;
    /**
     * Scratch buffer passed to TrackUtil.fillPixelPos for each point.
     */
    private int[] mPixel_pos = new int[2];

    /**
     * Adds important track points to points vector.
     * Also updates start and end points.
     * Calculates way from the first to the last point.
     * @param tp TrackPoint
     * @param recording boolean
     */
    protected TrackPoint addQualifiedPoint(TrackPoint tp, boolean recording) throws Exception {
        String name = mTrack.mTrackName;
        MapDescriptor descriptor = mTrack.mMapDescriptor;
        // On the very first call both markers copy tp, so mSegmentStartEndPoints holds start/end
        // pairs from the start.
        if (mSegmentCounter == 0 && mPoints.size()==0){
        	mSegmentCounter++;
        	mLastEndSegment = new TrackPoint(tp, StringTable.mNavEnd, name);
        	mLastStartSegment = new TrackPoint(tp, StringTable.mNavStart, name);
        	mSegmentStartEndPoints.addElement(mLastStartSegment);
        	mSegmentStartEndPoints.addElement(mLastEndSegment);
        }

        // Points with meta info never feed the statistics: a segment separator after at least two
        // points becomes a track point, and anything else becomes a waypoint.
        if (tp.mMetaInfo != null){
            TrackUtil.fillPixelPos(tp, descriptor, mPixel_pos);
			int size = mPoints.size();
			if (tp.isNewSegmentSeparator() && mSegmentCounter>0 && size > 1) {
                // add start end pair points to baypoint                	
                TrackPoint end_tp = mPoints.lastElement();
                // The live end marker is removed and replaced by a frozen copy of the last point
                // labelled End(n). Start(n+1) from tp and the live end marker are then appended,
                // so [Start, End] becomes [Start, End(1), Start(2), End].
                if (!end_tp.isNewSegmentSeparator()) {
                    mSegmentStartEndPoints.removeLast();
                    String s = "End"+"("+mSegmentCounter+")";
                    TrackPoint ntp = new TrackPoint(end_tp, s, name);
                    mSegmentStartEndPoints.addElement(ntp);
                    mSegmentCounter++;
                    s = "Start"+"("+mSegmentCounter+")";
                	mLastStartSegment = new TrackPoint(tp, s, name);
                	mSegmentStartEndPoints.addElement(mLastStartSegment);
                	mSegmentStartEndPoints.addElement(mLastEndSegment);
                }
                mPoints.addElement(tp);
                // The separator takes the previous reference's running length instead of adding
                // distance.
                if(ctp != null){
                	tp.mTrackAltLength = ctp.mTrackAltLength;
                }
                ctp = tp;
            } else {
                mWaypoints.addElement(tp);
            }
        } else {
            // First regular point: stored unconditionally with the current track length; for a
            // hand-made track it also seeds the altitude extremes.
            if (ctp == null) {
                TrackUtil.fillPixelPos(tp, descriptor, mPixel_pos);
                mPoints.addElement(tp);
                tp.mTrackAltLength = (int)mTrack.mTrackStatistic.mTrackLength;
                ctp = tp;
                ptp = tp;
                if(mTrack.mHandMade){
                	mMinAlt = tp.getAltitude();
                	mMaxAlt = tp.getAltitude();
                	mTrack.mMinAltTrackPoint = tp;
                	mTrack.mMaxAltTrackPoint = tp;
                }
                
                return ptp;
            }
            // When hasDiv reports false the point is dropped and the previous accepted point is
            // returned.
            if(!tp.hasDiv(ctp)) return ptp;
            float dx = (float)tp.distanceWithoutAltitude(ctp);
            float alt = tp.getAltitude();
            float calt = ctp.getAltitude();
            float dy = alt - calt;
            // s is the absolute slope, climb over horizontal distance.
            float s = Math.abs(dy/dx);


            float t;
            // Without two distinct positive timestamps t falls back to 1, so sp is then just the
            // distance.
            if(tp.mTimeStamp > 0 && ctp.mTimeStamp > 0 && tp.mTimeStamp != ctp.mTimeStamp){
            	t = tp.mTimeStamp - ctp.mTimeStamp;
            }else{
            	t = 1;
            }
            float sp = dx/t;
            // A zero altitude that jumps more than 100 from the reference is dropped with a null
            // result, and ctp keeps the old reference.
            if(alt == 0){
            	if(dy > 100 || dy < -100){
            		return null;
            	}
            }

        	ctp = tp;
            // Hand-made tracks, speeds under mSpeedErr and untimed steps under 10000 are accepted;
            // anything else only sets mHasSpeedError and is not stored.
            if(mTrack.mHandMade || sp < mTrack.mSpeedErr || (dx < 10000 && tp.mTimeStamp <= 0)){
                // The rejected point became ctp, so after a speed error the distance is remeasured
                // from the last stored point and the skipped step does not count.
                if(mHasSpeedError){
                	mHasSpeedError = false;
                	dx = (float)tp.distanceWithoutAltitude(mPoints.lastElement());
                }
            	mTrack.mTrackStatistic.addLength(dx);
                // ms is the mean of the four previous slopes plus 0.3, taken before s joins the
                // ring: slopes 0.1, 0.2, 0.1, 0.2 give 0.45, so a new slope of 0.3 passes s < ms.
                float ms = (s_mean[0] + s_mean[1] + s_mean[2] + s_mean[3])/4;
                ms += 0.3f;

                s_mean[s_mean_counter%4] = s;
                s_mean_counter++;
                // Climbs of at least twice the horizontal distance skip all altitude bookkeeping,
                // but the point is still stored.
                if(mTrack.mHandMade || dy < (dx*2)){
                    mTrack.mTrackStatistic.initGainLossAltitude(alt);
                    if(mSimplifyPoints.size()  == 0){
                    	mSimplifyPoints.addElement(new Tuple2f(mTrack.mTrackStatistic.mTrackLength, alt));
                    }
                    
                    // Requires a hand-made track, or more than four samples, altitude above 1, a
                    // recent mean below 2 and a slope under it.
                    if(mTrack.mHandMade || (s_mean_counter>4 && alt >1 && ms<2 && s<ms && s>=0)){
                        if(hasNoTrackInfo){
                    	    // Altitude changes accumulate until they pass 4 in either direction;
                    	    // then one profile entry and one gain/loss update are made and the sum
                    	    // restarts. Steps of 1.5, 2 and 1 reach 4.5 and record.
                    	    cur_quantization_alt += dy;
                    	    if(cur_quantization_alt > 4 || cur_quantization_alt < -4){
                    		    cur_quantization_alt = 0;
                        	    mSimplifyPoints.addElement(new Tuple2f(mTrack.mTrackStatistic.mTrackLength, alt));
                        	    mTrack.mTrackStatistic.addGainLossAltitude(alt);
                    	    }
                        }
                	// A negative minimum counts as unset.
                	if(mMinAlt < 0 || mMinAlt > alt){
                	    mMinAlt = alt;
                	    mTrack.mMinAltTrackPoint = tp;
                	}
                	if(mMaxAlt < alt){
                	    mMaxAlt = alt;
                	    mTrack.mMaxAltTrackPoint = tp;
                	}
                    }
                }
                tp.mTrackAltLength = (int)mTrack.mTrackStatistic.mTrackLength;

        	TrackUtil.fillPixelPos(tp, descriptor, mPixel_pos);
        	// Both modes store the point. Only outside recording does ptp advance, and with
        	// minimizing allowed and mTrack.mAllPoints above 300, TrackUtil.minimize may thin
        	// mPoints.
        	if(recording){
        		mPoints.addElement(tp);
        	}else{
                mPoints.addElement(tp);
            	ptp = tp;
            	if(mTrack.mMinimizedAllowed && mTrack.mAllPoints > 300){
            	    if(TrackUtil.minimize(mPoints)){
            	    	mTrack.mMinimized = true;
            	    }
            	}
        	}
        	// The live end marker follows the last stored point; the start marker takes the first
        	// non-zero timestamp it sees.
        	TrackPoint ltp = mPoints.lastElement();
        	mLastEndSegment.setCoordinatesAndTime(ltp);
        	if(mLastStartSegment.mTimeStamp == 0 && ltp.mTimeStamp != 0){
        		mLastStartSegment.mTimeStamp = ltp.mTimeStamp;
        	}
            } else {
                mHasSpeedError = true;
            }
        }
        return ptp;
    }
    /**
     * Inits the points vectors for the track when record them.
     * @param navpoints Whether the waypoints vector is reset too.
     */
    protected void initAddQualifiedPoint(boolean navpoints) {
        mSegmentCounter = 0;
        // A blank ptp and a null ctp send the next regular point down the first-point path, and a
        // zero segment counter recreates the marker pair.
        ptp = new TrackPoint();
        ctp = null;
        mPoints = new VectorNS<TrackPoint>();
        if (navpoints) {
            mWaypoints = new VectorNS<TrackPoint>();
        }
        mSegmentStartEndPoints = new VectorNS<TrackPoint>();

        mProperties = new MyHashtable();
        mNearestPoint = -1;
        // Profile building and altitude quantization run only when the track graph has at most one
        // entry; otherwise the existing mSimplifyPoints are kept.
        hasNoTrackInfo = mTrack.mGraph.size()>1?false:true;
        mMinAlt = 200000; mMaxAlt = 0;
        pre_quantization_alt = 0;
        cur_quantization_alt = 0;
        s_mean = new float[4];
        s_mean_counter = 0;
        mPoints.clear();
        if(hasNoTrackInfo){
            mSimplifyPoints.clear();
        }
    }

    /**
     * True once the first point has created the initial marker pair.
     */
    public boolean hasSegment(){
    	return mSegmentCounter == 0?false:true;
    }
    
    /**
     * Reverses the list and maps each point's length and time onto the reversed direction; start
     * and end times are read before reversing. On a 5000 track timed 1000 to 1600, a point at 1200
     * and 1100 becomes 3800 and 1500. Each element is visited once, so the order after mirror()
     * does not matter.
     */
    private void mirrorPoints(VectorNS<TrackPoint> points) {
    	int size = points.size();
    	Object[] elements = points.getAllElements();
    	int len = (int) mTrack.mTrackStatistic.getTrackLength();
    	TrackPoint tp = (TrackPoint) elements[0];
    	long start_time = tp.mTimeStamp;
    	
    	tp = (TrackPoint) elements[size -1];
    	long end_time = tp.mTimeStamp;
    	
    	points.mirror();
    	for(int i = 0; i < size;i++) {
    		tp = (TrackPoint) elements[i];
    		tp.mTrackAltLength = len - tp.mTrackAltLength;
    		tp.mTimeStamp = end_time - tp.mTimeStamp + start_time;
    	}
    }
    
    /**
     * Inverts the command type of each track POI in the general navpoint category and writes it
     * back; a failure is logged without UI and the remaining POIs are still processed.
     */
    private void mirrorNavPoints(Track track) {
    	PoiCollection pois = new PoiCollection();
    	track.getPois(pois, false);
    	VectorNS<TrackPoi> pois2mirror = new VectorNS<TrackPoi>();
    	
    	for (Poi cur : pois.getPois()) {
    		if (cur.getCategory() == OsmCategories.getInstance().GENERAL_NAVPOINT.getCategory() && cur instanceof TrackPoi) {
    			pois2mirror.addElement((TrackPoi) cur);
    		}
    	}
    	
    	for (TrackPoi cur : pois2mirror) {
    		try {
    			cur.setNavCommandType(cur.getNavCommand().getNavCommandType().getInverted());
    			track.addOrUpdatePoi(cur);
    		} catch (Exception ex) {
    			// no UI at this level
    			Log.logErrorNoUi("mirrorNavPoint "+cur+" failed!", ex);
    		}
    	}
    }
    
    /**
     * Maps each profile entry's length onto the reversed track, so x 1200 on a 5000 track becomes
     * 3800; altitudes stay.
     */
    private void mirrorTuple(VectorNS points) {
    	int size = points.size();
    	Object[] elements = points.getAllElements();
    	int len = (int) mTrack.mTrackStatistic.getTrackLength();
    		
    	points.mirror();
    	for(int i = 0; i < size;i++) {
    		Tuple2f tp = (Tuple2f) elements[i];
    		tp.x = len - tp.x;
    	}
    }
    
    /**
     * Within each pair, the two points exchange meta info and timestamps and then exchange slots
     * in the element array; names stay with their objects. With an odd count the last entry is
     * left alone.
     */
    private void mirrorStartEndPoints(VectorNS<TrackPoint> points) {
    	int size = points.size();
    	Object[] elements = points.getAllElements();
    	TrackPoint stp;
    	TrackPoint etp;
    	TrackPointMetaInfo m;
    	long t;
    	for (int i=0; i < size-1; i += 2) {
    		stp = (TrackPoint) elements[i];
    		etp = (TrackPoint) elements[i+1];
    		
    		m = stp.mMetaInfo;
    		t = stp.mTimeStamp;
    			
        	stp.mMetaInfo = etp.mMetaInfo;
        	stp.mTimeStamp = etp.mTimeStamp;
        	
        	etp.mMetaInfo = m;
        	etp.mTimeStamp = t;
        	
        	elements[i] = etp;
        	elements[i+1] = stp;
    	}
    }
    
    /**
     * Lists with fewer than two entries are left as they are; navpoints are inverted in every
     * case.
     */
    public void mirror() {    	
    	if (mPoints != null && mPoints.size() > 1) {
    		mirrorPoints(mPoints);
    	}
    	mirrorNavPoints(mTrack);
    	if (mSimplifyPoints != null && mSimplifyPoints.size() > 1) {
    		mirrorTuple(mSimplifyPoints);
    	}
    	if(mSmartPoints != null && mSmartPoints.size() > 1) {
    		mirrorPoints(mSmartPoints);
    	}
    	if(mSegmentStartEndPoints != null && mSegmentStartEndPoints.size() > 1) {
    		mirrorStartEndPoints(mSegmentStartEndPoints);
    	}
    }
}
