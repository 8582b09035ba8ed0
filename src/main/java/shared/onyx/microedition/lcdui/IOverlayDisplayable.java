package shared.onyx.microedition.lcdui;

import javax.microedition.lcdui.Displayable;

import javax.microedition.lcdui.AnimationParameters;

/**
 * Extension for the Form until you create a HideableForm.
 */
public interface IOverlayDisplayable {
    /**
     * Use the same starting point as for the virtual keyboard. The VKB will scroll the Screen automatically if
     * a Textfield gets the focus. If the bottom of this textfield reaches the new space from the Top then it will
     * be cut. So the focus position is important to think about this parameter.
     *
     * You can use the same smoothMove parameter as for the virtual keyboard. If its the same we do consider to keep
     * that effect flag also for exit the dialog in the same way.
     * @param start top start adder
     */
    public void showTopAnimated(Displayable displayable, int start, AnimationParameters smoothScroll);

    /**
     * Takes no parameters, so the exit can only reuse what the preceding showTopAnimated call set
     * up.
     */
    public void hideAnimated();
}
