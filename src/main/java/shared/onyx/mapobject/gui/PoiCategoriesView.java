/*
 * Builds a form with a show-POIs checkbox above a POI category group, and forwards visibility and
 * category changes to abstract callbacks that a subclass implements. refreshState pushes new state
 * into both controls after construction.
 */
package shared.onyx.mapobject.gui;

import javax.microedition.lcdui.FormLegacy;

import onyx.util.LibMain;

import fendelor.lang.StringTable;
import onyx.microedition.lcdui.CheckBoxItem;
import fendelor.util.Log;
import shared.onyx.util.VectorNS;
import onyx.mapobject.gui.PoiCategoriesItem;

public abstract class PoiCategoriesView extends FormLegacy
{
	private PoiCategoriesItem mPoiCategoriesItem;
	private CheckBoxItem mShowPois;
	
	public PoiCategoriesView(VectorNS<Integer> aPoiCategories, boolean aShowPois)
	{		
		super(StringTable.mPoiCategories);
		fill(aPoiCategories, aShowPois);
	}

	/**
	 * Both controls are created in fill, so this relies on fill having completed.
	 */
	public void refreshState(VectorNS<Integer> aPoiCategories, boolean aShowPois)
	{
		mPoiCategoriesItem.setSelectedCategories(aPoiCategories);
		mShowPois.setSelectedIndex(aShowPois);
	}
	
	protected void fill(VectorNS<Integer> aPoiCategories, boolean aShowPois)
	{
		try
		{
			mShowPois = new CheckBoxItem(StringTable.mShowPois, null, true)
			{
				@Override
				protected void onSelectedChanged()
				{
					// The null check keeps the visibility callback silent until the category group
					// exists.
					if (mPoiCategoriesItem != null)
					{
						PoiCategoriesView.this.onPoisVisibilityChanged(mShowPois.isSelected());
					}
				}
			};
			mShowPois.setSelectedIndex(aShowPois);

			append(mShowPois);
			
			mPoiCategoriesItem = new PoiCategoriesItem()
			{			
				@Override
				protected void onSelectedCategories(VectorNS<Integer> aSelectedCategories)
				{
					if (mPoiCategoriesItem != null)
					{
						PoiCategoriesView.this.onSelectedPoiCategoriesChanged(getSelectedCategories());
					}
				}
			};
			
			mPoiCategoriesItem.setItemStateStorage("poicategories.item", LibMain.getContext().getItemStateStorage());
			mPoiCategoriesItem.setCollapsed(false);
			// Must come before setSelectedCategories, because the group's checkboxes are only
			// created in addToForm.
			mPoiCategoriesItem.addToForm(this);

			mPoiCategoriesItem.setSelectedCategories(aPoiCategories);
		}
		catch (Exception e)
		{
			// Failures are only logged, so the form can be left partly built.
			Log.logErrorNoUi(e.getMessage(), e);
		}
	}
	
	protected abstract void onSelectedPoiCategoriesChanged(VectorNS<Integer> aPoiCategories);
	
	protected abstract void onPoisVisibilityChanged(boolean aShowPois);
}
