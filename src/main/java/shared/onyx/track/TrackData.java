/*
 * Collects a track's points as they are loaded or recorded, and builds from them segment start and
 * end markers, waypoints, an altitude profile and altitude extremes; it can also reverse the whole
 * track. initAddQualifiedPoint resets the state before a run of addQualifiedPoint calls.
 * addQualifiedPoint checks each point against the previous reference point held in ctp, updates
 * the owning Track's statistics and returns the last point appended without forcing. mirror
 * reverses points, profile, markers and navigation commands together, so lengths and times run
 * from the new start. Methods that touch the owning Track need the constructor that receives it,
 * since the other constructor leaves mTrack null.
 */
package shared.onyx.track;

import shared.onyx.calories.config.SportActivityType;
import onyx.elevation.IElevationModel;
import fendelor.lang.StringTable;
import fendelor.location.Coordinate;
import shared.onyx.log.OnyxLogger;
import fendelor.map.IMapDescriptor;
import onyx.mapobject.Poi;
import onyx.mapobject.PoiCollection;
import onyx.mapobject.importer.OsmCategories;
import shared.onyx.track.cluster.TrackpointCluster;
import fendelor.util.MyHashtable;
import shared.onyx.util.VectorNS;

public class TrackData
{
	public int							mType            = 0;
	// left upper corner
	public TrackPoint					mTopLeft         = null;
	// right down corner
	public TrackPoint					mBottomRight     = null;
	public int							mNativeSize;
	MyHashtable							mProperties      = null;
	public VectorNS<TrackPoint>			mPoints          = new VectorNS<TrackPoint>();
	public VectorNS<TrackPoint>			mWaypoints       = new VectorNS<TrackPoint>();
	/**
	 * Altitude profile samples as (track length so far, altitude); a new sample is added when the
	 * summed altitude change exceeds 4.
	 */
	public VectorNS<Tuple2f>			mSimplifyPoints  = new VectorNS<Tuple2f>();
	/**
	 * Start and end marker points, stored as a pair per segment; the last element is the open
	 * segment's end marker, which addQualifiedPoint moves along with each stored point.
	 */
	public VectorNS<TrackPoint>			mSegmentStartEndPoints  = new VectorNS<TrackPoint>();
	public VectorNS<TrackPoint>			mSmartPoints     = null;
	public TrackpointCluster			mPointCluster;
	public TrackpointCluster			mSmartPointCluster;
	public int							mSequenceCounter;
	public int							mSegmentCounter;
	/**
	 * Counts points rejected for a zero altitude far from ctp; it is reset once it passes 100, or
	 * on init.
	 */
	public int							mErrorCounter;
	/**
	 * initAddQualifiedPoint sets mMinAlt to 200000 and mMaxAlt to 0, so the first qualifying
	 * altitude replaces both.
	 */
	public float						mMinAlt;
	public float						mMaxAlt;
	private float						pre_alt;
	/**
	 * Reference point each new point is compared with; it also moves onto points flagged as speed
	 * errors, even though those are not stored.
	 */
	private TrackPoint					ctp;
	/**
	 * Last point appended without forcing; addQualifiedPoint returns it.
	 */
	private TrackPoint					ptp;
	public double						mPs              = 100;

	/**
	 * Scratch buffer reused by every fillPixelPos call.
	 */
	private int[]						mPixel_pos       = new int[2];

	/**
	 * Markers of the currently open segment; the end marker follows the latest stored point.
	 */
	private TrackPoint					mLastStartSegment;

	private TrackPoint					mLastEndSegment;

	public int							mNearestPoint    = -1;
	private Track						mTrack;
	/**
	 * True when the track's graph has at most one entry; only then are profile samples and
	 * gain/loss steps recorded.
	 */
	private boolean						hasNoTrackInfo   = true;

	
	private static int					DIS_ALT_6M       = 36;
	private boolean						mHasSpeedError   = false;
	/**
	 * Ring of the last four slopes, indexed by s_mean_counter modulo 4; their mean sets the slope
	 * threshold.
	 */
	private float[]						s_mean           = new float[4];
	private int							s_mean_counter;
	private float						pre_quantization_alt;
	/**
	 * Altitude change summed since the last profile sample.
	 */
	private float						cur_quantization_alt;

