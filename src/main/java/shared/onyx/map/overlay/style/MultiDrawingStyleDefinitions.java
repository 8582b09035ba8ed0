/*
 * Chains several style definition sets in array order. A lookup returns the first non-null style,
 * so earlier providers shadow later ones that use the same name; null entries and a null array are
 * skipped. The modify methods stop at the first provider that reports a change, so overrides from
 * later providers are not layered on top.
 */
package shared.onyx.map.overlay.style;
import fendelor.map.overlay.style.FillStyle;
import fendelor.map.overlay.style.IDrawingStyle;
import fendelor.map.overlay.style.IDrawingStyleDefinitions;
import fendelor.map.overlay.style.LineStyle;

public class MultiDrawingStyleDefinitions implements IDrawingStyleDefinitions
{
	public MultiDrawingStyleDefinitions(IDrawingStyleDefinitions[] providers) throws Exception
	{
		mStyleDefinitions = providers;
	}

	public IDrawingStyle getStyleByName(String type)
	{
		if (mStyleDefinitions == null)
		{
			return null;
		}
		for (int i = 0; i < mStyleDefinitions.length; i++)
		{
			IDrawingStyleDefinitions sd = mStyleDefinitions[i];
			if (sd == null)
			{
				continue;
			}
			IDrawingStyle out = sd.getStyleByName(type);
			if (out != null)
			{
				return out;
			}
		}
		return null;
	}

	public boolean modifyLineStyle(LineStyle io_style)
	{
		if (mStyleDefinitions == null)
		{
			return false;
		}
		for (int i = 0; i < mStyleDefinitions.length; i++)
		{
			IDrawingStyleDefinitions sd = mStyleDefinitions[i];
			if (sd == null)
			{
				continue;
			}
			// Returning here means at most one provider's overrides are applied to a given style.
			if (sd.modifyLineStyle(io_style))
			{
				return true;
			}
		}
		return false;
	}

	public boolean modifyFillStyle(FillStyle io_style)
	{
		if (mStyleDefinitions == null)
		{
			return false;
		}
		for (int i = 0; i < mStyleDefinitions.length; i++)
		{
			IDrawingStyleDefinitions sd = mStyleDefinitions[i];
			if (sd == null)
			{
				continue;
			}
			if (sd.modifyFillStyle(io_style))
			{
				return true;
			}
		}
		return false;
	}

	private IDrawingStyleDefinitions[] mStyleDefinitions;
}
