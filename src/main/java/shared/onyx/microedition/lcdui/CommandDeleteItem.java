/*
 * Item-type command with priority 0, built from just a label.
 */
package shared.onyx.microedition.lcdui;

import javax.microedition.lcdui.Command;

public class CommandDeleteItem extends Command
{
	public CommandDeleteItem(String label) {
		super (label, Command.ITEM, 0);
	}
}
