/*
 * Receives the object for a chosen menu entry, such as a MenuItemDef.
 */
package fendelor.mainmenu;

public interface IMenuCallback {
	void onMenuItemSelected(Object selectedItem);
}
