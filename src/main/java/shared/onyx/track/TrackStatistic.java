/*
 * Computes statistics for a recorded or in-progress Track: duration, length, altitude gain and
 * loss with their climb and descent times, heart rate, calories and several speed figures.
 * Duration, maximum speed and the point matched to a displayed coordinate are cached after their
 * first calculation, the last of these on the Track itself. Altitude figures are built up
 * incrementally: initGainLossAltitude seeds the reference altitude, each addGainLossAltitude call
 * folds in a new altitude, and addTemporaryAltitudeLengthOffset adds a provisional gain, loss and
 * length for a live position that has not been stored yet. Each later addGainLossAltitude or
 * addLength call clears those provisional values. Speed figures are scaled by 36 or 3.6, so the
 * maximum and the two averages are all ten times a per-hour rate.
 */
package shared.onyx.track;

import shared.onyx.filter.WeightedAverageFilterFloat;
import fendelor.location.Coordinate;
import onyx.util.MathUtil;
import shared.onyx.util.VectorNS;
import fendelor.track.Track;
import fendelor.track.TrackPoint;

public class TrackStatistic
{
  private static final long MaxSpeedCalculationOffsetFromTrackStartSeconds = 10L;
  private static final long MinTimeDistanceForMaxSpeedCalculationMs = 6000L;

  public float mAltitude;
  public float mAltitudeGain;
  public float mAltitudeLoss;
  public float mTrackLength;
  /**
   * Provisional horizontal distance from the last stored point to the live position; it is added
   * by getLengthWithOffset and cleared by addLength.
   */
  public float mTrackLengthOffset;
  
  /**
   * Start point of the climb or descent run whose duration is currently being measured; comparing
   * it with the run's start tells whether that run is still the active one.
   */
  private TrackPoint mCalcPointRef;
  private Track mTrack;  
  public long mTimeGain;
  public long mTimeLoss;
  /**
   * Duration of the current climb run that has not yet been added to mTimeGain; it is added when
   * the next climb run starts, so the getters add both values.
   */
  private long mTimeGainOff;
  private long mTimeLossOff;
  public float mAltitudeGainOffset;
  public float mAltitudeLossOffset;
  
  /**
   * Stored points where the current climb or descent run began; starting one kind of run resets
   * the other kind to null.
   */
  private TrackPoint prev_pointGain = null;
  private TrackPoint prev_pointLoss = null;
  public float mPreAltitude;
  
  public TrackStatistic(Track track)
  {
    super();
    mTrack = track;
    mTrackDurationSeconds_CalculationEndTimeStamp = mTrack.getRecordingStartTimeStamp() /1000;
  }
  
  /**
   * Cached segment duration in seconds; -1 means not yet calculated.
   */
  private int mTrackDurationSeconds = -1;
  /**
   * Timestamp, in seconds, up to which the cached duration counts; live recording time is measured
   * from here.
   */
  private long mTrackDurationSeconds_CalculationEndTimeStamp;
  public long getTrackDurationSeconds() 
  {
    // The sum over segments is calculated once; a track with one point or none caches 0 and is not
    // recalculated later.
    if ( mTrackDurationSeconds < 0 ) 
    {
      long trackDuration = 0;
      if ( mTrack.getTrackPointCount() > 1 ) 
      {
        int segmentCount = mTrack.mTrackData.mSegmentCounter;
        if ( segmentCount >= 1 ) 
        {
          int segmentTimesCount = mTrack.mTrackData.mSegmentStartEndPoints.size();
          Object[] arrTimes = mTrack.mTrackData.mSegmentStartEndPoints.getAllElements();
          // The list holds start and end points in pairs, so i steps by 2 and a trailing unpaired
          // entry is ignored. Pairs with a non-positive timestamp or an end that is not after the
          // start add nothing.
          for (int i = 0 ; i + 1 < segmentTimesCount; i = i+2) 
          {
            TrackPoint tpStart = (TrackPoint)arrTimes[i];
            TrackPoint tpEnd   = (TrackPoint)arrTimes[i + 1];
            if ( tpEnd.mTimeStamp > tpStart.mTimeStamp && tpEnd.mTimeStamp > 0 && tpStart.mTimeStamp > 0) {
              trackDuration += tpEnd.mTimeStamp - tpStart.mTimeStamp;
              mTrackDurationSeconds_CalculationEndTimeStamp = tpEnd.mTimeStamp;
            }
          }
        }
        else //no segments
        {
          TrackPoint tpStart = mTrack.getTrackPoint(0);
          TrackPoint tpEnd   = mTrack.getTrackPoint(mTrack.getTrackPointCount()-1);
          trackDuration = tpEnd.mTimeStamp - tpStart.mTimeStamp;
          if ( trackDuration < 0 ) {
            trackDuration = 0;
          }
          mTrackDurationSeconds_CalculationEndTimeStamp = tpEnd.mTimeStamp;
        }
      }

      mTrackDurationSeconds = (int)trackDuration;
    }
    // A track that is still recording also counts the time from the last calculated end until now,
    // or until the pause time if paused, minus the total pause time. Example: cached 600 s, end at
    // 1000, now 1100, paused 30 s gives 600 + 100 - 30 = 670.
    if ( mTrack.isRecordingTrack() ) 
    {
      long mRecordingPausedTimeStamp = mTrack.getRecordingPausedTimeStamp() / 1000;
      
      long plusTime = (
          ( (mRecordingPausedTimeStamp<=0)?System.currentTimeMillis() / 1000 : mRecordingPausedTimeStamp ) //if not paused - use current time
          -
          mTrackDurationSeconds_CalculationEndTimeStamp
          
      	);
      
      //cut time during track pause
      plusTime -= mTrack.getRecordingPauseDurationSeconds();
      
      return mTrackDurationSeconds + plusTime;
    }
    
    return mTrackDurationSeconds;
  }
  
