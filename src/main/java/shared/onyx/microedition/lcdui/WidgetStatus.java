/*
 * Two distinct constants, Added and Removed, that are compared by identity; the private
 * constructor allows no others.
 */
package shared.onyx.microedition.lcdui;

public class WidgetStatus {
	private WidgetStatus() {
	}

	public static final WidgetStatus Added = new WidgetStatus();
	public static final WidgetStatus Removed = new WidgetStatus();
}
