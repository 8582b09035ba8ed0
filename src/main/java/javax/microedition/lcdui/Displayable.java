/*
 * Declares what Display and the dialog helpers need from any screen, whether Canvas, Form, List or
 * Alert. Display tells a canvas apart by its type, asks isShown before showing, and reads
 * getVisualisationMode to decide whether a replaced screen stays as a widget or lies under a
 * popup. notifyWidgetSystem reaches the widget through getWidget. The showDialog, hideDialog and
 * animated methods are the hooks used by the helpers that show the screen.
 */
package javax.microedition.lcdui;

import onyx.microedition.lcdui.IWidget;
import onyx.microedition.lcdui.VisualisationMode;

import fendelor.lang.StringTable;

/**
 * A screen: a Canvas, a Form, a List or an Alert. It holds its title, commands, ticker and
 * CommandListener, and is shown as a popup, a widget or an overlay (see DisplayableHelper) or, for
 * a Canvas, in the display's frame.
 */
public interface Displayable {

	/**
	 * The back entry that the dialogs and menus add below their own commands.
	 */
	Command BACK_CMD = new Command(StringTable.mBack, Command.BACK, 1);

	void addCommand(Command cmd);

	void removeCommand(Command cmd);

	void setCommandListener(CommandListener l);

	void setTitle(String title);

	Ticker getTicker();

	void setTicker(Ticker ticker);

	boolean isShown();

	int getWidth();

	int getHeight();

	void sizeChanged(int w, int h);

	/**
	 * The object that is shown: the dialog, the widget frame or the view.
	 */
	Object getView();

	/**
	 * The view with the content, placed in a widget or overlay container.
	 */
	Object getContentView();

	IWidget getWidget();

	String getWidgetId();

	void setVisualisationMode(VisualisationMode mode);

	VisualisationMode getVisualisationMode();

	void showDialog();

	void hideDialog();

	void close();

	void showTopAnimated(Displayable disp, int topOffset, AnimationParameters parameters);

	void hideAnimated();
}
