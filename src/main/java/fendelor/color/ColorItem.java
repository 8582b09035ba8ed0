package fendelor.color;

import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;

import onyx.microedition.lcdui.IItemEx;
import onyx.microedition.lcdui.ItemExHelper;
import onyx.microedition.lcdui.SimpleButton;

/**
 * The color selection item.
 */
public class ColorItem extends SimpleButton implements ItemCommandListener {

    private ColorEntry mSelectedColor;

    /**
     * Creates a new instance of ColorItem.
     * 
     * @param label
     *            the label of the color item.
     * @param color
     *            the initial color (the default color if null)
     */
    public ColorItem(String label, ColorEntry color) {
        super(label, "");
        // A null color falls back to ColorManager.Default.
        setColor(color == null ? ColorManager.Default : color);
    }

    /**
     * Sets the color.
     * 
     * @param color
     *            the new color.
     */
    public void setColor(ColorEntry color) {
        mSelectedColor = color;
        setButtonText(color.mColorName);
        applyColor(this, color.mColorValue);
        // Notifies the form's listener. ColorComposeView relies on this to refresh its pickers and
        // guards against the resulting re-entry.
        notifyStateChanged();
    }

    /**
     * Gets the current color.
     * 
     * @return the selected color.
     */
    public ColorEntry getColor() {
        return mSelectedColor;
    }

    protected void onClick() {
        // Each click opens a new popup, and the picked entry replaces this item's color.
        ColorSelectionView colorView = new ColorSelectionView() {
            public void onColorSelected(ColorEntry color) {
                ColorItem.this.setColor(color);
            }
        };
        colorView.showDisplayable();
    }

    /**
     * Does nothing when the item has no extended form.
     */
    static void applyColor(Item item, int color) {
        IItemEx colorItemEx = ItemExHelper.toItemEx(item);
        if (colorItemEx != null) {
            int r = (color >> 16) & 0xff;
            int g = (color >> 8) & 0xff;
            int b = (color >> 0) & 0xff;
            // Sum of the distances from white: 0 for white, 765 for black. Only colors within 50
            // of white get black text. Alpha is ignored.
            int diffToWhite = 255 * 3 - r - g - b;
            colorItemEx.setItemBackgroundColor(color);
            colorItemEx.setItemTextColor(diffToWhite < 50 ? 0xff000000 : 0xffffffff);
        }
    }
}
