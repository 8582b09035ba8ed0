/*
 * Line colour and width, printed as a hex colour followed by the width.
 */
package shared.onyx.map.overlay.style;

import fendelor.util.StringHelper;

public class LineStyle
{
	public int mLineColor;
	public int mLineWidth;

	public String toString()
	{
		return "#LineStyle(" + StringHelper.int2hexColor(mLineColor) + ", " + mLineWidth + ")";
	}
}
