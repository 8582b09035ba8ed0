/*
 * Base class for one plotted curve. The constructor takes per-point values from the subclass's
 * getValues over the track's smart points, then sets the range from 0 to their maximum and the
 * length to the track length. initSize turns each point into pixel coordinates and needs the grid
 * that XYAxisGrid.addYValue assigns. draw connects the points as a 2-pixel path.
 */
package fendelor.track.graph;

import javax.microedition.lcdui.Graphics;

import fendelor.gui.GraphicsEx;
import fendelor.gui.Path;
import fendelor.track.Track;
import fendelor.track.TrackPoint;
import shared.onyx.util.VectorNS;

/**
 * Verlauf einer zu plottenen Kurve*/
public abstract class XYAxisValueSeries extends XYAxis
{
   protected Track          mTrack;
   protected float[]        mValues;
   protected int[]          mTrackXY;
   private Path             mPath;


   public XYAxisValueSeries (Track track, String label)
   {
      setLength(track.mTrackStatistic.mTrackLength);
      mTrack = track;
      var points = mTrack.getSmartTrackPoints();
      mValues = getValues (points);
      float max=0;
      for (int i=0;i<mValues.length;i++) {
         if (max < mValues[i]) {
            max = mValues[i];
         }
      }
      // An empty or all-zero series gets a range of 0.
      setRange(0d, (double) max);
      mTrackXY = new int[mValues.length * 2];
      mLabel = label;
   }


   @Override
   public void initSize (int width, int height, int yPadding)
   {
      // The vertical scale maps the axis top, divider * mYStep, to the full height, and the
      // horizontal scale maps the x span to the width.
      float mul_speed = (float)height / (float)(getDivider() * mGrid.mYStep);
      float mul_dis = (float)width / (mGrid.mXStep * mGrid.mXDiv);
      var points = mTrack.getSmartTrackPoints();
      // Values are rebuilt when the point count has changed since they were last computed.
      if (points.size() != mValues.length) {
         mValues = getValues( points );
         mTrackXY = new int[mValues.length * 2];
      }
      for ( int i=0, j=0; i<mValues.length; i++,j+=2) {
         float val = mValues[i];
         TrackPoint p = points.elementAt(i);
         if (p != null) {
            mTrackXY[j] = (int)( p.mTrackAltLength * mul_dis);
            // y is flipped so larger values go up, and shifted by yPadding to match the grid rows
            // drawn one font height lower. A null point leaves its pair unchanged.
            mTrackXY[j + 1] = height - (int)(val*mul_speed) + yPadding;
         }
      }
   }


   @Override
   public void draw (Graphics g)
   {
      g.setColor (mLabelingColor);
      if (mPath==null) {
         mPath = new Path();
      } else {
         mPath.clean(); 
      }
      if (mTrackXY.length < 2) {
         return;
      }
      // The path starts at the first pair and then adds a segment to each pair, including the
      // first.
      mPath.initTo(mTrackXY [0], mTrackXY[ 1]);
      for (int i=0;i<mTrackXY.length-1;i+=2) {
         mPath.lineTo(mTrackXY [i], mTrackXY[ i + 1]);
      }
      GraphicsEx.setPenSize (g, 2);
      // Effekt 1 fuer den Linienzug, danach wieder Effekt 0
      mPath.setEffect(1, g);
      mPath.draw(g);
      mPath.setEffect(0, g);
      GraphicsEx.setPenSize (g, 1);
   }

   public abstract float[] getValues(VectorNS<TrackPoint>points);

}
