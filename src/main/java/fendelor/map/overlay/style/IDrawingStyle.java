/*
 * Pairs a line style with a fill style; DrawingStyleDefinitions may store either as null.
 */
package fendelor.map.overlay.style;

public interface IDrawingStyle
{
  public LineStyle getLineStyle();
  public FillStyle getFillStyle();
}
