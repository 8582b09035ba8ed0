package onyx.microedition.lcdui;

import javax.microedition.lcdui.Command;

public class ItemButtonCommand extends Command {

    private ICommandEx mCommandEx;
    
    public ItemButtonCommand(String label, int commandType)
    {
        // Default priority is 99.
        this(label, commandType, 99);
    }
    
    public ItemButtonCommand(String label, int commandType, int prio)
    {
        super(label, commandType, prio);
        // Command implements ICommandEx, so the command is marked to show as a button of its
        // item.
        if (this instanceof ICommandEx) {
            mCommandEx = (ICommandEx)this;
        }
        if (mCommandEx != null) {
            mCommandEx.setDisplayAsButton(true);
        }
    }

    public ItemButtonCommand(String string) {
        this(string, Command.ITEM);
    }

}
