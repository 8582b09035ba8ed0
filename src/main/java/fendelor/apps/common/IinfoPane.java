/*
 * Declares an info pane that adds and removes buttons and sets aligned text.
 */
package fendelor.apps.common;

import fendelor.mainmenu.IMenuCallback;

public interface IinfoPane {
	public void addButton(IMenuCallback r);
	public void removeButton();
	public void setText(String text, int align);
}
