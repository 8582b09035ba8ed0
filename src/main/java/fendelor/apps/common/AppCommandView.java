/*
 * Builds a form for choosing where each app command appears. Each command becomes a row with its
 * icon and a combo box of visibilities, and a help command on the combo shows the command's
 * description. Rows are grouped under labelled spacers by parent HelpInfo, with the groups of
 * HelpInfo.GroupOrder first and in that order. A combo change goes straight to the app command
 * manager. hide asks the manager to update its items and returns to the screen that was current
 * when showDisplayable ran. An optional button refills the form with every command the manager
 * knows.
 */
package fendelor.apps.common;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.FormLegacy;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.Spacer;
import javax.microedition.midlet.MIDlet;

import onyx.microedition.lcdui.ComboBoxItem;
import onyx.microedition.lcdui.GrouperItem;
import onyx.microedition.lcdui.HorizontalGrouper;
import onyx.microedition.lcdui.ItemButtonCommand;
import onyx.microedition.lcdui.SimpleButton;

import fendelor.gui.AlertBox;
import fendelor.gui.GuiMaster;
import fendelor.lang.StringTable;
import fendelor.util.IconState;
import fendelor.util.Icons;
import fendelor.util.Log;
import shared.onyx.util.VectorNS;

public class AppCommandView extends FormLegacy implements
        CommandListener, ItemStateListener {

    /**
     * One shared command instance is added to every combo box, and each combo's own listener knows
     * which command to describe.
     */
    private static final Command CMD_INFO = new ItemButtonCommand("?", Command.HELP);

    private Displayable mPreviousDisplayable = null;
    /**
     * Lets itemStateChanged find the command behind a combo box; entries are added as rows are
     * built.
     */
    private Hashtable<Item, IAppCommand> mItem2CmdHash = new Hashtable<Item, IAppCommand>();

    public AppCommandView(IAppCommand[] appCommands, boolean includeButtonForAllCommands) throws Exception {

        super(StringTable.mAppCmdsTitle);
        addCommand(GuiMaster.BACK_CMD);
        setCommandListener(this);
        fill(appCommands);

        if (includeButtonForAllCommands) {

            append(new SimpleButton("Alle anzeigen") {

                protected void onClick() {

                    AppCommandView.this.fill(Application.getInstance().getAppCommandManager().getAllAppCommands());
                }
            });
        }
    }


    /**
     * Records the current screen before switching so hide can return to it.
     */
    public void showDisplayable() {

        mPreviousDisplayable = GuiMaster.getDefaultDisplay().getCurrent();
        GuiMaster.getDefaultDisplay().setCurrent(this);
    }

    public void hide() {
        try {
            // apply changes
            Application.getInstance().getAppCommandManager().updateItems();
            GuiMaster.getDefaultDisplay().setCurrent(mPreviousDisplayable);
        } catch (Exception e) {
            Log.logError("AppCommandView-hide", e);
        }
    }

    public void commandAction(Command c, Displayable disp) {
        if (c == GuiMaster.BACK_CMD) {
            hide();
        }
    }

    /**
     * One heading and its commands. mChilds is null for an ordered group that no command belongs
     * to.
     */
    static class GroupAndChilds {
        public HelpInfo mGroup;
        VectorNS<IAppCommand> mChilds;
    }

    /**
     * Buckets commands by parent HelpInfo, then emits every group in HelpInfo.GroupOrder even if
     * it has no commands, then any remaining groups. Those remaining groups come in Hashtable
     * enumeration order, which has no defined order.
     */
    private static VectorNS<GroupAndChilds> groupCommandsByGroup(IAppCommand[] commands) {

        Hashtable<HelpInfo, VectorNS<IAppCommand>> ret =
                new Hashtable<HelpInfo, VectorNS<IAppCommand>>();

        for (IAppCommand cmd : commands) {
            HelpInfo info = cmd.getHelpInfo();
            HelpInfo parentGroup = info.getParent();
            VectorNS<IAppCommand> curGroup = ret.get(parentGroup);
            if (curGroup == null) {
                curGroup = new VectorNS<IAppCommand>();
                ret.put(parentGroup, curGroup);
            }

            curGroup.addElement(cmd);
        }

        VectorNS<GroupAndChilds> ret2 = new VectorNS<GroupAndChilds>();

        for (HelpInfo grp : HelpInfo.GroupOrder) {

            GroupAndChilds cur = new GroupAndChilds();
            cur.mGroup = grp;
            cur.mChilds = ret.get(grp);
            // Removing the ordered group keeps the second loop from emitting it again.
            ret.remove(grp);
            ret2.addElement(cur);
        }

        for (Enumeration<HelpInfo> keys = ret.keys(); keys.hasMoreElements(); ) {

            HelpInfo curGroup = keys.nextElement();
            GroupAndChilds cur = new GroupAndChilds();
            cur.mGroup = curGroup;
            cur.mChilds = ret.get(curGroup);
            ret2.addElement(cur);
        }

        return ret2;
    }

    private void fill(IAppCommand[] commands) {

        deleteAll();
        if (commands != null) {
            // A single command is shown as one row with no group headings.
            if (commands.length == 1)
                convertCommand2Item(commands[0]).appendToForm(this);
            else {

                int countGroups = 0;
                VectorNS<GroupAndChilds> groupedCommands = groupCommandsByGroup(commands);
                for (int i = 0; i < groupedCommands.size(); i++) {

                    GroupAndChilds cur = groupedCommands.elementAt(i);

                    // The first heading sits closer to the top, 6 dp against 30 dp between later
                    // groups, converted to pixels.
                    int space;
                    if (i == 0) {
                        space = 6;
                    } else {
                        space = 30;
                    }

                    // Ordered groups without commands still get their heading.
                    final Spacer spacer = new Spacer(cur.mGroup.getName(),
                            MIDlet.dpToPx(space));
                    append(spacer);

                    if (cur.mChilds != null) {
                        // add items
                        for (IAppCommand cmd : cur.mChilds) {
                            HorizontalGrouper item = convertCommand2Item(cmd);
                            item.appendToForm(this);
                        }
                    }
                    countGroups++;
                }
            }
        }
    }

    public void itemStateChanged(Item item) {

        // Only combo boxes carry a visibility, and a combo not found in the map is ignored.
        if (item instanceof ComboBoxItem) {
            ComboBoxItem visibilityCombo = (ComboBoxItem) item;
            IAppCommand command = mItem2CmdHash.get(item);
            if (command != null) {
                AppCommandVisibility visibility = (AppCommandVisibility)
                        visibilityCombo.getSelectedObject();
                // Applied immediately, and hide later asks the manager to update its items.
                Application.getInstance().getAppCommandManager().setVisibility(command, visibility);
            }
        }
    }

    private HorizontalGrouper convertCommand2Item(final IAppCommand command) {

        ComboBoxItem visibility = new ComboBoxItem(command.getHelpInfo().getName(),
                AppCommandVisibility.AllVisibilities);
        visibility.setItemStateListener(this);
        // Preselects the command's current visibility.
        visibility.setSelectedObject(command.getVisibility());

        visibility.addCommand(CMD_INFO);
        visibility.setItemCommandListener(new ItemCommandListener() {

            public void commandAction(Command c, Item item) {

                AlertBox.showInfoOk(command.getHelpInfo().getName(), command.getHelpInfo().getInfo());
            }
        });
        mItem2CmdHash.put(visibility, command);

        ImageItem commandIcon = new ImageItem(null,
                Icons.getIcon(Icons.mIconStyleSet.ListsStyle,
                        IconState.Default, command.getHelpInfo().getIconName()),
                32, null);

        // Places the icon to the left of the combo box, and appendToForm adds the pair to the
        // form.
        HorizontalGrouper ret = new HorizontalGrouper(
                new GrouperItem[]{new GrouperItem(commandIcon, 1, 1), new GrouperItem(visibility, 100)});

        return ret;
    }
}