	/**
	 * Corners start at sentinel coordinates; hashCode treats a top-left latitude of -89 or below
	 * as an unset box.
	 */
	TrackData(Track pTrack)
	{
		mTrack = pTrack;
		mTopLeft = new TrackPoint(new Coordinate("-89:00:00", "179:00:00"), null, null);
		mBottomRight = new TrackPoint(new Coordinate("89:00:00", "-179:00:00"), null, null);
	}

	/**
	 * Leaves mTrack null, so this instance cannot run addQualifiedPoint, initAddQualifiedPoint or
	 * mirror.
	 */
	TrackData(int type)
	{
		mTopLeft = new TrackPoint(new Coordinate("-89:00:00", "179:00:00"), null, null);
		mBottomRight = new TrackPoint(new Coordinate("89:00:00", "-179:00:00"), null, null);
		mType = type;
	}

	/**
	 * Multiplies the four corner coordinates of the bounding box, or of the first and last point
	 * when the box is unset, truncates the product to int and XORs the point count. For example,
	 * corners (48, 11) and (47, 12) give 297792, and with 5 points the result is 297797; with no
	 * box and no points it is 0.
	 */
	@Override
	public int hashCode()
	{
		int 						lResult = 0;
		int                         lPointCount = mPoints.size();
		final TrackPoint			lRealTopLeft;
		final TrackPoint 			lRealBottomRight;

		if (mTopLeft != null && mBottomRight != null && mTopLeft.getLatitude() > -89.0)
		{
			lRealTopLeft = mTopLeft;
			lRealBottomRight = mBottomRight;
		}
		else if (lPointCount > 0)
		{
			lRealTopLeft = mPoints.elementAt(0);
			lRealBottomRight = mPoints.elementAt(lPointCount - 1);
		}
		else
		{
			lRealTopLeft = lRealBottomRight = null;
		}

		if (lRealTopLeft != null && lRealBottomRight != null)
		{
			lResult =	(int) ((  lRealTopLeft.getLatitude() * lRealTopLeft.getLongitude() * lRealBottomRight.getLatitude()
                                * lRealBottomRight.getLongitude()
                               )
                        );
        }

        return lResult ^ lPointCount;
    }


	public MyHashtable getProperties()
	{
		return mProperties;
	}

	public void setProperties(MyHashtable pProperties)
	{
		mProperties = pProperties;
	}

	/**
	 * Lets the elevation model fill altitudes for every list that is present; mSmartPoints may be
	 * null.
	 */
	protected void adjustAltitude(IElevationModel pDemModel)
	{
		if (mPoints != null)
		{
			pDemModel.composePathElevations(mPoints.toType());			
		}

		if (mWaypoints != null)
		{
			pDemModel.composePathElevations(mWaypoints.toType());			
		}
		
		if (mSegmentStartEndPoints != null)
		{
			pDemModel.composePathElevations(mSegmentStartEndPoints.toType());			
		}
		
		if (mSmartPoints != null)
		{
			pDemModel.composePathElevations(mSmartPoints.toType());			
		}
		
		
	}

	/**
	 * When the point count equals mLastPoints, copies the last point's altitude onto every point;
	 * any other count leaves the points unchanged.
	 */
	protected void adjustStartAltitude(int mLastPoints)
	{
		int length = mPoints.size();
		if (length == mLastPoints)
		{
			float altitude = mPoints.lastElement().getAltitude();

			for (int i = 0; i < length; i++)
			{
				TrackPoint lTrackPoint = mPoints.elementAt(i);

				lTrackPoint.setAltitude(altitude);
			}
		}
	}

