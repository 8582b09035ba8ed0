/*
 * Builds a form with a checkbox that toggles POI visibility and a PoiCategoriesItem for choosing
 * categories, then applies the initial state passed to the constructor. Subclasses receive
 * visibility and category changes through the two abstract callbacks, and refreshState later
 * pushes outside state back into both controls.
 */
package onyx.mapobject.gui;

import javax.microedition.lcdui.FormLegacy;

import onyx.microedition.lcdui.CheckBoxItem;

import fendelor.lang.StringTable;
import fendelor.util.Log;
import fendelor.util.PropertyManagerMe;
import shared.onyx.util.VectorNS;

public abstract class PoiCategoriesView extends FormLegacy {

	private PoiCategoriesItem mPoiCategoriesItem;
	private CheckBoxItem mShowPois;
	
	public PoiCategoriesView(VectorNS<Integer> activeCategories, boolean poisVisible)
	{
		super(StringTable.mPoiCategories);

		fill(activeCategories, poisVisible);
	}
	
	/**
	 * Relies on fill having created both controls.
	 */
	public void refreshState(VectorNS<Integer> activeCategories, boolean poisVisible) {
		mPoiCategoriesItem.setSelectedCategories(activeCategories);
		mShowPois.setSelectedIndex(poisVisible);
	}
	
	private void fill(VectorNS<Integer> activeCategories, boolean poisVisible) {
		try {
			mShowPois = new CheckBoxItem(StringTable.mShowPois, null, true) {
				@Override
				protected void onSelectedChanged() {
					if (mPoiCategoriesItem != null) // do not change while initialising
						onPoisVisibilityChanged(mShowPois.isSelected());
				}
			};
			
			// mPoiCategoriesItem is still null here, so the initial value is not passed to
			// onPoisVisibilityChanged.
			mShowPois.setSelectedIndex(poisVisible);
			append(mShowPois);
			
			mPoiCategoriesItem = new PoiCategoriesItem() {
				@Override
				protected void onSelectedCategories(VectorNS<Integer> newCategories) {
					if (mPoiCategoriesItem != null) // do not change while initialising
						onSelectedPoiCategoriesChanged(getSelectedCategories());
				}
			};
			
			// The item is configured and added before the categories are set, because
			// setSelectedCategories only finds boxes after addToForm has run fill.
			mPoiCategoriesItem.setItemStateStorage("poicategories.item", PropertyManagerMe.getInstance());
			mPoiCategoriesItem.setCollapsed(false);
			mPoiCategoriesItem.addToForm(this);
			
			mPoiCategoriesItem.setSelectedCategories(activeCategories);			
		} catch (Exception e) {
			Log.logErrorNoUi(e.getMessage(), e);
		}
	}

	protected abstract void onPoisVisibilityChanged(boolean poisVisible);
	protected abstract void onSelectedPoiCategoriesChanged(VectorNS<Integer> categories);
}
