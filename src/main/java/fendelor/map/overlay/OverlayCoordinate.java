/*
 * Holds an overlay point's lat/lon, plus an optional image position that only this package or
 * subclasses can set.
 */
package fendelor.map.overlay;

import onyx.clustering.Point2d;

import fendelor.location.Coordinate;

/**
 * This class can have two coordinates:
 *	the world position (latitude/longitude) and
 *	the position on the image (X/Y coordinates).
 */
public class OverlayCoordinate
{
	public Coordinate mWorldPos;
	protected Point2d mImagePos;

	/************************************************/
	/**
	 */
	public OverlayCoordinate (Coordinate worldPos)
	{
		// The image position stays null, so getPoint returns null and toString prints only the
		// world position until it is set.
		mWorldPos = worldPos;
	}
	
	/****************************************/
	/**
	 */
	public String toString ()
	{
		StringBuffer sb = new StringBuffer ();
		sb.append (mWorldPos);
		if (mImagePos != null)
		{
			sb.append (" / ");
			sb.append (mImagePos.x).append (",");	
			sb.append (mImagePos.y);
		}	
		return sb.toString ();
	}

	/************************************************/
	/**
	 */
	public double getWorldLatOrY () { return mWorldPos.getLatitude(); }
	/**
	 * Both world getters read mWorldPos directly and need it to be non-null.
	 */
	public double getWorldLonOrX () { return mWorldPos.getLongitude(); }

	/************************************************/
	/**
	 */
	public Point2d getPoint () { return mImagePos; }	

}
