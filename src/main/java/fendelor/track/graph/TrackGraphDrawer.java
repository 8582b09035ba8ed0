/*
 * Builds a track profile chart from up to three value series (speed, heart rate and altitude) on
 * one shared XYAxisGrid. It exposes the chart as three canvases: y-axis labels, the plot with its
 * x-axis, and a legend. The plot canvas drives layout: when its paint size differs from the stored
 * mWidth/mHeight, it resizes the grid, rebuilds the position-text suffixes and repaints the y-axis
 * canvas. setPos stores a distance along the track plus length, altitude and duration, and each
 * plot paint turns that distance into a red marker with stacked info text. setOptions replaces the
 * grid and zeroes the stored size, so the next plot paint lays everything out again.
 */
package fendelor.track.graph;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import fendelor.gui.GraphicsEx;
import fendelor.gui.GuiMaster;
import fendelor.location.Coordinate;
import fendelor.track.Track;
import fendelor.track.TrackStatistic;

public class TrackGraphDrawer
{
   /**
    * Replaced on every setOptions call; the anonymous canvases read it through this field, so they
    * draw whichever grid is current.
    */
   private XYAxisGrid              mGrid;
   private SpeedGraphValueSeries   mSpeedGraphValueSeries = null;
   private HeartrateGraphValueSeries mHeartrateGraphValueSeries = null;
   private AltitudeGraphValueSeries mAltitudeGraphValueSeries = null;
   private Track                   mTrack;
   private Canvas                 mYAxisView, mXAxisView, mLegendView;
   private int                    mHeight, mWidth;
   /**
    * Marker distance along the track, in the same units as the x-axis span mXStep * mXDiv.
    */
   private float                  mDis;
   private int                    mLength, mAltitude, mDuration;
   /**
    * Suffixes built by initPos and appended to the current value; each is null when the track
    * total is too small to show.
    */
   private String                 mLengthMax, mDurationMax, mAltitudeMax;
   /**
    * Pixel width of the mLengthMax suffix alone, used to choose which side of the marker the text
    * goes on.
    */
   private int                    mStringW;
   private boolean                mShowAltInfo, mShowDistInfo, mShowTimeInfo;


   public TrackGraphDrawer (Track track, GraphOptions option)
   {
      mTrack = track;
      // The views do not exist yet at this point, so the repaint inside setOptions does nothing;
      // createViews runs afterwards.
      setOptions (option);
      createViews();
   }


   public TrackGraphDrawer (Track track)
   {
      // A null option shows every series whose data passes its threshold, and leaves all three
      // info texts off.
      this (track, null);
   }


   public void setOptions (GraphOptions option)
   {
      Track track = mTrack;
      // Zeroing the size makes the next plot paint see a changed size and call initSize and
      // initPos on the new grid.
      mWidth = 0;
      mHeight = 0;
      mGrid = new XYAxisGrid();
      
      // Speed is plotted only when the speed statistic exceeds 1.0, and heart rate only when its
      // statistic is above 0. Altitude depends only on the option.
      if (track.mTrackStatistic.getTrackSpeed (true) > 1.0f
            && (option == null || option.mGraphOptionSpeed.isSelected())) {
         mSpeedGraphValueSeries = new SpeedGraphValueSeries(track);
         mGrid.addYValue (mSpeedGraphValueSeries);
      }
      if (track.mTrackStatistic.getHeartrate(true) > 0.0f && (option == null || option.mGraphOptionHeartRate.isSelected())) {
         mHeartrateGraphValueSeries = new HeartrateGraphValueSeries(track);
         mGrid.addYValue (mHeartrateGraphValueSeries);
      }
      if (option == null || option.mGraphOptionAlt.isSelected()) {
         mAltitudeGraphValueSeries = new AltitudeGraphValueSeries(track);
         mGrid.addYValue (mAltitudeGraphValueSeries);
      }
      // With a null option, the info flags keep their earlier values.
      if (option != null) {
         mShowAltInfo = option.mGraphOptionAltInfo.isSelected();
         mShowTimeInfo = option.mGraphOptionTimeInfo.isSelected();
         mShowDistInfo = option.mGraphOptionDistInfo.isSelected();
      }
      repaintAllViews();
   }


