package onyx.microedition.lcdui;

/**
 * Implemented by the widget that wants's to intersept touch event to the widget system
 */

public interface IWidgetSystemTouchListener 
{
	/**
	 * Event is called by the system when some part of the screen has been touched
	 * @param x
	 * @param y
	 * @return true if event has been processed (particulalry it's the widget event), otherwise false
	 */
	boolean onPointerPressed(int x, int y);
			
}
