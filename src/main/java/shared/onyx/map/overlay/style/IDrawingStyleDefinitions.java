/*
 * Contract for looking up drawing styles by name and adjusting line or fill styles in place;
 * AlphaNotSet marks an unset alpha override.
 */
package shared.onyx.map.overlay.style;
import fendelor.map.overlay.style.FillStyle;
import fendelor.map.overlay.style.IDrawingStyle;
import fendelor.map.overlay.style.LineStyle;

public interface IDrawingStyleDefinitions
{
	public static final int AlphaNotSet = -1;

	public IDrawingStyle getStyleByName(String type);

	public boolean modifyLineStyle(LineStyle io_style);

	public boolean modifyFillStyle(FillStyle io_style);
}
