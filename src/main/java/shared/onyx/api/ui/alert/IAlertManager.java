/*
 * Contract for showing an alert made of a title, text, images and a set of lcdui commands, whose
 * selection is reported to the given CommandListener. The shorter overload leaves out the subtitle
 * and accessory icon.
 */
package shared.onyx.api.ui.alert;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Image;

public interface IAlertManager {
    public void showAlert(String title,
                          String text,
                          String subtitle,
                          Image icon,
                          Image accessoryIcon,
                          Command[] commands,
                          CommandListener cl);

    public void showAlert(String title,
                          String text,
                          Image icon,
                          Command[] commands,
                          CommandListener cl);

}
