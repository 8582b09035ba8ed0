/*
 * Builds a horizontal grouper from GrouperItems after dropping null entries and entries whose Item
 * is null. The create helpers either wrap two, three or four Items with weight 1 each or combine
 * two prebuilt GrouperItems. All of them go through the same constructor, so the filtering applies
 * to every path.
 */
package shared.onyx.microedition.lcdui;

import javax.microedition.lcdui.Item;

import onyx.microedition.lcdui.HorizontalGrouperBase;

import shared.onyx.util.VectorNS;
import onyx.microedition.lcdui.GrouperItem;

public class HorizontalGrouper extends HorizontalGrouperBase {

    public HorizontalGrouper(GrouperItem[] vertical) {
        // Filtering runs inside the super call, which Java allows only through a static helper
        // like removeEmptyOnes.
        super (removeEmptyOnes(vertical));
    }

    public static HorizontalGrouper create(Item left, Item right) {
        return new HorizontalGrouper (new GrouperItem[] {
                new GrouperItem (left, 1),
                new GrouperItem (right, 1)});
    }

    public static HorizontalGrouper create(GrouperItem left, GrouperItem right) {
        return new HorizontalGrouper (new GrouperItem[] {left, right});
    }

    public static HorizontalGrouper create(Item a, Item b, Item c) {
        return new HorizontalGrouper (new GrouperItem[] {
                new GrouperItem (a, 1),
                new GrouperItem (b, 1),
                new GrouperItem (c, 1)});
    }

    public static HorizontalGrouper create(Item a, Item b, Item c, Item d) {
        return new HorizontalGrouper (new GrouperItem[] {
                new GrouperItem (a, 1),
                new GrouperItem (b, 1),
                new GrouperItem (c, 1),
                new GrouperItem (d, 1)});
    }

    /**
     * Scans first so that, when nothing is empty, the input array itself is returned without
     * copying; otherwise a new array keeps the non-empty entries in order. Example: [a, null, b]
     * becomes [a, b], and an all-empty array becomes length zero. A null array fails at
     * vertical.length.
     */
    private static GrouperItem[] removeEmptyOnes(GrouperItem[] vertical) {
        boolean hasEmptyGroups = false;
        int count = vertical.length;
        for (int i=0; i<count; i++) {
            if (isEmpty(vertical[i])) {
                hasEmptyGroups = true;
                break;
            }
        }
        if (hasEmptyGroups) {
            VectorNS collected = new VectorNS ();
            count = vertical.length;
            for (int i=0; i<count; i++) {
                GrouperItem item = vertical[i];
                if (!isEmpty(item)) {
                    collected.add(item);
                }
            }
            vertical = (GrouperItem[]) collected.toArray(new GrouperItem[collected.size()]);
        }
        return vertical;
    }

    private static boolean isEmpty(GrouperItem item) {
        return item == null || item.mItem == null;
    }

}
