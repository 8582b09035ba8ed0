/*
 * Lays out a shared grid for several value series over one distance x-axis. Adding an axis fits
 * the x-axis to the series length. It also re-picks one row count, mYStep, for all axes through
 * updateValues, which has each XYAxis choose a rounded divider for every candidate count. initSize
 * then fixes the pixel area and lets each axis map its points. drawXAxis paints the grid, distance
 * labels and curves, drawYAxis one value column per axis, and drawLegende the labels.
 * getXLabelingSize assigns the default colors and label widths that the y-axis and legend drawing
 * read.
 */
package fendelor.track.graph;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;

import fendelor.gui.GraphicsEx;
import fendelor.gui.GuiMaster;
import fendelor.lang.StringTable;

class XYAxisGrid
{
   /**
    * Startdivider ab dem wir mit der X-Achse matchen*/
   private final static int   START_DIV = 4;
   /**
    * endDivider (ist nicht mit drin, also END_DIV - 1
    * matchen*/
   private final static int   END_DIV   = 7;
   /**
    * Plot area in pixels as set by initSize, with the text bands already removed from the height.
    */
   public int                 mH;
   public int                 mW;
   /**
    * Number of horizontal rows shared by all y-axes, picked by updateValues from 4 to 6.
    */
   public int                 mYStep;
   /**
    * x-axis interval in track length units and the number of intervals, both picked by setXValue;
    * mXStep * mXDiv is the x span.
    */
   public int                 mXDiv;
   public int                 mXStep;
   private ArrayList<XYAxis> mXYAxisList;


   XYAxisGrid ()
   {
      mXYAxisList = new ArrayList<XYAxis>();
   }


   /**
    * Fuegt eine neue Achse zur Liste hinzu*/
public void addYValue (XYAxis val)
   {
      if (val != null) {
         // A series with a positive length refits the x-axis to that length.
         if (val.getLength() > 0)
            setXValue (val.getLength());
         mXYAxisList.add (val);
         updateValues();
         // mGrid is set after updateValues, which does not use it; XYAxisValueSeries.initSize
         // reads it later.
         val.mGrid = this;
      }
   }


   /**
    * Entfernt XYAxis*/
 public void removeYValue (XYAxis val)
   {
      if (val != null) {
         mXYAxisList.remove (val);
         updateValues();
      }
   }


   /**
    * Prueft ob Liste leer ist*/
   public boolean isEmpty ()
   {
      return (mXYAxisList.isEmpty());
   }


   public boolean containsYValue (XYAxis val)
   {
      return mXYAxisList.contains (val);
   }


   public int getYBasePadding ()
   {
      // Height minus one row. It needs a nonzero mYStep, which updateValues sets as soon as an
      // axis is added or removed.
      return (mH - mH / mYStep);
   }


   public void drawXAxis (Graphics g)
   {
      if (mYStep != 0 && mXStep != 0) {
         int w = g.getWidth();
         int dy = mH / mYStep;
         int dx = mW / mXStep;
         if (dy != 0 && dx != 0) {
            // Rows are drawn from the bottom up and all shifted down by one font height, leaving a
            // text band above. The bottom line is 3 pixels thick.
            int sx = 0, sy = 0, ey = sy + mH, ex = sx + mW;
            float xa = 0;
            int offset = GuiMaster.FONT_SMALL.getHeight();
            g.setFont (GuiMaster.FONT_SMALL);
            g.setColor (0x00D0D0D0);
            int yo,x;
            for (int y = ey; y >= sy; y -= dy) {
               yo = y + offset;
               g.drawLine (sx, yo, ex, yo);
               if (y == ey) {
                  GraphicsEx.drawLine (g, sx, yo, ex, yo, 3);
               } else {
                  GraphicsEx.drawLine (g, sx, yo, ex, yo, 1);
               }
            }
            for ( x = sx; x < ex; x += dx) {
               GraphicsEx.drawLine (g, x, sy + offset, x, ey + offset, 1);
            }
            // Labels show the running x value divided by 1000; for example, mXDiv 3000 gives 0.0,
            // 3.0, 6.0. The unit is placed at the right edge.
            for (x = sx; x < ex; x += dx) {
               g.drawString ("" + xa / 1000.0f, x, ey + offset + 3,
                     Graphics.LEFT | Graphics.TOP);
               xa += mXDiv;
            }
            g.drawString (StringTable.mKilometerShort, ex, ey + offset + 3,
                  Graphics.RIGHT | Graphics.TOP);
            // Curves are drawn last so they lie over the grid lines.
            for (XYAxis a : mXYAxisList) {
               a.draw (g);
            }
         }
      }
   }


