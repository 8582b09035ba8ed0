/*
 * Declares one operation that shows an alert built from a title, message, image, commands and a
 * command listener.
 */
package onyx.api.ui.alert;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Image;

/**
 * The interface of an alert.
 */
public interface IAlertManager {
	
	public void showAlert(String title, String message, Image image, Command[] commands, CommandListener cmdListener);

}
