/*
 * Pairs a list entry's definition with the secondary command definition chosen on it;
 * SubMenuCrossPlatform passes it to that command's callback.
 */
package shared.onyx.mainmenu;
import fendelor.mainmenu.MenuItemDef;

public class MenuItemDefTuple
{
	private MenuItemDef parent;
	private MenuItemDef child;
	
	public MenuItemDefTuple(MenuItemDef aParent, MenuItemDef aChild)
	{
		parent = aParent;
		child = aChild;
	}

	public MenuItemDef getParent()
	{
		return parent;
	}
	
	public MenuItemDef getChild()
	{
		return child;
	}
}
