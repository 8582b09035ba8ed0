/*
 * Abstract MIDP form element: subclasses keep its label, commands and listeners, and the form adds
 * its Android view to its own layout. The form calls onItemAfterAppend once that view is in place.
 */
package javax.microedition.lcdui;

import android.view.View;

import java.util.Vector;

/**
 * An element of a Form, shown by its Android view (getView). Subclasses hold its commands and
 * listeners (see ItemBase).
 */
public abstract class Item {

	public static final int LAYOUT_DEFAULT = 0;
	public static final int LAYOUT_EXPAND = 0x800;

	public static final int PLAIN = 0;
	public static final int BUTTON = 2;

	/**
	 * Free index for the owner of the item, -1 while unset.
	 */
	public int mIndex = -1;

	/**
	 * isEnabled treats a null view as disabled.
	 */
	public abstract View getView();

	public abstract void setLabel(String label);

	public abstract String getLabel();

	public abstract void setLayout(int layout);

	public abstract int getLayout();

	public abstract void addCommand(Command cmd);

	public abstract void removeCommand(Command cmd);

	public abstract Vector<Command> getCommands();

	public abstract void setDefaultCommand(Command cmd);

	public abstract void setItemCommandListener(ItemCommandListener listener);

	public abstract ItemCommandListener getItemCommandListener();

	public abstract void setItemStateListener(ItemStateListener listener);

	/**
	 * Reports a change made by the user to the ItemStateListener.
	 */
	public abstract void notifyStateChanged();

	public abstract void setPreferredSize(int width, int height);

	public abstract int getMinimumWidth();

	public abstract int getMinimumHeight();

	public abstract int getPreferredWidth();

	public abstract int getPreferredHeight();

	public abstract void setEnabled(boolean enabled);

	public boolean isEnabled() {
		View v = getView();
		return v != null && v.isEnabled();
	}

	/**
	 * Called by the form once the item's view is in its list.
	 */
	public abstract void onItemAfterAppend(FormLegacy form);
}
