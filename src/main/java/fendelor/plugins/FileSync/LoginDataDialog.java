/*
 * Shows a form for editing the stored login. Its fields are prefilled from LoginData.load, and are
 * empty when nothing is stored. Save writes the entered pair back, while any other command, or a
 * save that fails, just returns to the earlier screen. showDisplayable must be called before any
 * command, since it records the screen that hideDisplayable restores.
 */
package fendelor.plugins.FileSync;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.FormLegacy;
import javax.microedition.lcdui.TextField;

import fendelor.gui.GuiMaster;
import fendelor.lang.StringTable;
import fendelor.util.Log;

public class LoginDataDialog extends FormLegacy implements CommandListener {
	
	public static Command CmdSave = new Command(StringTable.mSave,Command.OK,2);

	public LoginDataDialog() throws Exception {
		super("Anmeldung");
		
		LoginData loginData = LoginData.load();
		// load gives null when nothing is stored, so the fields start from empty strings instead.
		if (loginData == null) loginData = new LoginData("","");
		
		addCommand(GuiMaster.BACK_CMD);
		addCommand(CmdSave);
		setCommandListener(this);
		
		mUsername = new TextField("Benutzername",loginData.getUsername(),50,1);
		append(mUsername);
		mPassword = new TextField("Passwort",loginData.getPassword(),50,129);
		append(mPassword);

	}
	
	/*
	 * show this dialog
	 */
	public void showDisplayable() {
		mPreviousDisplayable = GuiMaster.getDefaultDisplay().getCurrent();
		GuiMaster.getDefaultDisplay().setCurrent(this);
	}
	
	/**
	 * Every path ends in hideDisplayable, so the dialog always closes, whether the save succeeds,
	 * fails or is cancelled.
	 */
	public void commandAction(Command c, Displayable d) {
		if (c == CmdSave) {
			try {
					LoginData loginData = new LoginData(
						mUsername.getString(),
						mPassword.getString());
					LoginData.save(loginData);
					hideDisplayable(loginData);
			} catch (Exception e) {
				Log.logError("#Storing LoginData failed!",e);
				hideDisplayable(null);
			}
		} else {
			hideDisplayable(null);
		}
	}
	
	/**
	 * Receives the saved LoginData, or null when the user cancelled or the save failed; this
	 * version ignores it and only restores the earlier screen, so subclasses can override it to
	 * act on the result.
	 */
	protected void hideDisplayable(LoginData loginData) {
		GuiMaster.getDefaultDisplay().setCurrent(mPreviousDisplayable);
	}
	
	private TextField mUsername;
	private TextField mPassword;
	private Displayable mPreviousDisplayable;


}
