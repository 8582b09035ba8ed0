/*
 * The Android side of display options. It maps the three mode constants to ActivityInfo
 * orientation requests on the midlet and answers orientation queries from the requested
 * orientation or from MIDlet.mConfigOrientation. Instance is the shared object.
 */
package onyx.microedition.lcdui;

import android.content.pm.ActivityInfo;

import javax.microedition.midlet.MIDlet;

public class DisplayOptions extends DisplayOptionsBase {
	public static DisplayOptions Instance = new DisplayOptions();

	@Override
	public void setRequestedOrientationMode(MIDlet midlet, int mode) {
		midlet.getRequestedOrientation();
		// A mode other than the three constants leaves the requested orientation unchanged.
		switch (mode) {
			case DISPLAY_MODE_PORTRAIT:
				midlet.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				break;

			case DISPLAY_MODE_LANDSCAPE:
				midlet.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				break;
				
			case DISPLAY_MODE_SENSOR:
				midlet.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				break;
		}
	}
	
	@Override
	public boolean isDisplayInSensorMode(MIDlet midlet) {
		// Reports the orientation that was requested, not the one currently shown.
		return midlet.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR;
	}

	@Override
	public boolean isDisplayInPortrait() {
		return MIDlet.mConfigOrientation == android.content.res.Configuration.ORIENTATION_PORTRAIT;
	}
}
