/*
 * Full-screen canvas that draws a track's altitude graph. setTrack only stages the track in
 * mPTrack. paint adopts it into mTrack and rebuilds the TrackGraph through initGraph, and it also
 * rebuilds after any size change. setPos moves the graph's marker to where a location lies along
 * the track, by length and time. initPos, showDialog and hideDialog do nothing.
 */
package fendelor.track;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import fendelor.gui.GuiMaster;
import fendelor.location.Coordinate;

public class GraphCanvas
	extends Canvas
{
	private int mW;
	private int mH;
	private int mSize;
	private Track mTrack, mPTrack;
	private TrackGraph mGraph;
	private Graphics mGraphics = null;

	private float mDis;
	private Coordinate mLocation;

	public Track getTrack()
	{
		return mTrack;
	}

	public void setTrack(Track track)
	{
		mPTrack = track;
		// Before the first paint mW and mH are 0, so the graph is built in paint. initGraph works
		// on mTrack, so a staged track takes effect only once paint adopts it.
		if (mW > 0 && mH > 0)
		{
			initGraph(mW, mH);
		}
	}

	protected void paint(Graphics g)
	{
		int w = getWidth();
		int h = getHeight();
		// True on the first paint, since mW and mH start at 0.
		boolean afterResize = (w != mW || h != mH);
		mW = w;
		mH = h;

		g.setColor(0xffffff);
		g.fillRect(0.0F, 0.0F, mW, mH);

		if (afterResize || (mPTrack != null && mPTrack != mTrack))
		{
			if (mPTrack != null && mPTrack != mTrack)
			{
				mTrack = mPTrack;
			}
			else if (mTrack == null && mPTrack != null)
			{
				mTrack = mPTrack;
			}
			initGraph(mW, mH);
			// Clearing the staged track stops later paints from rebuilding unless the size
			// changes.
			mPTrack = null;
		}

		if (mGraph != null)
		{
			initPos();
			mGraph.draw(g);
		}
	}

	public void initPos()
	{
	}

	public void initGraph(int w, int h)
	{
		// A graph is built only for tracks with points and an altitude range; otherwise mGraph
		// is cleared.
		if (mTrack != null && mTrack.getTrackPointCount() > 0 && mTrack.containsAltitudeInfo() && mTrack.hasAltRange() )
		{
			// A width or height of 0 falls back to the canvas's current size.
			mW = w == 0 ? getWidth() : w;
			mH = h == 0 ? getHeight() : h;
			// The graph's height leaves one line of small font free at the bottom.
			mGraph = new TrackGraph(mTrack, 0, 0, mW, mH - GuiMaster.FONT_SMALL.getHeight(), 0, null);
			mGraph.setPosMax(mTrack);
		}
		else
		{
			mGraph = null;
		}
	}

	public boolean isViewable()
	{
		return ((mW != 0 || mH != 0) && mTrack != null);
	}

	public void setPos(Coordinate location)
	{
		if (mGraph != null && mTrack != null)
		{
			if (location != null)
			{
				int[] lengthTime = mTrack.mTrackStatistic.getTrackLengthTime(location);
				if (lengthTime != null)
				{
					// [0] = length, [1] = time
					mGraph.setPos(lengthTime[0],
							TrackStatistic.calcAltitude(mTrack.mTrackData.mSimplifyPoints,
									lengthTime[0]),
							lengthTime[1]);
				}
				else
				{
					// A location that cannot be placed on the track puts the marker at 0.
					mGraph.setPos(0.0F);
				}
			}
			else
			{
				mGraph.setPos(0.0F);
			}
		}
	}

	public void showDialog()
	{
	}

	public void hideDialog()
	{
	}

}
