/*
 * Plots a track's altitude against travelled distance, with a grid, axis labels, an optional title
 * and a red marker for a current position. The constructor picks grid divisions for both axes and
 * turns every sample into an x,y pixel pair in mTrack, taken either from the packed mGraph values
 * or from cumulative distances between track points. setPosMax builds the "von" total suffixes,
 * setPos and setOffsetToPos place the marker and the horizontal scroll, and draw renders
 * everything from these fields, either into a caller's Graphics or into a new Image via getImage.
 */
package fendelor.track;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import fendelor.gui.GraphicsEx;
import fendelor.gui.GuiMaster;
import fendelor.gui.Path;
import shared.onyx.util.VectorNS;

public class TrackGraph
{
  /**
   * Minimum number of x grid cells; the constructor scales it for widened graphs, then replaces it
   * with the cell count it picks.
   */
  private int mXStep = 6;
  private int mYStep = 5;

  public int mTxtColor = 0x505050;
  public int mGraphColor = 0x0000ff;

  private TrackPoint mStart;
  private Path mPath;
  public int mW;
  /**
   * Visible width; when mW is wider, the graph scrolls by mOffset.
   */
  private int mSW;
  public int mY;
  public int mX;
  public int mH;
  private int mXOff;
  private int mTH;
  private int mYOff;
  private int mXDiv;
  private String mTitle;
  /**
   * Pixels per metre of track length; the x labels divide metres by 1000 to show km.
   */
  private float mMul;
  private int mYDiv;
  private int mMin;
  private int mSize;
  private String mLengthMax;
  private String mDurationMax;
  private String mAltitudeMax;
  private int mLength;
  private int mAltitude;
  private int mXPos;
  /**
   * Scroll amount passed to translate in draw; it may be negative.
   */
  public int mOffset;
  private int mDuration;
  private int mStringW;
  /**
   * Interleaved x,y pixel pairs relative to mX,mY; mSize counts the ints filled.
   */
  private int[] mTrack;

  public TrackGraph(Track track, int x, int y, int maxW, int height, int w, String title)
  {
    VectorNS<TrackPoint> points = track.getTrackPoints();
    mStart = points.elementAt(0);
    mTitle  = title;
    // With no fixed maxW, the graph is made two screens wide, or three for tracks over 50000 m,
    // and the minimum cell count grows with it.
    if (w > 0 && maxW == -1)
    {
      if (track.mTrackStatistic.mTrackLength > 50000.0f)
      {
        mW = w*3;
        mXStep = 6*3;
      } else
      {
        mW = w*2;
        mXStep = 6*2;
      }
    } else
    {
      mW = maxW;
      w  = maxW;
    }
    mSW = w;
    mY = y;
    mX = x;
    mH = height == -1 ? w/2 : height;
    mXOff = GuiMaster.FONT_SMALL.stringWidth("0000")+3;
    // empty space above and below yScale to draw text

    mTH = GuiMaster.FONT_SMALL.getHeight();
    // The title row only exists when there is a title, so the plot starts mYOff below mY.
    mYOff = title == null ? 0 : mTH;

    float min = track.mMinAltTrackPoint.getAltitude();
    float range = track.mMaxAltTrackPoint.getAltitude()-min;
    // minimum range is 50, so we dont get wrong values
    if (range < 50.0f)
    {
      range = 50.0f;
    }
  
    mXDiv    = 0;
    // Tries cell sizes 40000, 20000, ..., 2500, then 2000 instead of 1250, and likewise 200
    // instead of 125, down to 25. The first size giving at least mXStep cells wins. Example: 30000
    // m with mXStep 12 gives 13 cells at 2500.
    for (int i = 40000; i >= 25; i=i/2)
    {
      if (i == 1250)
      {
        i = 2000;
      }
      if (i == 125)
      {
        i = 200;
      }
      int s = ((int)(track.mTrackStatistic.mTrackLength / i))+1;
      if (s >=mXStep)
      {
        mXDiv     = i;
        mXStep  = s;
        break;
      }
    }
    if (mXDiv == 0)
    {
      mXDiv = 25;
    }
    // Distance is scaled so that mXStep*mXDiv metres fill the width to the right of the label
    // margin.
    float mul = (mW-mXOff) / (float) (mXStep*mXDiv);
    mMul = mul;

    mYDiv    = 0;
    // Same search for the altitude step. Example: range 300 fails at 400, 200 and 100, then 50
    // gives 6 cells, so mYDiv=50 and mYStep=8, which leaves two spare cells above.
    for (int i = 400; i >= 1; i=i/2)
    {
      if (i == 12)
      {
        i = 20;
      }
      int s = (int) range / i;
      if (s >= mYStep)
      {
        mYDiv     = i;
        mYStep  = s+2;
        break;
      }
    }
    // Pixels per metre of altitude for the plot height below the title row.
    mul = (mH-mYOff) / (float) (mYDiv*mYStep);

    // Both lines round the minimum towards zero to a multiple of mYDiv, e.g. 437 with mYDiv 50
    // gives 400. That rounded value sits on the bottom axis.
    mMin = ((int) (min / mYDiv)) * mYDiv;
    min -= min % mYDiv;

    int size = track.mGraph.size();
    if (size > 0)
    {
      mTrack = new int[size*2];
      for (int i = 0, j=0; i < size; i++)
      {
        int val = ((Integer)track.mGraph.elementAt(i)).intValue();
        // Low 18 bits hold a distance that is multiplied by 4 before scaling; the bits above 18
        // hold the altitude.
        mTrack[j++] = (int)((val&0x3ffff)*4*mMul)+mXOff;
        // Screen y grows downward, so higher altitudes are subtracted from mH.
        mTrack[j++] = mH-(int)(((val >> 18)-min)*mul);
        mSize+=2;
      }
    }  else
    {
      TrackPoint start = mStart;
      float dis = 0;
      size = points.size();
      mTrack = new int[size*2];
      for (int i = 0, j=0; i < size; i++)
      {
        TrackPoint tp = points.elementAt(i);
        // The first point is measured against itself, so the first x lands on the axis.
        dis += tp.distance(start);
        start = tp;
        mTrack[j++] = (int)(dis*mMul)+mXOff;
        mTrack[j++] = mH-(int)((tp.getAltitude()-min)*mul);
        mSize+=2;
      }
    }
  } 

