/*
 * Marks track points that were copied from a route, so the route can later be removed from the
 * track again. Copies keep the route's meta info and a reference to the route. They are added at
 * the start or end of the track's points and, if asked, to its waypoints. Removal looks for
 * instances that refer to the same route object.
 */
package shared.onyx.track;

import shared.onyx.util.VectorNS;
import fendelor.track.Track;
import fendelor.track.TrackPoint;

public class TrackPointWithRoute extends TrackPoint
{
   public Track mRoute;

   public TrackPointWithRoute(Track route, TrackPoint from)
   {
      super(from, null, null);
      mMetaInfo = from.mMetaInfo;
      mRoute = route;
   }

   public int hashCode()
   {
      return 0;
   }

   /**
    * Every copied point gets one timestamp: that of the track's last point when appending, of its
    * first point when prepending, or the current time in seconds for an empty track. Inserting at
    * index i keeps the route's order at the front. Waypoints are always appended.
    */
   public static void addRouteToTrack(Track trk, Track route, boolean atEnd, boolean andWayPoints)
   {
      int nPoints = route.getTrackPointCount();
      long ts = trk.getTrackPointCount() > 0 ? trk.getTrackPoint(atEnd ? trk.getTrackPointCount()-1 : 0).mTimeStamp : System.currentTimeMillis() / 1000;

      for (int i = 0; i < nPoints; i++)
      {
         TrackPointWithRoute tprt = new TrackPointWithRoute(route, route.getTrackPoint(i));
         tprt.mTimeStamp = ts;
         if (atEnd)
            trk.addTrackPointNativ(tprt);
         else
            trk.insertTrackPointNativ(tprt, i);
      }
      if (andWayPoints)
      {
         int nWPoints = route.getWayPointCount();
         for (int i = 0; i < nWPoints; i++)
         {
            TrackPointWithRoute tprt = new TrackPointWithRoute(route, route.getWayPoint(i));
            trk.mTrackData.mWaypoints.add(tprt);
         }
      }

   }

   /**
    * Scans from the end and removes only the last contiguous block of this route's points.
    * Example: for [R, R, A], the scan finds R at index 1, reaches the start, and removes 2 items
    * from index 0. For [A, R, R, B, R], only the last R is removed.
    */
   private static int removeAllRoutePoints(VectorNS<TrackPoint> elements, Track route)
   {
      int vidx = -1;
      int vidxStart = -1;
      int nRemoved = 0;
      int n = elements.size();
      if (n == 0)
         return 0;
      
      for (int i = n-1; i >= 0; i--)
      {
         TrackPoint elt = elements.elementAt(i);
         if (elt instanceof TrackPointWithRoute && ((TrackPointWithRoute)elt).mRoute == route)
         {
            if (vidxStart < 0)
               vidxStart= i;

         }
         else // erster fremder Punkt vor dem Routenblock beendet die Suche
         {
            if (vidxStart >= 0)
            {
               vidx = i+1;
               break;
            }
         }
      }
      if (vidx < 0)
         vidx = 0;

      if  (vidxStart >= 0)
      {
         nRemoved = vidxStart - vidx + 1;
         elements.removeElementRangeAt(vidx, nRemoved);
      }
      return nRemoved;
   }

   /**
    * Returns the combined count removed from points and waypoints; when the track has no points,
    * waypoints are not examined.
    */
   public static int deleteRouteFromTrack(Track trk, Track route)
   {
      if (trk.mTrackData.mPoints.size() == 0)
         return 0;
      return removeAllRoutePoints(trk.mTrackData.mPoints, route) + removeAllRoutePoints(trk.mTrackData.mWaypoints, route);
   }

}
