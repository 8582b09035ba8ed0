/*
 * A StringItem in BUTTON appearance that carries the list select command and listens to its own
 * commands. commandAction is empty, so a press does nothing unless a subclass overrides it.
 */
package onyx.microedition.lcdui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.ListLegacy;
import javax.microedition.lcdui.StringItem;

public class ButtonItem extends StringItem implements ItemCommandListener {

	public ButtonItem(String buttonText) {
		// The label before the button is empty.
		this("", buttonText);
	}

	public ButtonItem(String labelBeforeButton, String buttonText) {
		super(labelBeforeButton, buttonText, StringItem.BUTTON);
		addCommand(ListLegacy.SELECT_COMMAND);
		setItemCommandListener(this);
	}

	public void setButtonText(String txt) {
		setText(txt);
	}

	@Override
	public void commandAction(Command c, Item item) {
	}
}