  public void setPosMax(Track track)
  {
    int max = (int) track.mTrackStatistic.mTrackLength;
    int alt = (int) track.mTrackStatistic.mAltitudeGain;
    int duration = 0;
    if (track.getTrackPointCount() > 0)
    {
      // Timestamps are divided by 1000, giving whole seconds between the first and last point.
      duration  = (int) ((track.getTrackPoint(track.getTrackPointCount ()-1).getTimeStamp()-
          track.getTrackPoint(0).getTimeStamp())/1000);
    }
    // Each suffix stays null when its total is zero or, for duration, one minute or less, and draw
    // then omits that text line.
    mLengthMax  = max > 0 ? " von "+getLength(max)+"km" : null;
    mDurationMax = duration > 60 ? " von "+getDuration(duration, true) : null;
    mAltitudeMax = alt > 0 ? " von "+alt+"m" : null;
    if (mLengthMax != null)
    {
      mStringW = GuiMaster.FONT_SMALL.stringWidth(mLengthMax);
    }
  }

  public void setPos(float dis)
  {
    // Positions outside the plotted length set mXPos to 0, which hides the marker in draw.
    if (mXStep*mXDiv > dis && dis > 0)
    {
      mXPos = ((int) (mMul*dis));
    } else
    {
      mXPos=0;
    }
  }

  public void setPos(int dis, int alt, int duration)
  {
    setPos(dis);
    mLength          = dis;
    mDuration        = duration;
    mAltitude        = alt;
  }

  public void setOffsetToPos(int halfScreenWidth)
  {
    // Scrolls so that the marker sits a third of the half screen width from the left edge.
    mOffset = mXPos-(halfScreenWidth/3);
  }

  public Image getImage()
  {
    // The extra mYOff leaves room for the km labels under the axis; the translate maps mX,mY to
    // the image origin.
    Image imgTrack = Image.createImage(mW, mH+mYOff*2);
    Graphics gTrack = imgTrack.getGraphics();
    gTrack.translate(-mX, -mY);
    draw(gTrack);
    return imgTrack;
  }

  public int getWidth()
  {
    return mW;
  }

  public int getHeight()
  {
    return mH+mYOff;
  }

  public void draw(int x, int y, Graphics g)
  {
    mX = x;
    mY = y;
    draw(g);
  }

