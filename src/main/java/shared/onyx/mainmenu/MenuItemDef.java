/*
 * Describes one menu entry: its text, icon name, optional description, help info, tag, hidden
 * check, and the callback run on selection. Setters return this so definitions can be built in a
 * chain. The definition can also be exposed as an app command, created lazily from help info,
 * whose execution calls the same callback. requestUpdateHiddenState pushes the hidden check's
 * answer onto a submenu entry.
 */
package shared.onyx.mainmenu;

import fendelor.apps.common.AppCommand;
import shared.onyx.appcmd.AppCommandExecutionContext;
import fendelor.apps.common.AppCommandVisibility;
import fendelor.apps.common.HelpInfo;
import fendelor.apps.common.IAppCommand;
import fendelor.util.Log;
import fendelor.mainmenu.IHiddenChecker;
import fendelor.mainmenu.IMenuCallback;

public class MenuItemDef
{
	private String text;
	private String icon;
	private IMenuCallback callback;
	private Object mTag;

	private IHiddenChecker mHiddenCheck;
	private String description;

	private HelpInfo	mHelpInfo;
	/**
	 * Visibility given to the app command when getAppCommand first creates it; changing it later
	 * does not affect a command that already exists.
	 */
	private AppCommandVisibility mHotDefaultVisibility = AppCommandVisibility.Hidden;
	private IAppCommand mAppCommand;

	/**
	 * Name, icon and description all come from the help info, so a null aHelpInfo fails at once.
	 */
	public MenuItemDef(HelpInfo aHelpInfo, IMenuCallback aCallback)
	{
		this(aHelpInfo.getName(), aHelpInfo.getIconName(), aCallback);

		setDescription(aHelpInfo.getInfo());

		mHelpInfo = aHelpInfo;
	}	
	public MenuItemDef(String aText, String aIcon, IMenuCallback aCallback)
	{
		text = aText;
		icon = aIcon;
		callback = aCallback;
	}

	public MenuItemDef(String aText, String aIcon)
	{
		this(aText, aIcon, null);
	}



	public MenuItemDef setHiddenCheck(IHiddenChecker aCheck)
	{
		mHiddenCheck = aCheck;
		return this;
	}

	public String getText()
	{
		return text;
	}

	public String getIcon()
	{
		return icon;
	}

	public MenuItemDef setCallback(IMenuCallback aCallback)
	{
		callback = aCallback;
		return this;
	}

	public IMenuCallback getCallback()
	{
		return callback;
	}

	public MenuItemDef setHotDefaultVisibility(AppCommandVisibility aVisibility)
	{
		mHotDefaultVisibility = aVisibility;
		return this;
	}

	/**
	 * Created once and then cached: after the first call with non-null info, later calls return
	 * the same command whatever info they pass. With no cached command and null info, the result
	 * is null.
	 */
	public IAppCommand getAppCommand(HelpInfo aAppCmdShortCutInfo) throws Exception
	{
		if ( mAppCommand == null && aAppCmdShortCutInfo != null )
		{
			final MenuItemDef item = this;
			mAppCommand = new AppCommand(aAppCmdShortCutInfo, mHotDefaultVisibility) {
				// Passes this definition to the callback, just as a plain item selection in
				// SubMenuCrossPlatform does.
				public Object execute(AppCommandExecutionContext aExecutionContext, IAppCommand aAppCommand) throws Exception {
					// Execute the menu item doing the job directly.
					if ( item.getCallback() != null )
						item.getCallback().onMenuItemSelected(item);

					return null;
				}
			};
		}

		return mAppCommand;
	}


	public IHiddenChecker getHiddenCheck() { return mHiddenCheck; }


	public MenuItemDef setDescription(String aDescription)
	{
		description = aDescription;
		return this;
	}

	public String getDescription()
	{
		return description;
	}

	/**
	 * Returns true only when the check's answer differs from the entry's current flag, so callers
	 * rebuild only on a change; the flag is set in either case. With no check, the result is false
	 * and the entry is untouched. If the check throws, the error is logged, false is returned and
	 * the flag keeps its old value.
	 */
	public boolean requestUpdateHiddenState(ISubMenuItem aSubmenuItem) {
		boolean result = false;

		if ( getHiddenCheck() != null )
		{
			try
			{
				boolean isHidden = getHiddenCheck().isHidden();
				result = isHidden != aSubmenuItem.isHidden();
				aSubmenuItem.setHidden(isHidden);
			} catch (Exception e)
			{
				Log.logErrorNoUi("Hidden check for item \"" + this + "\" failed!", e);
				result = false;
			}
		}

		return result;
	}

	@Override
	public String toString()
	{
		return "MenuItemDef("+getText()+")";
	}

	/**
	 * SubMenuCrossPlatform stores the lcdui Command for this definition here when it is used as a
	 * secondary command.
	 */
	public MenuItemDef setTag(Object aTag)
	{
		mTag = aTag;
		return this;
	}
	public Object getTag() { return mTag; }

	public HelpInfo getHelpInfo() {
		return mHelpInfo;
	}

	/**
	 * Unlike the list selection path, here the caller chooses what is passed to the callback.
	 */
	public void execute(Object aUserData)
	{
		if ( callback != null )
			callback.onMenuItemSelected(aUserData);
	}
}
