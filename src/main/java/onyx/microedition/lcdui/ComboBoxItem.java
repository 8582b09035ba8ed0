/*
 * A POPUP ChoiceGroup that shows each object's toString and keeps a map from entry index back to
 * the object, so the selection can be read and set as objects.
 */
package onyx.microedition.lcdui;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.ChoiceGroup;

public class ComboBoxItem extends ChoiceGroup {
	private Hashtable<Integer, Object> mIndex2Item = new Hashtable<Integer, Object>();

	public ComboBoxItem(String title, Object[] items) {
		super(title, ChoiceGroup.POPUP);
		
		for (Object item : items) {
			addItem(item);
		}
	}

	public void addItem(Object object) {
		// append returns the index of the new entry, which becomes the map key.
		int itemIdx = append(object.toString(), null);
		mIndex2Item.put(itemIdx, object);
	}
	
	public Object getSelectedObject() {
		int idx = getSelectedIndex();
		// Gives null when the current index has no mapping.
		return mIndex2Item.get(idx);
	}
	
	
	
	public void setSelectedObject(Object obj) {
		Enumeration<Integer> en = mIndex2Item.keys();
		while (en.hasMoreElements()) {
			Integer idx = en.nextElement();
			Object curObj = mIndex2Item.get(idx);
			// Objects are compared by identity, not by equals; if nothing matches, the selection
			// is left unchanged.
			if (curObj == obj) {
				setSelectedIndex(idx, true);
				break;
			}
		}
	}
}
