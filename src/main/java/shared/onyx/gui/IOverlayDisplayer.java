/*
 * Implemented by whatever can show an overlay displayable on top with animation.
 */
package shared.onyx.gui;

import onyx.microedition.lcdui.IOverlayDisplayable;

public interface IOverlayDisplayer
{
    void showTopAnimated(IOverlayDisplayable displayable_);
}
