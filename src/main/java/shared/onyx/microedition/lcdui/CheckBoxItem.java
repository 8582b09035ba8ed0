/*
 * Presents a multiple-choice group with exactly one entry as a single checkbox, so index 0 is its
 * only element. The item listens to its own state changes and calls both onSelectedChanged hooks,
 * which subclasses can override.
 */
package shared.onyx.microedition.lcdui;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

/**
 * A checkable single element group item.
 */
public class CheckBoxItem extends ChoiceGroup implements ItemStateListener
{
    public Object mTag;

    public CheckBoxItem(String text)
    {
        this(text, null);
    }
    
    public CheckBoxItem(String text, boolean selected)
    {
        // Delegates with selected false, then applies the requested state to the entry that now
        // exists.
        this(text, null);
        setSelectedIndex(selected);
    }
    
    public CheckBoxItem(String text, Object tag)
    {
        this(text, tag, false);
    }

    public CheckBoxItem(String text, Object tag, boolean selected)
    {
        super("", Choice.MULTIPLE, true, selected);
        // The single entry is appended only after super returns, so index 0 is valid from here on.
        append(text, null);
        mTag = tag;
        
        setItemStateListener(this);
    }
    
    public void setSelectedIndex(boolean selected)
    {
        setSelectedIndex(0, selected);
    }
    
    public boolean isSelected()
    {
        return this.isSelected(0);
    }
    
    public void itemStateChanged(Item item)
    {
        if (item == this)
        { 
            // The no-argument hook runs before the boolean one on every change.
            onSelectedChanged();
            onSelectedChanged(this.isSelected());
        }
    }
    
    protected void onSelectedChanged(boolean selected) {}

    /**
     * DON'T OVERRIDE !!!
     * ONLY if you want to fire it on every selected change. 
     */
    protected void onSelectedChanged(){}

}
