/*
 * Shows a popup form of six check boxes under two spacer headings: three choose which series the
 * diagram shows (altitude, speed, heart rate) and three choose which information is shown
 * (altitude, time, distance). The boxes are public, so other code can read their selection. The
 * constructor restores their last saved states from a property and falls back to a default
 * selection when none has been stored. Any command writes the current states back under the same
 * property and then hides the form. Load and store both take the controls from one shared helper.
 */
package fendelor.track.graph;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Spacer;

import onyx.microedition.lcdui.CheckBoxItem;
import onyx.microedition.lcdui.ItemPersistor;
import onyx.microedition.lcdui.VisualisationMode;

import fendelor.gui.GuiMaster;
import fendelor.lang.StringTable;

public class GraphOptions extends Form implements CommandListener {

    /**
     * Property key under which the states of all six check boxes are saved and reloaded.
     */
    public static final String PROPERTY_LASTGRAPH_STATE = "prop_lastgraph_state";
    public CheckBoxItem mGraphOptionAlt = createSelectedCheckBox(StringTable.mGraphOptionAlt);
    public CheckBoxItem mGraphOptionSpeed = createSelectedCheckBox(StringTable.mGraphOptionSpeed);
    public CheckBoxItem mGraphOptionHeartRate = createSelectedCheckBox(StringTable.mGraphOptionHeartRate);
    public CheckBoxItem mGraphOptionAltInfo = createSelectedCheckBox(StringTable.mGraphOptionAltInfo);
    public CheckBoxItem mGraphOptionTimeInfo = createSelectedCheckBox(StringTable.mGraphOptionTimeInfo);
    public CheckBoxItem mGraphOptionDistInfo = createSelectedCheckBox(StringTable.mGraphOptionDistInfo);

    /**
     * Create the graph options form.
     */
    public GraphOptions() {
        // The options form is shown as a popup, titled with the options list name.
        super(StringTable.mWmList_Options, VisualisationMode.DisplayAsPopup);

        append(new Spacer(StringTable.mTrackStatistic_Diagramm, 10));
        append(mGraphOptionAlt);
        append(mGraphOptionSpeed);
        append(mGraphOptionHeartRate);

        append(new Spacer(StringTable.mInformation, 10));
        append(mGraphOptionAltInfo);
        append(mGraphOptionTimeInfo);
        append(mGraphOptionDistInfo);

        addCommand(GuiMaster.BACK_CMD);
        setCommandListener(this);

        // The return value tells whether a saved state existed; when it did, the saved states are
        // applied to the six boxes.
        boolean hasProperty = ItemPersistor.loadStateFromProperty(
                PROPERTY_LASTGRAPH_STATE, getControlsForStoringState());
        // Only when nothing has been saved yet are altitude, speed and distance information
        // switched on here.
        if (!hasProperty) {
            mGraphOptionAlt.setSelectedIndex(true);
            mGraphOptionSpeed.setSelectedIndex(true);
            mGraphOptionDistInfo.setSelectedIndex(true);
        }
    }

    /**
     * Every box starts out selected before any saved state is applied.
     */
    private static CheckBoxItem createSelectedCheckBox(String title) {
        CheckBoxItem ret = new CheckBoxItem(title);
        ret.setSelectedIndex(true);
        return ret;
    }

    /**
     * Load and store both get their controls from this one method, so they always see the same six
     * boxes in the same order.
     */
    private Object[] getControlsForStoringState() {
        return new Object[] { mGraphOptionAlt, mGraphOptionSpeed,
                mGraphOptionHeartRate, mGraphOptionAltInfo,
                mGraphOptionTimeInfo, mGraphOptionDistInfo,

        };
    }

    /**
     * Handle the command.
     * 
     * @param c the command
     * @param d the screen.
     */
    @Override
    public void commandAction(Command c, Displayable d) {
        // The command is not inspected, so any command, including BACK, saves the current
        // selection before the form closes.
        ItemPersistor.storeStateInProperty(PROPERTY_LASTGRAPH_STATE,
                getControlsForStoringState());
        hideDisplayable();
    }

}
