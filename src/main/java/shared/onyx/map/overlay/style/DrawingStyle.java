/*
 * Named pair of optional fill and line styles whose public fields are set after construction.
 * isEmpty is true when neither part is set, and toString prints the quoted name followed by
 * whichever parts are present.
 */
package shared.onyx.map.overlay.style;
import fendelor.map.overlay.style.FillStyle;
import fendelor.map.overlay.style.IDrawingStyle;
import fendelor.map.overlay.style.LineStyle;

public class DrawingStyle implements IDrawingStyle
{
	public String mName;
	public FillStyle mFillStyle;
	public LineStyle mLineStyle;

	public DrawingStyle(String name)
	{
		mName = name;
	}

	public FillStyle getFillStyle()
	{
		return mFillStyle;
	}

	public LineStyle getLineStyle()
	{
		return mLineStyle;
	}

	public boolean isEmpty()
	{
		return (mFillStyle == null) && (mLineStyle == null);
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("DrawingStyle(\"");
		sb.append(mName);
		sb.append("\"");
		if (mFillStyle != null)
		{
			sb.append(", ");
			sb.append(mFillStyle.toString());
		}
		if (mLineStyle != null)
		{
			sb.append(", ");
			sb.append(mLineStyle.toString());
		}
		sb.append(")");
		return sb.toString();
	}

}
