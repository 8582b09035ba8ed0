/*
 * A platform-neutral contract for controlling orientation; the constants 0 to 2 are the mode
 * values that setRequestedOrientationMode accepts.
 */
package onyx.microedition.lcdui;

import javax.microedition.midlet.MIDlet;

public abstract class DisplayOptionsBase {
	public static final int DISPLAY_MODE_PORTRAIT = 0;
	public static final int DISPLAY_MODE_LANDSCAPE = 1;
	public static final int DISPLAY_MODE_SENSOR = 2;
	
	public abstract void setRequestedOrientationMode(MIDlet midlet, int mode);
	public abstract boolean isDisplayInSensorMode(MIDlet midlet);
	public abstract boolean isDisplayInPortrait();
}
