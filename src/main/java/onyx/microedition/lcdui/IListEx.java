package onyx.microedition.lcdui;

public interface IListEx
{
	/**
	 * EXPAND is 5, which uses bits 0 and 2; the flags below use bits 4 to 8.
	 */
	int EXPAND 				= 5;
	
	int HIDEABLE			= 1 << 5;			// Make list hideable
	int WIDGET 				= 1 << 4;			// Display widget
    int WITH_MENU			= 1 << 6;			// Display options menu

    int ALLOW_CHANGE_VIEW	= 1 << 7;			// Allow change views
    int SEARCH				= 1 << 8;			// Show search dlg


    /**
	 * Appends an item
	 * @param element - data
	 */
   	public int  append(ListItem element);

   	public void updateLayout();
   
   	public boolean isLayoutChanged();
   	
   	public int getItemIdByItemName(String itemName);
   	
   	public void setFocus(int index, boolean needSetFocus);
}