  public void draw(Graphics g)
  {
    // Vertical spacing of the horizontal grid lines; if the height is too small for one pixel per
    // cell, nothing is drawn.
    int yDis = (mH-mYOff) / mYStep;
    if (yDis == 0)
    {
      return;
    }
    int ey = mY+mH;
    int ex = mX+mW;
    int sx = ex;
    int ox = mX+mXOff;
    int oy = mY+mYOff;
    g.setFont(GuiMaster.FONT_SMALL);
    g.setColor(mGraphColor);
    if (mYOff > 0)
    {
      g.drawString(" m", mX+1, mY , Graphics.TOP|Graphics.LEFT);
      // When the graph is wider than the screen, the km label and the title follow the screen
      // edge, and so do the horizontal grid lines.
      if (mSW >= ex)
      {
        g.drawString("km", ex, mY, Graphics.TOP|Graphics.RIGHT);
        if (mTitle != null)
        {
          g.drawString(mTitle, ex/2, mY , Graphics.TOP|Graphics.HCENTER);
        }
      } else
      {
        sx = mSW + mX;
        g.drawString("km", sx, mY, Graphics.TOP|Graphics.RIGHT);
        if (mTitle != null)
        {
          g.drawString(mTitle, sx/2, mY , Graphics.TOP|Graphics.HCENTER);
        }
      }
    }
    g.setColor(0xd0d0d0);
    // Horizontal lines are drawn before the translate, so they do not scroll.
    for (int i = 0, y=oy; i < mYStep; i++, y+=yDis)
    {
      g.drawLine(ox, y, sx, y);
    }

    // save current clip
    int cx = g.getClipX();
    int cy = g.getClipY();
    int cw = g.getClipWidth();
    int ch = g.getClipHeight();

    // save state
    onyx.microedition.lcdui.IGraphicsEx gex = null;
    if (g instanceof onyx.microedition.lcdui.IGraphicsEx)
    {
      gex = ((onyx.microedition.lcdui.IGraphicsEx)g);
    }

    // Saved so that the pen and effect changes made while drawing the path can be undone below.
    if (gex != null) gex.saveState();


    // translate position
    g.translate(-mOffset, 0);

    float xa = 0;

    // draw x lines
    int xw = (mW-mXOff)/mXStep;
    g.setColor(0xd0d0d0);
    for (int i = ox; i < ex; i+=xw)
    {
      g.drawLine(i, oy, i, ey);
    }

    g.setColor(mGraphColor);
    if (GraphicsEx.hasPathMode())
    {
      if (mPath == null)
      {
        mPath = new Path();
      } else
      {
        mPath.clean();
      }
      // The path starts at the first pair and then also lines to it, so the loop can visit every
      // pair.
      mPath.initTo(mTrack[0]+mX, mTrack[1]+mY);
      for (int i = 0; i < mTrack.length-1; i+=2)
      {
        mPath.lineTo(mTrack[i]+mX, mTrack[i+1]+mY);
      }
      fendelor.gui.GraphicsEx.setPenSize(g, 5);
      mPath.setEffect(1,g);
      mPath.draw(g);
      mPath.setEffect(0,g);
      fendelor.gui.GraphicsEx.setPenSize(g, 1);
    } else
    {
      for (int i = 0; i < mSize-4; i+=2)
      {
        fendelor.gui.GraphicsEx.drawLine(g,
          mTrack[i]+mX,
          mY+mTrack[i+1],
          mX+mTrack[i+2],
          mY+mTrack[i+3],
          3);
      }
    }

    // set again to x offset (0)
    g.translate(mOffset, 0);
    // restore state
    if (gex != null)
    {
      // Restore undoes the drawing changes; saving again keeps a state for the final restore.
      gex.restoreState();
      gex.saveState();
    }
    // set again to current offset
    g.translate(-mOffset, 0);

    // draw x index
    int xi = 1;
    // Number of grid cells that one x label needs. 0 labels every line, 1 labels every second
    // line, and anything higher shows only 0 and the total in km.
    int xstate = (mXOff+4)/xw;
    g.setColor(mTxtColor);
    switch (xstate)
    {
      case 0:
        for (int i = ox; i < ex; i+=(xw*xi))
        {
          g.drawString(""+(xa /1000), i, ey+3, Graphics.TOP|Graphics.LEFT);
          xa+=(mXDiv*xi);
        }
        break;
      case 1:
        xi = 2;
        for (int i = ox; i < ex; i+=(xw*xi))
        {
          g.drawString(""+(xa /1000), i, ey+3, Graphics.TOP|Graphics.LEFT);
          xa+=(mXDiv*xi);
        }
        break;
      default:
        g.drawString("0", ox, ey+3, Graphics.TOP|Graphics.LEFT);
        g.drawString(""+(mXDiv*mXStep/1000f), mX-mXOff+xw*mXStep, ey+3, Graphics.TOP|Graphics.LEFT);
    }

    // draw current position
    if (mXPos > 0)
    {
      int x = mXPos+ox;
      g.setColor(0xff0000);
      fendelor.gui.GraphicsEx.drawLine(g, x, oy, mXPos+ox, ey, 2);
      if (mLengthMax != null)
      {
        String s = "Position";
        int add = 2;
        int align = Graphics.BASELINE|Graphics.LEFT;
        int extra = GuiMaster.FONT_SMALL.getHeight();
        // if we exceed the max width draw text left and not right.
        if ((mW-x)-mStringW < 0)
        {
          add = -2;
          align = Graphics.BASELINE|Graphics.RIGHT;
        }
        // Four lines, each one font height apart, stacked upward from the bottom axis.
        g.drawString(s, x+add, ey-extra*4, align);
        g.drawString(getLength(mLength)+mLengthMax, x+add, ey-extra*3, align);
        if (mAltitudeMax != null)
        {
          g.drawString(mAltitude+mAltitudeMax, x+add, ey-extra*2, align);
        }
        if (mDurationMax != null)
        {
          g.drawString(getDuration(mDuration, false) + mDurationMax, x+add, ey-extra*1, align);
        }
      } else
      {
        g.drawString("POS.", x+1, ey-2 , Graphics.BASELINE|Graphics.LEFT);
      }
    }
    // translate back to original offset
    g.translate(mOffset, 0);
    g.setClip(cx, cy, cw, ch);
    // get prev state back
    if (gex != null)
    {
      gex.restoreState();
    }

    int yi = 1;
    g.setColor(0xffffff);
    // Painted after the scrolled content, so the graph never shows through the y labels in the
    // left margin.
    g.fillRect(0,oy, ox, ey);
    // Same idea as xstate. Example: mYDiv 50, mYStep 8 and mMin 400 label 800 at the top, dropping
    // by 50 per line, or by 100 when ystate is 1.
    int ystate = (mTH+4)/yDis;
    g.setColor(mTxtColor);
    int ya = mYDiv*mYStep;
    switch (ystate)
    {
      case 0:
        for (int y = oy ; y < ey; y+=(yDis*yi), ya-=(mYDiv*yi))
        {
          g.drawString(""+(mMin+ya), mX+1, y, Graphics.TOP|Graphics.LEFT);
        }
        break;
      case 1:
        yi = 2;
        for (int y = oy ; y < ey; y+=(yDis*yi), ya-=(mYDiv*yi))
        {
          g.drawString(""+(mMin+ya), mX+1, y, Graphics.TOP|Graphics.LEFT);
        }
        break;
      case 2:
        g.drawString(""+(ya/2 +mMin), mX+1, (mH-mYOff)/2+oy, Graphics.TOP|Graphics.LEFT);
        g.drawString(""+(mMin+ya), mX+1, oy, Graphics.TOP|Graphics.LEFT);
        g.drawString(""+mMin, mX+1, ey, Graphics.TOP|Graphics.LEFT);
        break;
      default:
        g.drawString(""+(mMin+ya), mX+1, oy, Graphics.TOP|Graphics.LEFT);
        g.drawString(""+mMin, mX+1, ey, Graphics.TOP|Graphics.LEFT);
    }

    g.setColor(0xd0d0d0);
    // The axes are drawn last so they stay on top of the fill and the labels.
    fendelor.gui.GraphicsEx.drawLine(g, ox, ey, sx, ey, 3);
    fendelor.gui.GraphicsEx.drawLine(g, ox, oy, ox, ey, 3);
  }

  private String getLength(int length)
  {
    // Integer division first truncates to 10 m, then gives km with two decimals, e.g. 12345 gives
    // 12.34.
    return String.valueOf(length/10/100.0);
  }

  private String getDuration(int dur, boolean minPostfix)
  {
    // Seconds are dropped. Example: 3725 gives "01h02", and 125 gives "02min" or "02".
    int sekunden = dur;
    int stunden  = sekunden / 3600; // 1 Stunde = 3600 Sekunden
    int minuten  = (sekunden - stunden * 3600) / 60; // 1 Minute = 60 Sekunden

    StringBuffer ret = new StringBuffer();
    if (stunden > 0)
    {
      if (stunden < 10)
      {
        ret.append('0');
      }
      ret.append(String.valueOf(stunden));
      ret.append("h");
      if (minuten < 10)
      {
        ret.append('0');
      }
      ret.append(String.valueOf(minuten));
    } else
    {
      if (minuten < 10)
      {
        ret.append('0');
      }
      ret.append(String.valueOf(minuten));
      if (minPostfix)
      {
        ret.append("min");
      }
    }
    return ret.toString();
  }
}
