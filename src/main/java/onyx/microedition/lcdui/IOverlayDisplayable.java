/*
 * An overlay that hides itself with animation, or shows a displayable on top with a direction and
 * animation parameters.
 */
package onyx.microedition.lcdui;

import javax.microedition.lcdui.AnimationParameters;
import javax.microedition.lcdui.Displayable;

public interface IOverlayDisplayable
{
    void hideAnimated();
    
    void showTopAnimated(Displayable d, int direction, AnimationParameters ap);
}
