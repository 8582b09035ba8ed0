/*
 * Loads every overlay from the given readers once and indexes them in memory by cluster address,
 * with one hashtable per cluster level. The constructor runs fillClusters for each level, which
 * walks each overlay's points and adds the overlay to every cluster its points fall into,
 * including clusters crossed between distant points. getOverlays then turns a lat/lon range into
 * cluster addresses at one level and collects the sets stored there. Nothing is persisted.
 */
package fendelor.map.overlay;

import java.util.Enumeration;
import java.util.Hashtable;

import onyx.location.ClusterAddressCalculator;
import onyx.location.ClusterAddressSet;

import fendelor.map.overlay.importexport.IOverlayReader;
import shared.onyx.map.overlay.importexport.OverlayReaderUtil;
import shared.onyx.util.VectorNS;

/**
 * This overlay source stores all overlays in mem, grouped in clusters (without persistence)
 */

public class InMemoryOverlaySource implements IOverlaySource
{
	/**
	 * Indexed by cluster level; each table maps a boxed Long cluster address to the OverlaySet of
	 * that cluster.
	 */
	private Hashtable[] mOverlaysByClusterAddress;
	private VectorNS<AOverlay> mAllOverlays;
	private VectorNS<Long> mClusterAddresses;
	
	/************************************************/
	/**
	 */
	public InMemoryOverlaySource (IOverlayReader[] readers) throws Exception 
	{

		// One level per factor in ClusterAddressDeltaGradFactors, so valid clusterlevel arguments
		// run from 0 to its length minus 1.
		mOverlaysByClusterAddress = new Hashtable [ClusterAddressCalculator.ClusterAddressDeltaGradFactors.length];
		mClusterAddresses = new VectorNS<Long>();
		
		// All overlays are read before indexing, since every level needs the full list.
		VectorNS<AOverlay> overlays = OverlayReaderUtil.getAllOverlaysFromReader (readers, null);
	
		long start = System.currentTimeMillis();
		for (int i=0; i<mOverlaysByClusterAddress.length; i++)
			fillClusters (i, overlays);
		long l = System.currentTimeMillis()-start;
		// Kept so dbgGetAllOverlays can hand out the full unclustered list.
		mAllOverlays = overlays;
	}

	/************************************************/
	/**
	 * Returns the overlay sets of all clusters covering the given range.
	 * Unused entries at the end of the returned array are null.
	 */
	public OverlaySet[] getOverlays (int clusterlevel, double latStart, double latEnd, double lonStart, double lonEnd)
	{
		// A level without a table gets an empty one, so every lookup below misses and the result
		// holds only nulls.
		Hashtable curOverlayHash = mOverlaysByClusterAddress [clusterlevel];
		if (curOverlayHash == null)
		{
			curOverlayHash = new Hashtable ();
			mOverlaysByClusterAddress [clusterlevel] = curOverlayHash;
		}
		ClusterAddressSet clusterAddresses = new ClusterAddressSet ();
		ClusterAddressCalculator.calculateClusterAddressesForRange (clusterlevel,
			latStart, latEnd, lonStart, lonEnd, clusterAddresses);
		
		int limit = clusterAddresses.mAddressStartValues.length;
		  // Sized for the worst case of one set per address. Example: two start values with
		  // mAddressRange 2 give six slots, covering addresses s to s+2 for each start; found sets
		  // are packed from index 0.
		  OverlaySet[] clusterOverlaySets = new OverlaySet[(clusterAddresses.mAddressRange+1) * limit];
		  int idx = 0;
		  for (int i=0; i<limit; i++)
		  {
		    long addressStart = clusterAddresses.mAddressStartValues[i];
		    long addressEnd = addressStart + clusterAddresses.mAddressRange;
		    for (long clusterAddress=addressStart; clusterAddress<=addressEnd; clusterAddress++)
		    {
				 // The long is boxed to Long, matching the keys stored by addOverlayToCluster, so
				 // the lookup is by value; addresses without overlays are skipped.
				 OverlaySet cur = (OverlaySet)curOverlayHash.get (clusterAddress);
				 if (cur != null)
				 {
					clusterOverlaySets [idx] = cur;
					idx++;
				 }
				}
			}
		 return clusterOverlaySets;
	}
	
	/***********************************************/
	/**
	 */
	public VectorNS<AOverlay> dbgGetAllOverlays (VectorNS<AOverlay> ret_overlays)
	{
		// Appends to whatever the caller's list already holds; the overlay objects are shared, not
		// copied.
		if (ret_overlays == null)
			ret_overlays = new VectorNS<AOverlay>();
		ret_overlays.insertElements (mAllOverlays);
		return ret_overlays;
	}
	
	/*********************************************/
	/**
	 * fillClusters (Vector)
	 */
	protected void fillClusters (int clusterlevel, VectorNS<AOverlay> overlays)
			throws Exception 
	{
		// Replaces any table already stored for this level.
		Hashtable curClusterAddressHash = new Hashtable();
		mOverlaysByClusterAddress [clusterlevel] = curClusterAddressHash;

		Object[] allElements = overlays.getAllElements();
		for (int i=0, limit=overlays.size(); i<limit; i++)
		{
			AOverlay ovl = (AOverlay)allElements[i];
			// Text overlays are indexed only at level 0.
			if (clusterlevel > 0 && ovl instanceof TextOverlay)
				continue;
			OverlayCoordinate[] points = ovl.getPoints();
			// An overlay without points aborts the whole fill, and with it the constructor.
			if (points == null)
				throw new Exception ("No Points? " + ovl);
			calculateClusterAddressesForPoints (curClusterAddressHash, clusterlevel, ovl, points);
		}
	}

