/*
 * A Command that marks itself for display as a button when its runtime class also implements
 * ICommandEx; the shorter constructors default the type to ITEM and the priority to 99.
 */
package shared.onyx.microedition.lcdui;

import javax.microedition.lcdui.Command;
import onyx.microedition.lcdui.ICommandEx;

/**
 * A nicer to handle command as a button.
 */
public class ItemButtonCommand extends Command {

    private ICommandEx mCommandEx;

    public ItemButtonCommand (String name) {
        this(name, Command.ITEM);
    }

    public ItemButtonCommand (String name, int type) {
        this(name, type, 99);
    }

    public ItemButtonCommand(String name, int itemCommand, int priority) {
        super(name, itemCommand, priority);

        // Only a subclass that implements ICommandEx passes this check; otherwise no button flag
        // is set.
        if (this instanceof ICommandEx) {
            mCommandEx = ((ICommandEx) this);
        }

        if (mCommandEx != null) {
            mCommandEx.setDisplayAsButton(true);
        }
    }
}
