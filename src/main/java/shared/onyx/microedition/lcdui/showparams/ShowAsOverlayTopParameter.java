/*
 * Carries a displayable and a top offset used to show that displayable as a top overlay. Its
 * static helpers read these values from any ShowDisplayableParameter and return 0 or null when the
 * parameter is of another kind.
 */
package shared.onyx.microedition.lcdui.showparams;

import javax.microedition.lcdui.Displayable;
import onyx.microedition.lcdui.showparams.ShowDisplayableParameter;

public class ShowAsOverlayTopParameter extends ShowDisplayableParameter {

	private Displayable displayable;
	private int topOffset;

	public ShowAsOverlayTopParameter(Displayable displayable, int topOffset) {
		this.displayable = displayable;
		this.topOffset = topOffset;
	}

	public int getTopOffset() {
		return topOffset;
	}

	public Displayable getDisplayable() {
		return displayable;
	}

	/**
	 * Callers can pass any parameter without casting, including null, because instanceof is false
	 * for null.
	 */
	public static int getTopOffset(ShowDisplayableParameter showDisplayableParameter) {
		if (showDisplayableParameter instanceof ShowAsOverlayTopParameter) {
			return ((ShowAsOverlayTopParameter) showDisplayableParameter).getTopOffset();
		}
		return 0;
	}

	public static Displayable getDisplayable(ShowDisplayableParameter showDisplayableParameter) {
		if (showDisplayableParameter instanceof ShowAsOverlayTopParameter) {
			return ((ShowAsOverlayTopParameter) showDisplayableParameter).getDisplayable();
		} else {
			return null;
		}
	}
}
