/*
 * Button item that turns the list select command into a call to onClick, which subclasses supply.
 */
package shared.onyx.microedition.lcdui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ListLegacy;
import onyx.microedition.lcdui.ButtonItem;

/**
 * Einfacher Button.
 */

public abstract class SimpleButton extends ButtonItem {

    public SimpleButton(String title, String subTitle) {
        super(title, subTitle);
    }

    public SimpleButton(String title) {
        super(title);
    }

    protected abstract void onClick();

    /**
     * Click auf den Button.
     */
    public void commandAction(Command c, Item item) {
        // Commands are compared by identity, and any command other than SELECT_COMMAND is ignored.
        if (c == ListLegacy.SELECT_COMMAND) {
            onClick();
        }
    }

}