	/**
	 * Runs one point through the filter and returns ptp, or null when the point is dropped for a
	 * bad zero altitude. Points equal to ctp and speed errors are not stored and return the
	 * previous ptp. Points with meta info become waypoints or segment/track separators.
	 */
	protected TrackPoint addQualifiedPoint(TrackPoint pNewPoint, boolean pForceAdding) throws Exception
	{
		float 			lAltitude				= 0;
		TrackPoint 		lCurrentTrackPoint      = null;
		String 			lTrackname              = mTrack.mTrackName;
		String 			lPrintTrackname         = mTrack.getPrintName();
		IMapDescriptor 	lMap                    = mTrack.mMapDescriptor;

		// The first call after init opens segment 1 and, unless the point starts a new track,
		// creates named start and end markers; mProperties must be set, since its activityType is
		// read here.
		if (mSegmentCounter == 0 && mPoints.size() == 0)
		{
			++mSegmentCounter;

			if (!pNewPoint.isNewTrackSeparator())
			{
				mLastEndSegment = new TrackPoint(pNewPoint, StringTable.mNavEnd + " " + lPrintTrackname, lTrackname);
				mLastStartSegment = new TrackPoint(pNewPoint, StringTable.mNavStart + " " + lPrintTrackname + ";Start;", lTrackname);

				// Start and Stop of track has defined category
				SportActivityType 			lActivityType = SportActivityType.fromIndex(mProperties.getInt("activityType"));

				if (lActivityType == SportActivityType.HIKING)
				{
					mLastStartSegment.getMetaInfo().setCategory(OsmCategories.getInstance().TOUR_HIKING.getCategory());
				}
				else if (lActivityType == SportActivityType.BICYCLE)
				{
					mLastStartSegment.getMetaInfo().setCategory(OsmCategories.getInstance().TOUR_CYCLING.getCategory());
				}
				else if (lActivityType == SportActivityType.MOUNTAIN_BIKE)
				{
					mLastStartSegment.getMetaInfo().setCategory(OsmCategories.getInstance().TOUR_MOUNTAINBIKING.getCategory());
				}
				else if (lActivityType == SportActivityType.RUNNING)
				{
					// oow, no category available !
				}

				mSegmentStartEndPoints.addElement(mLastStartSegment);
				mSegmentStartEndPoints.addElement(mLastEndSegment);
			}
		}

		if (pNewPoint.mMetaInfo != null)
		{
			TrackUtil.fillPixelPos(pNewPoint, lMap, mPixel_pos);

			int lPointSize = mPoints.size();

			// Points carrying meta info without a command are waypoints only and never enter
			// mPoints or the statistics.
			if (pNewPoint.hasMetaInfoNoCommand())
			{
				// no speed
				// no vector
				mWaypoints.addElement(pNewPoint);
			}
			else
			{	// segment separator and there has no other starting segment
				// A segment separator after at least two points closes the current segment at the
				// last stored point and opens the next. With mSegmentCounter 1, the end marker is
				// replaced by End(1), and Start(2) and End(2) are added at the separator.
				if (pNewPoint.isNewSegmentSeparator() && (mSegmentCounter > 0) && (lPointSize > 1))
				{
					TrackPoint endPoint = mPoints.lastElement();
					if (!endPoint.isNewSegmentSeparator())
					{
						// remove last end point, copy the last status to a new end point
						mSegmentStartEndPoints.removeLast();
						
						TrackPoint lTrackPoint = new TrackPoint(endPoint, "End(" + this.mSegmentCounter + ")", lTrackname);
						mSegmentStartEndPoints.addElement(lTrackPoint);

						lTrackPoint = new TrackPoint(pNewPoint, "Start(" + ++this.mSegmentCounter + ")",  lTrackname);
						mLastStartSegment = lTrackPoint;

						lTrackPoint = new TrackPoint(pNewPoint, "End(" + this.mSegmentCounter + ")",  lTrackname);
						mLastEndSegment = lTrackPoint;

						mSegmentStartEndPoints.addElement(mLastStartSegment);
						mSegmentStartEndPoints.addElement(mLastEndSegment);
					}
				}
				else if (pNewPoint.isNewTrackSeparator())
				{
					TrackPoint lTrackPoint;
					TrackPoint endPoint = mPoints.lastElement();
					String meta_info = pNewPoint.getMetaInfoText();

					// close last segment
					if (endPoint != null && !endPoint.isNewTrackSeparator())
					{
						// Moves the open end marker to the last stored point before opening the
						// new track's pair, which is named after the separator's meta text.
						TrackPoint		lLastEndSegment = mSegmentStartEndPoints.lastElement();
						
						lLastEndSegment.setCoordinatesAndTime(endPoint);
					}

					lTrackPoint = new TrackPoint(pNewPoint, "Start(" + meta_info + ")",    lTrackname);
					mLastStartSegment = lTrackPoint;

					lTrackPoint = new TrackPoint(pNewPoint, "End(" + meta_info + ")",      lTrackname);
					mLastEndSegment = lTrackPoint;

					mSegmentStartEndPoints.addElement(mLastStartSegment);
					mSegmentStartEndPoints.addElement(mLastEndSegment);
				}

				// Separators are stored in mPoints too and carry ctp's track length forward.
				mPoints.addElement(pNewPoint);

				if (ctp != null)
				{
					pNewPoint.mTrackAltLength = ctp.mTrackAltLength;
				}

				ctp = pNewPoint;
			}
		}
		else
		if (ctp != null)
		{
			// A point that does not differ from ctp is ignored and the previous ptp is returned.
			if (pNewPoint.hasDiv(ctp))
			{

				// A zero altitude is treated as missing and looked up in the track's elevation
				// model when one exists.
				if ((pNewPoint.getAltitude() == 0.0) && (this.mTrack.getModel() != null))
				{
					lAltitude = this.mTrack.getModel().getElevation(pNewPoint);
					pNewPoint.setAltitude(lAltitude);
				}
				else
				{
					lAltitude = pNewPoint.getAltitude();
				}

				float lPointAlt = ctp.getAltitude();
				float lSectionDistance = (float)pNewPoint.distanceWithoutAltitude(ctp);
				// Slope is the absolute altitude change over horizontal distance; speed stays 0
				// unless both timestamps are positive and differ.
				float lSlope = Math.abs((lAltitude - lPointAlt) / lSectionDistance);

				float lSpeed 	= 0;
				float lDeltaT 	= 0;

				if ((pNewPoint.mTimeStamp > 0)
				 && (ctp.mTimeStamp > 0)
				 && (pNewPoint.mTimeStamp != ctp.mTimeStamp)
				)
				{
					lDeltaT = (pNewPoint.mTimeStamp - ctp.mTimeStamp);
				}

				if (lDeltaT != 0)
				{
				  lSpeed = lSectionDistance / lDeltaT;
				}

				// A zero altitude more than 100 away from ctp's altitude is rejected with null. On
				// the 101st such rejection, ctp moves to this point so later points are compared
				// against it.
				if ((lAltitude == 0.0) && ((lAltitude - lPointAlt > 100 || lAltitude - lPointAlt < -100)))
				{
					if (++mErrorCounter > 100)
					{
						ctp = pNewPoint;
						mErrorCounter = 0;
					}
					return null;
				}

				// ctp advances before the speed check, so a point flagged as a speed error becomes
				// the reference for the next one.
				ctp = pNewPoint;

				// a recorded track point reaching the speed error limit is a speed error
				if (!(this.mTrack.mHandMade) && 
				!(lSpeed < this.mTrack.mSpeedErr)
				&& (!(lSectionDistance < 10000) || (pNewPoint.mTimeStamp > 0))
				)
				{
					// A non-handmade point at or above mSpeedErr that is timed, or lies at least
					// 10000 away, is neither stored nor added to the length; only the flag is
					// kept.
					mHasSpeedError = true;
				}
				else
				{
					if (mHasSpeedError)
					{
						// After a speed error, the distance is measured from the last stored
						// point, because ctp was the skipped point.
						mHasSpeedError = false;
						// recalc distance
						lSectionDistance = (float) pNewPoint.distanceWithoutAltitude(mPoints.lastElement());
					}
					
					
					this.mTrack.mTrackStatistic.addLength(lSectionDistance);

					// Thres hold of defining if use pNewPoint av the mPoints,
					// make the curve smoother 
					float 			lSlopeThresold 	= (this.s_mean[0] + this.s_mean[1] + this.s_mean[2] + this.s_mean[3]) / 4;
				
					// The threshold is the mean of the previous four slopes plus 0.3, computed
					// before the current slope is stored. For example, slopes 0.1, 0.1, 0.2 and
					// 0.2 give 0.45, so a slope of 0.3 qualifies.
					lSlopeThresold += 0.3f;
					// add all slope to an array
					this.s_mean[(this.s_mean_counter % 4)] = lSlope;
					this.s_mean_counter++;

					// Altitude statistics skip non-handmade points that rise by at least twice the
					// horizontal distance; descents always pass this test.
					if ((this.mTrack.mHandMade)
				    || (this.mTrack.mHandMade	== false)	 && (lAltitude -lPointAlt < lSectionDistance * 2) 
				    )
				    {
				        this.mTrack.mTrackStatistic.initGainLossAltitude(lAltitude);

				        // The first point reaching this step seeds the profile.
				        if (this.mSimplifyPoints.size() == 0)
					    { 
						    this.mSimplifyPoints.addElement(new Tuple2f (this.mTrack.mTrackStatistic.mTrackLength, lAltitude));
					    }
		
						// Outside handmade tracks, a point updates the profile and extremes only
						// after more than four slopes have been seen, with altitude above 1,
						// threshold below 2 and slope from 0 up to below the threshold.
						if (this.mTrack.mHandMade
					    || ((this.s_mean_counter > 4) && (lAltitude > 1) 	
						&& (lSlopeThresold < 2) 							
						&& (lSlope < lSlopeThresold) && (lSlope >= 0)		)
						)
						{
							if (this.hasNoTrackInfo)
							{
								this.cur_quantization_alt +=lAltitude - lPointAlt;
								// Profile samples are quantised. For example, changes of +1.5, +2
								// and +1 sum to 4.5, which exceeds 4, so one sample and one
								// gain/loss step are recorded and the sum restarts at 0.
								if ((this.cur_quantization_alt > 4)    
								|| 	(this.cur_quantization_alt < -4))  
								{
									this.cur_quantization_alt = 0;
									
									this.mSimplifyPoints.addElement(new Tuple2f (this.mTrack.mTrackStatistic.mTrackLength, lAltitude));
		
									this.mTrack.mTrackStatistic.addGainLossAltitude(lAltitude,pNewPoint);
								}
							}
							
		
							// A negative mMinAlt is always replaced.
							if (((mMinAlt < 0) || (mMinAlt > lAltitude)))
							{
								mMinAlt = lAltitude;
								this.mTrack.mMinAltTrackPoint = pNewPoint;
							}
		
							if (mMaxAlt < lAltitude)
							{
								mMaxAlt = lAltitude;
								this.mTrack.mMaxAltTrackPoint = pNewPoint;
							}
						}
				    }
					// Each stored point keeps the cumulative length, truncated to int.
					pNewPoint.mTrackAltLength = (int) this.mTrack.mTrackStatistic.mTrackLength;

					TrackUtil.fillPixelPos(pNewPoint, lMap, mPixel_pos);

					// Forced points are stored without becoming ptp and without triggering
					// minimisation.
					if (pForceAdding)
					{
						mPoints.addElement(pNewPoint);
					}
					else
					{
						mPoints.addElement(pNewPoint);
						ptp = pNewPoint;

						// Once mTrack.mAllPoints exceeds 300 and minimisation is allowed,
						// TrackUtil.minimize is run on mPoints; mMinimized records a true result.
						if (mTrack.mMinimizedAllowed && mTrack.mAllPoints > 300)
						{
							if (TrackUtil.minimize(mPoints))
							{
								mTrack.mMinimized = true;
							}
						}
					}

					// The open end marker follows the last element of mPoints, and the start
					// marker takes the first non-zero timestamp seen.
					lCurrentTrackPoint = mPoints.lastElement();

					if ((mLastEndSegment != null))
					{
						mLastEndSegment.setCoordinatesAndTime(lCurrentTrackPoint);

						if ((mLastStartSegment.mTimeStamp == 0) && (lCurrentTrackPoint.mTimeStamp != 0))
						{
							mLastStartSegment.mTimeStamp = lCurrentTrackPoint.mTimeStamp;
						}
					}
				}
			}
		}
		else
		{
			// The first point without meta info is stored unfiltered and becomes both ctp and ptp;
			// handmade tracks seed the altitude extremes from it.
			TrackUtil.fillPixelPos(pNewPoint, lMap, mPixel_pos);

			mPoints.addElement(pNewPoint);
			pNewPoint.mTrackAltLength = (int) this.mTrack.mTrackStatistic.mTrackLength;
			
			ptp = pNewPoint;
			ctp = ptp;
			if (this.mTrack.mHandMade)
			{
				mMinAlt = pNewPoint.getAltitude();
				mMaxAlt = pNewPoint.getAltitude();
				this.mTrack.mMinAltTrackPoint = pNewPoint;
				this.mTrack.mMaxAltTrackPoint = pNewPoint;
			}

		}
		return ptp;
	}

