/*
 * Shows one icon-and-checkbox row per POI category from OsmCategories inside a collapsible group,
 * and reports the ticked category ids to a subclass. The rows are built in fill once the group is
 * added to a form. While rows are built or set from code, mDuringFill keeps onSelectedCategories
 * quiet, but the title counter is still refreshed.
 */
package shared.onyx.mapobject.gui;

import java.util.HashMap;

import javax.microedition.lcdui.FormLegacy;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;

import onyx.util.LibMain;

import fendelor.lang.StringTable;
import onyx.mapobject.importer.OsmCategories;
import onyx.mapobject.importer.OsmCategories.OsmCategory;
import onyx.microedition.lcdui.CheckBoxItem;
import onyx.microedition.lcdui.CollapsibleItemGroup;
import onyx.microedition.lcdui.GrouperItem;
import onyx.microedition.lcdui.HorizontalGrouper;
import fendelor.util.IconState;
import fendelor.util.Log;
import shared.onyx.util.VectorNS;

public abstract class PoiCategoriesItem extends CollapsibleItemGroup
{
	private static String Titel = StringTable.mPoiCategories;

	private VectorNS<CheckBoxItem> categoryCheckBoxes;
	private HashMap<Integer, CheckBoxItem> categoryCheckBoxesByCategory;
	/**
	 * True while rows are being built or set by setSelectedCategories; blocks the subclass
	 * callback.
	 */
	private boolean mDuringFill;

	{
		categoryCheckBoxes = new  VectorNS<CheckBoxItem>();
		categoryCheckBoxesByCategory = new HashMap<Integer, CheckBoxItem>();
	}

	public PoiCategoriesItem()
	{
		// Placeholder title until fill sets the real counts.
		super(Titel + " (" + 10 + "" + "/" + 10 + ")", new Item[] {}, false);
	}

	private void onSelectedCategoriesInternal(VectorNS<Integer> aSelectedCategories)
	{
		if (!mDuringFill)
		{
			onSelectedCategories(aSelectedCategories);
		}

		int count = aSelectedCategories.size();
		// Pads counts below ten: 3 of 12 gives the title suffix "(03/12)".
		String countS = (count < 10 ? "0" : "") + count;
		setTitel(Titel + " (" + countS + "/" + categoryCheckBoxes.size() + ")");
	}

	private void fill()
	{
		mDuringFill = true;

		VectorNS<OsmCategory> poiCategories = OsmCategories.getInstance().getPoiCategories();

		for (OsmCategory osmCategory : poiCategories)
		{
			// Falls back to the "wp.svg" icon when a category has no icon name.
			Image ico = LibMain.getContext().getIcon(LibMain.getContext().getIconStyleSet().ListsStyleNoBoxSmall, IconState.Default, (osmCategory.getIconName() != null) ? osmCategory.getIconName() : "wp.svg");

			ImageItem ii = new ImageItem(null, ico, Item.LAYOUT_DEFAULT, null);

			CheckBoxItem cb = new CheckBoxItem(osmCategory.getName(), null, true)
			{
				@Override
				protected void onSelectedChanged()
				{
					PoiCategoriesItem.this.onSelectedCategoriesInternal(PoiCategoriesItem.this.getSelectedCategories());
				}
			};

			cb.mTag = osmCategory;

			categoryCheckBoxes.add(cb);
			categoryCheckBoxesByCategory.put(new Integer(osmCategory.getCategory()), cb);

			append(new HorizontalGrouper(new GrouperItem[] { new GrouperItem(ii, 1), new GrouperItem(cb, 99), }));
		}

		// Sets the title from an empty selection instead of reading the checkboxes.
		onSelectedCategoriesInternal(new VectorNS<Integer>());

		mDuringFill = false;
	}

	@Override
	public void addToForm(FormLegacy aForm)
	{
		// Rows exist only after this runs, so before addToForm getSelectedCategories returns an
		// empty vector.
		super.addToForm(aForm);

		fill();
	}

	protected abstract void onSelectedCategories(VectorNS<Integer> aSelectedCategories);

	/**
	 * Ticks the listed categories and clears the others. Unknown categories are logged and
	 * skipped.
	 */
	public void setSelectedCategories(VectorNS<Integer> aSelectedCategories)
	{
		mDuringFill = true;

		for (CheckBoxItem cb : categoryCheckBoxes)
		{
			// contains boxes the category id, so ids are matched by Integer equality.
			cb.setSelectedIndex(aSelectedCategories.contains(((OsmCategory) cb.mTag).getCategory()));
		}

		// A second pass by category id, which also logs ids that have no checkbox.
		for (Integer sc : aSelectedCategories)
		{
			CheckBoxItem cb = categoryCheckBoxesByCategory.get(sc);

			if (cb != null)
			{
				cb.setSelectedIndex(true);
			}
			else
			{
				Log.logErrorNoUi("No checkbox found for category \"" + sc + "\"!");
			}
		}

		mDuringFill = false;
	}

	/**
	 * Ids come back in checkbox order, the order OsmCategories supplied, not the order they were
	 * set in.
	 */
	public VectorNS<Integer> getSelectedCategories()
	{
		VectorNS<Integer> selectedCategories = new VectorNS<Integer>();

		for (CheckBoxItem cb : categoryCheckBoxes)
		{
			if (cb.isSelected())
			{
				OsmCategory osmCategory = (OsmCategory) cb.mTag;
				selectedCategories.add(osmCategory.getCategory());
			}
		}

		return selectedCategories;
	}

}
