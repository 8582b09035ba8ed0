/*
 * Presents a choice among objects as a button, optionally paired with an image of the current
 * choice, that opens a full-screen list for picking another. Extractors turn each object into its
 * label, image and optional description, and the label falls back to toString. The selection can
 * be bound to a property: setConnectedPropertyName loads it from the property manager, and each
 * later change writes it back and calls onSelectedObjectChanged. getItem builds the form item
 * lazily, and the image setting is fixed once that has happened.
 */
package shared.onyx.microedition.lcdui;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;

import onyx.util.LibMain;

import fendelor.lang.StringTable;
import shared.onyx.util.IValueHolder;
import fendelor.util.Log;
import shared.onyx.util.ObjectCheck;
import onyx.microedition.lcdui.ValueExtractor;
import shared.onyx.util.VectorNS;
import onyx.microedition.lcdui.SimpleButton;

public class ComboBoxWithImages implements IValueHolder
{
	private static final Command CmdSelect = new Command("#1", Command.OK, 1);
	private static final Command CmdBack = new Command(StringTable.mBack, Command.BACK, 2);
	/**
	 * Must be set before getItem first runs.
	 */
	private boolean mDisplayImage = true;
	private String mConnectedPropertyName;
	private VectorNS<Object> mItems;
	private Item mItem;
	private ImageItem mImageItem;
	private String mTitle;
	private SimpleButton mButton;	
	private Object mSelectedObject;
	private ValueExtractor<Object, String> mStringExtractor;
    private ValueExtractor<Object, Image> mImageExtractor;
    private ValueExtractor<Object, String> mDescriptionExtractor;
	
	public ComboBoxWithImages(
	        String title, 
	        VectorNS<Object> items, 
	        ValueExtractor<Object, String> stringExtractor,
            ValueExtractor<Object, Image> imageExtractor,
	        ValueExtractor<Object, String> descriptionExtractor)
    {
        mTitle = title;
               
        mStringExtractor = stringExtractor;
        mImageExtractor = imageExtractor;
        mDescriptionExtractor = descriptionExtractor;
        
        mItems = items;
        // Starts empty; setSelectedObject fills it with the chosen object's image.
        mImageItem = new ImageItem(null, null, 0, null);

        mButton = new SimpleButton("")
        {
            protected void onClick()
            {
                chooseValue();
            }
        };
        // The first item is shown initially without writing the property or calling the change
        // hook.
        setSelectedObject(items.elementAt(0), false);
    }
	
	public ComboBoxWithImages(
	        String title, 
	        VectorNS<Object> items, 
	        ValueExtractor<Object, String> stringExtractor,
	        ValueExtractor<Object, Image> imageExtractor)
    {
        this(title, items, stringExtractor,imageExtractor, null);
    }

	
	public ComboBoxWithImages setConnectedPropertyName(String connectedPropertyName)
	{
		this.mConnectedPropertyName = connectedPropertyName;
		
		try
        {
            // Goes through setValue, so the loaded value is matched against the items, then
            // written straight back and reported to onSelectedObjectChanged.
            setValue(LibMain.getContext().getPropertyManager().getProperty(mConnectedPropertyName));
        }
        catch (Exception e)
        {
            Log.logErrorNoUi("Load property failed '" + mConnectedPropertyName + "' " + e.getMessage(),e);
        }
		
		return this;
	}
	
	protected SimpleButton getmButton(){
	    return this.mButton;
	}
    
	public void setDisplayImage(boolean value)
	{
		// Once getItem has built mItem, the layout cannot change.
		if(this.mItem != null)
			throw new RuntimeException("setDisplayImage Can not be changed after shown.");
			
		mDisplayImage = value;
	}

	private void updateItem(){
        if (mDisplayImage)
        {            
            mItem = new HorizontalGrouper(
                    new GrouperItem[] {
                            new GrouperItem(mButton, 99),
                            new GrouperItem(mImageItem, 1)
                    });

        }        
        else
        {
            // Without images the button alone is the item; mImageItem is still updated but never
            // shown.
            mItem = mButton; 
        }
	}
	
	public Object getSelectedObject(){
	    return this.mSelectedObject;
	}
	
	public void setSelectedObject(Object o){
        setSelectedObject(o, true);
    }
	
