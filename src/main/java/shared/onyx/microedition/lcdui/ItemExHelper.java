/*
 * Casts an Item to IItemEx when it implements that interface and returns null otherwise, including
 * for a null argument.
 */
package shared.onyx.microedition.lcdui;

import javax.microedition.lcdui.Item;
import onyx.microedition.lcdui.IItemEx;

public class ItemExHelper {

    public static IItemEx toItemEx(Item field) {
        if (field instanceof IItemEx) return (IItemEx)field;
        return null;
    }

}