	public float getTrackAltitude() {
		return mAltitudeGain;
	}

	public float getTrackAltitudeNegativ() {
		return mAltitudeLoss;
	}
	
	public float getTrackLength() {
		return mTrackLength;
	}

  public float getTrackSpeed(boolean bMax) 
  {
    if ( bMax ) 
    {
      return calcTrackMaxSpeed();
    } 
    else 
    {
      // Average speed is length divided by duration, times 36, which matches the ×10 scale of the
      // maximum speed.
      return (getTrackDurationSeconds() > 0)?(36.0f * (getTrackLength()/getTrackDurationSeconds())) : 0.0f;
    }
  }
  
  public float getHeartrate(boolean bMax) {
	  float fRetValue = 0f;
	  
      if ( bMax ) 
      {
          // The maximum is taken over all stored points. The average below counts only positive
          // readings, so points without heart rate do not pull it down.
          for ( TrackPoint trkPoint : mTrack.mTrackData.mPoints)
          {
        	  fRetValue = Math.max(trkPoint.mHeartRate, fRetValue);
          }
      } 
      else 
      {
    	  int nCount = 0;
          for ( TrackPoint trkPoint : mTrack.mTrackData.mPoints)
          {
        	  int nHeartrate = trkPoint.mHeartRate;
        	  if ( nHeartrate > 0 ) {
        		  fRetValue += nHeartrate;
        		  nCount++;
        	  }
          }
          
          if ( nCount > 0 ) {
        	  fRetValue = fRetValue/nCount;
          }
      	}
      
      return fRetValue;
  }

  public int getTrackCalories(ICalorieCalculator c) 
  {
    //update calories
	for (int i=0;i<mTrack.getTrackPointCount();i++) {
      TrackPoint tp = mTrack.getTrackPoint(i);
      if ( tp != null ) {
        long ms = tp.getTimeStamp();
        if ( ms != 0 ) {
          c.updateCalories(ms,tp);
        }
      }
    }
    
    return c.getCurrentCalories();
  }
  
  /**
   * Distance along the track of the point matched to the displayed coordinate, or 0 when there is
   * none.
   */
  public int getTrackLength(Coordinate coord) 
  {
    TrackPoint tp = getTrackLengthPoint(coord);
    if ( tp != null ) {
        return tp.mTrackAltLength;
    }
    return 0;
  }

  /**
   * Returns the length, then the whole seconds elapsed since the first smart track point, or null
   * if no point matches.
   */
  public int[] getTrackLengthTime(Coordinate coord) 
  {
    TrackPoint tp = getTrackLengthPoint(coord);
    if ( tp != null ) {
      VectorNS<TrackPoint> vec = mTrack.getSmartTrackPoints();
      TrackPoint tp2 = vec.elementAt(0);
      if ( tp2 != null ) {
          long ms = (tp.getTimeStamp() - tp2.getTimeStamp());
      	  
      	  return new int[]{tp.mTrackAltLength,(int)(+ms / (long)1000)};
      }
    }
    
    return null;
  }
  
