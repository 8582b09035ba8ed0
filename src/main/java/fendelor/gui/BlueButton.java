/*
 * A rectangular button drawn as a dark blue rounded shape with a centred white label, which
 * subclasses turn into an action by implementing onButtonClicked. A press inside the bounds marks
 * the button pressed, and draw then offsets it by three pixels. A later release inside the bounds
 * fires onButtonClicked. While disabled, the button draws nothing and ignores pointer input. Key
 * input, dragging and two-point gestures are not handled.
 */
package fendelor.gui;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public abstract class BlueButton implements Component {

	/**
	 * Steuert, ob gerade gedrückt wurde; wird vom renderer gebraucht.
	 */
	private boolean mPressed;

	/**
	 * Button ist aktiviert.
	 */
	private boolean mEnabled = true;

	public BlueButton(String label, final int x, final int y, final int width, final int height) {
		mPosX = x;
		mPosY = y;
		mWidth = width;
		mHeight = height;

		mLabel = label;
	}

	public int getPosX() {
		return mPosX;
	}

	public int getPosY() {
		return mPosY;
	}

	public void setPosX(int posX) {
		this.mPosX = posX;
	}

	public void setPosY(int posY) {
		this.mPosY = posY;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}

	protected boolean isWithinRect(final int x, final int y) {
		// Both edges are inclusive. With mPosX 10 and mWidth 50, x from 10 to 60 is accepted,
		// which is 51 pixels.
		return (mPosX <= x && x <= mPosX + mWidth && mPosY <= y && y <= mPosY + mHeight);
	}

	public static void drawBlueButtonBackground(final Graphics gr, final int x, final int y, final int width, final int height) {
		// Example: height 40 gives radius 5, so the fill is 45 high and reaches one radius below y
		// + height.
		final int cornerRadius = height / 8;
		gr.setColor(0x053868);
		gr.fillRoundRect(x, y, width, height + cornerRadius, cornerRadius, cornerRadius);
	}

	public static void drawBlueButton(final Graphics g, final int x, final int y, final int width, final int height, final String label) {
		drawBlueButtonBackground(g, x, y, width, height);
		g.setColor(0xFFFFFF);
		g.setFont(FONT);
		// Centres the font vertically. With height 40 and a font height of 16, the text top sits
		// 12 pixels below y.
		final int yoffset = (height - FONT.getHeight()) / 2;
		g.drawString(label, width / 2 + x, y + yoffset, Graphics.HCENTER | Graphics.TOP);
	}

	/**
	 * functions to override.
	 */
	protected abstract void onButtonClicked();

	private int mWidth, mHeight;

	private String mLabel;

	public final static Font FONT = GuiMaster.FONT_MEDIUM;

	private int mPosX, mPosY;

	/**
	 * Returns true only when something was drawn, which is whenever the button is enabled.
	 */
	public boolean draw(final Graphics g) throws Exception {
		boolean z;
		if (mEnabled) {
			final int mover = 3;
			if (mPressed) {
				drawBlueButton(g, mPosX + mover, mPosY + mover, mWidth, mHeight, mLabel);
			} else {
				drawBlueButton(g, mPosX, mPosY, mWidth, mHeight, mLabel);
			}

			z = true;
		} else
			z = false;
		return z;
	}

	public void initSize(final int width, final int height) {
	}

	public boolean pointerPressed(final int x, final int y) {
		// GraphicsEx.click is called here and again on a release that completes a click.
		final boolean z = mEnabled && this.isWithinRect(x, y);
		if (z) {
			GraphicsEx.click();
			mPressed = true;
		}
		return z;
	}

	/**
	 * A release outside the bounds still clears mPressed, cancelling the click. Only a release
	 * while enabled clears the flag.
	 */
	public boolean pointerReleased(final int x, final int y) {
		boolean ret = false;
		if (mEnabled) {
			if (this.isWithinRect(x, y)) {
				if (mPressed) {
					GraphicsEx.click();
					this.onButtonClicked();
					ret = true;
				}
			}
			mPressed = false;
		}
		return ret;
	}

	public void setEnabled(final boolean en) {
		mEnabled = en;
	}

	public boolean isEnabled() {
		return mEnabled;
	}

	public int keyAction(final int key, final int key_code) {
		return -1;
	}

	public String getTxt() {
		return null;
	}

	public void setLabel(final String label) {
		this.mLabel = label;
	}

	public void update() {
	}

	public boolean pointerDragged(final int x, final int y) {
		return false;
	}

	public void pointerPressed(final int x1, final int y1, final int x2, final int y2) {

	}

	public void pointerReleased(final int x1, final int y1, final int x2, final int y2) {

	}

	public void pointerDragged(final int x1, final int y1, final int x2, final int y2) {

	}

	/**
	 * Grows both dimensions by offset. The position is unchanged.
	 */
	public void sizeToFit(final int width, final int height, final int offset) {
		mWidth = width + offset;
		mHeight = height + offset;
	}
}
