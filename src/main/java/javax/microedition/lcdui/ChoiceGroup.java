/*
 * Builds the widget behind a form choice group from the choice type and hands it to
 * ItemAndChoiceForwarder, which passes the Choice calls on to it. The group itself keeps only the
 * type, for getType.
 */
package javax.microedition.lcdui;

import javax.microedition.lcdui.choicegroupimpl.ChoiceGroupCheckbox;
import javax.microedition.lcdui.choicegroupimpl.ChoiceGroupCombo;
import javax.microedition.lcdui.choicegroupimpl.ChoiceGroupRadio;
import javax.microedition.lcdui.choicegroupimpl.ItemAndChoiceForwarder;

/**
 * A group of choices in a form: POPUP is a combo box, MULTIPLE a list of check boxes, any other
 * type radio buttons of which one is selected. Listeners see this group as the changed item.
 */
public class ChoiceGroup extends ItemAndChoiceForwarder {

	private int mType;

	public ChoiceGroup(String label, int choiceType) {
		this(label, choiceType, false, false);
	}

	public ChoiceGroup(String label, int choiceType, String[] stringElements, Image[] imageElements) {
		this(label, choiceType);
		// stringElements must not be null. Images are paired by index, so with three strings and
		// one image only the first element gets an image.
		for (int i = 0; i < stringElements.length; i++) {
			append(stringElements[i], imageElements != null && i < imageElements.length ? imageElements[i] : null);
		}
	}

	/**
	 * singleCheckBox marks a group that is one check box placed among other items: its box gets no
	 * space above it. rightAlignCheckbox puts the check boxes at the right end.
	 */
	public ChoiceGroup(String label, int choiceType, boolean singleCheckBox, boolean rightAlignCheckbox) {
		// create runs inside the constructor call, so the widget exists before the superclass
		// constructor receives it.
		this(create(label, choiceType, rightAlignCheckbox), choiceType, singleCheckBox);
	}

	private ChoiceGroup(Choice impl, int choiceType, boolean singleCheckBox) {
		super(impl);
		mType = choiceType;
		// Only a check box widget loses its padding; other types ignore singleCheckBox.
		if (singleCheckBox && impl instanceof ChoiceGroupCheckbox) {
			((ChoiceGroupCheckbox) impl).getContentView().setPadding(0, 0, 0, 0);
		}
	}

	private static Choice create(String label, int choiceType, boolean rightAlignCheckbox) {
		switch (choiceType) {
		case POPUP:
			return new ChoiceGroupCombo(label);
		case MULTIPLE:
			return new ChoiceGroupCheckbox(label, rightAlignCheckbox);
		default:
			return new ChoiceGroupRadio(label);
		}
	}

	public int getType() {
		return mType;
	}
}
