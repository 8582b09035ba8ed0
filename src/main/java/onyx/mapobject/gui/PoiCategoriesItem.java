/*
 * Shows one checkbox per OSM category, each beside its icon, inside a collapsible group whose
 * title counts the selected boxes against the total. The boxes are built by fill when addToForm
 * runs. While mDuringFill is set, selection changes update the title but do not reach the
 * subclass's onSelectedCategories.
 */
package onyx.mapobject.gui;

import java.util.HashMap;

import javax.microedition.lcdui.FormLegacy;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;

import onyx.mapobject.importer.OsmCategories;
import onyx.microedition.lcdui.CheckBoxItem;
import onyx.microedition.lcdui.CollapsibleItemGroup;
import onyx.microedition.lcdui.GrouperItem;
import onyx.microedition.lcdui.HorizontalGrouper;

import fendelor.lang.StringTable;
import fendelor.util.IconState;
import fendelor.util.Icons;
import fendelor.util.Log;
import shared.onyx.util.VectorNS;

public abstract class PoiCategoriesItem extends CollapsibleItemGroup {

	private static String Titel = StringTable.mPoiCategories;
	
	/**
	 * True while fill or setSelectedCategories runs, so that changes made by code are not reported
	 * as user choices.
	 */
	private boolean mDuringFill;
	/**
	 * Checkboxes in category order, each carrying its OsmCategory in mTag; the by-category map
	 * below points to the same items.
	 */
	private VectorNS<CheckBoxItem> categoryCheckBoxes = new VectorNS<CheckBoxItem>();
	private HashMap<Integer, CheckBoxItem> categoryCheckBoxesByCategory = new HashMap<Integer, CheckBoxItem>();

	public PoiCategoriesItem() {
		super(Titel + " (10/10)", new Item[0], false);
	}
	
	private void onSelectedCategoriesInternal(VectorNS<Integer> newCategories) {
		if (!mDuringFill)
			onSelectedCategories(newCategories);
		
		int cnt = newCategories.size();
		// Pads the count to two digits, e.g. 7 becomes "07", while the total is the number of
		// checkboxes.
		String s = cnt < 10 ? "0" + cnt : String.valueOf(cnt);
		
		setTitel(Titel + " (" + s + "/" + categoryCheckBoxes.size() + ")");
	}
	
	private void fill() {
		mDuringFill = true;
		
		for (OsmCategories.OsmCategory category : OsmCategories.getInstance().getAll())
		{
			Image image;
			// Categories without an icon name get the generic "wp.svg" icon.
			if (category.getIconName() != null)
				image = Icons.getIcon(Icons.mIconStyleSet.ListsStyleNoBoxSmall, IconState.Default, category.getIconName());
			else
				image = Icons.getIcon(Icons.mIconStyleSet.ListsStyleNoBoxSmall, IconState.Default, "wp.svg");
			
			final ImageItem commandIcon = new ImageItem(null, image, 0, null);
			
			final CheckBoxItem cur = new CheckBoxItem(category.getName(), null, true) {
				@Override
				protected void onSelectedChanged() {
					onSelectedCategoriesInternal(getSelectedCategories());
				}
			};

			cur.mTag = category;
			categoryCheckBoxes.add(cur);
			categoryCheckBoxesByCategory.put(new Integer(category.getCategory()), cur);
			
			{
				append(new HorizontalGrouper(
						new GrouperItem[] { 
								new GrouperItem(commandIcon, 1), 
								new GrouperItem(cur, 99)}
						));
			}			
		}
		
		// Sets the title to "00/N" for the N boxes built, replacing the constructor's title, while
		// mDuringFill keeps the subclass from being called.
		onSelectedCategoriesInternal(new VectorNS<Integer>());
		
		mDuringFill = false;
	}

	protected abstract void onSelectedCategories(VectorNS<Integer> newCategories);
	
	@Override
	public void addToForm(FormLegacy form) {
		super.addToForm(form);
		fill();
	}

	/**
	 * Clears the boxes not listed. Before addToForm no boxes exist, so each category is logged as
	 * missing.
	 */
	public void setSelectedCategories(VectorNS<Integer> categories) {
		mDuringFill = true;
		
		// Each box is set to whether its category is listed; contains compares the boxed Integer
		// values.
		for (CheckBoxItem cur : categoryCheckBoxes)
			cur.setSelectedIndex(categories.contains(((OsmCategories.OsmCategory) cur.mTag).getCategory()));
		// Marks each listed category again and logs any category that has no checkbox.
		for (Integer cur : categories) {
			CheckBoxItem item = categoryCheckBoxesByCategory.get(cur);
			if (item != null)
				item.setSelectedIndex(true);
			else
				Log.logErrorNoUi("No checkbox found for category \"" + cur + "\"!");
		}
		
		mDuringFill = false;
	}
	
	/**
	 * Builds a new vector of the checked categories' ids, in checkbox order.
	 */
	public VectorNS<Integer> getSelectedCategories() {
		VectorNS<Integer> ret = new VectorNS<Integer>();
		
		for (CheckBoxItem cur : categoryCheckBoxes)
		{
			if (cur.isSelected()) {
				OsmCategories.OsmCategory category = (OsmCategories.OsmCategory) cur.mTag;
				ret.add(category.getCategory());
			}
		}
		
		return ret;
	}
}
