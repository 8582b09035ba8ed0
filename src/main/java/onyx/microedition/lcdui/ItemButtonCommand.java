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
        // Only a subclass that also implements ICommandEx is marked as a button; otherwise the
        // command stays plain.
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
