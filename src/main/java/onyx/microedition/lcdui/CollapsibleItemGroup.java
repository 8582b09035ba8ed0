package onyx.microedition.lcdui;

import android.graphics.Color;

import javax.microedition.lcdui.FormLegacy;
import javax.microedition.lcdui.Item;

import fendelor.util.CollectionHelper;
import shared.onyx.util.VectorNS;

/**
 * Shows a clickable title button on a form, with the group's items placed directly after it only
 * while the group is expanded.
 */
public class CollapsibleItemGroup {
	private static final String PropGroupCollapsed = ".collapsed";
	
	private boolean								mCollapsed = true;
	private VectorNS<Item>						mItems = new VectorNS<Item>();
	
	private String								mTitel;
	private FormLegacy								mForm;
	private SimpleButton						mCollapseControlItem;
	private ItemStateStorage					mItemStateStorage;
	private String								mItemStateStorageContext;
	
	
	/**
	 * @param titel			titel of the group
	 * @param items			items to group together
	 * @param collapsed 	startup state of group
	 */
	protected CollapsibleItemGroup(String titel, Item[] items, boolean collapsed) {
		mCollapsed = collapsed;
		mItems = CollectionHelper.toVectorArray(items);
		mTitel = titel;
		mCollapseControlItem = createCollapseControlItem(new Runnable() {
			@Override
			public void run() {
				// Order matters: the form is updated before the new state is persisted.
				mCollapsed = !mCollapsed;
				updateItems();
				onCollapsedChanged(mCollapsed);
			}
		});
	}


	/**
	 * @param titel		titel of the group
	 * @param items		items to group together
	 */
	public CollapsibleItemGroup(String titel, Item[] items) {
		this(titel, items, true);
	}


	/**
	 * @param context	context of the group state
	 * @param storage	storage-object (used to persist group state)
	 */
	public void setItemStateStorage(String context, ItemStateStorage storage) {
		mItemStateStorageContext = context;
		mItemStateStorage = storage;		
	}
	
	private void updateItems() {
		if (mCollapsed) {
			removeItems();
		}
		else {
			addItems();
		}
	}
	
	/**
	 * @param f		new group state (true = collapsed)
	 */
	public void setCollapsed(boolean f) {
		// Without a form only the state changes; the items are inserted later by addToForm.
		if (mCollapsed != f) {
			mCollapsed = f;
			if (mForm != null) {
				updateItems();
			}
			onCollapsedChanged(mCollapsed);
		}
	}

	
	/**
	 * @param form	form to add the group items to
	 */
	public void addToForm(FormLegacy form) {
		// A stored state overrides the constructor's value. Stored "true" means expanded.
		if (mItemStateStorage != null) {
			String val = mItemStateStorage.getItemState(mItemStateStorageContext + PropGroupCollapsed);
			if (val != null) {
				mCollapsed = !"true".equals(val);
			}
		}

		mForm = form;
		mForm.append(mCollapseControlItem);

		if (!mCollapsed) {
			addItems();
			mCollapseControlItem.setText(createTitle(mTitel));
		}
	}
	

	/**
	 * @param titel		new titel of the group
	 */
	public void setTitel(String titel) {
		mTitel = titel;
		if (mCollapseControlItem != null) {
			mCollapseControlItem.setText(createTitle(mTitel));
		}
	}
	

	/**
	 * deletes all items of this group from form
	 */
	public void deleteAll() {
		if (!mCollapsed) {
			removeItems();
		}		
		mItems.clear();
	}
	
	/**
	 * @return	number of items in the group
	 */
	public int size() {
		return mItems.size();
	}
	
	/**
	 * appends item to group
	 */
	public void append(Item item) {
		if (!mCollapsed && (mForm != null)) {
			int controlItemIndex = getItemIndex(mForm, mCollapseControlItem);
			if (controlItemIndex >= 0) {
				// The index is taken before addElement, so it points just past the last group
				// item. Example: button at 3 with two items gives 6.
				mForm.insert(controlItemIndex + 1 + mItems.size(), item);
			}
		}
		
		mItems.addElement(item);
	}

	/**
	 * @param itemNr		number of item to delete
	 */
	public void delete(int  itemNr) {
		if ((itemNr < mItems.size()) && (itemNr >= 0)) {
			if (!mCollapsed && (mForm != null)) {
				int controlItemIndex = getItemIndex(mForm, mCollapseControlItem);
				if (controlItemIndex >= 0) {
					// itemNr counts from the entry right after the button, e.g. 0 is button index plus
					// 1.
					mForm.delete(controlItemIndex + 1 + itemNr);
				}
			}
			mItems.removeElementAt(itemNr);
		}
	}
	
	protected void onCollapsedChanged(boolean collapsed) {
		if (mItemStateStorage != null) {
			// Writes "true" when expanded, matching what addToForm reads back.
			mItemStateStorage.setItemState(mItemStateStorageContext + PropGroupCollapsed, collapsed != true ? "true" : "false");
		}
	}
	
	
	
	private int getItemIndex(FormLegacy form, Item item) {
		// Compares by identity; returns -1 when the item is not on the form.
		for (int i = 0; i < form.size(); i++) {
			Item cur = form.get(i);
			if (item == cur) {
				return i;
			}
		}
		return -1;
	}

	
	private void addItems() {
		if (mForm != null) {
			int controlItemIndex = getItemIndex(mForm, mCollapseControlItem);
			if (controlItemIndex >= 0) {
				for (int i = 0; i < mItems.size(); i++) {
					Item cur = mItems.elementAt(i);
					mForm.insert(controlItemIndex + 1 + i, cur);
				}
			}
		}
	}

	
	private void removeItems() {
		if (mForm != null) {
			int controlItemIndex = getItemIndex(mForm, mCollapseControlItem);
			if (controlItemIndex >= 0) {
				for (int i = 0; i < mItems.size(); i++) {
					// The same index is deleted each time because the following items shift up
					// after every delete.
					mForm.delete(controlItemIndex + 1);
				}
			}
		}
	}
	
	
	private String createTitle(String titel) {
		// "> " marks a collapsed group and "< " an expanded one.
		return mCollapsed ? "> " + titel : "< " + titel;
	}
	
	
	private SimpleButton createCollapseControlItem(final Runnable toggleState) {
		SimpleButton button = new SimpleButton(createTitle(mTitel)) {
			
			@Override
			protected void onClick() {
				toggleState.run();
				// update button text
				setText((createTitle(mTitel)));
			}
		};
		
		button.setItemBackgroundColor(Color.TRANSPARENT);
		button.enableTransparentButtonStyle();

		return button;
	}
}
