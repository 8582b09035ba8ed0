/*
 * List of entries under one top-level menu item; items can be added with or without an immediate
 * rebuild, and rebuild brings the view in line after hidden flags change.
 */
package shared.onyx.mainmenu;

import shared.onyx.util.VectorNS;
import fendelor.mainmenu.ISubMenuItem;
import fendelor.mainmenu.MenuItemDef;

public interface ISubMenu {
    ISubMenuItem addItem(MenuItemDef menuItemDef, boolean rebuild);

    void removeAll();

    int getItemCount();

    void updateHiddenChecks();

    VectorNS<ISubMenuItem> getItems();

    void rebuild();
}
