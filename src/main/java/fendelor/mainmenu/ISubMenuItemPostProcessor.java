/*
 * Hook run after each item is added to a wrapped submenu.
 */
package fendelor.mainmenu;

public interface ISubMenuItemPostProcessor {
	void onAfterItemAdded(MenuItemDef itemDef, ISubMenuItem subMenuItem); 
}
