/*
 * One submenu entry, with attachable commands and a visibility flag.
 */
package fendelor.mainmenu;

public interface ISubMenuItem {
	void addCommand(MenuItemDef command);
	
	void setHidden(boolean hide);
	boolean isHidden();
}