	/**
	 * Resets the filter state before a new run of addQualifiedPoint; with z_flag, the waypoints
	 * are cleared as well.
	 */
	protected void initAddQualifiedPoint(boolean z_flag)
	{
		mSegmentCounter = 0;
		mErrorCounter = 0;
		ptp = new TrackPoint();
		ctp = null;
		mPoints = new VectorNS<TrackPoint>();
		mPointCluster = null;

		if (z_flag)
		{
			mWaypoints = new VectorNS<TrackPoint>();
		}
		
		mSegmentStartEndPoints = new VectorNS<TrackPoint>() ;
		mNearestPoint = -1;
		// The profile is cleared and rebuilt only when the graph has at most one entry.
		hasNoTrackInfo = mTrack.mGraph.size() <= 1;
		mMinAlt = 200000;
		mMaxAlt = 0;
		this.pre_quantization_alt = 0;
		this.cur_quantization_alt = 0;
		this.s_mean = new float[4];
		this.s_mean_counter=0;
		mPoints.clear();
		if (hasNoTrackInfo)
		{
			mSimplifyPoints.clear();
		}
	}

	/**
	 * Reverses point order and remaps cumulative length and time so they run from the new start.
	 * With track length 1000, a point at 300 becomes 700; with timestamps 100 to 160, a point at
	 * 120 becomes 140. Needs at least one point; mirror calls it only for more than one.
	 */
	private void mirrorPoints(VectorNS<TrackPoint> pPoints)
	{
		int lCount = pPoints.size();
		Object[] lValues = pPoints.getAllElements();
		
		TrackStatisticHandler lStatisticHandler = mTrack.mTrackStatistic;
		int lTrackLen = (int) lStatisticHandler.getTrackLength();
		TrackPoint lPoint = (TrackPoint) lValues[0];
		long lTime1 = lPoint.mTimeStamp;

		lPoint = (TrackPoint) lValues[lCount - 1];

		long lTimeLen = lTime1 + lPoint.mTimeStamp;

		pPoints.mirror();

		for (int i = 0; i < lCount; i++)
		{
			lPoint = (TrackPoint) lValues[i];
			lPoint.mTrackAltLength = lTrackLen - lPoint.mTrackAltLength;

			lPoint.mTimeStamp = lTimeLen - lPoint.mTimeStamp;
		}
	}

