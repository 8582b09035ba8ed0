package fendelor.mainmenu;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import fendelor.gui.Style;

/**
 * Abstact parent class representing a elements in which you can draw an object
 * to.
 * 
 */
abstract class WmRenderObject {
	/**
	 * Enabled state of render object
	 */
	private boolean mEnabled = true;

	/**
	 * Height of render object
	 */
	public int mHeight = 0;

	/**
	 * Width of render object. Set to 0 if you want to let it take the width
	 * available.
	 */
	public int mWidth = 0;

	/**
	 * Max height of render object
	 */
	private int mMaxHeight = 0;

	protected Style mStyle;
	protected Font mFont;

	/**
	 * Position x and y
	 */
	public int mX, mY;

	/**
	 * last draw coordinates
	 */
	public int mLastDrawX = 0, mLastDrawY = 0;
	
	public WmRenderObjectCollection mParent = null;

	/**
	 * set max height of render object; also used as height if no height is set yet
	 * @param h
	 */
	public void setMaxHeight(int h)
	{
		mMaxHeight = h;

		if (mHeight == 0)
		{
			mHeight = mMaxHeight;
		}
	}

	/**
	 * Position set by the owner; contains() adds the last draw offset to it.
	 */
	public int getPosX()
	{
		return mX;
	}

	public int getPosY()
	{
		return mY;
	}

	/**
	 * Set style of the render item
	 * @param s
	 */
	public void setStyle(Style s)
	{
		mStyle = s;
	}

	/**
	 * Get style of the render item
	 * @return
	 */
	public Style getStyle()
	{
		return mStyle;
	}
	
	/**
	 * Draw the object. Must be implemented by an extending class.
	 * 
	 * @param x the x position to draw the object to. Often midway of the width.
	 * @param y the y position to draw the object to.
	 * @param g Graphics object to draw with.
	 * @throws Exception on error
	 */
	public abstract void draw(int x, int y, Graphics g) throws Exception;
	
	/**
	 *  handle pointer pressed event
	 *  @param x
	 *  @param y
	 */
	public boolean pointerPressed(int x, int y) {
		// Default ignores all presses; subclasses that react return true.
		return false;
	}

	/**
	 * Get the height
	 */
	public int getHeight()
	{
		// A positive max height caps the height. For example, height 120 and max 80 give 80, while
		// a max of 0 leaves the height uncapped.
		if (mMaxHeight > 0 && mMaxHeight < mHeight)
		{
			return mMaxHeight;
		}

		return mHeight;
	}
	
	/**
	 * Returns true if you have WmRenderObject contains coordinate x, y.
	 * 
	 * @param x the x position to probe.
	 * @param y the y position to probe.
	 * 
	 * @return true if it contains the given coordinate.
	 */
	public boolean contains(int x, int y) {
		// Bounds are inclusive and use mHeight, not the capped height. A width of 10 at x 0
		// matches x 0 through 10.
		return mX+mLastDrawX <= x && x <= mX +mLastDrawX + mWidth && mY +mLastDrawY <= y
				&& y <= mY +mLastDrawY + mHeight;
	}

	/**
	 * Returns true if you have WmRenderObject contains coordinate x, y.
	 * Uses the drawn height (respecting max height).
	 * 
	 * @param x the x position to probe.
	 * @param y the y position to probe.
	 * 
	 * @return true if it contains the given coordinate.
	 */
	protected boolean containsDraw(int x, int y) {
		// Same as contains(), but uses the capped height, so clicks below a max-height cut are not
		// matched.
		return mX+mLastDrawX <= x && x <= mX +mLastDrawX + mWidth && mY +mLastDrawY <= y
				&& y <= mY +mLastDrawY + getHeight();
	}
	
	/**
	 * Draw the object with default x and y value at (0,0) - respectively at
	 * left top corner. Use preferably an extended class of WmRenderObject with
	 * custom draw function.
	 * 
	 * @param g Graphics object to draw with.
	 * 
	 * @throws Exception
	 */
	public void draw(Graphics g) throws Exception {
		draw(0, 0, g);
	}
	
	/**
	 * Use at render object that is inside a collection to set is as actionComponent
	 * for that component. Must be set else the collection will not listen to key events.
	 */
	public void makeActionComponent() {
		// Without a parent this does nothing, so the object never becomes the action component.
		if (mParent != null)
			mParent.setActionComp(this);
	}

	/**
	 * Queries if this is an active component.
	 * @return true if it's the currently active component (i.e. has the keyboard).
	 */
	public boolean isActionComponent() {
		return (mParent != null && (mParent.getActionComp() == this));
	}

	/**
	 * Enable or disable render object
	 * @param en
	 */
	public void setEnabled(boolean en)
	{
		mEnabled = en;
	}

	public boolean isEnabled()
	{
		return mEnabled;
	}

	/**
	 * Set hidden state
	 * @param en
	 */
	public void setHidden(boolean en)
	{
		// Hidden objects are skipped by the collection's draw, size() and index-based getChild().
		mHidden = en;
	}

	private boolean mHidden;
	
	/**
	 * Returns hidden state
	 * @return
	 */
	public boolean isHidden() {
		return mHidden;
	}
	
	/**
	 * Handle key event
	 * @param key
	 * @return
	 */
	public abstract int keyAction(int key);
}
