/*
 * Push button that, when pressed inside its click region, starts the long-press timer and toggles
 * its pressed state with listener notification; on release it always returns to unpressed, again
 * notifying the listener.
 */
package fendelor.gui;

public class MenuBarPushButton extends MenuBarButtonBase
{

	public MenuBarPushButton( int id, String iconNameNormal, String iconNamePressed, boolean rightAligned, Object tag, boolean isDynamicHotButton )
	        throws Exception
	{
		super( id, iconNameNormal, iconNamePressed, rightAligned, tag, isDynamicHotButton );
	}


	public void onPointerPressed( int x, int y )
	{
		super.onPointerPressed( x, y );
		if( contains( x, y ) )
		{
			startLongPressTimer();
			setPressed( !getPressed(), true );
		}
	}


	public boolean onPointerReleased( int x, int y )
	{
		boolean ret = super.onPointerReleased( x, y );
		setPressed( false, true );
		return ret;
	}

}
