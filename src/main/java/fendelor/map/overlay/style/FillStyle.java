/*
 * Mutable holder for one packed fill colour, printed in hex by toString.
 */
package fendelor.map.overlay.style;

import fendelor.util.StringHelper;

public class FillStyle
{
  public int mFillColor;


  public FillStyle()
  {
  }



  @Override
  public String toString()
  {
    return "#FillStyle(" + StringHelper.int2hexColor(mFillColor) + ")";
  }
}
