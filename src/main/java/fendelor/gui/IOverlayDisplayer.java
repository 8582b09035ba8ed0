/*
 * Single-method contract for showing an overlay displayable on top, animated.
 */
package fendelor.gui;

import onyx.microedition.lcdui.IOverlayDisplayable;

public interface IOverlayDisplayer {
    public void showTopAnimated(IOverlayDisplayable displayable);
}
