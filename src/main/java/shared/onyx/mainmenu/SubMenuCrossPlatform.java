/*
 * Shows one submenu as a popup lcdui List whose rows mirror a model list of SubmenuItem entries.
 * items holds every entry in insertion order, while viewItems maps only the visible ones to their
 * ListItem rows. rebuild brings the rows in line with the hidden flags, appending rows for newly
 * visible entries and deleting rows for hidden ones. Selection arrives through commandAction,
 * which finds the chosen row's entry through its tag and runs either a secondary command's
 * callback or the item's own callback. Subclasses can then react through afterMenuItemSelected.
 */
package shared.onyx.mainmenu;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import onyx.util.LibMain;

import onyx.microedition.lcdui.ListItem;
import onyx.microedition.lcdui.VisualisationMode;
import fendelor.util.IconState;
import shared.onyx.util.VectorNS;
import fendelor.mainmenu.ISubMenu;
import fendelor.mainmenu.ISubMenuItem;
import fendelor.mainmenu.MainMenuCrossPlatform;
import fendelor.mainmenu.MenuItemDef;

public class SubMenuCrossPlatform extends List implements ISubMenu, CommandListener
{
	private VectorNS<ISubMenuItem> items = new VectorNS<ISubMenuItem>();
	/**
	 * Holds a row only while its entry is visible; rebuild treats absence here as a sign that a
	 * row must be created.
	 */
	private Map<ISubMenuItem, ListItem> viewItems = new HashMap<ISubMenuItem, ListItem>();
	private MainMenuCrossPlatform parentMenu;

	public SubMenuCrossPlatform(MainMenuCrossPlatform parent, String title)
	{
		super(title, VisualisationMode.DisplayAsPopup);
		// The list reports its own commands to this instance.
		setCommandListener(this);
		parentMenu = parent;
	}
	
	/**
	 * Model entry; listItem keeps the last row created for it, even after that row has been
	 * removed from the view.
	 */
	public static class SubmenuItem implements ISubMenuItem
	{
		private MenuItemDef item;
		private boolean hidden;
		private ListItem listItem;
		private VectorNS<MenuItemDef> commands = new VectorNS<MenuItemDef>();

		public SubmenuItem(MenuItemDef aItem)
		{
			item = aItem;
		}

		public void setHidden(boolean hidden) {
			this.hidden = hidden;
		}

		public boolean isHidden() {
			return hidden;
		}

		public MenuItemDef getItem()
		{
			return item;
		}

		public void addCommand(MenuItemDef itemCommand)
		{
			commands.add(itemCommand);
		}
		
		public VectorNS<MenuItemDef> getCommands()
		{
			return commands;
		}

		@Override
		public MenuItemDef getMenuItemDef() {
			return item;
		}

		@Override
		public void setListItem(ListItem listItem) {
			this.listItem = listItem;
		}

		@Override
		public ListItem getListItem() {
			return listItem;
		}
	}
	
    /**
     * With aRebuild false the entry stays out of the view until a later rebuild, which lets
     * callers add many items or attach commands first.
     */
    public ISubMenuItem addItem(MenuItemDef aItem, boolean aRebuild)
    {
    	SubmenuItem item = new SubmenuItem(aItem);
    	items.add(item);
    	
    	if ( aRebuild )
    		rebuild();
    	
    	return item;
    }

    /**
     * Deletes each entry's row from the list and the map before clearing the model, then rebuilds
     * so the now empty view is laid out again.
     */
    public void removeAll()
    {
    	for ( ISubMenuItem item : items )
    	{
    		this.delete(item.getListItem());
    		viewItems.remove(item);
    	}
    	items.clear();

    	rebuild();
    }
    
    /**
     * Rebuilds only if at least one entry's hidden flag actually changed. For example, two flips
     * give addedDeleted 2 and one rebuild, while no changes cause no relayout.
     */
    public void updateHiddenChecks()
    {
    	int addedDeleted = 0;
    	for ( ISubMenuItem tmpItem : items )
    	{
        	SubmenuItem item = (SubmenuItem)tmpItem;
        	if (item.getItem().requestUpdateHiddenState(tmpItem))
        	{
        		addedDeleted++;
        	}
    	}
    	
    	if ( addedDeleted > 0 )
    		rebuild();		// Relayout
    }
    
