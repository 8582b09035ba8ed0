/*
 * Wraps a Path and, for each point it adds, grows a bounding circle and a point count, which
 * ClippingPath uses to decide visibility and when to split. initX and initY remember the origin
 * passed to initTo. The circle holds coordinates as they were added, and isVisible and the debug
 * drawing shift it by the gap between the current drawing origin and that stored origin.
 */
package shared.onyx.gui;

import javax.microedition.lcdui.Graphics;

import onyx.gui.Path;

import shared.onyx.geometry.BoundingCircle;

public class PathWithBoundingCircle
{
    private Path path;
    private BoundingCircle boundingCircle = new BoundingCircle();
    private int pointCount;
    private float initX, initY;

    public PathWithBoundingCircle(boolean requestNativeDrawing_)
    {
        path = new Path(requestNativeDrawing_);
    }

    /**
     * Draws at the stored origin, so the debug circle gets a zero shift.
     */
    public void draw(Graphics g)
    {
        dbgDrawBoundingCircle(g, initX, initY);
        path.draw(g);
    }

    public void draw(Graphics g, float x0, float y0)
    {
        dbgDrawBoundingCircle(g, x0, y0);
        path.draw(g, x0, y0);
    }

//--------- Testing stuff. Debug mode drawing of bounding circles
    private boolean dbgDrawing;
    /**
     * Shared by all instances, so each enableDebugDrawing call takes the next colour in turn,
     * starting at index 0 because of the pre-increment.
     */
    private static int dbgNextColorIdx = -1;
    private static int[] dbgColors = {0xff0000, 0x00ff00, 0x0000ff, 0xffff00, 0x00ffff};
    private int dbgDrawColor;

    public PathWithBoundingCircle enableDebugDrawing()
    {
        dbgDrawing = true;
        dbgDrawColor = dbgColors[++dbgNextColorIdx % dbgColors.length];
        return this;
    }
//--------------------------------------------------------------------------------------

    public void setEffect(int effect_, Graphics g_)
    {
        path.setEffect(effect_, g_);
    }

    public void clean()
    {
        path.clean();
        pointCount = 0;
    }

    public boolean isClean()
    {
        return path.isClean();
    }

    public boolean hasLine()
    {
        return path.hasLine();
    }

    public boolean canClip()
    {
        return path.canClip();
    }

    public void moveTo(float x, float y)
    {
        path.moveTo(x, y);
        boundingCircle.addPoint(x, y);
        pointCount++;
    }

    /**
     * With addInitPoint_ false the origin is set without growing the circle, as ClippingPath does
     * for follow-on segments, but the point is still counted.
     */
    public void initTo(float x, float y, boolean addInitPoint_)
    {
        initX = x;
        initY = y;
        path.initTo(x, y);
        if (addInitPoint_)
        {
            boundingCircle.addPoint(x, y);
        }
        pointCount++;
    }

    public void lineTo(float x, float y)
    {
        path.lineTo(x, y);
        boundingCircle.addPoint(x, y);
        pointCount++;
    }

    public int getPointCount()
    {
        return pointCount;
    }

    public boolean isVisible(float curX0_, float curY0_, BoundingCircle screenBoundingCircle_, float scale_)
    {
        // For example, initX 100 and a drawing origin of 150 give dx 50, the offset applied to the
        // circle along with scale_ before it is tested against the screen circle.
        float dx = (curX0_ - initX);
        float dy = (curY0_ - initY);
        return boundingCircle.getScaledAndShiftedTemp(scale_, dx, dy).intersect(screenBoundingCircle_);
    }

    private void dbgDrawBoundingCircle(Graphics g_, float x0, float y0)
    {
        if (dbgDrawing)
        {
            g_.setColor(dbgDrawColor);
            g_.drawCircle(
                    (int) (boundingCircle.getCenter().x) + ((int) (x0 - initX)),
                    (int) (boundingCircle.getCenter().y) + ((int) (y0 - initY)),
                    (int) (boundingCircle.getRadius()));
        }
    }

    public String toString()
    {
        return path.toString();
    }
}
