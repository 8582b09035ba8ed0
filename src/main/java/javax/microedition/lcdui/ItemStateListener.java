/*
 * Callback interface: itemStateChanged gets the Item whose value the user changed, as TextField
 * reports after each edit.
 */
package javax.microedition.lcdui;

/**
 * Told when the user changes the value of an item of a form.
 */
public interface ItemStateListener {
	void itemStateChanged(Item item);
}
