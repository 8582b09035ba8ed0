/*
 * Base class for app commands, holding help info, current and default visibility, and a free tag,
 * plus a shared menu callback that runs whichever command a menu item carries. Subclasses supply
 * execute, canExecute defaults to true and isSelected to NotSet.
 */
package fendelor.apps.common;

import onyx.util.TriStateBoolean;

import fendelor.mainmenu.IMenuCallback;
import fendelor.util.Log;

public abstract class AppCommand implements IAppCommand {

	private Object mTag;
	private HelpInfo mHelpInfo;
	private AppCommandVisibility mDefaultVisibility;
	private AppCommandVisibility mVisibility;

	/**
	 * The menu item's context object must itself be the command, and it is passed as its own
	 * caller. Any failure is only logged, without UI, so a faulty command never propagates out of
	 * menu handling.
	 */
	public static IMenuCallback MenuCallbackToCommand = new IMenuCallback() {
		public void onMenuItemSelected(Object context) {
			try {

				if (context instanceof IAppCommand) {
					IAppCommand cmd = (IAppCommand) context;
					cmd.execute(cmd);

				} else {
					Log.logErrorNoUi("#IMenuCallback.ToCommand - not an instance of IAppCommand " + context);
				}
			} catch (Exception e) {
				Log.logErrorNoUi("#IMenuCallback.ToCommand", e);
			}
		}
	};

	public AppCommand(HelpInfo helpInfo, AppCommandVisibility visibility) {

		mHelpInfo = helpInfo;
		mVisibility = visibility;

		// Both checks are required because the list views build each row's icon from the help
		// info's icon name.
		if (mHelpInfo == null) {
			throw new RuntimeException("helpInfo must not be null!");
		}

		if (mHelpInfo.getIconName() == null) {
			throw new RuntimeException("iconName must not be null!");
		}

		// The starting visibility is kept separately so getDefaultVisibility still returns it
		// after setVisibility changes the current one.
		mDefaultVisibility = visibility;
	}

	

	public Object getTag() {
		return mTag;
	}

	public void setTag(Object tag) {
		mTag = tag;
	}

	public AppCommandVisibility getDefaultVisibility() {
		return mDefaultVisibility;
	}

	public AppCommandVisibility getVisibility() {
		return mVisibility;
	}

	public void setVisibility(AppCommandVisibility visibility) {
		mVisibility = visibility;
	}
	
	public HelpInfo getHelpInfo() {
		return mHelpInfo;
	}

	public boolean canExecute() {
		return true;
	}

	public TriStateBoolean isSelected() {
		return TriStateBoolean.NotSet;
	}

	public abstract Object execute(IAppCommand caller) throws Exception;
}
