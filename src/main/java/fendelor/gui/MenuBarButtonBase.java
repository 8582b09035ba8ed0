/*
 * Implements a menu-bar item drawn as an icon, which can show a pressed variant. It reports its
 * size from the icon or a minimum size, hit-tests against a click region, and turns pointer events
 * into click or long-press callbacks. The container sets position, minimum size and click region.
 * A pointer press resets the long-press flag, and a subclass may start the long-press timer;
 * release cancels the timer and calls onItemClicked unless the long press already fired or the
 * point lies outside. A registered listener may veto pressed-state changes.
 */
package fendelor.gui;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import onyx.microedition.lcdui.IGraphicsEx;

import fendelor.util.IconState;
import fendelor.util.IconStyle;
import fendelor.util.Icons;
import fendelor.util.Region;

public class MenuBarButtonBase implements IMenuBarItem
{

	/**
	 * Optional; when null, setPressed always succeeds and failed clicks on release are not undone.
	 */
	private IMenuBarItemStateListener mMenuBarItemStateListener;


	public MenuBarButtonBase( int id, String iconNameNormal,
	        String iconNamePressed, boolean rightAligned, Object tag,
	        boolean isDynamicHotButton ) throws Exception
	{
		mId = id;
		mEnabled = true;
		mRightAligned = rightAligned;
		mTag = tag;

		IconStyle style;
		IconState state, state_pressed;

		// Dynamic hot buttons use the list icon style with the default and green states; other
		// buttons use the menu-bar style with the active and small-disabled-active states.
		if( isDynamicHotButton )
		{
			style = Icons.mIconStyleSet.ListsStyle;
			state = IconState.Default;
			state_pressed = IconState.DefaultGreen;
		}
		else
		{
			style = Icons.mIconStyleSet.MenuBarStyle;
			state = IconState.Active;
			state_pressed = IconState.SmallDisabledActive;
		}

		mIconNormal = Icons.getIcon( style, state, iconNameNormal );
		// The normal icon is required, so every later use of mIconNormal, such as getOffset, can
		// rely on it being non-null.
		if( mIconNormal == null )
			throw new Exception( "Image not found \"" + iconNameNormal + "\"!" );
		if( iconNamePressed != null )
		{
			mIconPressed = Icons.getIcon( style, state_pressed,
			        iconNamePressed );
		}
		else
		{
			// Without a separate pressed name, the normal icon is looked up again in the pressed
			// state; that lookup may still return null, which draw handles by using the normal
			// icon.
			mIconPressed = Icons
			        .getIcon( style, state_pressed, iconNameNormal );
		}
	}


	public void setMenuBarItemStateListener(
	        IMenuBarItemStateListener listener )
	{
		mMenuBarItemStateListener = listener;
	}


	public void draw( boolean selected, Graphics g, IGraphicsEx graphicsEx,
	        int dx, int dy )
	{
		// A disabled item draws nothing, though it keeps its size and click region.
		if( mEnabled )
		{
			Image iconToDraw;
			if( getPressed() )
			{
				iconToDraw = mIconPressed;
			}
			else
			{
				iconToDraw = mIconNormal;
			}

			if( iconToDraw == null )
			{
				iconToDraw = mIconNormal;
			}

			int offsetX;
			// Centres the icon inside the minimum width, e.g. minimum width 32 and icon width 20
			// give (32 - 20) / 2 = 6.
			if( mMinWidth > iconToDraw.getWidth() )
			{
				offsetX = (mMinWidth - iconToDraw.getWidth()) / 2;
			}
			else
			{
				offsetX = 9;
			}

			int offsetY;
			// Centred vertically the same way; an icon at least as tall as the minimum height is
			// drawn at the top edge.
			if( mMinHeight > iconToDraw.getHeight() )
			{
				offsetY = (mMinHeight - iconToDraw.getHeight()) / 2;
			}
			else
			{
				offsetY = 0;
			}

			g
			        .drawImage( iconToDraw, mPosX + offsetX, mPosY + offsetY,
			                Graphics.TOP | Graphics.LEFT );
		}
	} // end of draw


	public int getId()
	{
		return mId;
	}


	public Object getTag()
	{
		return mTag;
	}


	public void setMinSize( int minwidth, int minheight )
	{
		mMinWidth = minwidth;
		mMinHeight = minheight;
	}


	public boolean isEnabled()
	{
		return mEnabled;
	}


	public void setEnabled( boolean en )
	{
		mEnabled = en;
	}


	public boolean isRightAligned()
	{
		return mRightAligned;
	}


	public boolean isSeparator()
	{
		return false;
	}


	public void setItemPos( int x, int y )
	{
		mPosX = x;
		mPosY = y;
	}


