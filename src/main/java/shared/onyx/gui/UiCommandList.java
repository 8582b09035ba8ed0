/*
 * Shows a set of Commands as a popup list whose rows carry each command's label and icon. Back
 * closes the list; any other command, including selection, hides it and passes the command at the
 * selected row to onCommand. showCommands wraps this so the chosen command goes to an existing
 * CommandListener as if fired on a given form.
 */
package shared.onyx.gui;

import java.util.Collection;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import onyx.util.LibMain;

import fendelor.lang.StringTable;
import onyx.microedition.lcdui.ListItem;
import onyx.microedition.lcdui.VisualisationMode;
import fendelor.util.IconState;
import shared.onyx.util.VectorNS;

public abstract class UiCommandList
{
    /**
     * Static and shared by every list; the listener recognises Back by reference identity.
     */
    public static Command CMD_BACK = new Command(StringTable.mBack, Command.BACK, 1);
    public static Command CMD_SELECT = new Command("Select", Command.OK, 1);
    private List list;

    public UiCommandList(String title_, Collection<Command> commands_)
    {
        // Rows are appended in this vector's order, so a selected index maps back to its command
        // through the same vector.
        final VectorNS<Command> commands = new VectorNS<Command>(commands_);

        list = new List
        (
            title_,
            VisualisationMode.DisplayAsPopup
        );

        for (Command c : commands)
        {
            list.append(createItem(c));
        }

        list.addCommand(CMD_BACK);
        list.setSelectCommand(CMD_SELECT);

        list.setCommandListener(new CommandListener()
        {
            public void commandAction(Command c, Displayable d)
            {
                if (c == CMD_BACK)
                {
                    list.hideDisplayable();
                    return;
                }
                int index = list.getSelectedIndex();
                Command cmd = commands.get(index);
                // The list is hidden before onCommand runs, so the handler starts with the popup
                // already dismissed.
                list.hideDisplayable();
                onCommand(cmd);
            }
        });
    }

    public void showDisplayable()
    {
        list.showDisplayable(null);
    }

    public static void showCommands(String title_, Collection<Command> commands_,
                                    final Displayable form_, final CommandListener cl_)
    {
        new UiCommandList(title_, commands_)
        {
            protected void onCommand(Command c_)
            {
                cl_.commandAction(c_, form_);
            }
        }.showDisplayable();
    }

    private ListItem createItem(Command c_)
    {
        return new ListItem
        (
            c_.getLabel(),
            getCommandImage(c_)
        );
    }

    private Image getDefaultImage()
    {
        return toImage("start.svg");
    }

    private Image toImage(String name_)
    {
        return LibMain.getContext().getIcon(LibMain.getContext().getIconStyleSet().ListsStyleNoBox, IconState.DefaultInverse, name_);
    }

    /**
     * Prefers the command's own image, then an icon looked up by its image name, then the
     * start.svg default.
     */
    private Image getCommandImage(Command c_)
    {
        if (c_.getImage() != null)
        {
            return c_.getImage();
        }
        else if (c_.getImageName() != null)
        {
            return toImage(c_.getImageName());
        }
        else
        {
            return getDefaultImage();
        }
    }

    protected abstract void onCommand(Command c_);
}
