/*
 * Abstract base for platform-specific screen orientation: it requests one of the three
 * DISPLAY_MODE constants for a midlet and reports whether the display follows the sensor or is in
 * portrait.
 */
package shared.onyx.microedition.lcdui;

import javax.microedition.midlet.MIDlet;

public abstract class DisplayOptionsBase
{
    public static final int DISPLAY_MODE_PORTRAIT     = 0;
    public static final int DISPLAY_MODE_LANDSCAPE    = 1;
    public static final int DISPLAY_MODE_SENSOR       = 2;

    /**
     * Requests one of the DISPLAY_MODE_* orientations for the given midlet.
     */
    public abstract void setRequestedOrientationMode(MIDlet midlet, int displayMode);
    public abstract boolean isDisplayInSensorMode(MIDlet midlet);
    public abstract boolean isDisplayInPortrait();
}