	/***********************************************/
	/**
	 * fillClusters (Enumeration)
	 */
	protected void fillClusters (int clusterlevel, Enumeration<AOverlay> overlays)
			throws Exception 
	{
		// Unlike the vector variant, this one keeps text overlays at every level.
		Hashtable curClusterAddressHash = new Hashtable();
		mOverlaysByClusterAddress [clusterlevel] = curClusterAddressHash;
		while (overlays.hasMoreElements())
		{
			AOverlay ovl = overlays.nextElement();
			OverlayCoordinate[] points = ovl.getPoints();
			if (points == null)
				throw new Exception ("No Points? " + ovl);
			calculateClusterAddressesForPoints (curClusterAddressHash, clusterlevel, ovl, points);
		}
	}
	
	/***********************************************/
	/**
	 */
	private void calculateClusterAddressesForPoints (Hashtable curClusterAddressHash, int clusterlevel, 
	    AOverlay ovl, OverlayCoordinate[] points)
	{
		// Starting at -1 forces the first point to be added; consecutive points in the same
		// cluster add nothing.
		long previousClusterAddress = -1;
	    // Add overlay to clusters of this level
	    // Single or line overlays 
	    int z;
		 double deltaGrad = ClusterAddressCalculator.ClusterAddressDeltaGradFactors[clusterlevel];
		 	 double prevLat=0;
		 double prevLon=0;
	    for (z=0; z<points.length; z++)  
	    { 
	      OverlayCoordinate point = points[z];
	      double lat = point.mWorldPos.getLatitude();
	      double lon = point.mWorldPos.getLongitude();
	      long clusterAddress = ClusterAddressCalculator.calculateClusterAddress (clusterlevel, lat, lon);
			if (clusterAddress != previousClusterAddress)
			{
		      // Only the first point passes true, which lets addOverlayToCluster skip its
		      // duplicate scan.
		      addOverlayToCluster (curClusterAddressHash, clusterAddress, ovl, z == 0);
	         previousClusterAddress = clusterAddress;
	         if (z > 0)
	         {
	           // Linie liegt über mehrere Cluster: Prüfen, wo die dazwischen alles liegen:
	           // Lineare Interpolation:
	           double dLat = lat - prevLat;
	           double dLon = lon - prevLon;
	           double betr = Math.sqrt (dLat*dLat + dLon*dLon);
	           // Segments no longer than one cluster step get no in-between samples. Example:
	           // deltaGrad 0.1 and length 0.35 give limit 0.25, so samples lie at 0.1 and 0.2
	           // along the segment from the previous point.
	           if (betr > deltaGrad)
	           {
	             // Einheitsvektor
	             double dLatNorm = dLat / betr;
	             double dLonNorm = dLon / betr;
	             double curLat, curLon;
	             double limit = betr - deltaGrad;
	             for (double curInter=deltaGrad; curInter<limit; curInter+=deltaGrad)
	             {
	               curLat = prevLat + dLatNorm * curInter;
	               curLon = prevLon + dLonNorm * curInter;
	               clusterAddress = ClusterAddressCalculator.calculateClusterAddress (clusterlevel, curLat, curLon);
	               // Samples in the last added cluster are skipped here; other repeats are
	               // filtered by the contains check in addOverlayToCluster.
	               if (clusterAddress != previousClusterAddress)
	                  addOverlayToCluster (curClusterAddressHash, clusterAddress, ovl, false);
	               previousClusterAddress = clusterAddress;
	             }
	           }
	         }
			}
	   		// Updated for every point, even ones in an unchanged cluster, so interpolation always
	   		// starts at the directly preceding point.
	   		prevLat = lat;
	   		prevLon = lon;
	    }
	}

	/*************************************************/
	/**
	 * addOverlayToCluster
	 */
	private static void addOverlayToCluster (Hashtable curClusterAddressHash, long clusterAddress, AOverlay overlay, boolean isFirstCallForOverlay)
	{
	    // A cluster is created on the first overlay for its address and stored under the boxed
	    // address.
	    OverlaySet cluster = (OverlaySet)curClusterAddressHash.get (clusterAddress);
	    if (cluster == null)
	    {
	    	cluster = new OverlaySet();	      
	      cluster.mClusterAddress = clusterAddress;
	      curClusterAddressHash.put (clusterAddress, cluster);

	      cluster.mOverlays.addElement (overlay);
	    }
	    else
	    {
	    	// For an overlay read once, its first point is its first addition at this level, so
	    	// the linear contains scan is skipped; later calls scan so a line re-entering a
	    	// cluster is listed only once.
	    	if (isFirstCallForOverlay || !cluster.mOverlays.contains (overlay))
	    		cluster.mOverlays.addElement (overlay);
	    }
	}

}
