/*
 * Factory methods for a row of two, three or four items that share width equally, each with weight
 * 1 and centered vertically.
 */
package onyx.microedition.lcdui;

import javax.microedition.lcdui.Item;

public class HorizontalGrouper extends HorizontalGrouperBase {
	/**
	 * Use this constructor directly for custom weights or alignments.
	 */
	public HorizontalGrouper(GrouperItem[] groupedItems) {
		super(groupedItems);
	}
	
	public static HorizontalGrouper create(Item item0, Item item1) {
		return new HorizontalGrouper(new GrouperItem[] {
				new GrouperItem(item0, 1),
				new GrouperItem(item1, 1)
		});
	}
	
	public static HorizontalGrouper create(Item item0, Item item1, Item item2) {
		return new HorizontalGrouper(new GrouperItem[] {
					new GrouperItem(item0, 1),
					new GrouperItem(item1, 1),
					new GrouperItem(item2, 1)
			});
	}
	
	public static HorizontalGrouper create(Item item0, Item item1, Item item2, Item item3) {
		return new HorizontalGrouper(new GrouperItem[] {
						new GrouperItem(item0, 1),
						new GrouperItem(item1, 1),
						new GrouperItem(item2, 1),
						new GrouperItem(item3, 1)
			});
	}
}
