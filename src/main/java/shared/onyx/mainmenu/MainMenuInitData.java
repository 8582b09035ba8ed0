/*
 * Immutable bundle of the size and the overlay displayer handed to a main menu constructor;
 * MainMenuCrossPlatform reads only the displayer.
 */
package shared.onyx.mainmenu;

import fendelor.gui.IOverlayDisplayer;

public class MainMenuInitData
{
	private int width;
	private int height;
	private IOverlayDisplayer displayer;

	public MainMenuInitData(int aWidth, int aHeight, IOverlayDisplayer aDisplayer)
	{
		width = aWidth;
		height = aHeight;
		displayer = aDisplayer;
	}
		
	public int getWidth()
	{
		return width;
	}
	
	public int getHeight()
	{
		return height;
	}
	
	public IOverlayDisplayer getDisplayer()
	{
		return displayer;
	}
}
