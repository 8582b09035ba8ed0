/*
 * Shows a compass icon in the top-right corner of the canvas, turned by the angle given through
 * setAngle. Its position is worked out lazily on the first draw after construction or initSize,
 * from the canvas width and the icon size; pointer and key input are never consumed.
 */
package fendelor.map;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import onyx.microedition.lcdui.IGraphicsEx;

import fendelor.gui.Component;
import fendelor.util.IconState;
import fendelor.util.Icons;

public class CompassButton implements Component {
	/**
	 * Set by the constructor and initSize; draw recomputes mX and mY while it is true, then clears
	 * it.
	 */
	private boolean mChangeSize = true;

	private int mHeight;
	private boolean mEnabled = true;
	protected int mX, mY;
	private boolean mIsLocked;
	private int mWidth;
	private Image mIcon;
	private int mAngle;

	/**
	 * Constructor
	 */
	public CompassButton() {
		mChangeSize = true;

		mIcon = Icons.getIcon(Icons.mIconStyleSet.CompStyle, IconState.Default, "comp.svg");
	}

	@Override
	public void setEnabled(boolean en) {
		mEnabled = en;
	}

	public boolean isEnabled() {
		return mEnabled;
	}

	public boolean contains(int x, int y) {
		// Hit test uses the icon bounds with inclusive edges; with no icon, or when disabled,
		// nothing is hit.
		return mIcon != null && mEnabled && mX <= x && (mX+ mIcon.getWidth()) >= x && mY <=y  && (mY+ mIcon.getHeight()) >= y;
	}

	@Override
	public void update() {
	}

	@Override
	public void initSize(int width, int height) {
		mChangeSize = true;
	}

	public void setAngle(int angle) {
		mAngle = angle;
	}
	
	@Override
	public boolean draw(Graphics g) throws Exception {
		boolean ret = false;

		if (mEnabled) {

			// when the size of the canvas was changed, we have to recalculate the box
			if (mChangeSize) {
				mChangeSize = false;
				
				// Right-aligns the icon, e.g. a canvas 480 wide and an icon 64 wide give mX 416.
				mX = g.getWidth() - mIcon.getWidth();
				mY = MIDlet.dpToPx(60);

			}

			// Angles within 2 degrees of north, e.g. 359 or 361 (remainder 1), are not drawn, yet
			// the method still returns true.
			int a = mAngle%360;
			if ( a < 358 && a > 2 )
			{
				if (g instanceof IGraphicsEx) {
					final IGraphicsEx gx = ((IGraphicsEx)g);

					// Draws the icon translucent at alpha 0xD0 and resets to opaque 0xFF
					// afterwards so later drawing is unaffected.
					gx.setAlpha(0xD0);
					
					if (mAngle != 0) {
						// Bitmap filtering smooths the rotated image and is switched off again
						// right after drawing.
						gx.setFilterBitmap(true);
					}

					gx.drawImageRotated(mIcon, mX, mY, mAngle);

					if (mAngle != 0) {
						gx.setFilterBitmap(false);
					}
					gx.setAlpha(0xFF);
				} 
				ret = true;
			} else {
				ret = true;
			}
		}

		return ret;
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		return false;
	}

	@Override
	public boolean pointerReleased(int x, int y) {
		return false;
	}

	@Override
	public boolean pointerDragged(int x, int y) {
		return false;
	}


	@Override
	public void pointerPressed(int x, int y, int mWidth, int mHeight) {
	}

	@Override
	public void pointerReleased(int x, int y, int mWidth, int mHeight) {
	}

	@Override
	public void pointerDragged(int x, int y, int mWidth, int mHeight) {
	}

	@Override
	public int keyAction(int key, int keySource) {
		return 0;
	}

	@Override
	public String getTxt() {
		return this.toString();
	}
}
