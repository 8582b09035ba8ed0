/*
 * Keeps menu entries as five-slot `Object` arrays in insertion order. `apply` appends them to a
 * list and remembers which list index holds which entry, and `processItem` uses that mapping to
 * call the entry's callback with its context. `processItem` therefore only sees entries from the
 * latest `apply`. Entries added through an `IAppCommand`, or through a `HelpInfo` wrapped in a
 * hidden `AppCommand`, are also registered with the application's command manager.
 */
package fendelor.apps.common;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ListLegacy;

import onyx.microedition.lcdui.ListItem;
import onyx.microedition.lcdui.RichList;

import fendelor.mainmenu.IMenuCallback;
import fendelor.mainmenu.ISubMenu;
import fendelor.mainmenu.ISubMenuItem;
import fendelor.mainmenu.MenuItemDef;
import fendelor.util.IconState;
import fendelor.util.Icons;
import fendelor.util.Log;

public class MenuItems implements ISubMenu {
	/**
	 * Slot positions in each entry array; they must match the order in which `addMenuItem` fills
	 * the array.
	 */
	private static final int IdxName = 0;
	private static final int IdxIconName = 1;
	private static final int IdxCallback = 2;
	private static final int IdxContext = 3;
	private static final int IdxDescription = 4;
	
	private Vector mActiveItems = new Vector();
	/**
	 * Maps a list index, as an `Integer`, to its entry array; rebuilt on each `apply`.
	 */
	private Hashtable mAppliedItems = new Hashtable();
		
	public Object addMenuItem(String name, String icon_name, String description, IMenuCallback callback, Object context) {
		Object[] ret = {
				name,
				icon_name,
				callback,
				context,
				description};
		mActiveItems.addElement(ret);
		
		// The returned array is the handle that `removeMenuItem` and `contains` match against.
		return ret;
	}
	
	public Object addMenuItem(IAppCommand command) {
		// A failed registration is only logged; the menu entry is still added.
		try {
			Application.getInstance().getAppCommandManager().registerAppCommand(command);
		}
		catch (Exception e) {
			Log.logErrorNoUi("#MenuItems.registerAppCommand", e);
		}
		
		// The command itself becomes the context, and `AppCommand.MenuCallbackToCommand` is the
		// callback.
		return addMenuItem(command.getHelpInfo().getName(), command.getHelpInfo().getIconName(), command.getHelpInfo().getInfo(), AppCommand.MenuCallbackToCommand, command);
	}
	
	public Object addMenuItem(HelpInfo info, final IMenuCallback callback, final Object context) {
		AppCommand command = 
			new AppCommand(info, AppCommandVisibility.Hidden) {
				public Object execute(IAppCommand cmd) throws Exception {
					callback.onMenuItemSelected(context);
					return null;
				}
			};
		
		return addMenuItem(command);
	}
		
	public boolean removeMenuItem(Object item) {
		return mActiveItems.removeElement(item);
	}
	
	/**
	 * Expects an entry array in the `Idx` slot layout, as returned by the other `addMenuItem`
	 * overloads; `apply` casts every element to `Object[]`.
	 */
	public void addMenuItem(Object item) {
		mActiveItems.addElement(item);
	}
	
	public boolean contains(Object item) {
		return mActiveItems.contains(item);
	}
	
	public void updateItems() {}
	
	public void invokeMenuItem(Object item) {}

	public void apply(ListLegacy lst) {		
		// Cleared first so that indices from an earlier list cannot reach entries no longer shown.
		mAppliedItems.clear();
		
		RichList richList = (lst instanceof RichList ? (RichList)lst : null);
		
		int size = mActiveItems.size();
		for (int i = 0; i < size; ++i) {
    		Object[] menuItem = (Object[])mActiveItems.elementAt(i);

    		String text = (String)menuItem[IdxName];
    		String iconName = (String)menuItem[IdxIconName];
    		String description = (String)menuItem[IdxDescription];
    		Image icon = (iconName == null ? null : Icons.getIcon(Icons.mIconStyleSet.ListsStyle, IconState.Default, iconName));
    		// Keys the mapping by the index returned from `append`/`appendEx` rather than `i`, so
    		// it stays correct when the list already held rows.
    		int index = (richList == null ? lst.append(text, icon) : richList.appendEx(new ListItem(text, icon, description)));
    		mAppliedItems.put(new Integer(index), menuItem);
    	}
	}

	public boolean processItem(int idx) {
		// An index with no entry returns false, leaving the selection to the caller.
		Object obj = mAppliedItems.get(new Integer(idx));
		if (obj != null) {
			Object[] menuItem = (Object[])obj;
			IMenuCallback callback = (IMenuCallback)menuItem[IdxCallback];
			callback.onMenuItemSelected(menuItem[IdxContext]);
			return true;
		}
		else {
			return false;
		}
	}

	public ISubMenuItem addItem(MenuItemDef item) {
		addMenuItem(
				item.getText(), 
				item.getIcon(), 
				item.getDescription(), 
				item.getCallback(), 
				item);
		// No `ISubMenuItem` is returned; the `MenuItemDef` itself is stored as the callback
		// context.
		return null;
	}

	public void removeAll() {
		mActiveItems.clear();
		mAppliedItems.clear();
	}

	public int getItemCount() {
		return mActiveItems.size();
	}

	public void updateHiddenChecks() {
	}
}
