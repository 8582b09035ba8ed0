/*
 * Shows text in a TextView. BUTTON gets a ButtonWithItem with the custom button background and
 * white text, and every other mode gets a plain TextView with a fixed text colour. The text size
 * read at construction is the base that setRelativeFontSize scales. setEnabled passes the state to
 * both the text view and the item's outer view.
 */
package javax.microedition.lcdui;

import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.widget.TextView;

import javax.microedition.midlet.MIDlet;

import fendelor.apps.navBrowser.R;

/**
 * A text with a label. In the BUTTON appearance the text is a button, whose click sends the
 * item's first command to its ItemCommandListener.
 */
public class StringItem extends ItemWithLabelBase<TextView> {

	private int mAppearanceMode;
	private float mBaseTextSize;

	public StringItem(String label, String text) {
		this(label, text, PLAIN);
	}

	public StringItem(String label, String text, int appearanceMode) {
		super(label);
		mAppearanceMode = appearanceMode;
		TextView view;
		if (appearanceMode == BUTTON) {
			view = new ButtonWithItem(this);
			view.setBackgroundResource(R.drawable.custom_button);
			view.setTextColor(Color.WHITE);
		} else {
			view = new TextView(MIDlet.getContext());
			view.setTextColor(0xF0053868);
		}
		// Read once, in pixels, before any change, so repeated setRelativeFontSize calls don't
		// compound.
		mBaseTextSize = view.getTextSize();
		setContentView(view);
		setText(text);
	}

	public int getAppearanceMode() {
		return mAppearanceMode;
	}

	/**
	 * Each step up or down makes the text a quarter larger or smaller.
	 */
	public void setRelativeFontSize(int steps) {
		// Example with a 40 px base: 2 gives 60 px, -2 gives 20 px, and -4 or lower gives the 1 px
		// minimum.
		getContentView().setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(1f, mBaseTextSize * (1f + steps / 4f)));
	}

	/**
	 * Draws the text without a button or box behind it.
	 */
	public void enableTransparentButtonStyle() {
		getContentView().setBackgroundColor(Color.TRANSPARENT);
		getContentView().setTextColor(0xF0053868);
	}

	public void enableUnderline() {
		TextView view = getContentView();
		view.setPaintFlags(view.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		getContentView().setEnabled(enabled);
		// Both views are switched so that the label row and the text agree.
		getView().setEnabled(enabled);
	}
}
