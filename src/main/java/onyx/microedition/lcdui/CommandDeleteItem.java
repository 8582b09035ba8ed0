/*
 * An ITEM-type command with priority 0 and a label the caller supplies.
 */
package onyx.microedition.lcdui;

import javax.microedition.lcdui.Command;

public class CommandDeleteItem extends Command {
	public CommandDeleteItem(String label) {
		super(label, Command.ITEM, 0);
	}

}