	private void setSelectedObject(Object o, boolean requestUpdateProperty){
	    
	    Object oldValue = this.mSelectedObject;
	    
	    if (o != null){
	        String text = mStringExtractor != null ? mStringExtractor.extractValue(o) : o.toString();
	        // With no image extractor the image is null.
	        Image image = mImageExtractor != null ? mImageExtractor.extractValue(o) : null;
	        
	        mButton.setButtonText(text);
	        mImageItem.setImage(image);
	    } 
	    else 
	    {
	        // A null selection clears only the text; mImageItem keeps its previous image.
	        mButton.setButtonText("");
	    }
	    this.mSelectedObject = o;
	    
	    if (requestUpdateProperty){
	        // The property is written before the hook runs; the hook receives the previous
	        // selection for comparison.
	        requestUpdateProperty();
	        onSelectedObjectChanged(oldValue);
	    }
	}
	
	public Item getItem(){
	    // Built on first request, which fixes the mDisplayImage choice.
	    if (mItem == null)
	        this.updateItem();
	    
	    return mItem;
	}
	
	
	
    private RichList createList(VectorNS<Object> items)
    {
        
        RichList list = new RichList(mTitle, Choice.IMPLICIT);
        
        for(Object o : items){
            String name = mStringExtractor != null ? mStringExtractor.extractValue(o) : o.toString();
            Image image = mImageExtractor != null ? mImageExtractor.extractValue(o) : null;
            String description = mDescriptionExtractor != null ? 
                    mDescriptionExtractor.extractValue(o) : null;
            
            // Items that have a description use the extended ListItem constructor; all others get
            // only name and image.
            ListItem item = (description != null)
                ? new ListItem(name, image, description, -1, false, true)
                : new ListItem(name, image);
                
            list.appendEx(item);
        }
        
        return list;
        
    }
    
    private void chooseValue()
    {
    	Display.getDisplay(null).getCurrent();
    	    	
        final RichList list = createList(mItems);
        
        list.setSelectCommand(CmdSelect);
        list.addCommand(CmdBack);
        list.setCommandListener(new CommandListener()
        {

            public void commandAction(Command c, Displayable d)
            {
            	// The list is hidden for both commands before the selection is acted on.
            	list.hideDisplayable();
                if (c != CmdBack)
                {
                    int index = list.getSelectedIndex();
                    // List rows are appended in mItems order, so the row index maps directly to an
                    // item.
                    if(index >= 0 && index < mItems.size())
                        setSelectedObject(mItems.elementAt(index));
                }
            }
        });

        list.showDisplayable(null);
    }
    
    public void setEnabled(final boolean enabled)
    {
        mButton.setEnabled(enabled);
        
    }

    public String getValue()
    {
        // Uses the same ObjectCheck.toString form that getObjectByString matches against.
        return ObjectCheck.toString(getSelectedObject());
    }

    public void setValue(final String val)
    {
        // A string that matches no item selects null, clearing the button text and writing the
        // property.
        setSelectedObject(getObjectByString(val));
        
    }

    /**
     * Matches against the extractor text or ObjectCheck.toString, as written by getValue; no match
     * gives null.
     */
    private Object getObjectByString(String value)
    {
        for(Object o : mItems) {
            String s = mStringExtractor != null ? mStringExtractor.extractValue(o) : ObjectCheck.toString(o);
            // The first matching item wins; the second test lets a value saved by getValue match
            // even when the extractor's label differs.
            if (ObjectCheck.areEqual(s, value) || ObjectCheck.areEqual(ObjectCheck.toString(o), value))
                return o;
        }
        
        return null;
    }
    
    private void requestUpdateProperty()
    {
        // When no property is bound, nothing is stored; failures are logged, not thrown.
        if (mConnectedPropertyName != null)
        {
            try
            {
                LibMain.getContext().getPropertyManager().setProperty(
                        mConnectedPropertyName, getValue());
            }
            catch (Exception e)
            {
                Log.logErrorNoUi("Set property failed '" + mConnectedPropertyName + "' "
                        + e.getMessage(),e);
            }
        }
    }
    
    /**
     * Does nothing by default; runs after every change made through setSelectedObject(Object),
     * setValue or the list.
     */
    protected void onSelectedObjectChanged(Object oldValue)
    {
        
    }


}
