/*
 * Pairs a display label with a reset action and builds one item-button command carrying that
 * label, so a settings entry can offer an extra reset button.
 */
package shared.onyx.util;

import javax.microedition.lcdui.Command;

import onyx.microedition.lcdui.ItemButtonCommand;

public class PropertyExernalReset
{
    private String displayString;
    private IAction0 resetAction;
    private Command command;

    public PropertyExernalReset(String displayString, IAction0 resetAction) 
    {
        this.displayString = displayString;
        this.resetAction = resetAction;
    }

    public IAction0 getResetAction()
    {
        return this.resetAction;
    }

    public Command getCommand()
    {
        // The command is created on first request and reused, so repeated calls return the same
        // object.
        if (this.command == null) {
            this.command = new ItemButtonCommand (displayString, Command.ITEM, 3);
        }
        return this.command;
    }
}
