/*
 * Lets a view build its own context menu and handle the pick. Canvas fills the menu with its
 * commands and sends picks to its command listener.
 */
package javax.microedition.lcdui;

import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

/**
 * A view that fills the context menu the activity opens on it (see MIDlet#onCreateContextMenu).
 */
public interface ContextMenuListener {
	void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo);

	boolean onMenuItemSelected(int featureId, MenuItem item);
}
