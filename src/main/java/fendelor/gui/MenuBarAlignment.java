/*
 * Names a menu bar edge and can carry a pixel offset while pointing back to a root alignment, so
 * MenuBar chooses its layout from the root.
 */
package fendelor.gui;

/** Alignment of a MenuBar, optionally shifted by a pixel offset. */

public class MenuBarAlignment
{
	MenuBarAlignment mRootAlignment;
	int mOffset;
	private String mName;

	public MenuBarAlignment(String name) { mName = name; mRootAlignment = this; }

	public String toString() { return "#Alignment: "+mName; }

	/**
	 * An offset of zero returns this same instance. Otherwise the new instance copies the name and
	 * takes this instance as its root, and no existing offset is added.
	 */
	public MenuBarAlignment withOffset(int offset)
	{
		MenuBarAlignment ret = this;
		if (0 != offset)
		{
			ret = new MenuBarAlignment(this.mName);
			ret.mOffset = offset;
			ret.mRootAlignment = this;
		}
		return ret;
	}
}
