/*
 * Callback interface: commandAction gets the picked Command and the Item it was picked on.
 */
package javax.microedition.lcdui;

/**
 * Receives the commands the user picks on an item.
 */
public interface ItemCommandListener {
	void commandAction(Command c, Item item);
}
