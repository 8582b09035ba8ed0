/*
 * Display extensions for showing widgets and their buttons, notifying the widget system and
 * reading or setting its state.
 */
package onyx.microedition.lcdui;

public interface IDisplayEx
{
	public void		showWidgets(int size);
	
	public void		showWidgetButtons(boolean show);
	
	public void		notifyWidgetSystem(Object source, Object param);
	
	public void		setWidgetState(WidgetSystemState state);
	
	public WidgetSystemState getWidgetState();
	
}
