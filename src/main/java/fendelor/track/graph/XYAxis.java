package fendelor.track.graph;

import javax.microedition.lcdui.Graphics;

/**
 * Abstrakte Klasse fuer eine Achsenverzeichnes*/
public abstract class XYAxis
{
   /**
    * Aktuelle Position im Array*/
   private static final int CUR     = 0;
   /**
    * Position im Array wenn wir Restore machen*/
   private static final int RESTORE = 1;
   /**
    * Die Breite des Verlaufs*/
   private double         mDiv;
   private double[]       mDivider  = new double[2];
   private double[]       mMatch    = new double[2];
   /**
    * Grid, auf dem sich x- und y-Achse befinden*/
   protected XYAxisGrid   mGrid;
   /**
    * Laenge des Verlaufs auf der x-Achse*/
   private double         mLength;
   /**
    * Offset der y-Werte*/
   protected int          mOffset;
   /**
    * Wie breit die Beschriftung des Intervalls im Pixeln ist. Wird bei
    * Positionierung der y-Achsen-Labels verwendet. Nur gesetzt von
    * XYAxisGrid*/
   public int             mLabelingSize;
   /**
    * Wie breit die Beschriftung des Wertes im Pixeln ist. Wird bei Positionierung
    * der y-Achsen-Labels verwendet. Nur gesetzt von XYAxisGrid*/
   public int             mLabelingSizeValue;
   public String          mLabel;
   /**
    * Farbe der Linie*/
   public int             mLabelingColor;

   public XYAxis ()
   {
      
   }
   public XYAxis (double min, double max, double length)
   {
      setRange(min, max);
      setLength(length); 
   }

   /**
    * Setzt den minimalen und maximalen Wert fuer das Intervall*/
   public void setRange (double min, double max)
   {
      mDiv = max - min;
   }


   /**
    * Liefert Trenner der y-Achse. 1 wenn keiner gesetzt*/
   public double getDivider ()
   {
      // Returns 1 until a divider of at least 1 is stored, so callers never divide by zero.
      return ((int) mDivider[CUR] == 0) ? 1d : mDivider[CUR];
   }


   public void setLength (double length)
   {
      mLength = length;
   }


   public double getLength ()
   {
      return (mLength);
   }


   public int getOffset ()
   {
      return (mOffset);
   }


   public abstract void initSize (int width, int height, int yPadding);


   /**
    * Divider is the row count. The step per row is rounded up by getDivider, and mMatch is the
    * percentage of the step grid the range fills. For a range of 37 with 4 rows: 9.25 rounds to
    * 10, and the match is 100/(4*10)*37 = 92.5.
    */
   public void update (int divider)
   {
      mDivider[RESTORE] = mDivider[CUR];
      mMatch[RESTORE] = mMatch[CUR];
      mDivider[CUR] = getDivider (mDiv / divider);
      mMatch[CUR] = (100d / (divider * mDivider[CUR])) * mDiv;
   }


   public double getMatch ()
   {
      return (mMatch[CUR]);
   }


   public void restore ()
   {
      mDivider[CUR] = mDivider[RESTORE];
      mMatch[CUR] = mMatch[RESTORE];
   }


   /**
    * Rechnet eine Intervall Breite in ein Optimum*/
   public static double getDivider (double div_val)
   {
      double min = Math.pow (10, Math.floor (Math.log10 (div_val)));
      if (min == 1.0d && div_val > 5)
         min = 5;
      for (int i = 1; i <= 10; i++) {
         double d = min * i;
         if (div_val < d)
            return (d);
      }
      return (1d);
   }


   public abstract void draw (Graphics g);


   public String toString ()
   {
      return ("Div = " + mDiv + " " + getDivider());
   }

}
