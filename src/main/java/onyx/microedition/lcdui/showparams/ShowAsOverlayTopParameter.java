/*
 * Holds a displayable and a top offset as one kind of show parameter. The static readers accept
 * any ShowDisplayableParameter and fall back to defaults when it is another subclass.
 */
package onyx.microedition.lcdui.showparams;

import javax.microedition.lcdui.Displayable;

public class ShowAsOverlayTopParameter extends ShowDisplayableParameter 
{
	private int topOffset;
	private Displayable displayable;
	
	public ShowAsOverlayTopParameter(Displayable displayable, int topOffset)
	{
		this.displayable = displayable;
		this.topOffset = topOffset;
	}
	
	public int getTopOffset()
	{
		return topOffset;
	}
	
	public  Displayable getDisplayable()
	{
		return displayable;
	}
	
	/**
	 * Returns 0 when params is null or a different subclass, because instanceof is false in both
	 * cases.
	 */
	static public int getTopOffset(ShowDisplayableParameter params) {
		int topOffset = 0;
		if (params instanceof ShowAsOverlayTopParameter)
		{
			ShowAsOverlayTopParameter paramsTyped = (ShowAsOverlayTopParameter) params;
			topOffset = paramsTyped.getTopOffset();
		}
		return topOffset;
	}
	
	/**
	 * Gives null for null or other parameter kinds, in the same way that the static getTopOffset
	 * gives 0.
	 */
	static public Displayable getDisplayable(ShowDisplayableParameter params) {
		Displayable displayable = null;
		if (params instanceof ShowAsOverlayTopParameter)
		{
			ShowAsOverlayTopParameter paramsTyped = (ShowAsOverlayTopParameter) params;
			displayable = paramsTyped.getDisplayable();
		}
		return displayable;
	}	
}
