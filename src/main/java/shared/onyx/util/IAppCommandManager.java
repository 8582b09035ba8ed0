/*
 * Registers app commands, lists them, sets a command's visibility and refreshes the displayed
 * items.
 */
package shared.onyx.util;

import fendelor.apps.common.AppCommandVisibility;
import fendelor.apps.common.IAppCommand;

public interface IAppCommandManager {
	void updateItems() throws Exception;
	IAppCommand registerAppCommand(IAppCommand appCommand) throws Exception;

	void setVisibility(IAppCommand appCommand, AppCommandVisibility visibility);

	IAppCommand[] getAllAppCommands();
}
