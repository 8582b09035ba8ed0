/*
 * Static helpers for form items: replacing an item at a fixed position, and enabling or disabling
 * up to four items while skipping nulls.
 */
package shared.onyx.gui;

import javax.microedition.lcdui.FormLegacy;
import javax.microedition.lcdui.Item;

public final class FormHelper
{
    private FormHelper()
    {
        // nop
    }

    /**
     * A negative index appends and returns what append returns, so a caller can pass -1 first and
     * keep the result for later in-place replacements.
     */
    public static int replace(FormLegacy form_, int index_, Item item_)
    {
        if (index_ < 0)
        {
            return form_.append(item_);
        }
        else
        {
            // Deleting before inserting puts the new item at index_ and leaves every other item at
            // its old position.
            form_.delete(index_);
            form_.insert(index_, item_);
            return index_;
        }
    }

    public static void setEnabled(boolean enabled_, Item item_)
    {
        if (null != item_)
        {
            item_.setEnabled(enabled_);
        }
    }

    public static void setEnabled(boolean enabled_, Item editField_, Item inveditField_)
    {
        setEnabled(enabled_, editField_);
        setEnabled(enabled_, inveditField_);
    }

    public static void setEnabled(boolean enabled_, Item editField_, Item inveditField_, Item sliderField_)
    {
        setEnabled(enabled_, editField_);
        setEnabled(enabled_, inveditField_);
        setEnabled(enabled_, sliderField_);
    }

    public static void setEnabled(boolean enabled_, Item editField_, Item inveditField_, Item sliderField_, Item eqField_)
    {
        setEnabled(enabled_, editField_);
        setEnabled(enabled_, inveditField_);
        setEnabled(enabled_, sliderField_);
        setEnabled(enabled_, eqField_);
    }
}
