package fendelor.statistic;

import fendelor.apps.common.ITrack;
import fendelor.location.ILocation;

/**
 * Takes location updates and exposes the track they belong to.
 */
public interface IStatisticManager 
{
    /**
     * Update with the current location.
     * 
     * @param currentLocation
     */
    public void update(ILocation currentLocation);
    
    /**
     * Return ITrack.
     */
    public ITrack getTrack();
}
