/*
 * Named style lookup plus in-place line and fill modifiers that report whether they changed
 * anything.
 */
package fendelor.map.overlay.style;

public interface IDrawingStyleDefinitions
{
  static final int AlphaNotSet = -1;

  public IDrawingStyle getStyleByName(String styleName);

  public boolean modifyLineStyle(LineStyle lineStyle);

  public boolean modifyFillStyle(FillStyle fillStyle);
}
