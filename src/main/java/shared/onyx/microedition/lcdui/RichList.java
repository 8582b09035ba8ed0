/*
 * Thin ListLegacy subclass that exposes some of its calls under public names ending in Ex and
 * gives fixed answers: onMenu is always false, the search hook is empty, and isEx is always true.
 */
package shared.onyx.microedition.lcdui;

import javax.microedition.lcdui.ListLegacy;
import onyx.microedition.lcdui.ListItem;

/**
 * Liste für Elemente.
 */
public class RichList extends ListLegacy {

    public RichList(String title, int listType) {
        super(title, listType);
    }

    public int appendEx(ListItem item) {
        return append(item);
    }

    public int getItemIdByItemNameExt(String name) {
        return getItemIdByItemName(name);
    }

    public boolean onMenu() {
        return false;
    }

    /**
     * True only when a widget exists and its visible mode is 2, so a list with no widget reports
     * false.
     */
    public boolean isWidgetModeFull() {
        IWidget widget = getWidget();
        // visible mode 2 means the widget is shown in full
        return (widget != null && widget.getVisibleMode() == 2);
    }

    /**
     * Search text is ignored here.
     */
    public void onSearchTxt(String s) {
    }

    public void setVisualisationModeEx(VisualisationMode visualisationMode) {
        setVisualisationMode(visualisationMode);
    }

    public boolean isEx() {
        return true;
    }

    public VisualisationMode getVisualisationModeEx() {
        return getVisualisationMode();
    }


}
