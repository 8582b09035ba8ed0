/*
 * Copies a route track's points, and optionally its waypoints, into another track as route-tagged
 * points, and can later remove those copies. Each copy holds a reference to its source route.
 * Removal finds copies by comparing that reference by identity, so deletion must be passed the
 * same Track instance that was added.
 */
package fendelor.track;

import shared.onyx.util.VectorNS;

public class TrackPointWithRoute extends TrackPoint
{
	/**
	 * Copies the point's data through the superclass and then reuses the source point's meta info
	 * object by reference.
	 */
	public TrackPointWithRoute(Track route, TrackPoint _point)
	{
		super(_point,null,null);
		mMetaInfo = _point.mMetaInfo;
		mRoute = route;
	}
	
	/**
	 * Adds all points of routeTrack to targetTrack
	 * 
	 * @param targetTrack
	 * @param routeTrack
	 * @param addWaypoints 
	 */
	public static void addRouteToTrack(Track targetTrack, Track routeTrack,boolean append_mAtEnd, boolean addWaypoints)
	{
		int track_point_count = routeTrack.getTrackPointCount();
		long dummy_route_time_stamp;
		
		// Appended points take the time stamp of the target's last point and inserted points take
		// that of its first point. An empty target uses the current clock time.
		if (targetTrack.getTrackPointCount() > 0)
		{
			dummy_route_time_stamp = targetTrack.getTrackPoint(append_mAtEnd ? targetTrack
					.getTrackPointCount() - 1 : 0).mTimeStamp;
		}
		else
			dummy_route_time_stamp = System.currentTimeMillis();

		for (int i = 0; i < track_point_count; i++)
		{
			TrackPointWithRoute point = new TrackPointWithRoute(routeTrack,
							routeTrack.getTrackPoint(i));
			// Every copied route point gets this same time stamp, so the route adds no time span
			// to the target.
			point.mTimeStamp = dummy_route_time_stamp;
			// Inserting at index i for i = 0, 1, 2… puts the route in its own order in front of
			// the existing points.
			if (append_mAtEnd)
				targetTrack.addTrackPointNativ(point);
			else
				targetTrack.insertTrackPointNativ(point, i);
		}

		if (addWaypoints)
		{
			int way_point_count = routeTrack.getWayPointCount();
			for (int i = 0; i < way_point_count; i++)
			{
				TrackPointWithRoute point = new TrackPointWithRoute(routeTrack,routeTrack
						.getWayPoint(i));

				// Waypoints are always appended to the target's waypoint list, whatever
				// append_mAtEnd says.
				targetTrack.mTrackData.mWaypoints.add(point);
			}
		}
	}

	private static int removeAllRoutePoints(VectorNS<TrackPoint> points, Track route)
	{
		int size_deleted = 0;
		int start = 0;
		int end = -1;
		int size = points.size();
		if (size == 0)
			return size_deleted;
		
		/// get index of first and last point of route 
		for (int i= size-1; i >= 0; i--)
		{
			Object obj = points.elementAt(i);
			if (obj instanceof TrackPointWithRoute
					&& ((TrackPointWithRoute) obj).mRoute == route)
			{
				if (end < 0)
					end = i;
			}
			else if (end >= 0)
			{
				start = i + 1;
				break;
			}
		}

		if (end >= 0)
		{
			points.removeElementRangeAt(start, end - start + 1);
			size_deleted = end - start + 1;
		}
			
		return size_deleted;
	}

	public static int deleteRouteFromTrack(Track targetTrack, Track route)
	{
		// If the target has no points, this returns 0 without looking at its waypoints.
		if (targetTrack.mTrackData.mPoints.size() == 0)
			return 0;
		int deleted_points = removeAllRoutePoints(targetTrack.mTrackData.mPoints, route);
		deleted_points += removeAllRoutePoints(targetTrack.mTrackData.mWaypoints, route);
		return deleted_points;
	}

	@Override
	public int hashCode()
	{
		// Every instance hashes to 0, so hash-based collections put them all in one bucket and
		// rely on equality checks.
		return 0;	
	}

  public Track mRoute;
}
