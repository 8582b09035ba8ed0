package shared.onyx.microedition.lcdui;

/**
 * Extension of the Item object mainly for Android startup reasons to create custom item styles.
 */
public interface IItemEx {

    /**
     * Reach these through ItemExHelper.toItemEx, which yields null for items that do not implement
     * this.
     */
    void setItemTextColor(int color);

    void setItemBackgroundColor(int color);
}