   private void repaintAllViews()
   {
      if (mXAxisView != null) {
         mXAxisView.repaint();
      }
      if (mYAxisView != null) {
         mYAxisView.repaint();
      }
      if (mLegendView != null) {
         mLegendView.repaint();
      }
   }


   public Canvas getXAxisView ()
   {
      return mXAxisView;
   }


   public Canvas getYAxisView ()
   {
      return mYAxisView;
   }


   public Canvas getLegendView ()
   {
      return mLegendView;
   }


   public int getYBasePadding ()
   {
      return (mGrid.getYBasePadding());
   }


   public int getWidthY ()
   {
      // getXLabelingSize also stores each axis's label widths and default color, which drawYAxis
      // and drawLegende read for their offsets and pens.
      return mGrid.getXLabelingSize() + MIDlet.dpToPx(4);
   }


   public int getHeight ()
   {
      return (mHeight);
   }


   public int getWidth ()
   {
      return (mWidth);
   }


   public int getFontHeight ()
   {
      return GuiMaster.FONT_SMALL.getHeight();
   }


   public void setPos (Coordinate location)
   {
      // Only stores values and does nothing until the track has a graph; the marker shows on the
      // next paint of the plot view.
      if (mTrack != null && mTrack.mGraph != null) {
         if (location != null) {
            // res[0] is the length up to the location and res[1] the duration, as passed to setPos
            // below. The altitude is taken from the simplified points at that length. A null
            // result or a null location sets distance 0, which getPos maps to no marker.
            int[] res = mTrack.mTrackStatistic.getTrackLengthTime (location);
            if (res != null) {
               setPos (res[0], TrackStatistic.calcAltitude (mTrack.mTrackData.mSimplifyPoints, res[0]), res[1]);
            } else
               setPos (0.0f);
         } else {
            setPos (0.0f);
         }
      }
   }


   private void createViews ()
   {
      mYAxisView = new Canvas() {

         @Override
         public void paint (Graphics g)
         {
            drawBg (this, g, 0x00FFFFFF);
            if (!mGrid.isEmpty())
               mGrid.drawYAxis (g);
         }

      };
      mXAxisView = new Canvas() {

         @Override
         public void paint (Graphics g)
         {
            drawBg (this, g, 0x00FFFFFF);
            int w = g.getWidth();
            int h = g.getHeight();
            // Layout runs only when the paint size changes, so repeated paints reuse the grid. The
            // y-axis canvas is repainted because its labels follow the new row height.
            if (w != TrackGraphDrawer.this.mWidth || h != TrackGraphDrawer.this.mHeight) {
               TrackGraphDrawer.this.mWidth = w;
               TrackGraphDrawer.this.mHeight = h;
               if (!mGrid.isEmpty()) {
                  TrackGraphDrawer.this.mGrid.initSize (w, h);
                  TrackGraphDrawer.this.initPos (TrackGraphDrawer.this.mTrack);
                  if (mYAxisView != null)
                     mYAxisView.repaint();
               }
            }
            if (!mGrid.isEmpty())
               mGrid.drawXAxis (g);
            TrackGraphDrawer.this.drawPos (g);
         }

      };
      mLegendView = new Canvas() {

         @Override
         public void paint (Graphics g)
         {
            drawBg (this, g, 0x00FFFFFF);
            if (!mGrid.isEmpty())
               mGrid.drawLegende (g);
         }

      };
   }


