package shared.onyx.mainmenu;

public interface ISubMenuItemPostProcessor
{
    /**
     * Called before any rebuild, so changes made to the item appear in the first layout.
     */
    void onAfterItemAdded(MenuItemDef menuItemDef, ISubMenuItem subMenuItem);
}
