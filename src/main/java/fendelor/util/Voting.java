/*
 * Form that shows this version's change notes and may ask for a rating. checkVoting decides
 * whether the request is due. The form then adds the notes and, when enabled, the request with
 * rate and later commands; otherwise it gets only a back command. Every command returns to the
 * screen that was current when the form was built, or to the layer canvas if there was none.
 */
package fendelor.util;

import java.util.Hashtable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import fendelor.gui.AlertBox;
import fendelor.gui.GuiMaster;
import fendelor.lang.StringTable;

/**
 * Screen with the changes of this version and, when enabled, the request to rate the app in the
 * store. A rating is remembered in property "VOTING", after which no more requests are made.
 */
public class Voting extends Form implements CommandListener {
	static final String PROPERTY_VOTING = "VOTING";
	private static final Command CMD_VOTE = new Command(StringTable.mVoteNow, Command.OK, 1);
	private static final Command CMD_LATER = new Command(StringTable.mLater, Command.BACK, 2);

	private final Displayable mPrevious;

	/** A request is due after an update while this build asks for ratings and none was given. */
	public static boolean checkVoting(boolean hasUpdate) throws Exception {
		// The build flag is compared as text, so only the exact string "true" enables requests.
		return hasUpdate && "true".equals(BuildInfo.ENABLE_VOTING)
				&& !PropertyManagerMe.getInstance().getPropertyBool(PROPERTY_VOTING);
	}

	public Voting(boolean enable) {
		this(enable, StringTable.mVersion + " " + BuildInfo.BUILD_VERSION, getChanges());
	}

	public Voting(boolean enable, String title, String info) {
		super(title);
		// Captured at construction, so leaving returns to the screen shown before this form.
		mPrevious = GuiMaster.getDefaultDisplay().getCurrent();
		// No change notes are shown when this version has none.
		if (info != null && info.length() > 0) {
			append(info);
		}
		if (enable) {
			append(StringTable.mVotingMessage);
			addCommand(CMD_VOTE);
			addCommand(CMD_LATER);
		} else {
			addCommand(GuiMaster.BACK_CMD);
		}
		setCommandListener(this);
	}

	private static String getChanges() {
		Hashtable<String, String> changes = BuildInfo.getVersionChanges();
		// null when the change table has no entry for this build's version.
		return changes.get(BuildInfo.BUILD_VERSION);
	}

	public void commandAction(Command c, Displayable d) {
		if (c == CMD_VOTE) {
			try {
				// Only the rate command marks the rating as given. "Later" leaves the request due
				// for the next update.
				PropertyManagerMe.getInstance().setProperty(PROPERTY_VOTING, "true");
			} catch (Exception e) {
				Log.logErrorNoUi("Voting", e);
			}
			AlertBox.showIntent("market");
		}
		if (mPrevious != null) {
			GuiMaster.getDefaultDisplay().setCurrent(mPrevious);
		} else {
			GuiMaster.setLayerCanvasDisplay();
		}
	}
}
