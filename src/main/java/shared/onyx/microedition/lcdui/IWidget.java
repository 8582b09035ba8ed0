/*
 * Contract for a widget that can be added, sized, shown or hidden; it reports its visible mode and
 * receives status changes, keyboard requests and search text.
 */
package shared.onyx.microedition.lcdui;

import javax.microedition.lcdui.Displayable;
import onyx.microedition.lcdui.WidgetStatus;

public interface IWidget {
    /**
     * Visible mode codes: 0 to 2 run from none to full, and INIT stands apart at 10.
     */
    public static final int VISIBLE_MODE_NON = 0;
    public static final int VISIBLE_MODE_HALF = 1;
    public static final int VISIBLE_MODE_FULL = 2;
    public static final int VISIBLE_MODE_INIT = 10;

    public void addWidget();

    public void addAsCurrentWidget();

    public String getIconName();

    public Displayable getDisplayable();

    public void initSize(int width, int height);

    public int getVisibleMode();

    public void onWidgetStatusChanged(WidgetStatus widgetStatus);

    public String getWidgetId();

    public void showKeyboard(boolean show);

    public void onSearchTxt(String search);
    
    public void hideWidget();
    
    public void showWidget();
}
