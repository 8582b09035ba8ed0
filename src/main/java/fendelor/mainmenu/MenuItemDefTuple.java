package fendelor.mainmenu;

/**
 * Used to capture the MenuItemDef of the submenu as well as the main menu selected.
 */
public class MenuItemDefTuple {

    private MenuItemDef parent;
    private MenuItemDef child;

    /**
     * parent is the main menu item and child the selected submenu command. Neither is checked for
     * null.
     */
    public MenuItemDefTuple(MenuItemDef parent, MenuItemDef child) {
        this.parent = parent;
        this.child = child;
    }

    public MenuItemDef getParent() {
        return parent;
    }

    public MenuItemDef getChild() {
        return child;
    }
}
