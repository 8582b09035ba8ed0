/*
 * Draws one string centered on a plain View through the Graphics wrapper, and sizes the view from
 * the measured text bounds. setText and setTextSize recompute the bounds, then request a layout
 * and post a redraw. onMeasure takes its size from those bounds, and paint draws the text at the
 * middle of whatever size results.
 */
package javax.microedition.lcdui;

import android.graphics.Rect;
import android.graphics.Typeface;

public class TextView2 extends ViewMe {

	private String mLastBoundsString;
	private Font mLastBoundsFont;
	private String mNormalizedNumericalString;
	private int mBackgroundColor = 0x00000000;
	private int mTextColor = 0xff000000;
	private String mText;
	private Rect mTextBounds = new Rect();
	private int mPaddingTop = 0;
	/**
	 * While true, bounds are measured on the normalized string: "-12.5" and "-98.1" both measure
	 * as "000.0", so the view keeps one width as the digits change.
	 */
	private boolean mNumericMode = true;
	private Font mFont = new Font(Typeface.DEFAULT, 30, false);

	public TextView2() {
		mLastStringDrawPosition = new int[] { -99999, -99999 };
	}

	private int[] mLastStringDrawPosition;

	@Override
	protected void paint(Graphics g) {
		// paint the background, when it has an alpha, just like View#isOpaque
		// will do
		if ((mBackgroundColor & 0xff000000) != 0) {
			g.setColor(mBackgroundColor);
			g.fillRect(0.0F, 0.0F, getWidth(), getHeight());
		}

		g.setColor(mTextColor);
		g.setFont(mFont);
		g.drawStringStateful(mText, getWidth() / 2, getHeight() / 2,
				Graphics.HCENTER | Graphics.VCENTER, null, 0, 0, mTextBounds);
		// write back, because it is a reference to the Font object
		g.mFont.setColor(g.mPaint.getColor());
	}

	public void setTextSize(int unit, int size) {
		setTextSize(size);
	}

	/**
	 * ignore
	 */
	@Override
	public void setPadding(int start, int top, int end, int bottom) {

	}

	/**
	 * ignore
	 */
	public void setIncludeFontPadding(boolean includeFontPadding) {

	}

	/**
	 * Does nothing; paint always centers the text on the view's midpoint.
	 */
	public void setGravity(int gravity) {

	}

	// replaces every digit and the first minus sign with '0'
	private String normalizeString(String originalString) {

		int length = originalString.length();
		StringBuffer pattern = new StringBuffer();
		// Starts true so that only the first minus sign becomes '0'; any later minus signs are
		// kept as they are.
		boolean minusFound = true;

		for (int i = 0; i < length; i++) {
			char currentChar = originalString.charAt(i);
			if (('0' <= currentChar) && (currentChar <= '9')) {
				currentChar = '0';
			} else if (minusFound && (currentChar == '-')) {
				currentChar = '0';
				minusFound = false;
			}

			pattern.append(currentChar);
		}

		return pattern.toString();
	}

	public void setTextSize(int size) {
		mFont = new Font(Typeface.DEFAULT, size, false);
		updateTextBounds();
		requestLayout();
		super.postInvalidate();
	}

	private void updateTextBounds() {
		String string = mNumericMode ? mNormalizedNumericalString : mText;
		// No text has been set yet, as when setTextSize runs before setText; the bounds then stay
		// empty.
		if (string == null) {
			return;
		}
		if (mLastBoundsString == null || !mLastBoundsString.equals(string)
				|| mFont != mLastBoundsFont) {
			mFont.getTextBounds(string, 0, string.length(), mTextBounds);
			int textBoundsHeight = mTextBounds.bottom - mTextBounds.top;
			// extra space of a tenth of the text height
			mPaddingTop = (int) (0.1 * textBoundsHeight);
			mLastBoundsString = string;
		}
	}

	public int getLineHeight() {
		return (mTextBounds.bottom - mTextBounds.top) + mPaddingTop;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int lineHeight = getLineHeight();
		// The measure specs are ignored: width is the text bounds width plus 50, and height is the
		// line height.
		setMeasuredDimension(mTextBounds.right - mTextBounds.left + 50,
				lineHeight);
	}

	public void setTextColor(int color) {
		mTextColor = color;
		super.postInvalidate();
	}

	public void setText(String text) {
		mText = text;
		// text must not be null here, since normalizeString calls length on it.
		mNormalizedNumericalString = normalizeString(text);
		updateTextBounds();

		requestLayout();
		super.postInvalidate();
	}

	public String getText() {
		return mText;
	}
}
