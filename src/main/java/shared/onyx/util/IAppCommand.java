package shared.onyx.util;

import shared.onyx.appcmd.AppCommandExecutionContext;
import fendelor.apps.common.AppCommandVisibility;
import onyx.util.TriStateBoolean;
import fendelor.apps.common.HelpInfo;

public interface IAppCommand {
	String getInfo();
	HelpInfo getHelpInfo();

	String getName();

	/**
	 * Tag is a free Object slot for caller data on the command.
	 */
	void setTag(Object tag);
	Object getTag();

	/**
	 * Receives the parent command and may throw; canExecute reports whether execution is allowed.
	 */
	Object execute(AppCommandExecutionContext context, IAppCommand parent) throws Exception;
	boolean canExecute();

  TriStateBoolean isSelected();
	
	/**
	 * Enabled sind nur sichtbar wenn innerhalb der oberschicht nicht alle Buttons / MenuItems deaktiviert sind
	 * @return
	 */
	AppCommandVisibility getVisibility();
}
