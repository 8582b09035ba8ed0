/*
 * Pairs one Item with a weight and a vertical alignment code; constructors that omit them default
 * the weight to 1 and the alignment to center.
 */
package shared.onyx.microedition.lcdui;

import javax.microedition.lcdui.Item;

public class GrouperItem {

    public Item mItem;
    public int mWeight;
    public int mGravity;

    /**
     * Alignment codes; center is 0 and is the default whenever no gravity is given.
     */
    public static final int VERTICALALIGNMENT_BOTTOM = 1;
    public static final int VERTICALALIGNMENT_CENTER = 0;
    public static final int VERTICALALIGNMENT_TOP = 2;

    public GrouperItem(Item item, int weight) {
        mItem = item;
        mWeight = weight;
        mGravity = VERTICALALIGNMENT_CENTER;
    }

    public GrouperItem(Item item, int weight, int gravity){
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
