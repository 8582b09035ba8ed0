/*
 * Notified when a menu entry is chosen; callers here pass the selected MenuItemDef, a
 * MenuItemDefTuple or caller-supplied data.
 */
package shared.onyx.mainmenu;

public interface IMenuCallback
{
	void onMenuItemSelected(Object userData);
}
