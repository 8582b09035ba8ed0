/*
 * Adds a constructor that also sets the VisualisationMode, before Display decides how to show the
 * form.
 */
package javax.microedition.lcdui;

import onyx.microedition.lcdui.VisualisationMode;

/**
 * A screen of items, shown as the given VisualisationMode (see FormLegacy).
 */
public class Form extends FormLegacy {

	public Form(String title) {
		super(title);
	}

	public Form(String title, Item[] items) {
		super(title, items);
	}

	public Form(String title, VisualisationMode mode) {
		super(title);
		setVisualisationMode(mode);
	}
}
