package fendelor.map.overlay;

import fendelor.util.CollectionHelper;

/**
 * Base class of all map overlays.
 */

public abstract class AOverlay
{
	public String	mName;
	public String	mId;
	public String	mStyleReference;
	public String	mInfo;

	/**
	 * A list of Points.
	 */
	public  OverlayCoordinate[]	mPoints;

	public IDrawableOverlay mDrawable;


	/************************************************/
	/**
	 */
	public OverlayCoordinate[] getPoints ()
	{
		return mPoints;
	}

	/************************************************/
	/**
	 */
	public void insertPoint (OverlayCoordinate existingNode, OverlayCoordinate pt)
	{
		// Inserts pt behind existingNode. A null node, or one not found (negative index), puts pt
		// at the front. Example: points [A,B,C] with pt inserted behind B give [A,B,pt,C]. mPoints
		// must not be null.
		int idx = 0;
		if (existingNode != null)
			idx = CollectionHelper.indexOf (mPoints, existingNode) + 1;
		if (idx < 0)
			idx = 0;
		OverlayCoordinate[] newPts = new OverlayCoordinate [mPoints.length + 1];
		if (idx > 0)
			System.arraycopy (mPoints, 0, newPts, 0, idx);
		newPts [idx] = pt;
		System.arraycopy (mPoints, idx, newPts, idx + 1, mPoints.length - idx);
		mPoints = newPts;
	}

	/************************************************/
	/**
	 */
	public void replacePoint (OverlayCoordinate existingPt, OverlayCoordinate pt)
	{
		// A null existingPt replaces the first point; an existingPt not found leaves the points
		// unchanged. A new array is assigned, so an array obtained earlier from getPoints keeps
		// the old points.
		int idx = 0;
		if (existingPt != null)
			idx = CollectionHelper.indexOf (mPoints, existingPt);

		if (idx < 0)
			return;

		OverlayCoordinate[] newPts = new OverlayCoordinate [mPoints.length];
		System.arraycopy (mPoints, 0, newPts, 0, mPoints.length);
		newPts [idx] = pt; // Replace
		mPoints = newPts;
	}

	/************************************************/
	/**
	 */
	public String toString ()
	{
		return getClass().getName() + ": " + mName;
	}
}