  public static float[] getTrackSpeedValues(VectorNS<TrackPoint> vec)
  {
    // Entry 0 is never written by the calculation, so it stays 0.
    float[] fArrSpeedVals = new float[vec.size()];
    int[] pInt = new int[1];
    calcSpeedValuesFiltered(vec,fArrSpeedVals,pInt);
    return fArrSpeedVals;
  }

  public static float[] getTrackHeartrateValues(VectorNS<TrackPoint> vec)
  {
    float[] fArrHeartrateVals = new float[vec.size()];
    if ( vec != null ) {
        int nIndex = 0;
    	// Copies each point's heart rate in order, zeros included.
    	for (TrackPoint tPoint : vec) {
    		int nHeartrate = tPoint.mHeartRate;
    		fArrHeartrateVals[nIndex++] = nHeartrate; 
    	}
    }
    return fArrHeartrateVals;
  }
    
   public float getTrackCurrentSpeed(long[] timeMs) 
    {
      int size = mTrack.mTrackData.mPoints.size();
      Object[] arr =  mTrack.mTrackData.mPoints.getAllElements();
      float speed = 0;
      if (size > 2) 
      {
        float speedCount = 0.0f;
        int loopEnd = size - 1;
        // The loop runs once, with i = size - 2, so only the pair at size - 3 and size - 2 is used
        // and the newest point is left out. Example: with 5 points it uses indexes 2 and 3. The
        // result is length units per second, with no 3.6 or 36 factor.
        for ( int i = loopEnd - 1; i < loopEnd ; i++ ) {
          TrackPoint tpRef  = (TrackPoint)arr[ i - 1];
          TrackPoint tpBase = (TrackPoint)arr[ i ];
          long time = 0;
          if ( tpBase.isNewSegmentSeparator() || tpRef.isNewSegmentSeparator() ) {
            continue;
          }
          long tpTimeRef = tpRef.getTimeStamp();
          long tpTimeBase = tpBase.getTimeStamp();

      	  if ( tpTimeRef != 0 && tpTimeBase != 0 ) {
            time = tpTimeBase - tpTimeRef; //ms
          }
    		  
          float sec = (time>0)?((float)time / 1000.0f):0f;
          if ( sec > 0 )
          {
            int dist = tpBase.mTrackAltLength - tpRef.mTrackAltLength;
            speed += (
                (float)(dist)
                /
                sec
                );
            // Reports the timestamp of the point the speed refers to.
            timeMs[0] = tpTimeBase;
            speedCount += 1.0f;
          }
        }
  
        if ( speedCount > 0 ) {
          speed /=  speedCount;
        }
      }
      return speed;
    }
   
   /**
    * Cached maximum speed; a result of exactly 0 is not treated as cached, so it is recalculated
    * on every call.
    */
   private float mMaxSpeedSaved = 0f;
    public float calcTrackMaxSpeed()
    {
      if ( mMaxSpeedSaved != 0f ) {
        return mMaxSpeedSaved;
      }
      int[] iArrResults = new int[1];
      calcSpeedValuesFiltered(mTrack.mTrackData.mPoints, null, iArrResults);
      mMaxSpeedSaved = iArrResults[0];
      
      return iArrResults[0];
    }
    public float calcTrackAvgSpeed() {

    	int size = mTrack.mTrackData.mPoints.size();
        Object[] arr =  mTrack.mTrackData.mPoints.getAllElements();
        float sumDist = 0.0f;
        float sumTime = 0.0f;
        if ( size > 1 ) {
          // Each pair spans four steps, at i - 4 and i, and the windows overlap, so most stretches
          // are counted up to four times. Seconds are truncated to whole values, and pairs shorter
          // than one second are skipped.
          for ( int i = 5; i < size; i++ ) 
          {
            TrackPoint tpRef2 = (TrackPoint)arr[ i - 4 ];
            TrackPoint tpBase2 = (TrackPoint)arr[ i ];
            if ( tpBase2.isNewSegmentSeparator() || tpRef2.isNewSegmentSeparator() ) {
              continue;
            }

            long sec = (tpBase2.getTimeStamp() - tpRef2.getTimeStamp()) / 1000;
            if ( sec > 0 )
            {
              int lenDiff = tpBase2.mTrackAltLength - tpRef2.mTrackAltLength;
              sumDist += lenDiff;
              sumTime += sec;
            }
          }
        }

        if ( sumTime <= 0 ) {
          return 0.0f;
        }
        return sumDist / sumTime * 36.0f;
    }

  public float getGainAltitudeWithOffset() 
  {
    return mAltitudeGainOffset + mAltitudeGain;
  }
  
