/*
 * A list that reports itself as extended and exposes inherited list and visualisation calls under
 * alternate names. Search text is ignored, and onMenu always returns false.
 */
package onyx.microedition.lcdui;

import javax.microedition.lcdui.ListLegacy;

public class RichList extends ListLegacy
{
	public RichList(String title, int listType)
	{
		super(title, listType);
	}

	@Override
	public void onSearchTxt(String text) { }

	public boolean isEx()
	{
		return true;
	}
	
	public boolean isNewLayout()
	{
		return isLayoutChanged();
	}
	
	public int appendEx(ListItem element)
	{
		return append(element);
	}
	
	public int getItemIdByItemNameExt(String itemName)
	{
		return getItemIdByItemName(itemName);
	}

    public boolean onMenu()
    {
        return false;
    }
    
    public boolean isWidgetModeFull()
    {
    	IWidget widg = getWidget();
    	// With no widget attached, the result is false rather than an error.
    	return (widg != null && widg.getVisibleMode() == IWidget.VISIBLE_MODE_FULL);
    }
    
	public void setVisualisationModeEx(VisualisationMode visualisationMode) 
	{
		setVisualisationMode(visualisationMode);
	}

    public VisualisationMode getVisualisationModeEx() 
    {
        return getVisualisationMode();
    }
	
}
