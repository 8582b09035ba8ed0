/*
 * Holds one item together with its layout weight and vertical alignment for a horizontal grouper.
 * When they are not given, the weight defaults to 1 and the alignment to center.
 */
package onyx.microedition.lcdui;

import javax.microedition.lcdui.Item;

public class GrouperItem {
	public static final int VERTICALALIGNMENT_CENTER = 0;
	public static final int VERTICALALIGNMENT_BOTTOM = 1;
	public static final int VERTICALALIGNMENT_TOP = 2;

	/**
	 * These fields are package-private because HorizontalGrouperBase reads them directly.
	 */
	Item				mItem;
	int					mWeight;
	int					mGravity;
	

	public GrouperItem(Item item, int weight) {
		mItem = item;
		mWeight = weight;
		mGravity = VERTICALALIGNMENT_CENTER;
	}
	
	public GrouperItem(Item item, int weight, int gravity) {
		mItem = item;
		mWeight = weight;
		mGravity = gravity;
	}
	
	public GrouperItem(Item item) {
		mItem = item;
		mWeight = 1;
		mGravity = VERTICALALIGNMENT_CENTER;
	}
}