  public float getLossAltitudeWithOffset() 
  {
    return mAltitudeLossOffset + mAltitudeLoss;
  }
  
  /**
   * Provisional values replace the previous ones instead of adding to them. Example: reference 500
   * m and live altitude 497 m give a loss offset of 3 and a gain offset of 0. If no reference
   * altitude has been seeded yet, the altitude change is 0.
   */
  public void addTemporaryAltitudeLengthOffset( Coordinate coord ) 
  {
    Coordinate lastCoord = mTrack.mTrackData.mPoints.lastElement();
    if ( lastCoord == null ) {
      return;
    }
    float altDiff = (mPreAltitude!=0f)?(coord.getAltitude() - mPreAltitude):0f;
    float distMeter = (float)coord.distanceWithoutAltitude(lastCoord);
    if ( (altDiff) > 0 ) {
        mAltitudeGainOffset = altDiff;
        mAltitudeLossOffset = 0f;
    } else {
        mAltitudeLossOffset = (altDiff) * (-1f);
        mAltitudeGainOffset = 0f;
    }
    mTrackLengthOffset = distMeter;
  }
  
  public float getLengthWithOffset() 
  {
    return mTrackLength + mTrackLengthOffset;
  }
  
  public void  addLength(float lengthToAdd) 
  {
    // The length that was actually added replaces the provisional distance.
    mTrackLengthOffset = 0f;
    mTrackLength += lengthToAdd;
  }
  
  public void initGainLossAltitude(float altCurr ) {
    // A reference altitude of exactly 0 counts as unset, so a real altitude of 0 would be replaced
    // on the next call.
    if ( mPreAltitude == 0f ) {
      //use this first call
      mPreAltitude = altCurr;
    }
  }
  
  public long getTrackDurationSecondsLoss() {
    // Stored plus running milliseconds, truncated to whole seconds.
    return (mTimeLoss + mTimeLossOff) / 1000;
  }
  public long getTrackDurationSecondsGain() {
    return (mTimeGain + mTimeGainOff) / 1000;
  }
  /**
   * An altitude change of 0 takes the descent branch and adds nothing to the loss. The start of
   * each run is the last stored point, unless that point is a segment separator. Time is measured
   * as the timestamp of tp minus the run's start; the first call of a new run only stores the
   * previous run's time of that kind and makes this run the reference.
   */
  public void addGainLossAltitude( float altCurr, TrackPoint tp ) 
  {
    mAltitudeGainOffset = 0f;
    mAltitudeLossOffset = 0f;
    float altDiff = altCurr - mPreAltitude;
    mPreAltitude = altCurr;
    if ( altDiff > 0 ) {
        mAltitudeGain += altDiff;
        
        if ( prev_pointGain == null ) {
          prev_pointGain = mTrack.mTrackData.mPoints.lastElement();
          if ( prev_pointGain.isNewSegmentSeparator() ) {
            prev_pointGain = null;
          }
          prev_pointLoss = null;
        }
        
        if ( prev_pointGain != null )   
        {
          if ( tp != null )
          {
            // When a run starts, its start point differs from mCalcPointRef, so the else branch
            // runs first. Later calls in the same run update the running duration.
            if ( mCalcPointRef == prev_pointGain ) {
              //pointRef is still valid
              mTimeGainOff = tp.getTimeStamp() - prev_pointGain.getTimeStamp();
            } else {
              //pointRef is not valid anymore
              mTimeGain += mTimeGainOff;
              mTimeGainOff = 0;
              mCalcPointRef = prev_pointGain;
            }
          }
        }
        
    } else {
        mAltitudeLoss += (altDiff) * ( -1f );
        
        if ( prev_pointLoss == null && tp != null ) {
          prev_pointLoss = mTrack.mTrackData.mPoints.lastElement();
          if ( prev_pointLoss.isNewSegmentSeparator() ) {
            prev_pointLoss = null;
          }
          prev_pointGain = null;
        }
        
        if ( prev_pointLoss != null && tp != null )   
        {
          if ( mCalcPointRef == prev_pointLoss ) {
            //pointRef is still valid
            mTimeLossOff = tp.getTimeStamp() - prev_pointLoss.getTimeStamp();
          } else {
            //pointRef is not valid anymore
            mTimeLoss += mTimeLossOff;
            mTimeLossOff = 0;
            mCalcPointRef = prev_pointLoss;
          }
        }
    }					    
  }
  
