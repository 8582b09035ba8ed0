/*
 * A single checkbox built as a MULTIPLE ChoiceGroup whose only entry sits at index 0. It registers
 * itself as its own state listener and calls onSelectedChanged, an empty hook for subclasses.
 */
package onyx.microedition.lcdui;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

public class CheckBoxItem extends ChoiceGroup implements ItemStateListener {
	/**
	 * Any value the caller attaches; this class never reads it.
	 */
	public Object mTag;
	
	public CheckBoxItem(String text) {
		this(text, null);
	}
	
	public CheckBoxItem(String text, Object tag) {
		this(text, tag, false);
	}
	
	public CheckBoxItem(String text, Object tag, boolean rightAlignCheckbox) {
		// The group label is empty and the text becomes the single entry added next.
		super("", ChoiceGroup.MULTIPLE, true, rightAlignCheckbox);
		append(text, null);
		mTag = tag;
		setItemStateListener(this);
	}
	
	public void setSelectedIndex(boolean f) {
		setSelectedIndex(0, f);
	}
	
	public boolean isSelected() {
		return isSelected(0);
	}
	
	@Override
	public void itemStateChanged(Item item) {
		if (item == this)
			onSelectedChanged();
	}
	
	protected void onSelectedChanged() {
	}
}
