package shared.onyx.microedition.lcdui;

import javax.microedition.lcdui.FormLegacy;

/**
 * MicroEdition RichForms
 */
public class RichForm extends FormLegacy {

	/**
	 * Standard Konstruktor
	 *
	 * @param title Fornmulartitel
	 */
	public RichForm(String title) {
        // DisplayAsPopup is null, so this form is created with a null visualisation mode.
        this(title, VisualisationMode.DisplayAsPopup);
    }

	/**
	 * Konstruktur mit visualisationMode
	 *
	 * @param title Fornmulartitel
	 * @param visualisationMode The visualisationMode
	 */
    public RichForm(String title, VisualisationMode visualisationMode) {
		super(title);

		// Set after super, because the form has to exist before its mode can be changed.
		setVisualisationMode(visualisationMode);
	}
}
