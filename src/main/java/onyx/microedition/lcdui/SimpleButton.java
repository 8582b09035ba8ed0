/*
 * A button item that reacts only to the list select command, turning it into a call to the
 * subclass's onClick; any other command on the item is ignored.
 */
package onyx.microedition.lcdui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ListLegacy;

public abstract class SimpleButton extends ButtonItem {
    public SimpleButton(String buttonText) {
        super(buttonText);
    }

    public SimpleButton(String label, String buttonText) {
        super(label, buttonText);
    }

    @Override
    public void commandAction(Command cmd, Item item) {
        if (ListLegacy.SELECT_COMMAND == cmd) {
            onClick();
        }
    }

    protected abstract void onClick();
}
