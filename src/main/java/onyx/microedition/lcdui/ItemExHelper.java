package onyx.microedition.lcdui;

import javax.microedition.lcdui.Item;

public class ItemExHelper
{
	public static IItemEx toItemEx(Item item)
	{
		// Gives null, not an exception, when the item lacks the extension.
		return (item instanceof IItemEx ? (IItemEx)item : null);
	}
}
