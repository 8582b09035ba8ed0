/*
 * An entry of a menu bar: its position and size, label, enabled, separator and alignment flags,
 * hit testing, pointer callbacks, and drawing with both Graphics and IGraphicsEx at screen
 * coordinates.
 */
package fendelor.gui;

import javax.microedition.lcdui.Graphics;

import onyx.microedition.lcdui.IGraphicsEx;

public interface IMenuBarItem {
	int getId();

	void setItemPos(int x, int y);

	int getOffset();

	int getWidth();

	int getHeight();

	void onPointerPressed(int x, int y);

	boolean onPointerReleased(int x, int y);

	void initClickRegion(int x, int y, int item_height, int item_width);

	String getTxt();

	boolean isEnabled();

	boolean isSeparator();

	boolean isRightAligned();

	boolean contains(int x, int y);

	void draw(boolean cutLast, Graphics g, IGraphicsEx gx, int x_screen, int y_screen);

	public Object getTag();
}
