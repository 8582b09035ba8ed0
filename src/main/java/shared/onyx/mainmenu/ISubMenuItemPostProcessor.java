/*
 * Hook called after an item has been added to a submenu, receiving both the definition and the
 * entry that was created.
 */
package shared.onyx.mainmenu;
import fendelor.mainmenu.ISubMenuItem;
import fendelor.mainmenu.MenuItemDef;

public interface ISubMenuItemPostProcessor
{
    void onAfterItemAdded(MenuItemDef menuItemDef, ISubMenuItem subMenuItem);
}
