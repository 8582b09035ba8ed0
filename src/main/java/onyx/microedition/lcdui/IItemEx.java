/*
 * Lets an item take its own background and text colours.
 */
package onyx.microedition.lcdui;

public interface IItemEx
{
	public void setItemBackgroundColor(int color);
	
	public void setItemTextColor(int color);
}
