/*
 * Keeps an arbitrary owner object set through setOwner. showDisplayable uses it to choose between
 * putting that screen on the default display and calling the subclass's hide.
 */
package fendelor.gui;

import javax.microedition.lcdui.Displayable;

/**
 * A view that a dialog returns to. hide() is called when the dialog is left; the owner is the
 * dialog that was opened from this view.
 */
public abstract class Viewable
{
	private Object mOwner;

	public abstract void hide();

	/**
	 * Shows the owner again, if it is a screen; otherwise the view is left as on hide().
	 */
	public void showDisplayable()
	{
		// A null owner, or one that is not a Displayable, falls through to hide().
		if (mOwner instanceof Displayable)
			GuiMaster.getDefaultDisplay().setCurrent((Displayable) mOwner);
		else
			hide();
	}

	public void setOwner(Object owner)
	{
		mOwner = owner;
	}

	public Object getOwner()
	{
		return mOwner;
	}
}
