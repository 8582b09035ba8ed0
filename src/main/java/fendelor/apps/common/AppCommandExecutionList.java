/*
 * Shows a selectable list of app commands, then a blank separator row, then the map layer
 * operations, and executes the chosen row's command before closing. mCommands maps each row index
 * to its command, and the separator row has no entry, so selecting it does nothing. refreshState
 * rebuilds the list only when the command array or the layer operations differ from those of the
 * last completed fill. Otherwise it just redraws names and icons so their enabled look follows
 * canExecute.
 */
package fendelor.apps.common;

import java.util.HashMap;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import onyx.microedition.lcdui.ListItem;
import onyx.microedition.lcdui.RichList;

import fendelor.gui.GuiMaster;
import fendelor.lang.StringTable;
import fendelor.map.IMapLayerOptions;
import fendelor.util.CollectionHelper;
import fendelor.util.IconState;
import fendelor.util.Icons;
import fendelor.util.Log;

public class AppCommandExecutionList extends RichList implements CommandListener {

    private AppCommand[] mAppCommands;
    private IMapLayerOptions mMapLayerOptions;

    /**
     * Keyed by the row index that append returned, so lookups use the list's selected index
     * directly.
     */
    private HashMap<Integer, IAppCommand> mCommands = new HashMap<Integer, IAppCommand>();

    /**
     * Two null options count as equal and a single null as different, otherwise only the operation
     * arrays are compared.
     */
    private static boolean areOptionsEqual(IMapLayerOptions map1, IMapLayerOptions map2) {
        boolean ret;
        if (map1 == null && map2 == null) {
            ret = true;
        } else {
            if (map1 == null || map2 == null) {
                ret = false;
            } else {
                ret = CollectionHelper.areArraysEqual(
                        map1.getOperations(), map2.getOperations());
            }
        }
        return ret;
    }

    public AppCommandExecutionList(String title, AppCommand[] appCommands,
                                   IMapLayerOptions mapLayerOptions) {

        super(title, 1);
        addCommand(GuiMaster.BACK_CMD);
        setCommandListener(this);
        fill(appCommands, mapLayerOptions);
    }

    public void refreshState(AppCommand[] appCommands, IMapLayerOptions mapLayerOptions) {

        // Compares against the arrays stored by the last fill that completed.
        boolean needsFullUpdate = !CollectionHelper.areArraysEqual(appCommands, mAppCommands) ||
                !areOptionsEqual(mapLayerOptions, mMapLayerOptions);

        boolean needsFullUpdate2 = needsFullUpdate;
        if (needsFullUpdate2) {
            fill(appCommands, mapLayerOptions);
        } else {
            updateItemImages();
        }
    }

    protected void onCommandExecuted(IAppCommand command) {

        updateItemImages();
    }

    public void hide() {
        hideAnimated();
    }

    public void commandAction(Command c, Displayable d) {
        try {

            // Every command, not only select, ends by hiding the list, so back simply closes it.
            if (c == SELECT_COMMAND) {
                IAppCommand cmd = mCommands.get(getSelectedIndex());
                // the separator row has no command
                if (cmd != null) {
                    cmd.execute(cmd);
                    onCommandExecuted(cmd);
                }
            }
            hide();
        } catch (Exception e) {
            Log.logError(StringTable.mError_0177, e);
        }
    }

    private void updateItemImages() {

        // Rewrites each command row in place at its stored index, which keeps the row order and
        // the separator.
        for (Integer curIndex : mCommands.keySet()) {

            IAppCommand cmd = mCommands.get(curIndex);
            if (cmd != null) {
                boolean disabled = !cmd.canExecute();
                HelpInfo info = cmd.getHelpInfo();
                this.set(curIndex.intValue(), info.getName(), getIcon(info.getIconName(), disabled));
            }
        }
    }

    /**
     * List rows and the index map are both cleared first so stale indices never point at new rows.
     * With two app commands and one layer operation, the list holds the two commands, the blank
     * row, and the operation, and only the three command rows get map entries. The separator is
     * added only when appCommands is non-null.
     */
    private void fill(AppCommand[] appCommands, IMapLayerOptions mapLayerOptions) {

        IAppCommand[] commands = null;

        try {
            deleteAll();
            mCommands.clear();
            if (appCommands != null) {

                for (AppCommand cur : appCommands) {
                    int idx = append(commandToListItem(cur));
                    mCommands.put(idx, cur);
                }

                append("", null);
            }

            if (mapLayerOptions != null) {
                commands = mapLayerOptions.getOperations();
            }
            if (commands != null && commands.length > 0) {
                for (int i = 0; i < commands.length; i++) {
                    int idx = append(commandToListItem(commands[i]));
                    mCommands.put(idx, commands[i]);
                }
            }

            // Stored only after the rows are built, so if an exception interrupts filling, the
            // previous values stay and refreshState keeps comparing against the last completed
            // fill.
            mAppCommands = appCommands;
            mMapLayerOptions = mapLayerOptions;
        } catch (Exception e) {
            Log.logErrorNoUi(e.getMessage(), e);
        }
    }

    /**
     * Callers pass the disabled flag here: true picks SmallDisabled and false picks
     * SmallDisabledActive.
     */
    private Image getIcon(String iconName, boolean disabled) {

        return Icons.getIcon(Icons.mIconStyleSet.HotIconStyle, disabled ? IconState.SmallDisabled : IconState.SmallDisabledActive, iconName);
    }

    private ListItem commandToListItem(IAppCommand command) {
        HelpInfo info = command.getHelpInfo();
        // A command that cannot execute gets the disabled icon variant.
        boolean disabled = !command.canExecute();
        return new ListItem(info.getName(),
                getIcon(info.getIconName(), disabled),
                info.getInfo(), -1, false, true);
    }
}
