/*
 * Builds the main menu as a tab controller with one tab per top-level item, each tab holding a
 * SubMenuCrossPlatform list. addItem creates the submenu and its tab and records it in
 * submenuLookup so getItem can find it later. createCommand builds the lcdui Command for a
 * secondary entry and records it in commandLookup, so the submenu can map a triggered command back
 * to its definition. Showing goes through the overlay displayer, while hiding the tabs also calls
 * setEnabled(false). The owner-draw methods draw nothing themselves and accept pointer events
 * unconditionally.
 */
package shared.onyx.mainmenu;

import java.util.Hashtable;
import java.util.Iterator;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import onyx.microedition.lcdui.TabController;
import onyx.microedition.lcdui.TabPage;
import onyx.platform.Platform;
import onyx.util.LibMain;

import fendelor.gui.IOverlayDisplayer;
import fendelor.util.IconState;
import fendelor.mainmenu.IMainMenu;
import fendelor.mainmenu.ISubMenu;
import fendelor.mainmenu.MainMenuInitData;
import fendelor.mainmenu.MenuItemDef;

public class MainMenuCrossPlatform implements IMainMenu
{
	private String borderText;
	/**
	 * Keyed by the top-level definition; MenuItemDef does not override equals or hashCode, so
	 * lookups match by object identity.
	 */
	private Hashtable<MenuItemDef, ISubMenu> submenuLookup = new Hashtable<MenuItemDef, ISubMenu>();
	/**
	 * Filled only by createCommand; a command missing from this table is treated by the submenu as
	 * selection of the row's item itself.
	 */
	private Hashtable<Command, MenuItemDef> commandLookup = new Hashtable<Command, MenuItemDef>();
	private TabController tabs;
	private IOverlayDisplayer overlayDisplayer;
	
	
	public MainMenuCrossPlatform(MainMenuInitData aInitData)
	{
		// Captured so the anonymous TabController can reach this menu from inside its hide
		// override.
		final MainMenuCrossPlatform menu = this;
		tabs = new TabController ()
		{
			// Intercept hide so that setEnabled will still be called.
			public void hide(boolean aAnimated)
			{
				super.hide(aAnimated);
				menu.setEnabled(false);
			}
		};
		// May be null, in which case setEnabled(true) cannot show the tabs.
		overlayDisplayer = aInitData.getDisplayer();
	}

	/**
	 * Each call makes a new Command even for the same definition; SubMenuCrossPlatform.toCommands
	 * caches the result in the definition's tag so that one definition normally gets one command.
	 */
	Command createCommand(MenuItemDef menuDef)
	{
		Command cmd = new Command(menuDef.getText(), Command.ITEM, 0);
		
		if ( menuDef.getIcon() != null )
			cmd.setImageName(menuDef.getIcon());
		
		commandLookup.put(cmd, menuDef);
		
		return cmd;
	}
	
	MenuItemDef command2MenuItemDef(Command c)
	{
		return commandLookup.get(c);
	}
	
	/**
	 * Enabled is not a stored flag; it is whether the tab controller is currently shown.
	 */
	@Override
	public boolean isEnabled() {
		return tabs.isShown();
	}

	/**
	 * Only enabling acts here, by showing the tabs as the top overlay. Disabling does nothing
	 * directly; the tabs are closed through tabs.hide, which in turn calls this with false.
	 */
	@Override
	public void setEnabled(boolean aEnable) {
		if ( aEnable && overlayDisplayer != null )
		{
			overlayDisplayer.showTopAnimated(tabs);
		}
	}

	/**
	 * Each call adds a new tab. If the same definition is added twice, the lookup then returns the
	 * newer submenu.
	 */
	@Override
	public ISubMenu addItem(MenuItemDef aItem) {
		// Create a new tab containing the menu as a list ...
		SubMenuCrossPlatform submenu = new SubMenuCrossPlatform(this, aItem.getText()) {
        	protected void afterMenuItemSelected()
        	{
        		tabs.hide(true);
        	}
        };
        // Submenus created after setBorderText still receive the current text as their hint.
        if ( borderText != null )
        	submenu.setHintText(borderText);
		
		// On Android the tab gets no caption; getIcon draws the title into the icon instead.
		TabPage tab = new TabPage(Platform.Instance.isAndroid() ? null : aItem.getText(), getIcon(aItem.getIcon(), aItem.getText()), submenu);
		tabs.addTab(tab);
		submenuLookup.put(aItem, submenu);
		
		return submenu;
	}

	@Override
	public ISubMenu getItem(MenuItemDef item)
	{
		return submenuLookup.get(item);
	}

	/**
	 * Sized to the tab controller's preferred tab image dimensions. On Android the title is passed
	 * as overlay text and the default state is used; elsewhere there is no text and the inverse
	 * state is used.
	 */
	private Image getIcon(String iconName, String title)
	{
		String overrideText = Platform.Instance.isAndroid() ? title : null;  
		Image icon = LibMain.getContext().getIcon(
				LibMain.getContext().getIconStyleSet().ListsStyleNoBox.withSize(tabs.getPreferredTabImageWidth(), tabs.getPreferredTabImageHeight()).withText(overrideText), 
				Platform.Instance.isAndroid() ? IconState.Default : IconState.DefaultInverse, iconName);
		
		return icon;
	}
	
	/**
	 * Updates the header and every existing submenu; the cast assumes all submenus were created by
	 * addItem.
	 */
	@Override
	public void setBorderText(String text) {
		borderText = text;
		tabs.setHeaderText(borderText);
		Iterator<ISubMenu> iter = submenuLookup.values().iterator();
		while ( iter.hasNext() )
			((SubMenuCrossPlatform)iter.next()).setHintText(borderText);
	}

	@Override
    public boolean draw (Graphics arg0) throws Exception
	{
		return false;
	}

	/**
	 * Pointer hooks accept every event without acting on it themselves.
	 */
	@Override
    public boolean pointerDragged (final int aX, final int aY)
	{
		return true;
    }

	
	@Override
    public void initSize (int aWidth, int aHeight)
	{
    }

	@Override
    public boolean pointerPressed (final int aX, final int aY)
    {
		return true;
    }
	
	/**
	 * Any point counts as inside while the tabs are shown, and no point counts otherwise.
	 */
	@Override
    public boolean contains (final int aX, final int aY)
	{
		return isEnabled();
    }
	
	
	@Override
    public boolean pointerReleasedChecked (final int aX, final int aY, final int aDownX, final int aDownY)
    {
		return true;
    }

	@Override
    public int keyAction (int aKey, int aAction)
    {
		return 0;
    }

	@Override
    public boolean shouldHideNavItems ()
    {
    	return false;
    }
}
