/*
 * Form item that draws a track's altitude graph, which can be wider than the item and is scrolled
 * horizontally through mGraph.mOffset. The graph is built once, on the first paint of a track with
 * points and an altitude range, and is placed at the stored position mPos. Dragging, taps in the
 * top band and left/right game keys all change the offset, clamped between 0 and mGraph.mW - mW.
 * Arrow icons show which directions can still scroll.
 */
package fendelor.track;

import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import fendelor.gui.GuiMaster;
import fendelor.location.Coordinate;
import fendelor.util.Icons;

class GraphItem
    extends CustomItem
{
    /**
     * mH is half the requested height and mIH is the height of the arrow icon.
     */
    int mH, mIH;
    int mW;
    Coordinate mPos;
    TrackGraph mGraph;
    Track mTrack;
    int mPointerX, mPointerY;
    Image mPointerImage = Icons.getIcon("move.png");
    float mDis;

    public GraphItem(Track track, int w, int h)
    {
        super(null);
        mIH = mPointerImage.getHeight();
        mW = w;
        // For example, h = 300 with a 24 px icon gives mH = 150 and a preferred height of 150 + 24
        // + 8 = 182.
        mH = h / 2;
        setPreferredSize(mW, mH + mIH + 8);
        mTrack = track;
    }

    protected void pointerPressed(int x, int y)
    {
        mPointerX = x;
        mPointerY = y;
    }

    protected void pointerDragged(int x, int y)
    {
        if (mPointerX != -1 && mGraph != null)
        {
            // The offset moves against the finger: dragging 10 px left raises it by 10. It is
            // clamped to 0 and then to mGraph.mW - mW, but never below 0.
            int dx = mPointerX - x;
            // Maximum offset. It is 0 when the graph fits inside the item.
            int w = Math.max(0, mGraph.mW - mW);
            mGraph.mOffset += dx;
            if (mGraph.mOffset < 0)
            {
                mGraph.mOffset = 0;
            }
            if (mGraph.mOffset >= w)
            {
                mGraph.mOffset = w;
            }
            repaint();
        }
        // Stored so that the next drag event is measured from this point.
        mPointerX = x;
        mPointerY = y;
    }

    protected void pointerReleased(int x, int y)
    {
        if (mGraph != null)
        {
            // e is the maximum offset, and w becomes the right edge minus an 8 px margin.
            int w = mW;
            int e = mGraph.mW - w;
            w -= 8;

            // 2 = left, 5 = right
            if (y < mIH * 2)
            {
                if (mGraph.mOffset == e)
                {
                    evalKeyPressed(2);
                }
                else if (x > w - mIH)
                {
                    evalKeyPressed(5);
                }
                else
                {
                    evalKeyPressed(2);
                }
            }
        }
    }

    protected void keyPressed(int keyCode)
    {
        evalKeyPressed(getGameAction(keyCode));
    }

    /**
     * 2 and 5 are the LEFT and RIGHT game actions. Each step is half the item width. For mW = 240
     * and a 1000 px graph, the maximum is 760 and the step 120, so moving right from 720 gives
     * 840, which is clamped to 760.
     */
    protected void evalKeyPressed(int key)
    {
        if (mGraph != null)
        {
            int w = mW;
            int s = w / 2;
            w = mGraph.mW - w;
            // Other keys change nothing but still trigger a repaint.
            switch (key)
            {
                case 2:
                    if (w > 0)
                    {
                        if (mGraph.mOffset > 0)
                        {
                            mGraph.mOffset -= s;
                            if (mGraph.mOffset < 0)
                            {
                                mGraph.mOffset = 0;
                            }
                        }
                    }
                    break;
                case 5:
                    if (w > 0)
                    {
                        if (mGraph.mOffset <= w)
                        {
                            mGraph.mOffset += s;
                            if (mGraph.mOffset >= w)
                            {
                                mGraph.mOffset = w;
                            }
                        }
                    }
                    break;
            }
            repaint();
        }
    }

    /**
     * right is the content width and left the content height that CustomItem passes in. The width
     * is taken over as mW.
     */
    protected void paint(Graphics g, int right, int left)
    {
        g.setColor(0xffffff);
        g.fillRect(0.0F, 0.0F, right, left);
        if (mW != right)
        {
            mW = right;
        }

        // mTrack is set to null once the graph is built, so the graph is never rebuilt, and later
        // changes to mPos do not move the marker.
        if (mGraph == null && mTrack != null && mTrack.getTrackPointCount() > 0 && mTrack.containsAltitudeInfo()
                && mTrack.hasAltRange() )
        {
            mGraph = new TrackGraph(mTrack, 0, 8 + mIH, -1, mH - GuiMaster.FONT_SMALL.getHeight() * 2 - 3, mW - 8, null);
            if (mPos != null)
            {
                int[] lengthTime = mTrack.mTrackStatistic.getTrackLengthTime(mPos);
                if (lengthTime != null)
                {
                    // [0] = length, [1] = time
                    mGraph.setPos(lengthTime[0],
                            TrackStatistic.calcAltitude(mTrack.mTrackData.mSimplifyPoints,
                                    lengthTime[0]),
                            lengthTime[1]);
                    // The offset is moved to the marker only when the location resolves to a
                    // length and time on the track.
                    mGraph.setPosMax(mTrack);
                    mGraph.setOffsetToPos(mW);
                }
                else
                {
                    mGraph.setPos(0.0F);
                }
            }
            else
            {
                mGraph.setPos(0.0F);
            }
            mTrack = null;
        }

        if (mGraph != null)
        {
            // e is the maximum offset. At offset 0 only the right arrow is drawn. At e only the
            // left arrow is drawn at x 0. Between them both arrows are drawn. Anchor 20 is TOP |
            // LEFT.
            int e = mGraph.mW - mW;

            int w = mW;
            // transform 6 = rotate 270, 5 = rotate 90
            if (mGraph.mOffset == 0)
            {
                g.drawRegion(mPointerImage, 0, 0, mIH, mIH, 6, w - mIH, 4, 20);
            }
            else if (mGraph.mOffset == e)
            {
                g.drawRegion(mPointerImage, 0, 0, mIH, mIH, 5, 0, 4, 20);
            }
            else
            {
                g.drawRegion(mPointerImage, 0, 0, mIH, mIH, 6, w - mIH, 4, 20);
                g.drawRegion(mPointerImage, 0, 0, mIH, mIH, 5, 0, 4, 20);
            }

            mGraph.draw(g);
        }
    }

    /**
     * The size methods report the half height mH, without the icon band that the constructor's
     * preferred size adds.
     */
    protected int getMinContentHeight()
    {
        return mH;
    }

    protected int getMinContentWidth()
    {
        return mW;
    }

    protected int getPrefContentHeight(int h)
    {
        return mH;
    }

    protected int getPrefContentWidth(int w)
    {
        return mW;
    }
}
