package shared.onyx.map.overlay;

import fendelor.map.overlay.OverlayCoordinate;
import fendelor.util.CollectionHelper;
import fendelor.map.overlay.IDrawableOverlay;

/**
 * Base class for all Overlays
 */
public abstract class AOverlay
{
    public String mId;
    public String mName;
    public OverlayCoordinate[] mPoints;
    public String mStyleReference;
    public String mInfo;

    public IDrawableOverlay mDrawable;

    /**
     * @return Array of Overlay Points.
     */
    public OverlayCoordinate[] getPoints()
    {
        return mPoints;
    }

    /**
     * Inserts a Point (behind a specified one)
     * 
     * @param afterPoint
     *            Reference Point, behind which the new Point shall be inserted.
     * @param newPoint
     *            Point to insert
     */
    public void insertPoint(final OverlayCoordinate afterPoint, final OverlayCoordinate newPoint)
    {
        // A null or unknown afterPoint inserts at the front. Otherwise the new point takes the
        // index behind afterPoint.
        int insertIdx = 0;
        if (afterPoint != null)
        {
            insertIdx = CollectionHelper.indexOf(mPoints, afterPoint) + 1;
        }
        if (insertIdx < 0)
        {
            insertIdx = 0;
        }

        // A new array is built instead of changing the old one, so an array obtained earlier from
        // getPoints keeps its contents.
        final OverlayCoordinate[] newPoints = new OverlayCoordinate[mPoints.length + 1];
        if (insertIdx > 0)
        {
            System.arraycopy(mPoints, 0, newPoints, 0, insertIdx);
        }
        newPoints[insertIdx] = newPoint;
        System.arraycopy(mPoints, insertIdx, newPoints, insertIdx + 1, mPoints.length - insertIdx);

        mPoints = newPoints;
    }

    /**
     * Replaces a Point
     * 
     * @param pointToReplace
     *            Point to replace
     * @param newPoint
     *            New Value
     */
    public void replacePoint(final OverlayCoordinate pointToReplace, final OverlayCoordinate newPoint)
    {
        // A null pointToReplace replaces the first point; an unknown one leaves mPoints unchanged.
        int insertIdx = 0;
        if (pointToReplace != null)
        {
            insertIdx = CollectionHelper.indexOf(mPoints, pointToReplace);
        }
        if (insertIdx < 0)
        {
            return;
        }

        final OverlayCoordinate[] newPoints = new OverlayCoordinate[mPoints.length];
        System.arraycopy(mPoints, 0, newPoints, 0, mPoints.length);
        newPoints[insertIdx] = newPoint;

        mPoints = newPoints;
    }

    @Override
    public String toString()
    {
        return this.getClass().getName() + ": " + mName;
    }

    @Override
    public int hashCode()
    {
        // Consistent with equals: equal overlays share class and point count.
        return this.getClass().getName().hashCode() ^ mPoints.length;
    }

    @Override
    public boolean equals(final Object obj)
    {
        // Equality ignores id, name, info and styles; only the class and the world positions of
        // all points, in order, count.
        if (this.getClass() != obj.getClass())
        {
            return false;
        }
        final AOverlay overlay = (AOverlay)obj;

        if (mPoints.length != overlay.mPoints.length)
        {
            return false;
        }

        for (int i = 0; i < mPoints.length; ++i)
        {
            final OverlayCoordinate c1 = mPoints[i];
            final OverlayCoordinate c2 = overlay.mPoints[i];
            if (!c1.mWorldPos.equals(c2.mWorldPos))
            {
                return false;
            }
        }

        return true;
    }
}
