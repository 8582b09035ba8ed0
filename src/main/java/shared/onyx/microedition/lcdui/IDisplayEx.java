package shared.onyx.microedition.lcdui;

/**
 * Display extension for the widget system. Callers read the state via getWidgetState, while
 * setWidgetState is reserved for the widget system itself.
 */
public interface IDisplayEx {
    /**
     * Sets the widget system to hidden, show or border state
     * @param mode show, hide or border
     */
    void showWidgets(int mode);

    /**
     * Checks the current state of the widget system
     * @return show, hide or border
     */
    WidgetSystemState getWidgetState();

    /**
     * Is only allowed from the widget system. All other objects should not change the widget system.
     * They should only check for its current state.
     * @param s the new state
     */
    void setWidgetState(WidgetSystemState s);

    /**
     * The system starts an internal request for asking some specific data from the user.
     * @param displayable
     * @param item
     */
    void notifyWidgetSystem(Object displayable, Object item);

    void showWidgetButtons(boolean isRight);
}
