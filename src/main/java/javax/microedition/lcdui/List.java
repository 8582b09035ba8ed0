/*
 * Subclass of ListLegacy that adds a constructor taking a VisualisationMode. A widget mode becomes
 * type flags for the superclass, combining IMPLICIT, IListEx.WIDGET and the mode's widget flags.
 * Any other mode gives a plain IMPLICIT list on which setVisualisationMode is then called.
 */
package javax.microedition.lcdui;

import onyx.microedition.lcdui.IListEx;
import onyx.microedition.lcdui.VisualisationMode;
import onyx.microedition.lcdui.VisualisationModeUtil;

/**
 * A screen with a list of choices (see ListLegacy). Made with a VisualisationMode it is an
 * IMPLICIT list: as a widget with the widget's flags, otherwise a popup or an overlay.
 */
public class List extends ListLegacy {

	public List(String title, int listType) {
		super(title, listType);
	}

	public List(String title, int listType, String[] stringElements, Image[] imageElements) {
		super(title, listType, stringElements, imageElements);
	}

	public List(String title, VisualisationMode mode) {
		super(title, VisualisationMode.DisplayAsWidget.isEqual(mode)
				? IMPLICIT | IListEx.WIDGET | VisualisationModeUtil.getWidgetFlags(mode) : IMPLICIT);
		// Runs after super, because the superclass has to be built before its mode can be set.
		if (!VisualisationMode.DisplayAsWidget.isEqual(mode)) {
			setVisualisationMode(mode);
		}
	}
}