  /**
   * Sum of straight distances between consecutive stored points, separators included, truncated to
   * an integer.
   */
  public int calcTrackLength() 
  {
    int size = mTrack.mTrackData.mPoints.size();
    Object[] arr =  mTrack.mTrackData.mPoints.getAllElements();

    double dist_points = 0.0; //the ideal length (kind of a minimum length), using the single points position
    if (size > 1) {
      for (int i = 1; i<size;i++) {
    	            TrackPoint point1 = (TrackPoint)arr[i-1];
    	            TrackPoint point2 = (TrackPoint)arr[i];
        dist_points += point2.distance(point1); 
      }
    }
    
    return (int)(dist_points); 
  }

  /**
   * Adds up the positive rises of a profile whose x is the distance and y the altitude, up to
   * maxDist. On the step that crosses maxDist, a rise is interpolated linearly. Example: (0,100),
   * (50,110), (100,130) with maxDist 75 gives 10 + 20/50*25 = 20. If maxDist lies beyond the last
   * x, the result is the total rise.
   */
  public static int calcAltitude(VectorNS<Tuple2f> inPoints, float maxDist)
  {

	    int size = inPoints.size();
	    Object[] arr =  inPoints.getAllElements();

	    float altitude= 0.0f;
	    if (size > 0) {
	      float distCurr = 0.0f;
	      Tuple2f point1 = (Tuple2f)arr[0];

	      for (int i = 0; i<size;i++) {
	    	  Tuple2f point2 = (Tuple2f)arr[i];

	        float yDiff = point2.y - point1.y;
	        float xDiff = point2.x - point1.x;

	        if ( point2.x >= maxDist ) {
	          //last point reached
	          if ( yDiff > 0 ) {
	            //calc altitude fragment
	            yDiff = yDiff / xDiff * (maxDist - point1.x);
	          }
	          if ( yDiff > 0 ) {
	      		  altitude = distCurr + yDiff;
	          } else {
		      		altitude = distCurr;
	          }

	          break;
	          
	        } else {
	      	  if ( yDiff > 0.0f ) {
	      		  distCurr += yDiff;
	      		  if ( i == size-1) { altitude = distCurr; }
	      	  } else  {
	            if ( i == size-1) 
	            { 
		      		altitude = distCurr;
	            }
	          }
	        }
	        point1 = point2;
	      }

	      inPoints.elementAt(size - 1);
	    }
	    
	    return (int)(altitude); 
	  
  }

  
  /**
   * works with the coordinate proposed by the GUI. optimizes if still the same 
   * @param dispCoord the displayed coordinate
   * @return the track point used for the length, or null
   */
  private TrackPoint getTrackLengthPoint( Coordinate dispCoord ) 
  {
    // The matched point is recalculated when nothing is cached, including a previous null result,
    // or when the coordinate differs according to hasDiv. The result and the coordinate are stored
    // on the Track.
    boolean condition = mTrack.mCurrentLengthTrackPoint==null 
            || mTrack.mCurrentLengthCoordinate==null 
            || mTrack.mCurrentLengthCoordinate.hasDiv(dispCoord);

    TrackPoint tp = null; 
    if ( condition ) {
      //out of tolerance
      tp = getLengthPoint( dispCoord );
      
      mTrack.mCurrentLengthTrackPoint = tp;
      mTrack.mCurrentLengthCoordinate = dispCoord;
    } else {
      //cache value 
      tp = mTrack.mCurrentLengthTrackPoint;
    }
    return tp;
  }
  
  private TrackPoint getLengthPoint( Coordinate dispCoord ) 
  {
    // The track's direction point takes priority. Otherwise the nearest display point index is
    // used, calculated and stored in mNearestPoint when the track has none (-1). The result is
    // null if the index is out of range.
    TrackPoint directionPoint  = mTrack.getDirectionPoint();
    if (directionPoint != null) {
      return directionPoint;
    }

      TrackPoint ret_val = directionPoint;

      VectorNS<TrackPoint> vecAll = mTrack.getSmartTrackPoints();
      int nearNewPoint = mTrack.getNearestDisplPoint();
      
      if (nearNewPoint == -1) 
      {
        nearNewPoint = TrackUtil.getNearestPoint( dispCoord, vecAll );
        mTrack.mTrackData.mNearestPoint = nearNewPoint;
      }
      
      if ( nearNewPoint != -1 
            && vecAll != null && vecAll.size() > nearNewPoint) 
      {
        ret_val = vecAll.elementAt(nearNewPoint);
      }

      return ret_val;
  }
  
  
  /**
   * Counts the steps from point 1 until the track length grows by at least 100, looking at no more
   * than the first 20 points, and defaults to 3. Example: lengths 10, 50, 110 at points 1 to 3
   * return 2.
   */
  private static int estimateOptimalSpeedAveragingWindow(VectorNS<TrackPoint> data) {

	  int searchEnd = MathUtil.min(20, data.size());
	  if (data.size() >= 3) {
		  TrackPoint p1 = data.elementAt(1);
		  for (int i = 2; i < searchEnd; i++) {
			  TrackPoint p2 = data.elementAt(i);
			  int distance =  p2.mTrackAltLength - p1.mTrackAltLength;
			  if (distance >= 100) {
				  return i - 1;
			  }
		  }
	  }
	  // default window
	  return 3;
  }
  
