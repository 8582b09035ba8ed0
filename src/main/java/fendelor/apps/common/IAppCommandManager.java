/*
 * Declares a registry that registers app commands, lists them, sets each one's visibility and
 * refreshes the displayed items.
 */
package fendelor.apps.common;

public interface IAppCommandManager 
{
	public IAppCommand registerAppCommand(IAppCommand command) throws Exception;
	public IAppCommand[] getAllAppCommands();
	public void setVisibility(IAppCommand command, AppCommandVisibility visibility);
	public void updateItems() throws Exception;
}
