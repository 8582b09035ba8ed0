package shared.onyx.microedition.lcdui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.ListLegacy;
import javax.microedition.lcdui.StringItem;

/**
 * A widget to display a button made of {@link StringItem}.
 * Allows to rename the button text after construction.  
 */
public class ButtonItem extends StringItem implements ItemCommandListener
{
    public ButtonItem(String text)
    {
        // Uses an empty label, so only the button text shows.
        this("", text);
    }

    public ButtonItem(String label, String text)
    {
        super(label, text, StringItem.BUTTON);
        
        addCommand(ListLegacy.SELECT_COMMAND);
        this.setItemCommandListener(this);
    }
    
    /**
     * This action does nothing.
     * It should be overwritten by a subclass. 
     */
    public void commandAction(Command c, Item item)
    {
        // do nothing...
    }

    /**
     * Can be called at any time after construction to rename the button.
     */
    public void setButtonText(String text)
    {
        setText(text);
    }    
}
