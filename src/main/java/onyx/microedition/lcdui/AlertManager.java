/*
 * Shows informational alerts through one shared instance. showAlert passes the work to
 * callSerially, so the Alert is built, given its commands and listener, and shown later, in order
 * with the display's event stream, after showAlert has already returned.
 */
package onyx.microedition.lcdui;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import onyx.api.ui.alert.IAlertManager;

public final class AlertManager implements IAlertManager {
	/**
	 * Created eagerly when the class loads; the private constructor keeps it the only instance.
	 */
	private static AlertManager instance = new AlertManager();
	
	private AlertManager() {}
	
	public static AlertManager getInstance() {
		return instance;
	}

	@Override
	public void showAlert(final String title, final String text, final Image icon, final Command[] commands, final CommandListener l) {
	    // The arguments are final because the Runnable captures them and reads them only when it
	    // runs.
	    Display.getDisplay(null).callSerially(new Runnable() {
            
            @Override
            public void run() {
                final Alert alert = new Alert(title, text, icon, AlertType.INFO); 

                // A null commands array leaves the alert with only the commands Alert gives it by
                // default.
                if (commands != null) {

                    for (Command cmd : commands) {

                        alert.addCommand(cmd);
                    }
                }

                alert.setCommandListener(l);

                alert.showAlert();
            }
        });
	}
}
