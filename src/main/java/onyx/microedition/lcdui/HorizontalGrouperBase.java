/*
 * An item whose view is a horizontal LinearLayout holding the views of its grouped items. Each
 * child gets wrap-content size, its own weight, a 2dp left margin after the first child, and a
 * gravity taken from its alignment. The item state listener and after-append notifications are
 * passed on to every grouped item, so the children behave as if they had been appended to the form
 * themselves.
 */
package onyx.microedition.lcdui;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import javax.microedition.lcdui.FormLegacy;
import javax.microedition.lcdui.ItemBase;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.midlet.MIDlet;

public class HorizontalGrouperBase extends ItemBase {
	/**
	 * Created once per instance from the MIDlet context; getView always returns this layout.
	 */
	private LinearLayout			mLayout = new LinearLayout(MIDlet.getContext());
	public GrouperItem[]			mGroupedItems;
	
	public void appendToForm(FormLegacy form) {
		form.append(this);
	}
	
	public HorizontalGrouperBase(GrouperItem[] groupedItems) {
		mGroupedItems = groupedItems;
		mLayout.setOrientation(LinearLayout.HORIZONTAL);
		// The row fills its parent's width and takes weight 1 within that parent.
		mLayout.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
						        LinearLayout.LayoutParams.WRAP_CONTENT,
						        1.0f));
		
		for (int i = 0; i < groupedItems.length; i++) {
			GrouperItem grouperItem = groupedItems[i];
			// Each item's view is moved into this layout; addView rejects a view that already has
			// a parent.
			View view = grouperItem.mItem.getView();
			// Because the widths are WRAP_CONTENT, the weights split only the space left over
			// after each view's own width.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						        LinearLayout.LayoutParams.WRAP_CONTENT,
						        LinearLayout.LayoutParams.WRAP_CONTENT,
						        grouperItem.mWeight);
			
			boolean isFirst = i == 0;
			// For example, three items get left margins of 0, 2dp and 2dp.
			params.leftMargin = MIDlet.dpToPx(!isFirst ? 2 : 0);
			params.gravity = getVerticalAlignment(grouperItem);
			view.setLayoutParams(params);
			
			mLayout.addView(view);
		}
	}

	
	/**
	 * Any value other than the three constants falls back to center.
	 */
	private int getVerticalAlignment(GrouperItem item) {
		if (item.mGravity == GrouperItem.VERTICALALIGNMENT_CENTER) {
			return Gravity.CENTER_VERTICAL;
		}
		else if (item.mGravity == GrouperItem.VERTICALALIGNMENT_BOTTOM) {
			return Gravity.BOTTOM;
		}
		else if (item.mGravity == GrouperItem.VERTICALALIGNMENT_TOP) {
			return Gravity.TOP;
		}
		else
			return Gravity.CENTER_VERTICAL;
	}

	
	@Override
	public void setItemStateListener(ItemStateListener l) {
		super.setItemStateListener(l);
		for (int i = 0; i < mGroupedItems.length; i++) {
			mGroupedItems[i].mItem.setItemStateListener(l);
		}
	}

	@Override
	public View getView() {
		return mLayout;
	}

	@Override
	public void onItemAfterAppend(FormLegacy form) {
		super.onItemAfterAppend(form);
		// Lets each child finish whatever setup it does once it is on the form, even though the
		// form holds only this grouper.
		for (GrouperItem grouper : mGroupedItems) {
			grouper.mItem.onItemAfterAppend(form);
		}
	}
}