	/**
	 * Inverts the navigation command of each navigation-point POI of the track and writes it back;
	 * a POI that fails is logged and skipped.
	 */
	private void mirrorNavPoints(Track pTrack)
	{
		PoiCollection 		lPois = new PoiCollection();

		pTrack.getPois(lPois, TrackStartEndPoiMode.Never, null);

		VectorNS<TrackPoi> 	lTrackPois = new VectorNS<TrackPoi>();

		for (Poi lPoi : lPois.getPois())
		{
			if 	(lPoi.getCategory() == OsmCategories.getInstance().GENERAL_NAVPOINT.getCategory())
			{
				if (lPoi instanceof TrackPoi)
				{
					lTrackPois.addElement((TrackPoi) lPoi);
				}
			}
		}

		for (TrackPoi lPoi : lTrackPois)
		{
			try
			{
				lPoi.setNavCommandType(lPoi.getNavCommand().getNavCommandType().getInverted());
				pTrack.addOrUpdatePoi(lPoi);
			}
			catch (Exception e)
			{
				OnyxLogger.error("mirrorNavPoint " + lPoi + " failed!", e);
			}
		}
	}
	
	/**
	 * Reverses the profile and maps each length x to trackLength minus x; for a 1000 track, 250
	 * becomes 750.
	 */
	private void mirrorTuple(VectorNS<Tuple2f> pTuples)
	{
		int lCount = pTuples.size();
		Object[] lValues = pTuples.getAllElements();
		
		TrackStatisticHandler lStatisticHandler = mTrack.mTrackStatistic;
		int lTrackLen = (int) lStatisticHandler.getTrackLength();
		
		pTuples.mirror();
		Tuple2f lTuple;
		
		for (int i = 0; i < lCount; i++)
		{
			lTuple = (Tuple2f) lValues[i];
			lTuple.x = lTrackLen - lTuple.x;
		}
	}

