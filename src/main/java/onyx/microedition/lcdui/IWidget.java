package onyx.microedition.lcdui;

import javax.microedition.lcdui.Displayable;

public interface IWidget 
{
	public static final int VISIBLE_MODE_NON = 0;
	public static final int VISIBLE_MODE_HALF = 1;
	public static final int VISIBLE_MODE_FULL = 2;
	/**
	 * INIT is 10, kept apart from the NON, HALF and FULL values 0 to 2.
	 */
	public static final int VISIBLE_MODE_INIT = 10;
	
	/**
     * Returns widget Id.
     * It is implied that this is a unique ID (text), that can be used to call this widget, or this
     * can be some kind of GUID.
     *  
     * @return widget ID.
     */
	public abstract String getWidgetId();
	
	/**
	 * Initialize UI related stuff (like setCurrent(...) etc)
	 */
	public abstract void addWidget();
	/**
	 * Initialize Ui related stuff an make current tab
	 */
	public abstract void addAsCurrentWidget();
	
	public abstract Displayable getDisplayable();
	
	public abstract void onSearchTxt(String text);

    /**
     * Height comes first, then width.
     */
    public abstract void initSize(int maxHight, int maxWidth);
    
    public abstract int getVisibleMode();
    
    public abstract void hideWidget();
    
    public abstract void showWidget();
    
    /**
     * Called when the widget's status changes.
     */
    public abstract void onWidgetStatusChanged(WidgetStatus widgetStatus);
    
    public abstract void showKeyboard(boolean show);
}
