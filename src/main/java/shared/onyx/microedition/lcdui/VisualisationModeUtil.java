/*
 * Pulls the subclass-specific settings out of a mode typed as the base class, and falls back to
 * neutral values for any other mode.
 */
package shared.onyx.microedition.lcdui;

import javax.microedition.lcdui.AnimationParameters;
import onyx.microedition.lcdui.VisualisationMode;

/**
 * Navi needs to know details for form displayment.
 * Use casting but keep object assured.
 */
public class VisualisationModeUtil {

	public static int getWidgetFlags(VisualisationMode visualisationMode) {
		if (visualisationMode instanceof VisualisationMode.WidgetMode) {
			return ((VisualisationMode.WidgetMode) visualisationMode).getFlags();
		}
		// Popup mode, which is null, and plain variants made by withFlags both end here with 0.
		return 0;
	}

	public static AnimationParameters getAnimationParameters(VisualisationMode visualisationMode){
		if (visualisationMode instanceof VisualisationMode.OverlayMode)
			return ((VisualisationMode.OverlayMode)visualisationMode).getAnimationsParameter();
		return null;
	}
}
