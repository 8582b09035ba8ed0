/*
 * A LinearLayout that reports, through getItem, the item owning it, or that item's parent item
 * when one is set.
 */
package javax.microedition.lcdui;

import android.widget.LinearLayout;

import javax.microedition.midlet.MIDlet;

public class LinearLayoutViewItem extends LinearLayout implements
		IViewWithItem {

	private ItemBase mItem;

	public LinearLayoutViewItem(ItemBase item) {
		super(MIDlet.getContext());

		mItem = item;
	}

	@Override
	public Item getItem() {
		return mItem.getNotificationSenderItem();
	}

}
