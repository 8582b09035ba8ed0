/*
 * Turns a fixed distance and a duration into a distance threshold: the larger of the fixed meters
 * and the distance covered in the stored seconds at a given speed.
 */
package onyx.mapobject.nav.impl;

public class AlgorithmicDistance {
  
  // 1-30 m/s  ==  3.6-108 km/h
  private static final int MaxSpeedMetersPerSeconds = 30;
  private static final int MinSpeedMetersPerSeconds = 1;
  
  
  
  private int meters;
  private int seconds;
  
  public AlgorithmicDistance(final int distanceMeters, final int distanceSeconds){
    this.meters = distanceMeters;
    this.seconds = distanceSeconds;
  }

  public int getDistanceInMeters(final double velocityMetersPerSeconds) {
    int distanceFromDuration = 0;  // off
    // Speed must lie strictly between 1 and 30 m/s, otherwise only the fixed meters count; e.g.
    // meters 50, seconds 10, speed 8 gives max(50, 80) = 80.
    if(MinSpeedMetersPerSeconds < velocityMetersPerSeconds && velocityMetersPerSeconds < MaxSpeedMetersPerSeconds){
      distanceFromDuration = (int)(this.seconds * velocityMetersPerSeconds);
    }
    
    // max
    return Math.max(this.meters, distanceFromDuration);
  }
  
}
