/*
 * Form holding one GraphItem sized to the form, with a back command that returns to the previous
 * displayable. setPos only stores the location on the item, which reads it when it builds its
 * graph on first paint.
 */
package fendelor.track;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.FormLegacy;

import fendelor.gui.GuiMaster;
import fendelor.lang.StringTable;
import fendelor.location.Coordinate;

class GraphDialog
    extends FormLegacy
    implements TrackInfo, CommandListener
{
    GraphItem mItem;
    Displayable mPrevDisplayable;

    public GraphDialog(Track track, Displayable prev)
    {
        super(StringTable.mTrackStatistic_AltModel + "++");
        mPrevDisplayable = prev;
        mItem = new GraphItem(track, getWidth(), getHeight());

        append(mItem);
        addCommand(GuiMaster.BACK_CMD);
        setCommandListener(this);
    }

    /**
     * Every command, not only back, returns to mPrevDisplayable.
     */
    public void commandAction(Command c, Displayable d)
    {
    	GuiMaster.getDefaultDisplay().setCurrent(mPrevDisplayable);
    }

    public void setPos(Coordinate location)
    {
        mItem.mPos = location;
    }
}
