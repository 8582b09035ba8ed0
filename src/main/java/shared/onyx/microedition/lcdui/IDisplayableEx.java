package shared.onyx.microedition.lcdui;
import onyx.microedition.lcdui.IWidget;
import onyx.microedition.lcdui.VisualisationMode;

/**
 * Links a displayable to its widget id and visualisation mode.
 */
public interface IDisplayableEx {
    /**
     * Returns the set Widget-Identifier
     */
    String getWidgetId();

    /**
     * Returns the current visualisation mode
     */
    VisualisationMode getVisualisationMode();

    /**
     * Counterpart of getVisualisationMode.
     */
    void setVisualisationMode(VisualisationMode m);

    /**
     * Delivers an IWidget if it is already built
     */
    IWidget getWidget();
}