	public void initClickRegion( int topLeftX, int topLeftY, int bottomRightX,
	        int bottomRightY )
	{
		// Allocates a new Region only when the coordinates differ, so repeated layout passes with
		// the same bounds reuse the object.
		if( (mClickRegion == null)
		        || (mClickRegion.mTopLeftX != topLeftX)
		        || (mClickRegion.mTopLeftY != topLeftY)
		        || (mClickRegion.mBottomRightX != bottomRightX)
		        || (mClickRegion.mBottomRightY != bottomRightY) )
		{
			mClickRegion = new Region( topLeftX, topLeftY, bottomRightX,
			        bottomRightY );
		}
	}


	public boolean contains( int x, int y )
	{
		// Before initClickRegion has been called, no point is inside.
		return (mClickRegion != null) && mClickRegion.contains( x, y );
	}


	public int getWidth()
	{
		// Size is the normal icon's size raised to the minimum, e.g. a 20x20 icon with minimum
		// 32x24 reports 32 wide and 24 high.
		int width = (mIconNormal != null) ? mIconNormal.getWidth() : 0;
		return (width < mMinWidth) ? mMinWidth : width;
	}


	public int getHeight()
	{
		int height = (mIconNormal != null) ? mIconNormal.getHeight() : 0;
		return (height < mMinHeight) ? mMinHeight : height;
	}


	public int getOffset()
	{
		// Same vertical offset that draw applies to the normal icon.
		if( mMinHeight > mIconNormal.getHeight() )
			return (mMinHeight - mIconNormal.getHeight()) / 2;
		else
			return 0;
	} // end of getOffset


	private static final int LongPressDurationMs = 1000; // 1sec
	/**
	 * The timer is static, so all buttons share one pending long-press timer; starting a new one
	 * cancels whatever is pending, even for another button.
	 */
	private static Timer mTimer;
	protected void startLongPressTimer()
	{
		if( mTimer != null )
			mTimer.cancel();
		mTimer = new Timer();
		// After one second, the task sets the long-press flag and calls onItemLongPressed, handed
		// to GuiMaster.callSerially rather than run on the Timer's own thread.
		mTimer.schedule( new TimerTask()
		{
			public void run()
			{
				GuiMaster.callSerially( new Runnable()
				{
					public void run()
					{
						mLongDurationExecuted = true;
						onItemLongPressed();
					}
				} );
			}
		}, LongPressDurationMs );
	}


	private void cancelLongPressTimer()
	{
		if( mTimer != null )
		{
			mTimer.cancel();
			mTimer = null;
		}
	}


	/**
	 * Return value, if failed really setting of value to new pressed state
	 */
	public boolean setPressed( boolean pressed, boolean notifyListener )
	{
		// The listener is asked first, and if it returns false the stored state stays unchanged;
		// with notifyListener false or no listener, the state is set directly.
		if( notifyListener && mMenuBarItemStateListener != null
		        && !mMenuBarItemStateListener.onPressedChanged( this, pressed ) )
			return false;

		mIsPressed = pressed;
		return true;
	}


	public boolean getPressed()
	{
		return mIsPressed;
	}


	protected boolean getLongDurationExecuted()
	{
		return mLongDurationExecuted;
	}


	public void onPointerPressed( int x, int y )
	{
		// Cleared so that a long press from an earlier gesture does not suppress this release.
		mLongDurationExecuted = false;
	}


	public boolean onPointerReleased( int x, int y )
	{
		// Cancelled first so that a pending long press cannot fire after the pointer is lifted.
		cancelLongPressTimer();
		boolean result;
		// Returns true only when the long press already fired. Outside the click region nothing is
		// clicked and false is returned. Inside, onItemClicked runs, and if it returns false the
		// listener is asked to undo its last pressed-state change.
		if( mLongDurationExecuted || !contains( x, y ) || onItemClicked() )
		{
			result = mLongDurationExecuted;
		}
		else
		{
			result = false;
			if( mMenuBarItemStateListener != null )
				mMenuBarItemStateListener.cancelLastChange(); // cancel last
			// pressed
			// state
		}
		return result;
	}


	public String getTxt()
	{
		return "";
	}


	private Image mIconNormal;
	private Image mIconPressed;

	private Region mClickRegion = null;

	private int mId;

	private int mPosX;
	private int mPosY;
	private int mMinWidth;
	private int mMinHeight;

	private boolean mEnabled;
	private boolean mRightAligned;

	private Object mTag;

	private boolean mIsPressed;

	/**
	 * Set by the timer callback and cleared on each pointer press; while set, release skips the
	 * click.
	 */
	private boolean mLongDurationExecuted;

	private int mOffset;


	/**
	 * Called after the item is pressed for a long time.
	 */
	public void onItemLongPressed()
	{
		// do nothing here - overwrite this in implementation
	}


	/**
	 * Called when item is clicked
	 * 
	 * @return false, if failed changing state
	 */
	public boolean onItemClicked()
	{
		// By default a click always succeeds, so no pressed-state change is undone.
		return true;
	}

}
