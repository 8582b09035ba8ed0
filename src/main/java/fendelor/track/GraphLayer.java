/*
 * Overlay layer that shows a track's altitude graph in a bordered box with a title band and scroll
 * arrows. Only one instance is live at a time: the static mThis is removed when a new one is
 * constructed and cleared on close. Swipes, taps in the title band and left/right game keys scroll
 * the graph by half the layer width. A tap below the box or any other game action closes the
 * layer.
 */
package fendelor.track;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import fendelor.gui.CanvasLayer;
import fendelor.gui.GuiMaster;
import fendelor.lang.StringTable;
import fendelor.location.Coordinate;
import fendelor.util.IconState;
import fendelor.util.Icons;

public class GraphLayer
    extends CanvasLayer
    implements TrackInfo
{
	private int mIH;

    private int mPointerX, mPointerY;
    private TrackGraph mGraph = null;

    /**
     * Static reference to the single live layer. initStatic clears it without removing the layer.
     */
    private static CanvasLayer mThis;

    public GraphLayer(Track track)
    {
      	// Removes the previous overlay so that only one stays attached.
      	if (mThis!= null)
		{
			mThis.remove();
		}
		mThis = this;

        // The graph's height is half the layer height minus two small-font lines and 3 px.
        mGraph = new TrackGraph(track, 0, 0, -1, getHeight() / 2 - GuiMaster.FONT_SMALL.getHeight() * 2 - 3, getWidth() - 8, null);
    }
    
    public static void initStatic () {
    	mThis = null;
    }

    public void setPos(Coordinate location)
    {
    }

    /**
     * Equals the box height used in paint, so taps below it are treated as outside the box.
     */
    private int getDrawHeight()
    {
    	Image pointerImage = Icons.getIcon(Icons.mIconStyleSet.ListsStyle, IconState.Default, "move.svg");
    	return getHeight() / 2 + pointerImage.getHeight();
    }

    public void paint(Graphics g)
    {
    	Image pointerImage = Icons.getIcon(Icons.mIconStyleSet.ListsStyle, IconState.Default, "move.svg");

		// mIH is set only here. Before the first paint it is 0, so pointerReleased finds no title
		// band, since y < 0 never holds.
		mIH = pointerImage.getHeight();
		
        int w = getWidth();
        // e is the maximum offset, measured against the full layer width.
        int e = mGraph.mW - w;
        int h = getHeight() / 2 + mIH;
        int x = 4, y = 4;
        w -= 8;

        g.setColor(0xffffff);
        g.fillRect(x, y, w, h);
        g.setColor(0xd0d0d0);
        g.drawRect(x, y, w, h);

        // The title band is filled in the border colour before the colour is switched for the
        // title text.
        g.fillRect(x, y, w, mIH);
        g.setColor(0x90ff);
        g.setFont(GuiMaster.FONT_LARGE);
        // Centres the large-font title vertically within the icon-height band.
        g.drawString(StringTable.mTrackStatistic_AltModel, 8, (mIH - GuiMaster.FONT_LARGE.getHeight()) / 2 + y,
                Graphics.LEFT | Graphics.TOP);

        // transform 6 = rotate 270, 5 = rotate 90
        if (mGraph.mOffset == 0)
        {
            g.drawRegion(pointerImage, 0, 0, mIH, mIH, 6,
                    w - mIH, y, Graphics.LEFT | Graphics.TOP);
        }
        else if (mGraph.mOffset == e)
        {
            g.drawRegion(pointerImage, 0, 0, mIH, mIH, 5, w - mIH, y,
                    Graphics.LEFT | Graphics.TOP);
        }
        else
        {
            g.drawRegion(pointerImage, 0, 0, mIH, mIH, 6,
                    w - mIH, y, Graphics.LEFT | Graphics.TOP);
            // In the middle range both arrows sit side by side at the right end of the band.
            g.drawRegion(pointerImage, 0, 0, mIH, mIH, 5,
                    w - mIH * 2, y,
                    Graphics.LEFT | Graphics.TOP);
        }

        // The graph is drawn inset 12 px from the left and just below the title band.
        mGraph.draw(12, mIH + 12, g);
    }

    /**
     * Clearing mThis stops the next constructor from removing this layer a second time.
     */
    private void close()
    {
        remove();
        mGraph = null;
        mThis = null;
    }

    public boolean pointerPressed(int x, int y)
    {
        mPointerX = x;
        mPointerY = y;
        // A tap below the box closes the layer, and the event is still reported as handled.
        if (y > getDrawHeight())
        {
        	close();
        }
        return true;
    }

    public boolean pointerDragged(int x, int y)
    {
        // A swipe fires once per press. Moving more than 32 px left or up scrolls right, moving
        // more than 32 px right or down scrolls left, and smaller moves do nothing. For example, a
        // press at x = 100 dragged to x = 60 gives dx = 40, which scrolls right.
        if (mPointerX != -1)
        {
            int dx = mPointerX - x;
            int dy = mPointerY - y;

            // 2 = left, 5 = right
            if (dx > 32 || dy > 32)
            {
                mPointerX = -1; // only one evaluation
                evalKeyPressed(5);
            }
            else if (dx >= -32 && dy >= -32)
            {
        		// do nothing;
            }
            else
            {
                mPointerX = -1; // only one evaluation
                evalKeyPressed(2);
            }
        }
        return true;
    }

    public boolean pointerReleased(int x, int y)
    {
        if (mGraph != null)
        {
            int w = getWidth();
            int e = mGraph.mW - w;
            w -= 8;
            // Same title-band tap rule as GraphItem, but it uses the full layer width.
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
    	return true;
    }

    /**
     * Keys without a left or right game action fall to the default branch and close the layer.
     */
    public boolean keyPressed(int keyCode)
    {
        evalKeyPressed(getGameAction(keyCode));
    	return true;
    }

    public void evalKeyPressed(int key)
    {
        if (mGraph != null)
        {
            int w = getWidth();
            int s = w / 2;
            w = mGraph.mW - w;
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
                // This branch includes 0, the game action of keys that have none.
                default:
                    close();
            }
            repaint();
        }
    }
}
