/*
 * One entry within a submenu: its definition, its hidden flag, extra command definitions, and the
 * list row currently showing it.
 */
package shared.onyx.mainmenu;

import onyx.microedition.lcdui.ListItem;
import fendelor.mainmenu.MenuItemDef;

public interface ISubMenuItem {
    void setHidden(boolean aHide);

    boolean isHidden();

    void addCommand(MenuItemDef itemCommand);

    MenuItemDef getMenuItemDef();

    void setListItem(ListItem listItem);

    ListItem getListItem();
}
