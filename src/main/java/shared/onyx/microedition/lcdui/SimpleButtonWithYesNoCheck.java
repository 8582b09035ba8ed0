/*
 * Button that asks a yes/no question in an alert before acting, and runs onClickAfterConfirmed
 * only when the user picks yes.
 */
package shared.onyx.microedition.lcdui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import onyx.microedition.lcdui.AlertManager;
import onyx.util.LibMain;

import fendelor.lang.StringTable;
import fendelor.util.IconState;
import onyx.microedition.lcdui.SimpleButton;

public abstract class SimpleButtonWithYesNoCheck extends SimpleButton {
	private String mYesNoQuestion;
	
	public SimpleButtonWithYesNoCheck(String title, String yesNoQuestion) {
		super(title);
		mYesNoQuestion = yesNoQuestion;
	}

	@Override
	protected void onClick() {
		// New Command objects are made on each click, and the listener compares by identity
		// against this yesCommand, so only the commands of the same alert can match.
		final Command noCommand = new Command(StringTable.mNo, Command.CANCEL, 2);
		// Yes gets priority 1 and no gets priority 2, so yes ranks first.
		final Command yesCommand = new Command(StringTable.mYes, Command.OK, 1);

		AlertManager.getInstance().showAlert(
			StringTable.mQuestion, mYesNoQuestion,
			LibMain.getContext().getIcon(
					LibMain.getContext().getIconStyleSet().PoiStyle, IconState.Default, "ape.svg"),
			new Command[] { yesCommand, noCommand }, new CommandListener() {
				public void commandAction(Command c, Displayable d) {
					// Any command other than yes leads to no callback here.
					if (c == yesCommand) {
						onClickAfterConfirmed();
					}
				}
			});
	}
	protected abstract void onClickAfterConfirmed();
}