	/**
	 * Walks neighbouring pairs, swapping their meta info and timestamps and their places in
	 * lValues. For a single start/end pair, the two points just exchange names and times, so the
	 * former end location becomes the start marker.
	 */
	private void mirrorStartEndPoints(VectorNS<TrackPoint> pPoints)
	{
		int lCount = pPoints.size();
		Object[] lValues = pPoints.getAllElements();
		TrackPoint lPoint1;
		TrackPoint lPoint2;
		TrackPointMetaInfo lInfo1;
		long lTime1;

		
		for (int i = 0; i < lCount - 1; i++)
		{
			lPoint1 = (TrackPoint) lValues[i];
			lPoint2 = (TrackPoint) lValues[i + 1];
			
          	lInfo1 = lPoint1.mMetaInfo;
          	lTime1 = lPoint1.mTimeStamp;
          	
          	lPoint1.mMetaInfo = lPoint2.mMetaInfo;
          	lPoint1.mTimeStamp = lPoint2.mTimeStamp;
          	
          	lPoint2.mMetaInfo = lInfo1;
          	lPoint2.mTimeStamp = lTime1;
          	
           	lValues[i] = lPoint2;
           	lValues[i + 1] = lPoint1;
		}
	}
	
	/**
	 * Each list is mirrored only when it has more than one entry, while navigation commands are
	 * inverted on every call.
	 */
	public void mirror()
	{
		if (mPoints != null && mPoints.size() > 1)
		{
			mirrorPoints(mPoints);
		}
		
		mirrorNavPoints(mTrack);
		
		if (mSimplifyPoints != null && mSimplifyPoints.size() > 1)
		{
			mirrorTuple(mSimplifyPoints);
		}
		
		if (mSmartPoints != null && mSmartPoints.size() > 1)
		{
			mirrorPoints(mSmartPoints);
		}
		
		if (mSegmentStartEndPoints != null && mSegmentStartEndPoints.size() > 1)
		{
			mirrorStartEndPoints(mSegmentStartEndPoints);
		}
	}
	
	/**
	 * True once addQualifiedPoint has handled its first point since init.
	 */
	public boolean hasSegment()
	{
		boolean lResult = mSegmentCounter != 0;
		
		return lResult;
	}
}

// EOF
