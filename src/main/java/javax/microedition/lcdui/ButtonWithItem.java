/*
 * An Android button that carries the lcdui Item it was created for, so code holding the view can
 * get back to that item through IViewWithItem. It is built on the context MIDlet supplies.
 */
package javax.microedition.lcdui;

import javax.microedition.midlet.MIDlet;

public class ButtonWithItem extends android.widget.Button implements IViewWithItem {
    private Item mItem;

   // ----------------------------------------------------------------------------------------------------
    // Constructor
    // ----------------------------------------------------------------------------------------------------
    public ButtonWithItem(Item item) {
        super(MIDlet.getContext());
        // The item is fixed for the button's lifetime; nothing replaces it.
        mItem = item;
    }

    // ----------------------------------------------------------------------------------------------------
    // Own Method
    // ----------------------------------------------------------------------------------------------------
    @Override
    public Item getItem() {
        return mItem;
    }
}
