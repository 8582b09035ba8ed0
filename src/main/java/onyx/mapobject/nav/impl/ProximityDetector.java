/*
 * Decides, from a series of timestamped positions, whether the user is steadily getting closer to
 * a destination and whether it is within reach. Distance changes up to a delta are ignored. Larger
 * ones move an approaching counter up or down and, when closer, update the approaching speed. The
 * Poi-based entry resolves a TrackPoi to its neighbouring smart track points and only evaluates
 * while the user is nearer the preceding point. It then delegates to the coordinate-based method.
 * Previous distance, timestamp, counter and speed persist across calls.
 */
package onyx.mapobject.nav.impl;

import onyx.mapobject.Poi;
import onyx.mapobject.nav.NavProximityInfo;

import fendelor.location.Coordinate;
import fendelor.track.TrackPoi;
import fendelor.track.TrackPoint;
import fendelor.track.TrackUtil;
import shared.onyx.util.VectorNS;

/*
 * nicht zu nahe, aber auch nicht zu weit weg
 * wenn:
 *   - näher dran
 *      und  
 *   - delta | dist > mindestens
 * 
 */
public class ProximityDetector {
  
  public final static int DefaultDeltaDistanceMetersForTrigger = 10;
  public final static int DefaultMinApproachingCount = 3;
  
  /**
   * Minimum change in meters before a step counts as closer or farther.
   */
  private int mDeltaDistanceMetersForTrigger;
  
  // gibt an, wie oft hintereinander "näher dran"
  private int mMinApproachingCount;
  private int mApproachingCount;
  
  
  /**
   * -1 marks that no distance has been recorded yet.
   */
  private double mPreviousDistanceMeters = -1;
  private long mPreviousTimeStamp = -1;

  // für "smart" Poi
  private Coordinate mDestCoorPrev;
  private Coordinate mDestCoorPost;
  private Poi  mDestPoi;

  private AlgorithmicDistance mDistanceThreshold;
  
  /**
   * Last measured approaching speed in m/s; 0 until the first closer step, then kept until the
   * next one.
   */
  private double mApproachingSpeed;
  
  public ProximityDetector(int deltaDistanceThresholdMeters, int minApproachingCount, AlgorithmicDistance distanceThreshold){
    this.mDeltaDistanceMetersForTrigger = deltaDistanceThresholdMeters;
    this.mMinApproachingCount = minApproachingCount;
    this.mDistanceThreshold = distanceThreshold;
  }
  
  public ProximityDetector(AlgorithmicDistance distanceThreshold){
    this(DefaultDeltaDistanceMetersForTrigger, DefaultMinApproachingCount, distanceThreshold);
  }
  
  
  public NavProximityInfo updateAndCheckIfApproaching(final long timeStamp, Coordinate currentPos, Poi destPos){
    NavProximityInfo info = null;
    
    if(destPos instanceof TrackPoi){
      TrackPoi tp = (TrackPoi)destPos;
      
      // Neighbour points are looked up only when the TrackPoi changes; if the nearest point is the
      // first or last of the track, prev and post are left unchanged.
      if(tp != this.mDestPoi){
        //TODO sollte hinter TrackPoi gehören...
        VectorNS<TrackPoint> points = tp.getTrack().getSmartTrackPoints();
        int p = TrackUtil.getNearestPoint(tp.getPosition().getCoordinate(), points);
        if(p > 0 && p < points.size()-1){
          this.mDestCoorPrev = points.elementAt(p-1);
          this.mDestCoorPost = points.elementAt(p+1);
        }
        this.mDestPoi = tp;
      }
      
      // Without both neighbours, or once the user is at least as near the following point as the
      // preceding one, info stays null.
      if(this.mDestCoorPrev != null && this.mDestCoorPost != null){
        // not "yet there"
        if(currentPos.distance(this.mDestCoorPrev) < currentPos.distance(this.mDestCoorPost))
        {
          info = this.updateAndCheckIfApproaching(timeStamp, currentPos, tp.getPosition().getCoordinate());
        }
      }
    }else{
      info = this.updateAndCheckIfApproaching(timeStamp, currentPos, destPos.getPosition().getCoordinate());
    }
    
    return info;
  }
  

	/**
	 * Returns within-reach flag, current distance, approaching speed and approaching flag.
	 */
	NavProximityInfo updateAndCheckIfApproaching(final long timeStamp, Coordinate currentPos, Coordinate destPos){
		
			final double distance = destPos.distance(currentPos);
      
			boolean currentlyApproaching = true;
      
      // STEP 1
			if(this.mPreviousDistanceMeters >= 0){
  			// but "how much"?
        
  			// wenn bisher "näher dran" und jetzt "weiter weg"
        final double distanceChange = (mPreviousDistanceMeters - distance);
        double absDistanceChange = (distanceChange < 0.0d) ? (-1d * distanceChange) :  distanceChange;
        // Changes of at most the delta keep the old reference distance and timestamp, so slow
        // movement adds up; with delta 10, previous 100 m then 95 m is ignored, and a later 88 m
        // counts as a 12 m closer step.
        if(absDistanceChange > mDeltaDistanceMetersForTrigger){
          
          // Closer: the counter rises, capped at the minimum count, and speed is meters over
          // elapsed milliseconds times 1000, so 12 m in 2000 ms gives 6 m/s.
          if(distanceChange > 0.0d)
          {
            // update approaching counter
            if(mApproachingCount < mMinApproachingCount){
              ++mApproachingCount;
            }
            
            // approaching speed ermitteln
            
            mApproachingSpeed = 1000d * (absDistanceChange) / (timeStamp-this.mPreviousTimeStamp); 
          }else
          {
            // nope, so count down
            if(mApproachingCount > 0){
              // Farther: the counter drops, not below 0, and this call reports not approaching.
              --mApproachingCount;
            }
            currentlyApproaching = false;
          }
          
          // shift over
          this.mPreviousDistanceMeters = distance;
          this.mPreviousTimeStamp = timeStamp;
        }
        
      }else{
        this.mPreviousDistanceMeters = distance;
        this.mPreviousTimeStamp = timeStamp;
      }
      
      // Ignored small steps keep currentlyApproaching true, so only the counter reaching the
      // minimum (default 3) and no receding step on this call matter.
      boolean isApproaching = (currentlyApproaching && mApproachingCount >= mMinApproachingCount);
      
      boolean isWithinReach = isApproaching;
      
      // With a threshold, reach also needs the distance below the speed-dependent threshold;
      // without one, approaching alone counts as within reach.
      if(isApproaching && this.mDistanceThreshold != null)
      {
        int checkDistance = this.mDistanceThreshold.getDistanceInMeters(mApproachingSpeed);
        if(distance < checkDistance){
          isWithinReach = true;
        }else{
          isWithinReach = false;
        }
        
      }
      
      
      
      return new NavProximityInfo(isWithinReach, distance, mApproachingSpeed, isApproaching);
	}
  
}
