package shared.onyx.microedition.lcdui;
import onyx.microedition.lcdui.ListItem;

/**
 * To add some new API to the Nokia Signed MIDlets we add API functions with this interface.
 */
public interface IListEx {
    /**
     * HIDEABLE, WIDGET, WITH_MENU, SEARCH and ALLOW_CHANGE_VIEW are distinct single bits and can
     * be or-ed together.
     */
    public static final int EXPAND = 5;
    public static final int HIDEABLE = 32;
    public static final int WIDGET = 16;
    public static final int WITH_MENU = 64;
    public static final int SEARCH = 256;
    public static final int ALLOW_CHANGE_VIEW = 128;

    public int append(ListItem element);

    public void updateLayout();

    public int getItemIdByItemName(String s);

    public void setFocus(int id, boolean focusedElemIsNext);
}
