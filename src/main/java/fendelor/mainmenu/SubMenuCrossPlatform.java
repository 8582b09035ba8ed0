/*
 * Keeps the sub-menu's entries as SubmenuItem wrappers and mirrors the visible ones into the popup
 * List it extends. Adding or clearing items, adding a command to an item, and any hidden-state
 * change all end in rebuild, which empties the List and appends one ListItem per visible wrapper.
 * Item commands become lcdui Commands through the parent menu and are cached on each definition,
 * and commandAction routes every command back to the matching definition's callback.
 */
package fendelor.mainmenu;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import onyx.microedition.lcdui.ListItem;
import onyx.microedition.lcdui.VisualisationMode;

import fendelor.util.Icons;
import shared.onyx.util.VectorNS;

public class SubMenuCrossPlatform extends List implements ISubMenu, CommandListener {

    private MainMenuCrossPlatform parentMenu;
    private VectorNS<SubmenuItem> items = new VectorNS<SubmenuItem>();

    public SubMenuCrossPlatform(MainMenuCrossPlatform parent_menu, String txt) {
        super(txt, VisualisationMode.DisplayAsPopup);
        setCommandListener(this);
        parentMenu = parent_menu;
    }

    public ISubMenuItem addItem(MenuItemDef entry) {
        // The wrapper rebuilds the List when a command is added later, so the new command reaches
        // the displayed row.
        SubmenuItem ret = new SubmenuItem(entry) {
            public void addCommand(MenuItemDef command) {
                super.addCommand(command);
                rebuild();
            }
        };
        items.add(ret);
        rebuild();
        return ret;
    }

    public void removeAll() {
        items.clear();
        rebuild();
    }

    /**
     * Updates all hidden states and rebuilds the whole list ONLY if at least one item's hidden state changed.
     */
    public void updateHiddenChecks() {
        int hiddenChangedCount = 0;
        for (SubmenuItem cur : items) {
            // requestUpdateHiddenState stores the new state on the wrapper and returns true only
            // when it changed.
            if (cur.getItem().requestUpdateHiddenState(cur)) {
                hiddenChangedCount += 1;
            }
        }
        if (hiddenChangedCount > 0) {
            rebuild();
        }
    }

    /**
     * Hidden wrappers stay in items but get no row, so List indexes can differ from positions in
     * items.
     */
    private void rebuild() {
        deleteAll();
        for (SubmenuItem cur : items) {
            if (!cur.isHidden()) {
                append(toListItem(cur));
            }
        }
    }

    private ListItem toListItem(SubmenuItem subMenuItem) {
        MenuItemDef entry = subMenuItem.getItem();
        ListItem ret = new ListItem(entry.getText(), entry.getIcon() != null ? Icons.getDialogIcon(entry.getIcon()) : null, entry.getDescription(), -1, true, true);
        ret.mCommands = toCommands(subMenuItem.getCommands());
        // The tag links the row back to its wrapper, which commandAction reads to find the
        // selected definition.
        ret.mTag = subMenuItem;
        return ret;
    }

    /**
     * A definition's tag holds its Command after the first conversion, so later rebuilds reuse the
     * same Command instance instead of creating another.
     */
    private Command[] toCommands(VectorNS<MenuItemDef> commands) {
        VectorNS<Command> ret = new VectorNS<Command>();
        for (MenuItemDef cur : commands) {
            if (cur.getTag() != null) {
                ret.add((Command) cur.getTag());
            } else {
                Command cmd = parentMenu.createCommand(cur);
                cur.setTag(cmd);
                ret.add(cmd);
            }
        }
        return ret.toArray(new Command[ret.size()]);
    }

    public void commandAction(Command c, Displayable d) {
        int selectedIdx = getSelectedIndex();
        // A negative index means no row is selected, and the command is ignored.
        if (selectedIdx >= 0) {
            ListItem listItem = getItem(selectedIdx);
            SubmenuItem subMenuItem = (SubmenuItem) listItem.mTag;

            // A non-null result is an item command; its callback gets both the row's definition
            // and the command definition as a MenuItemDefTuple.
            MenuItemDef itemCommand = parentMenu.command2MenuItemDef(c);
            if (itemCommand != null) {
                if (itemCommand.getCallback() != null) {
                    itemCommand.getCallback().onMenuItemSelected(new MenuItemDefTuple(subMenuItem.getItem(),itemCommand));
                }
            } else {
                // an already existing menu item has been selected
                IMenuCallback itemSelectedCallback = subMenuItem.getItem().getCallback();
                if (itemSelectedCallback != null) {
                    itemSelectedCallback.onMenuItemSelected(subMenuItem.getItem());
                    // The hook runs only after a row's own callback, not after item commands or
                    // when the row has no callback.
                    afterMenuItemSelected();
                }
            }
        }
    }

    protected void afterMenuItemSelected() {
        // nothing to do in this implementation - may be overwritten in descendants
    }

    /**
     * Counts hidden wrappers too, so it can exceed the number of rows shown.
     */
    public int getItemCount() {
        return items.size();
    }

    static class SubmenuItem implements ISubMenuItem {

        private MenuItemDef item;
        private boolean hidden;

        private VectorNS<MenuItemDef> commands = new VectorNS<MenuItemDef>();

        public SubmenuItem(MenuItemDef itemDef) {
            this.item = itemDef;
        }

        public void setHidden(boolean f) {
            this.hidden = f;
        }

        public boolean isHidden() {
            return hidden;
        }

        public MenuItemDef getItem() {
            return item;
        }

        public void addCommand(MenuItemDef command) {
            commands.add(command);
        }

        public VectorNS<MenuItemDef> getCommands() {
            return commands;
        }
    }
}
