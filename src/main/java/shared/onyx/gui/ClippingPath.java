/*
 * Records a polyline as a chain of PathWithBoundingCircle segments, and when drawing skips each
 * segment whose bounding circle, scaled and shifted to the drawing origin, misses a circle around
 * the screen. initTo, moveTo and lineTo feed the current segment, while prevPoint keeps the last
 * point and initPos keeps the origin given to each new segment. Only lineTo opens a new segment,
 * and only once the current one is full and its path can clip; clean returns to one empty segment.
 */
package shared.onyx.gui;

import javax.microedition.lcdui.Graphics;

import shared.onyx.geometry.BoundingCircle;
import onyx.clustering.Point2d;
import shared.onyx.util.VectorNS;

public class ClippingPath
{
    /**
     * Point count at which lineTo opens a new segment, which limits how many points each culled
     * piece holds.
     */
    private static final int SEGMENT_SIZE_POINTS = 2000;

    private VectorNS<PathWithBoundingCircle> pathSegments;
    private Point2d initPos;
    private PathWithBoundingCircle currentPathSegment;
    private Point2d prevPoint;
    private boolean requestNativeDrawing;

    private BoundingCircle screenBoundingCircle;

    public ClippingPath(int screenWidth_, int screenHeight_, boolean requestNativeDrawing_)
    {
        screenBoundingCircle = new BoundingCircle().addRect(0, 0, screenWidth_, screenHeight_);
        // Must be set before clean, because clean creates the first segment using this flag.
        requestNativeDrawing = requestNativeDrawing_;
        clean();
    }

    public void draw(Graphics g)
    {
        draw(g, ((initPos != null) ? (float) initPos.x : 0), ((initPos != null) ? (float) initPos.y : 0));
    }

    public void draw(Graphics g, float x0, float y0)
    {
        for (PathWithBoundingCircle pathSegment : pathSegments)
        {
            if (pathSegment.isVisible(x0, y0, screenBoundingCircle, g.getDrawingScale()))
            {
                pathSegment.draw(g, x0, y0);
            }
        }
    }

    public void setEffect(int effect_, Graphics g_)
    {
        for (PathWithBoundingCircle pathSegment : pathSegments)
        {
            pathSegment.setEffect(effect_, g_);
        }
    }

    public void clean()
    {
        // Cleared before the new segment is made, so that segment is not initialised to the old
        // origin.
        initPos = null;
        pathSegments = new VectorNS<PathWithBoundingCircle>();
        addPathSegmentAndMakeItCurrent();
        prevPoint = new Point2d();
    }

    public boolean isClean()
    {
        // True only before any split, since a split leaves two or more segments until the next
        // clean.
        return pathSegments.size() == 1 && currentPathSegment.isClean();
    }

    public boolean hasLine()
    {
        for (PathWithBoundingCircle pathSegment : pathSegments)
        {
            if (pathSegment.hasLine())
            {
                return true;
            }
        }
        return false;
    }

    public Point2d getPosition()
    {
        return prevPoint.cloneTyped();
    }

    public void moveTo(float x, float y)
    {
        currentPathSegment.moveTo(x, y);
        prevPoint.x = x;
        prevPoint.y = y;
    }

    public void initTo(float x, float y)
    {
        initPos = new Point2d(x, y);
        currentPathSegment.initTo(x, y, true);
        prevPoint.x = x;
        prevPoint.y = y;
    }

    public void lineTo(float x, float y)
    {
        requestAddSegment(x, y);
        currentPathSegment.lineTo(x, y);
        prevPoint.x = x;
        prevPoint.y = y;
    }

    private void addPathSegmentAndMakeItCurrent()
    {
        PathWithBoundingCircle pathSegment = new PathWithBoundingCircle(requestNativeDrawing);
        this.pathSegments.add(pathSegment);
        if (initPos != null)
        {
            pathSegment.initTo((float) initPos.x, (float) initPos.y, false);
        }
        currentPathSegment = pathSegment;
    }

    private void requestAddSegment(float x, float y)
    {
        // A full segment receives the new point as a move so that its circle covers it; the new
        // segment then moves to the previous point, so the following lineTo draws the joining line
        // there.
        if (currentPathSegment.canClip() && currentPathSegment.getPointCount() >= SEGMENT_SIZE_POINTS)
        {
            currentPathSegment.moveTo(x, y);
            addPathSegmentAndMakeItCurrent();
            currentPathSegment.moveTo((float)prevPoint.x, (float)prevPoint.y);
        }
    }

    public String toString()
    {
        return currentPathSegment.toString();
    }

    public void setDrawingScale(float scale_)
    {
    }
}
