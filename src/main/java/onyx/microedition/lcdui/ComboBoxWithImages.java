/*
 * A combo-box-like control: a button showing the chosen object's text beside an image item,
 * grouped horizontally and exposed through getItem. Clicking the button replaces the current
 * screen with a RichList of every item showing text, image and optional description. Picking an
 * entry restores the previous screen and sets the selection, which calls onSelectedObjectChanged
 * with the old value. Without a text extractor, toString is used; without an image or description
 * extractor, null is used.
 */
package onyx.microedition.lcdui;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;

import fendelor.gui.GuiMaster;
import shared.onyx.util.VectorNS;

public class ComboBoxWithImages {
	/**
	 * One select command shared by every instance and set on each list that is built.
	 */
	private static final Command CmdSelect = new Command("#1", Command.OK, 1);

	
	private Object								mSelectedObject;
	private String 								mTitle;
	private ValueExtractor<Object, String>		mStringExtractor;
	private ValueExtractor<Object, Image>		mImageExtractor;
	private ValueExtractor<Object, String>		mDescriptionExtractor;
	/**
	 * Used both to build the list and to map a chosen list index back to an object, so the list
	 * order must match this vector.
	 */
	private VectorNS<Object>					mItems;
	private ImageItem							mImageItem;
	private SimpleButton						mButton;
	private HorizontalGrouper					mGrouper;
	
	
	
	
	public ComboBoxWithImages(String title, VectorNS items, ValueExtractor<Object,String> stringExtractor, ValueExtractor<Object,Image> imageExtractor) {
		this(title, items, stringExtractor, imageExtractor, null);
	}
	
	public ComboBoxWithImages(String title, VectorNS<Object> items, ValueExtractor<Object,String> stringExtractor, ValueExtractor<Object,Image> imageExtractor, ValueExtractor<Object,String> descriptionExtractor) {
		mTitle = title;
		mStringExtractor = stringExtractor;
		mImageExtractor = imageExtractor;
		mDescriptionExtractor = descriptionExtractor;
		mItems = items;

		// Starts empty; setSelectedObject fills in the image.
		mImageItem = new ImageItem(null,null, 0, null);
		mButton = new SimpleButton("") {

			@Override
			protected void onClick() {
				chooseValue();
			}
			
		};
		
		// Weights 99 and 1 give the button almost all of the spare width in the row.
		mGrouper = new HorizontalGrouper(new GrouperItem[] {
				new GrouperItem(mButton, 99),
				new GrouperItem(mImageItem, 1)
		});
		
		// The first element becomes the initial selection without calling the hook, so items must
		// hold at least one element.
		setSelectedObject(items.elementAt(0), false);
	}

	
	public Object getSelectedObject() {
		return mSelectedObject;
	}
	
	
	public void setSelectedObject(Object value) {
		setSelectedObject(value, true);
	}

	
	
	private void setSelectedObject(Object value, boolean notify) {
		// Captured before being overwritten so the hook can receive the old value.
		Object previousValue = mSelectedObject;
		
		String itemText;
		if (mStringExtractor != null) {
			itemText =  mStringExtractor.extractValue(value);
		}
		else {
			itemText = value.toString();
		}
		
		Image image;
		if (mImageExtractor != null) {
			image = mImageExtractor.extractValue(value);
		}
		else {
			image = null;
		}
		
		mButton.setButtonText(itemText);
		mImageItem.setImage(image);
		mSelectedObject = value;

		if (notify) {
			// Called even when the new value is the same object as before.
			onSelectedObjectChanged(previousValue);
		}
	}

	public Item getItem() {
		return mGrouper;
	}
	
	
	protected void onSelectedObjectChanged(Object previousValue) {
	}
	
	
	
	/**
	 * Each entry's text and image are found the same way as for the button, so the list matches
	 * what the button shows.
	 */
	private RichList createList(VectorNS<Object> items) {
		RichList list = new RichList(mTitle, Choice.IMPLICIT);

		for (Object cur : items) {
			
			String itemText;
			if (mStringExtractor != null) {
				itemText =  mStringExtractor.extractValue(cur);
			}
			else {
				itemText = cur.toString();
			}
			
			Image itemImage;
			if (mImageExtractor != null) {
				itemImage = mImageExtractor.extractValue(cur);
			}
			else {
				itemImage = null;
			}
			
			String s = (mDescriptionExtractor != null) ? mDescriptionExtractor.extractValue(cur) : null;
			
			ListItem item = new ListItem(itemText, itemImage, s, -1, false, true);
			list.appendEx(item);
		}
		
		return list;
	}
	
	
	private void chooseValue() {
		// The screen shown before the list opens is saved so that either command can return to it.
		final Displayable previous = GuiMaster.getDefaultDisplay().getCurrent();
		final RichList list = createList(mItems);
		list.setSelectCommand(CmdSelect);
		list.addCommand(GuiMaster.BACK_CMD);
		
		list.setCommandListener(new CommandListener() {
			@Override
			public void commandAction(Command c, Displayable d) {
				// The previous screen comes back first, for both Back and a selection.
				GuiMaster.getDefaultDisplay().setCurrent(previous);
				if (c != GuiMaster.BACK_CMD) {
					int selectedIdx = list.getSelectedIndex();
					// The bounds check skips an out-of-range index, such as -1 when nothing is
					// chosen.
					if (selectedIdx >= 0 && selectedIdx < mItems.size()) {
						setSelectedObject(mItems.elementAt(selectedIdx));
					}
				}
			}
		});

		GuiMaster.getDefaultDisplay().setCurrent(list);
	}


	public void setEnabled(boolean f) {
		mButton.setEnabled(f);
	}
}
