/*
 * Declares an app command with an opaque tag, an execute step that may throw, an enable check,
 * visibility, its HelpInfo and tri-state selection.
 */
package fendelor.apps.common;

import onyx.util.TriStateBoolean;

public interface IAppCommand 
{
	public void setTag(Object tag);
	public Object getTag();
	public Object execute(IAppCommand command) throws Exception;
	public boolean canExecute();
	public AppCommandVisibility getVisibility();
	public HelpInfo getHelpInfo();
	public TriStateBoolean isSelected();
}
