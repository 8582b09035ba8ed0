/*
 * Draws a menu icon near the bottom-left of the screen and offers contains() as its hit test,
 * while its own pointer and key handlers consume nothing. The hit box is worked out on the first
 * enabled draw after construction or initSize, from the icon size and the screen height.
 */
package fendelor.map;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import onyx.microedition.lcdui.IGraphicsEx;

import fendelor.gui.Component;
import fendelor.gui.ICanvasLayer;
import fendelor.util.IconState;
import fendelor.util.Icons;

/**
 * MenuButton displayed at the bottom-left corner of the map.
 */

public class MenuButton implements Component {

	private boolean mEnabled;
	
	private Image mIcon;
	protected int mX, mXOff;
	protected int mY, mYOff;
	private boolean mChangeSize = true;
	private int mHeight;
	private int mWidth;

	/**
	 * Takes the starting size from the parent layer and starts out enabled.
	 */
	public MenuButton(ICanvasLayer parent) {
		mHeight = parent.getHeight();
		mWidth = parent.getWidth();
		update();
	}

	@Override
	public void setEnabled(boolean en) {
		mEnabled = en;
	}

	@Override
	public boolean isEnabled() {
		return mEnabled;
	}

	public boolean contains(int x, int y) {
		// Until the first draw, mX, mY and mXOff are 0. Example: a 48x48 icon on an 800-high
		// screen gives mX 6 and mY 740, so x 0..60 and y 734..800 count as inside.
		return mX - 6 <= x && x <= mX + mXOff + 6 && mY - 6 <= y && y <= mHeight;
	}

	/**
	 * Enables the button.
	 */
	@Override
	public void update() {
		mEnabled = true;
	}

	@Override
	public void initSize(int width, int height) {
		mHeight = height;
		mWidth = width;
		mChangeSize = true;
	}

	/**
	 * Draw Menu Button and attach it to the bottom-left corner of the screen.
	 */
	@Override
	public boolean draw(Graphics g) throws Exception {
		if (mEnabled) {
			int w, height, width;
			int anchor = Graphics.LEFT | Graphics.BOTTOM;
			w = 6;
			boolean middle = false;
			if (middle) {
				anchor = Graphics.HCENTER | Graphics.BOTTOM;
				w = mWidth / 2;
			}

			if (mIcon == null) {
				// The icon is loaded once and kept, so later size changes reuse the same image.
				mIcon = Icons.getIcon(Icons.mIconStyleSet.MenuBarStyle, IconState.Active, "menu.svg");
			}
			height = mIcon.getHeight();
			width = mIcon.getWidth();

			if (mChangeSize) {
				mChangeSize = false;
				mX = middle ? w - width / 2 : w;
				mY = mHeight - height - 12;
				mXOff = width;
				mYOff = height;
			}
			if (g instanceof IGraphicsEx) {
				// With the BOTTOM anchor, the icon's lower edge sits height/3 - 5 below the screen
				// bottom, which is 11 pixels for a 48-pixel icon.
				g.drawImage(mIcon, w, mHeight + height / 3 - 5, anchor);
			} else {
				g.drawImage(mIcon, w, mHeight + height / 3 - 5, anchor);
			}
			return true;
		}
		return false;
	}

	/* noop */
	@Override
	public boolean pointerPressed(int x, int y) {
		return false;
	}

	/* noop */
	@Override
	public boolean pointerDragged(int x, int y) {
		return false;
	}

	/* noop */
	@Override
	public boolean pointerReleased(int x, int y) {
		return false;
	}

	@Override
	public void pointerPressed(int x1, int y1, int x2, int y2) {
		
	}

	@Override
	public void pointerDragged(int x1, int y1, int x2, int y2) {

	}

	@Override
	public void pointerReleased(int x1, int y1, int x2, int y2) {

	}

	@Override
	public int keyAction(int key, int key_code) {
		// Reports 0 for every key.
		return 0;
	}

	@Override
	public String getTxt() {
		return toString();
	}

}
