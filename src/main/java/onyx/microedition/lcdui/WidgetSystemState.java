/*
 * Plain mutable holder with public fields; the no-argument constructor leaves the mode at 0 and
 * the widget id null.
 */
package onyx.microedition.lcdui;

/**
 * The state of the widget system that the application keeps over a restart: which part of the
 * screen the widgets take (the mode of DisplayLayout#showWidgetView) and which widget is shown.
 */
public class WidgetSystemState
{
	public int mWidgetMode;

	public String mCurrentWidgetId;

	public WidgetSystemState()
	{
	}

	public WidgetSystemState(int widgetMode, String currentWidgetId)
	{
		mWidgetMode = widgetMode;
		mCurrentWidgetId = currentWidgetId;
	}
}
