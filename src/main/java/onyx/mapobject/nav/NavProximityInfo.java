package onyx.mapobject.nav;

/**
 * Immutable snapshot of a position's relation to a navigation command.
 */
public class NavProximityInfo
{
	private boolean mIsClose;
	private double mDistance;
	private double mSpeedMeterPerSecond;
	/*
	 *  if approaching, then the distance is decreasing with time. Otherwise (the distance
	 *  is staying constant or increasing with time) 
	 */
	private boolean mIsApproaching;
	
	
	/**
	 * shouldDisplay is what isClose returns. The distance is in meters along the route and the
	 * speed is in meters per second.
	 */
	public NavProximityInfo(boolean shouldDisplay, double distanceOnRouteMeters, double currentTrackSpeed, boolean isApproaching)
    {
		mIsClose = shouldDisplay;
		mDistance = distanceOnRouteMeters;
		mSpeedMeterPerSecond = currentTrackSpeed;
		mIsApproaching = isApproaching;
    }

	public boolean isClose()
	{
		return mIsClose;
	}

	public double getDistance()
	{
		return mDistance;
	}

	public double getSpeedMetersSecond()
	{
		return mSpeedMeterPerSecond;
	}

	public boolean isApproaching()
	{
		return mIsApproaching;
	}
}