   private void drawPos (Graphics g)
   {
      // getPos returns 0 when there is no usable position, and then no marker is drawn.
      int x = getPos();
      if (x > 0) {
         final int fill = GuiMaster.FONT_SMALL.getHeight();
         final int mid = MIDlet.dpToPx(4);
         g.setColor (0x00FF0000);
         GraphicsEx.drawLine (g, x, 0, x, g.getHeight() - fill, 2);
         g.fillTriangle (x - mid, 0, x, mid, x + mid, 0);
         int xoffset = mid;
         // Text starts mid pixels right of the line, but flips to end left of it when 1.5 times
         // the suffix width would pass the right edge. For example, width 400, x 350 and mStringW
         // 60 give 440 > 400, so the text goes left.
         if (mStringW * 1.5f + x > g.getWidth())
            xoffset *= -1;
         // All three texts need a known track length. They are stacked one small-font height
         // apart: distance, then duration, then altitude.
         if (mLengthMax != null) {
            int align = (xoffset > 0) ? Graphics.LEFT : Graphics.RIGHT;
            if (mShowDistInfo)
               g.drawString (getLength (mLength) + mLengthMax, x + xoffset, 0, align | Graphics.TOP);
            if (mShowTimeInfo && mDurationMax != null)
               g.drawString (getDuration (mDuration, false) + mDurationMax, x + xoffset, fill, align
                     | Graphics.TOP);
            if (mShowAltInfo && mAltitudeMax != null)
               g.drawString (mAltitude + mAltitudeMax, x + xoffset, 2 * fill, align
                     | Graphics.TOP);
         }
      }
   }


   private void initPos (Track track)
   {
      int length = (int) track.mTrackStatistic.mTrackLength;
      int altitude = (int) track.mTrackStatistic.mAltitudeGain;
      // Duration is the span between the first and last point timestamps, divided by 1000 to get
      // seconds.
      int duration = 0, c = track.getTrackPointCount();
      if (c > 0)
         duration = (int) ((track.getTrackPoint (c - 1).getTimeStamp() - track.getTrackPoint (0)
               .getTimeStamp()) / 1000);
      mLengthMax = length > 0 ? " von " + getLength (length) + "km" : null;
      // Duration text appears only above one minute, and altitude text only for a positive
      // altitude gain.
      mDurationMax = duration > 60 ? " von " + getDuration (duration, true) : null;
      mAltitudeMax = altitude > 0 ? " von " + altitude + "m" : null;
      if (mLengthMax != null)
         mStringW = GuiMaster.FONT_SMALL.stringWidth (mLengthMax);
   }


   private void setPos (float dis)
   {
      mDis = dis;
   }


   private int getPos ()
   {
      float max = mGrid.mXStep * mGrid.mXDiv;
      // Maps the distance linearly from the x-axis span onto the pixel width. For example, mXStep
      // 5 and mXDiv 3000 give a 15000 span, so distance 3000 at width 450 lands at x 90. Zero,
      // negative, or at-or-beyond-span distances return 0.
      return max > mDis && mDis > 0 ? (int) (mDis * ((float) mWidth / max)) : 0;
   }


   private void setPos (int length, int altitude, int duration)
   {
      setPos (length);
      mLength = length;
      mDuration = duration;
      mAltitude = altitude;
   }


   private String getLength (int length)
   {
      // Integer division drops the last digit before scaling, leaving two decimals; for example,
      // 12345 becomes 1234 and then "12.34".
      return String.valueOf ((double) (length / 10) / 100.0d);
   }


   private String getDuration (int dur, boolean postfix)
   {
      // Seconds are dropped and values below 10 get a leading zero. For example, 3725 gives
      // "01h02", and 125 with postfix gives "02min".
      int sek = dur;
      int hour = (sek) / 3600;
      int min = ((sek) - hour * 3600) / 60;
      StringBuffer ret = new StringBuffer();
      if (hour > 0) {
         if (hour < 10)
            ret.append ('0');
         ret.append (String.valueOf (hour));
         ret.append ("h");
         if (min < 10)
            ret.append ('0');
         ret.append (String.valueOf (min));
      } else {
         if (min < 10)
            ret.append ('0');
         ret.append (String.valueOf (min));
         if (postfix)
            ret.append ("min");
      }
      return ret.toString();
   }


   private void drawBg (Canvas c, Graphics g, int color)
   {
      g.setColor (color);
      g.fillRect (0.0f, 0.0f, c.getWidth(), c.getHeight());
   }

}
