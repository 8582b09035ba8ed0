/*
 * Callback for changes to a menu bar item's pressed state, plus undo.
 */
package fendelor.gui;

public interface IMenuBarItemStateListener {
    public boolean onPressedChanged(IMenuBarItem item, boolean pressed);
    public void cancelLastChange();
}
