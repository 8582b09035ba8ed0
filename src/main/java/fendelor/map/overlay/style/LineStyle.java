/*
 * Mutable holder for a line width and a packed line colour, both shown by toString.
 */
package fendelor.map.overlay.style;

import fendelor.util.StringHelper;

public class LineStyle
{
  public int mLineWidth;
  public int mLineColor;


  public LineStyle()
  {
  }



  @Override
  public String toString()
  {
    return "#LineStyle(" + StringHelper.int2hexColor(mLineColor)
      + ", " + mLineWidth + ")";
  }
}
