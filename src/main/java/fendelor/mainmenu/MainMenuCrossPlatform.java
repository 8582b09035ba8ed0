/*
 * Implements IMainMenu with a tab controller. Each top-level item becomes a tab page holding a
 * SubMenuCrossPlatform list, and lookups map each definition to its submenu and each generated
 * Command back to its definition. Enabling shows the tabs through the overlay displayer, and
 * isEnabled reports whether they are shown. Any hide, including the one after an item is selected,
 * disables the menu. Drawing and sizing do nothing, pointer events report themselves consumed, and
 * keyAction returns 0. The border text is stored so that tabs added later also receive it as hint
 * text.
 */
package fendelor.mainmenu;

import java.util.Hashtable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import onyx.microedition.lcdui.TabController;
import onyx.microedition.lcdui.TabPage;
import onyx.platform.Platform;

import fendelor.gui.IOverlayDisplayer;
import fendelor.util.IconState;
import fendelor.util.Icons;

public class MainMenuCrossPlatform implements IMainMenu {
	private String borderText;
	private Hashtable<MenuItemDef, ISubMenu> submenuLookup = new Hashtable<MenuItemDef, ISubMenu>();
	/**
	 * Each created Command maps back to its definition; entries are never removed in this class.
	 */
	private Hashtable<Command, MenuItemDef> commandLookup = new Hashtable<Command, MenuItemDef>();
	private TabController tabs;
	private IOverlayDisplayer overlayDisplayer;
	
	public MainMenuCrossPlatform(MainMenuInitData init) {
		tabs = new TabController() {
			
			@Override
			public void hide(boolean animated) {
				super.hide(animated);
				
				// Hiding, whether animated or not, is the only path that disables the menu.
				MainMenuCrossPlatform.this.setEnabled(false);
			}
		};
		
		overlayDisplayer = init.getDisplayer();
	}
	
	Command createCommand(MenuItemDef command) {
		Command ret = new Command(command.getText(), Command.ITEM, 0);
		commandLookup.put(ret, command);
		return ret;
	}
	
	MenuItemDef command2MenuItemDef(Command command) {
		return commandLookup.get(command);
	}

	@Override
	public boolean isEnabled() {
		return tabs.isShown();
	}

	@Override
	public void setEnabled(boolean enabled) {
		// setEnabled(false) does nothing here, and without a displayer enabling has no effect
		// either.
		if (enabled && overlayDisplayer != null) {
			overlayDisplayer.showTopAnimated(tabs);
		}
	}

	@Override
	public ISubMenu addItem(MenuItemDef item) {
		SubMenuCrossPlatform subMenuList = new SubMenuCrossPlatform(this, item.getText()) {
			@Override
			protected void afterMenuItemSelected() {
				// Any selection in a submenu closes the whole tab menu.
				MainMenuCrossPlatform.this.tabs.hide(true);
			}
		};
		
		if (borderText != null) {
			subMenuList.setHintText(borderText);
		}
		
		// On Android the tab shows only its icon, without the text.
		TabPage tabPage = new TabPage(Platform.Instance.isAndroid() ? null : item.getText(), getIcon(item.getIcon()), subMenuList);
		tabs.addTab(tabPage);
		submenuLookup.put(item, subMenuList);
		
		return subMenuList;
	}

	@Override
	public ISubMenu getItem(MenuItemDef item) {
		return submenuLookup.get(item);
	}

	@Override
	public boolean contains(int x, int y) {
		// Coordinates are ignored; the whole screen counts as the menu while it is shown.
		return isEnabled();
	}

	@Override
	public boolean draw(Graphics g) throws Exception {
		return false;
	}

	@Override
	public void initSize(int aMaxWidth, int aHeight) {
		
	}

	@Override
	public boolean pointerDragged(int x, int y) {
		return true;
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		return true;
	}

	@Override
	public boolean pointerReleasedChecked(int x, int y, int lastPressedX,
			int lastPressedY) {
		return true;
	}

	@Override
	public int keyAction(int keyCode, int gameActionCode) {
		return 0;
	}

	private Image getIcon(String iconName) {
		// The icon is sized to the tab's preferred image size and uses the inverse state except on
		// Android.
		return Icons.getIcon(Icons.mIconStyleSet.ListsStyleNoBox.withSize(tabs.getPreferredTabImageWidth(), tabs.getPreferredTabImageHeight()),
				Platform.Instance.isAndroid() ? IconState.Default : IconState.DefaultInverse,
				iconName);
	}

	@Override
	public boolean shouldHideNavItems() {
		return false;
	}

	@Override
	public void setBorderText(String text) {
		borderText = text;
		tabs.setHeaderText(text);
		
		// The cast holds because addItem stores only SubMenuCrossPlatform instances.
		for (ISubMenu sub : submenuLookup.values()) {
			((SubMenuCrossPlatform) sub).setHintText(text);
		}
	}

}
