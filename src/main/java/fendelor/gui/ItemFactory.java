package fendelor.gui;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.FormLegacy;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import fendelor.apps.common.PhoneInfo;

/**
 * Builds form items whose label sits on its own line, adjusted by phone flags.
 */
public class ItemFactory {
    // phones with flag 8 get padded items and layout 256
    public static ChoiceGroup createChoiceGroupWithLineBreak(String label, int mode, String[] items, Image[] images) {
        return PhoneInfo.getPhone().IsFlagSet(8)
                ? createChoiceGroupWithLineBreakSamsungTouch(label, mode, items, images)
                : new ChoiceGroup(label, mode, items, images);
    }

    /**
     * Appends the item to the form; a labelled choice group with layout 256
     * gets its label appended as a separate string item first.
     */
    public static void append(FormLegacy form, Item item) {
        // The label moves to its own item and is cleared here with the layout reset to 0, so a
        // second append adds no label.
        String label = item.getLabel();
        if (null != label && item instanceof ChoiceGroup) {
            if (((ChoiceGroup) item).getLayout() == 256) {
                form.append(new StringItem(label, ""));
                item.setLayout(0);
                item.setLabel("");
            }
        }
        form.append(item);
    }

    public static TextField createTextFieldWithLineBreak(String label, String txt, int len, int mode) {
        // A null label stays null; any other label gets a line break appended.
        return new TextField(null != label ? label + "\n" : label, txt, len, mode);
    }

    /**
     * Pads or cuts every item to 20 characters, prefixes a non-null label with "+"
     * and sets layout 256.
     */
    private static ChoiceGroup createChoiceGroupWithLineBreakSamsungTouch(String label, int mode, String[] items, Image[] images) {
        String[] itemsEx = new String[items.length];
        for (int i = 0; i < itemsEx.length; ++i) {
            // Appends 21 spaces and then cuts to 20, so "Go" becomes "Go" plus 18 spaces, and
            // longer texts lose everything past 20 characters.
            itemsEx[i] = items[i] + "                     ";
            itemsEx[i] = itemsEx[i].substring(0, 20);
        }
        ChoiceGroup ret = new ChoiceGroup(null != label ? "+" + label : label, mode, itemsEx, images);
        ret.setLayout(256);
        return ret;
    }


}