   public void drawYAxis (Graphics g)
   {
      g.setFont (GuiMaster.FONT_SMALL);
      int dy = mH / mYStep;
      if (dy == 0)
         return;
      int sy = 0, ey = sy + mH;
      int offset = 4;
      // This equals minus half a font height. Each label's top sits half a font below y, and its
      // middle sits on y plus one font height, where drawXAxis draws that row's line.
      int txtOffset = GuiMaster.FONT_SMALL.getHeight() / 2
            - GuiMaster.FONT_SMALL.getHeight();
      for (XYAxis ax : mXYAxisList) { 
         int div = getYDiv( ax );
         // Labels run from the top value down by one divider per row. For example, divider 10,
         // mYStep 4 and offset 0 give 40, 30, 20, 10, and the bottom line gets no label.
         int value = mYStep * div + ax.getOffset();
         g.setColor (ax.mLabelingColor);
         for (int y = sy; y < ey; y += dy) {
            g.drawString ("" + value, offset, y - txtOffset, Graphics.LEFT | Graphics.TOP);
            value -= div;
         }
         // Each axis gets its own column, advanced by the value-label width measured in
         // getXLabelingSize.
         offset += ax.mLabelingSizeValue + 2;
      }
   }


   public void drawLegende(Graphics g)
   {
      int offset = 4;
      g.setFont(GuiMaster.FONT_SMALL);
      for (XYAxis ax : mXYAxisList) { 
         g.setColor (ax.mLabelingColor);
         g.drawString (ax.mLabel, offset, 0, Graphics.LEFT | Graphics.TOP);
         offset += ax.mLabelingSize + 10;
      }
   }


   public int getYDiv (XYAxis e)
   {
      return (int) e.getDivider();
   }


   public void initSize (int width, int height)
   {
      int ypadding = GuiMaster.FONT_SMALL.getHeight();
      // Removes a text band of one font height above and below, plus 4 pixels. A result of 0 or
      // less keeps the previous height.
      height = height - ypadding * 2 - 4; //-4=puffer bottom,top
      if (height <= 0)
         height = mH;
      mH = height;
      mW = width;
      for (XYAxis ax : mXYAxisList) {
         ax.initSize (mW, mH, ypadding);
      }
   }


   /**
    * Liefert Breite aller y-Achsen zusammen.*/
   public int getXLabelingSize ()
   {
      int size = 0;
      int color = 0x000000FF;
      for (XYAxis ax : mXYAxisList) {
         // The value-label width is measured from the top label value of this axis.
         int v = (int) (mYStep * ax.getDivider() + ax.getOffset());
         ax.mLabelingSize = GuiMaster.FONT_SMALL.stringWidth (ax.mLabel);
         ax.mLabelingSizeValue = GuiMaster.FONT_SMALL.stringWidth ("" + v);
         size += ax.mLabelingSizeValue;
         // Axes still at 0xFFFFFFFF take 0x000000FF, then 0x0000FF00, then 0x00FF0000 in list
         // order, shifting one byte per assigned axis.
         if (ax.mLabelingColor == 0xFFFFFFFF) { 
            ax.mLabelingColor = color;
            color = color << 8;
         }
      }
      return size;
   }


   /**
    * Setzt die den x-Wert im UI. Damit wird versucht ein
    * Optimum fuer die x-Achse und damit das Raster zu
    * aufzustellen. Hierbei wird vorausgesetzt, dass es
    * nur eine x-Achse gibt und mehrere y-Achsen*/
   private void setXValue (double value)
   {
      // Wir suchen um divider zu bekommen
      double minPadding = value;
      // Tries 4 to 6 intervals and keeps the one whose rounded interval overshoots value least,
      // with ties keeping the smaller count. For example, 12345 gives 4000 (overshoot 3655), 3000
      // (overshoot 2655) and 3000 (overshoot 5655), so mXDiv is 3000 and mXStep 5.
      for (int t = START_DIV; t < END_DIV; t++) {
         double div = XYAxis.getDivider( value / t );
         double min = (div * t) - value;
         if (minPadding > min) {
            mXDiv = (int) div;
            mXStep = t;
            minPadding = min;
         }
      }
   }


   /**
    * Errechnet wieviele Ditivider * Stepts in das Minimum
    * reingepasst werden sollen. Kompromiss, damit nicht
    * jede Achse ihren eigenen floatenden bekommt*/
   void updateValues ()
   {
      // The first count is always taken, and a later one is kept only if its average match is not
      // lower; otherwise every axis rolls back its last update. XYAxis saves one previous state,
      // so the rollback returns exactly to the kept count. For example, a range of 37 yields
      // matches 92.5, 74 and 61.7, so mYStep stays 4 with divider 10.
      for (int t = START_DIV; t < END_DIV; t++) {
         double prev = getMatch();
         double diff = updateMatch (t);
         if (t > START_DIV && diff < prev)
            restore();
         else
            mYStep = t;
      }
   }


   /**
    * Setzt den angegebenen Step fuer alles die Achsen, liefert
    * die mittlere Abweichung*/
   private double updateMatch (int divider)
   {
      double match = 0;
      for (XYAxis ax : mXYAxisList) {
         ax.update (divider);
         match += ax.getMatch();
      }
      // With no axes this is 0/0, which is NaN. Every comparison in updateValues then fails, so
      // mYStep ends at 6.
      return (match / mXYAxisList.size());
   }


   private void restore ()
   {
      for (XYAxis ax : mXYAxisList) {
         ax.restore();
      }
   }


   /**
    * Liefert aktuelle Abweichung*/
   private double getMatch ()
   {
      double match = 0;
      for (XYAxis ax : mXYAxisList) {
         match += ax.getMatch();
      }
      return (match / mXYAxisList.size());
   }

}
