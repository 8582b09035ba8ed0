/*
 * A form whose constructor sets a visualisation mode, using popup display when none is given.
 */
package onyx.microedition.lcdui;

import javax.microedition.lcdui.FormLegacy;

public class RichForm extends FormLegacy
{
	public RichForm(String title)
	{
		this(title, VisualisationMode.DisplayAsPopup);
	}
	
	public RichForm(String title, VisualisationMode visualisationMode)
	{
		super(title);
		setVisualisationMode(visualisationMode);
	}
}
