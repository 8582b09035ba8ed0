/*
 * Called with the picked command and the screen it came from; Canvas passes itself.
 */
package javax.microedition.lcdui;

/**
 * Receives the commands the user picks on a Displayable.
 */
public interface CommandListener {
	void commandAction(Command c, Displayable d);
}