    /**
     * Walks the model in order, and a newly visible entry is appended at the end of the list.
     * Example: with rows A, B, C, hiding B and showing it again gives rows A, C, B. Rows already
     * shown only get their commands refreshed.
     */
    public void rebuild()
    {
    	for ( ISubMenuItem model : items )
    	{
    		if ( model.isHidden() )
    		{
    			// Remove from view
    			this.delete(model.getListItem());
    			viewItems.remove(model);
    		}
    		else
    		{
    			// Make sure in view.
	    		ListItem viewItem = viewItems.get(model);
	    		if ( viewItem == null )
	    		{
					viewItem = toListItem((SubmenuItem) model);
					append(viewItem);

					viewItems.put(model, viewItem);
				}
	    		else
	    		{
	    			// Just update commands
	    			viewItem.mCommands = toCommands(((SubmenuItem) model).getCommands());
	    		}
    		}
    	}

    	// Make sure the view is laid out according to the data.
    	updateLayout();
    }
    
    /**
     * Builds a row with text, an optional list-style icon and the description, and tags it with
     * its entry so commandAction can find the entry from the selected row. The row is also stored
     * back on the entry.
     */
    private ListItem toListItem(SubmenuItem aSubmenuItem)
    {
		MenuItemDef def = aSubmenuItem.getItem();
    	
	
		Image icon = def.getIcon() != null ?
					LibMain.getContext().getIcon(
						LibMain.getContext().getIconStyleSet().ListsStyle, 
						IconState.Default, 
						def.getIcon()
					) : null;
	
		ListItem item = new ListItem(def.getText(), icon, def.getDescription(), -1, true, true);
		
		item.mCommands = toCommands(aSubmenuItem.getCommands());
		item.mTag = aSubmenuItem;
		item.mHidden = aSubmenuItem.hidden; 
		aSubmenuItem.setListItem(item);
		return item;
    }
    
    /**
     * Reuses the Command cached in a definition's tag, or creates one through the parent menu on
     * first use and caches it. A definition shared by several entries therefore yields one
     * Command, which maps back to it in the parent's lookup. The cast assumes any non-null tag on
     * a command definition is a Command.
     */
    private Command[] toCommands(VectorNS<MenuItemDef> aDefinition)
    {
    	VectorNS<Command> result = new VectorNS<Command>();
    	
    	for ( MenuItemDef def : aDefinition )
    	{
    		Command cmd;
    		if ( def.getTag() != null )
    		{
    			cmd = (Command)def.getTag();
    		}
    		else
    		{
    			cmd = parentMenu.createCommand(def);
        		def.setTag(cmd);	// cache for later use
    		}
    		
    		result.add(cmd);
    	}
    	
    	return result.toArray(new Command[result.size()]);
    }

	/**
	 * Does nothing when no row is selected. A command known to the parent menu is a secondary
	 * command: its callback gets a tuple of the row's item and the command, and the menu stays
	 * open. Any other command selects the row's item itself, and afterMenuItemSelected runs only
	 * if that item has a callback.
	 */
	public void commandAction(Command command, Displayable arg1)
	{
		int selIndex = getSelectedIndex();
		if ( selIndex >= 0 )
		{
			SubmenuItem item = (SubmenuItem)getItem(selIndex).mTag;

			MenuItemDef cmdDef = parentMenu.command2MenuItemDef(command);
			if ( cmdDef != null )
			{
				// Command selected
				if ( cmdDef.getCallback() != null )
        			cmdDef.getCallback().onMenuItemSelected(new MenuItemDefTuple(item.getItem(), cmdDef));
			}
			else
			{
				// Item itself.
	        	IMenuCallback callback = item.getItem().getCallback();
	        	if ( callback != null )
	        	{
	        		callback.onMenuItemSelected(item.getItem());
	        		afterMenuItemSelected();
	        	}
			}
		}
    }


	/**
	 * Empty hook; MainMenuCrossPlatform overrides it to hide the tabs.
	 */
	protected void afterMenuItemSelected()
	{
	}

	/**
	 * Counts all model entries, hidden ones included.
	 */
	public int getItemCount() 
	{
		return items.size();
	}


	/**
	 * Returns the live model list itself rather than a copy.
	 */
	public VectorNS<ISubMenuItem> getItems() {
		return items;
	}
}
