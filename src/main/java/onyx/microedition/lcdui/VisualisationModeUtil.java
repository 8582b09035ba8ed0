/*
 * Reads flags or animation parameters only from the matching mode subclass and returns 0 or null
 * for any other mode, including null.
 */
package onyx.microedition.lcdui;

import javax.microedition.lcdui.AnimationParameters;

public class VisualisationModeUtil {

	public static int getWidgetFlags (VisualisationMode mode) {
		return mode instanceof VisualisationMode.WidgetMode ? ((VisualisationMode.WidgetMode)mode).getFlags() : 0;
	}
	
	public static AnimationParameters getAnimationParameters (VisualisationMode mode) {
		return mode instanceof VisualisationMode.OverlayMode ? ((VisualisationMode.OverlayMode)mode).getAnimationsParameter() : null;
	}
}
