/*
 * Holds at most one Displayable, which can be attached, cleared and tested for absence.
 */
package shared.onyx.gui;

import javax.microedition.lcdui.Displayable;

public class DisplayableReference
{
    private Displayable displayable;

    public DisplayableReference()
    {
    }

    public void clear()
    {
        displayable = null;
    }

    public void attach(Displayable displayable_)
    {
        displayable = displayable_;
    }

    public boolean isEmpty()
    {
        return displayable == null;
    }
}
