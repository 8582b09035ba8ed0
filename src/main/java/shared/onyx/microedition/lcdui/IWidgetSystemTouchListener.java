/*
 * Receives a pointer press at x, y and answers with a boolean.
 */
package shared.onyx.microedition.lcdui;

public interface IWidgetSystemTouchListener {
    public boolean onPointerPressed(int x, int y);
}
