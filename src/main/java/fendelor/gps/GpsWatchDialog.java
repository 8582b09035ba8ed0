package fendelor.gps;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.FormLegacy;
import javax.microedition.lcdui.StringItem;

import fendelor.gui.GuiMaster;
import fendelor.location.Coordinate;
import fendelor.location.ILocation;
import fendelor.util.StringHelper;

/**
 * Dialog for displaying GPS information.
 *
 */
public abstract class GpsWatchDialog extends FormLegacy implements CommandListener, Runnable {
    /**
     * This is static, so all dialog instances show the same last location.
     */
    private static ILocation mLoc;
    private static Command mExitCommand =
            new Command("Back", Command.BACK, 1);
    private static Command mMyCmd =
            new Command("Tttt", Command.BACK, 1);

    private boolean mEnabled;

    private StringItem[] mItems;

    public GpsWatchDialog() {
        super("GPS Daten");
        addCommand(mExitCommand);
        setCommandListener(this);
    }

    /**
     * Enables or disables the dialog.
     *
     * @param en Enabled for dialog
     */
    public void setEnabled(boolean en) {
        mEnabled = en;
    }

    /**
     * Returns if dialog is enabled
     *
     * @return Enabled
     */
    public boolean isEnabled() {
        return mEnabled;
    }

    /**
     * Set location to be displayed with the next update.
     *
     * @param l The location to display
     */
    public void setLocation(final ILocation l) {
        // A null location is ignored, so the dialog keeps showing the previous values.
        if (l != null) {
            mLoc = l;
            // Update strings...
            GuiMaster.getDefaultDisplay().mDisplay.callSerially(this);
        }
    }

    /**
     * Converts a location to an array of strings
     *
     * @param loc The location to be converted
     * @return The string array representing the location
     */
    private static String[] locationToStringSegments(final ILocation loc) {
        final Coordinate c = loc.getLocation();
        String[] coordinateSegments = mLoc.getLocation().toStringSegments();
        // Entries alternate label and value; the speed is multiplied by 3.6, so 10 becomes
        // "36.0km".
        String[] additionalValues = {
                "H\u00f6he", c.getAltitude() + "m",
                "Gesw.", mLoc.getSpeed() * 3.6f + "km",
                "Sat.", mLoc.getSatelliteCount() + "",
                "Pr\u00e4zision", mLoc.getPrecision() + "m"
        };

        return StringHelper.concatArray(coordinateSegments, additionalValues);
    }

    /**
     * The methods update the text elements of the alert.
     */
    @Override
    public void run() {
        if (mLoc != null) {
            // A local copy is kept because setLocation may replace mLoc during the update.
            final ILocation l = mLoc;
            if (l != null) {
                // Update strings...
                final String[] segments = locationToStringSegments(l);

                // Items are reused when the pair count is unchanged; otherwise the form is cleared
                // and rebuilt.
                if (mItems != null && mItems.length == segments.length / 2) {
                    // Use existing items
                    for (int i = 0; i < mItems.length; i++) {
                        mItems[i].setLabel(segments[i * 2 + 0]);
                        mItems[i].setText(segments[i * 2 + 1]);
                    }
                } else {
                    // Create new items
                    mItems = new StringItem[segments.length / 2];
                    deleteAll();
                    for (int i = 0; i < mItems.length; i++) {
                        mItems[i] = new StringItem(segments[i * 2 + 0], segments[i * 2 + 1]);
                        mItems[i].setFont(GuiMaster.FONT_ITEM_SMALL_BOLD);
                        append(mItems[i]);
                    }
                }
            }
        }
    }

    /**
     * Closes the dialog, when pressing a command.
     *
     * @param c
     * @param d
     */
    @Override
    public void commandAction(final javax.microedition.lcdui.Command c, final Displayable d) {
        // Every command closes the dialog.
        hide();
    }

    @Override
    public abstract void hide();

    public abstract void showDisplayable();
}
