/*
 * Single-pointer and key methods report through their result whether they used an event. The
 * four-coordinate pointer variants take two points at once and report nothing. initSize passes the
 * component the width and height it is laid out in. setEnabled and isEnabled switch and read
 * whether the component is active, and getTxt and update give its text and refresh it.
 */
package fendelor.gui;

import javax.microedition.lcdui.Graphics;

/**
 * A part of a canvas layer (button, bar, overlay) that draws itself and takes pointer and key
 * input. The input methods return true (or a positive key action) when they used the event.
 */
public interface Component
{
	public boolean draw(Graphics g) throws Exception;

	public void initSize(int width, int height);

	public boolean pointerPressed(int x, int y);

	public boolean pointerReleased(int x, int y);

	public boolean pointerDragged(int x, int y);

	public void pointerPressed(int x1, int y1, int x2, int y2);

	public void pointerReleased(int x1, int y1, int x2, int y2);

	public void pointerDragged(int x1, int y1, int x2, int y2);

	public void setEnabled(boolean en);

	public boolean isEnabled();

	public int keyAction(int key, int key_code);

	public String getTxt();

	public void update();
}