  private static void calcSpeedValuesFiltered(
      VectorNS<TrackPoint> vec,
      float[] fArrSpeed,
      int[] pIntMaxSpeed
      )
  {
	  
	  // The window sets both the look-ahead, where the speed at i uses point i + window, and the
	  // largest time gap allowed, which is 100 seconds per step. The filter length is at least 5.
	  final int estimatedSpeedAveragingWindow = estimateOptimalSpeedAveragingWindow(vec);
	  final int maxAllowedTimeDifference = estimatedSpeedAveragingWindow * 100;
    int offsetSpeed_perSpeedAlgorithm = estimatedSpeedAveragingWindow;

	  int vecSize = vec.size();
    Object[] arr = vec.getAllElements();
    // While it is set, k stays pinned to that segment separator or to the last point until i
    // reaches it.
    int lastSegmentBreakIndex = -1;
    
    int speedAvging = MathUtil.max(5,offsetSpeed_perSpeedAlgorithm);
    
    WeightedAverageFilterFloat speedFilter = new WeightedAverageFilterFloat(speedAvging,3);
    
    float maxSpeed = 0;
  
     for (int i= 1; i < vecSize; i++)
     {
       int k = i + offsetSpeed_perSpeedAlgorithm;  
       // Past the end, the look-ahead stays pinned to the last point. When i reaches the pinned
       // point, the filter is reset and the pin is cleared, so the speed at that index stays
       // unset.
       if (k >= vecSize) 
       {
            lastSegmentBreakIndex = vecSize - 1; //last point
       }
    
       if ( lastSegmentBreakIndex >= 0 ) 
       {
          k = lastSegmentBreakIndex;
       }
       
       TrackPoint tp1 = (TrackPoint)(arr[i]);  
       TrackPoint tp2 = (TrackPoint)(arr[k]);
  
       if ( tp2 == tp1 ) {
         speedFilter = new WeightedAverageFilterFloat
                 (
                     speedAvging
                     ,3); 
         lastSegmentBreakIndex = -1;
         continue;
       }
       
       if ( lastSegmentBreakIndex < 0 ) {
         // A separator ahead pins k to it, so speeds never span across segments.
         if ( tp2.isNewSegmentSeparator() ) {
            lastSegmentBreakIndex = k;
         }
       }
       long tp1Time = tp1.getTimeStamp();
       long tp2Time = tp2.getTimeStamp();
       long difference = (tp2Time - tp1Time)/1000; //sec
       
       if ( lastSegmentBreakIndex < 0 ) {
         // The fallback to i + 1 only applies while nothing is pinned; then k is below vecSize, so
         // i + 1 is in range.
         if ( difference > maxAllowedTimeDifference ) 
         {
           //time gap too large: use the next point instead
           tp2 = (TrackPoint)(arr[i + 1]);
           tp2Time = tp2.getTimeStamp();
           difference = (tp2Time - tp1Time)/1000; //sec
         }
       }
       float speed = 0f;
       
       int distance =  tp2.mTrackAltLength - tp1.mTrackAltLength;
       // Gaps shorter than one second give a speed of 0, but that 0 still goes into the filter.
       if (difference >= 1) {
         speed = (float)distance/difference*3.6f;
       }
       
       float filteredSpeed = speedFilter.filterValue(speed,1);
        
       if (filteredSpeed > maxSpeed) {
        	maxSpeed = filteredSpeed;
       }
        
       if ( fArrSpeed != null ) 
       {
         fArrSpeed[i] = filteredSpeed;
       }
     }

     // The maximum is stored as ten times the filtered value, truncated to an integer.
     pIntMaxSpeed[0] = (int)(maxSpeed*10);
  }

  
}
