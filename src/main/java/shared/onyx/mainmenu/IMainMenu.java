/*
 * Contract for a top-level menu that is also driven as an owner-draw element: it can be shown or
 * enabled, carries a border text, and maps each top-level item definition to its submenu.
 */
package shared.onyx.mainmenu;
import fendelor.mainmenu.IMainMenuOwnerdraw;
import fendelor.mainmenu.ISubMenu;
import fendelor.mainmenu.MenuItemDef;

public interface IMainMenu extends IMainMenuOwnerdraw
{
	void setEnabled(boolean aEnabled);
	boolean isEnabled();
	void setBorderText(String text);

	ISubMenu addItem(MenuItemDef aItem);
	ISubMenu getItem(MenuItemDef item);

	boolean shouldHideNavItems();
}
