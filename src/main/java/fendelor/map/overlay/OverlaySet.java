package fendelor.map.overlay;

import java.util.HashSet;

import shared.onyx.util.VectorNS;

/**
 * An overlay cluster.
 * These are groups of overlays in wgs84 values stored in mem.
 * This enables a faster access to a regional area of an overlay.
 */
public class OverlaySet
{
	/**
	 * Cluster address. Cluster address contains level and lat and lon values.
	 */
	public long					mClusterAddress=-1L;
	
	/**
	 * Overlays in this cluster
	 */
	public VectorNS<AOverlay>	mOverlays;

	/**
	 * Indices into the array returned by getBoundries()
	 */
   public final static int  LatMinIdx = 0;
   public final static int  LatMaxIdx = 1;
   public final static int  LonMinIdx = 2;
   public final static int  LonMaxIdx = 3;
	
	/****************************************/
	/**
	 * Constructor
	 */
	public OverlaySet ()
	{

		mOverlays = new VectorNS<AOverlay>(4);
	}

	/***************************************************************/
	/**
	 * Visit the points of all overlays of the given sets.
	 *
	 * If endPointsOnly = true, only the first point (with its next point)
	 * and the last point of each overlay are visited.
	 *
	 * If endPointsOnly = false, every point is visited together with its next point;
	 * the last point is visited without a next point.
	 *
	 * @param visiter This class will get all points/vertices
	 * @param alreadyVisitedOverlays
	 * If NOT NULL: overlays contained in it are skipped,
	 *       all others are visited and added to it.
	 */
	public static void visitPoints (boolean endPointsOnly, VectorNS<OverlaySet> ovlSets, IOvlPointVisiter visiter, HashSet<AOverlay> alreadyVisitedOverlays)
	{
		// Passing one shared alreadyVisitedOverlays visits an overlay that sits in several
		// clusters only once.
		for (int i=0; i<ovlSets.size(); i++)
		{
			visitPoints (endPointsOnly, ovlSets.elementAt(i), visiter, alreadyVisitedOverlays);
		}
	}
		
	/***************************************************************/
	/**
	 */
	public static void visitPoints (boolean endPointsOnly, OverlaySet ovlSet, IOvlPointVisiter visiter, HashSet<AOverlay> alreadyVisitedOverlays)
	{
		OverlayCoordinate[] pts;
		OverlayCoordinate pt;
		AOverlay ovl;
		for (int i=0, limit=ovlSet.mOverlays.size(); i<limit; i++)
		{
			ovl = ovlSet.mOverlays.elementAt(i);
			if (alreadyVisitedOverlays != null)
			{
				if (alreadyVisitedOverlays.contains (ovl))
					continue;
				alreadyVisitedOverlays.add (ovl);
			}
			
			// In full mode every overlay needs at least one point; end-point mode visits nothing
			// for an empty array.
			pts = ovl.mPoints;
			if (endPointsOnly)
			{
				int pointCount = pts.length;
				if (pointCount == 1)
				{
					visiter.onPointVisited (ovlSet, ovl, 0, pts[0], null);
				}
				else if (pointCount > 1)
				{
					visiter.onPointVisited (ovlSet, ovl, 0, pts[0], pts[1]);
					visiter.onPointVisited (ovlSet, ovl, pointCount-1, pts[pointCount-1], null);
				}
			}
			else
			{
				// Example: 3 points give the calls (0,p0,p1), (1,p1,p2), (2,p2,null).
				int limit2 = pts.length-1;
				for (int z=0; z<limit2; z++)
				{
					pt = pts[z];
					visiter.onPointVisited (ovlSet, ovl, z, pt, pts[z+1]);				
				}
				visiter.onPointVisited (ovlSet, ovl, limit2, pts[limit2], null);
			}
		}
	}

	/************************************************************/
	/**
	 * Returns a new set with all overlays having at least one point inside these bounds.
	 */
	public OverlaySet clip (double latStart, double latEnd, double lonStart, double lonEnd)
	{
		// The result shares the overlay objects and keeps the cluster address.
		OverlaySet ret = new OverlaySet();
		ret.mClusterAddress = mClusterAddress;
		AOverlay ovl;
		for (int i=0, limit=mOverlays.size(); i<limit; i++)
		{
			ovl = mOverlays.elementAt(i);
			if (isWithinBoundries (ovl, latStart, latEnd, lonStart, lonEnd))
			ret.mOverlays.addElement (ovl);
		}
		return ret;
	}

	/************************************************************/
	/**
	 */
	public static OverlaySet[] clipMulti (OverlaySet[] overlaySets, double latStart, double latEnd, double lonStart, double lonEnd)
	{
		// Null entries stay null at the same index, so the padding from getOverlays carries
		// through.
		OverlaySet[] ret = new OverlaySet[overlaySets.length];
		for (int i=0; i<overlaySets.length; i++)
		{
			if (overlaySets[i] != null)
				ret[i] = overlaySets[i].clip (latStart, latEnd, lonStart, lonEnd);
		}
		return ret;
	}
	
	/************************************************************/
	/**
	 * Returns the min/max latitude and longitude of all points,
	 * indexed by LatMinIdx, LatMaxIdx, LonMinIdx and LonMaxIdx.
	 */
	public static double[] getBoundries (VectorNS overlays)
	{
		// -Double.MAX_VALUE is used because Double.MIN_VALUE is positive. With no points, min
		// stays above max, which marks an empty result.
		double[] ret = {Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE};
		AOverlay ovl;
		OverlayCoordinate coord;
		int limit = overlays.size();
		Object[] allOvls = overlays.getAllElements();
		
		double lat, lon;
		for (int i=0; i<limit; i++)
		{
			ovl = (AOverlay)allOvls[i];
			for (int z=0; z<ovl.mPoints.length; z++)
			{
				coord = ovl.mPoints[z];
				lat = coord.getWorldLatOrY();
				lon = coord.getWorldLonOrX();
				if (lat < ret[LatMinIdx])
					ret[LatMinIdx] = lat;
				if (lat > ret[LatMaxIdx])
					ret[LatMaxIdx] = lat;
				if (lon < ret[LonMinIdx])
					ret[LonMinIdx] = lon;
				if (lon > ret[LonMaxIdx])
					ret[LonMaxIdx] = lon;
			}
		}
		return ret;
	}
	
	/**
	 * isWithinBoundries
	 */
	private static boolean isWithinBoundries (AOverlay ovl, double latStart, double latEnd, double lonStart, double lonEnd)
	{
		OverlayCoordinate coord; 
		double lat,lon;
		for (int i=0; i<ovl.mPoints.length; i++)
		{
			coord = ovl.mPoints[i];
			lat = coord.mWorldPos.getLatitude();
			lon = coord.mWorldPos.getLongitude();
			// Both bounds are inclusive. An overlay whose segment crosses the box with no vertex
			// inside is not matched.
			if (latStart <= lat && lat <= latEnd)
				if (lonStart <= lon && lon <= lonEnd)
					return true;
		}		
		return false;
	}
	
	/********************************************/
	/**
	 * A callback for OverlaySet.visitPoints()
	 */
	public interface IOvlPointVisiter
	{
		void onPointVisited (OverlaySet ovlSet, AOverlay ovlSetting, int pathIdx, OverlayCoordinate ptStart, OverlayCoordinate ptEnd);
	}
}
