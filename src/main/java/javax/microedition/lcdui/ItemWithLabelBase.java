package javax.microedition.lcdui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import javax.microedition.midlet.MIDlet;

/**
 * An item with a label above it. Content is any View.
 * 
 * @param <TContentViewType>
 */
public class ItemWithLabelBase<TContentViewType extends View> extends ItemBase {

	/**
	 * The label part of this item, uses the same layout as the whole Item
	 * (vertical or horizontal). If there is no label (null, which is the
	 * default for {@link Item#getLabel()}, no view will be added to
	 * {@link #mMainLayout}.
	 */
	private TextView mLabel;
	private TContentViewType mContentView;
	private LinearLayout mMainLayout;

	/**
	 * The command-button row is added last, and the label is later inserted at index 0, so the
	 * label stays on top and the row at the bottom.
	 */
	@SuppressWarnings("deprecation")
	public ItemWithLabelBase(String label) {
		mMainLayout = new LinearLayoutViewItem(this);
		mMainLayout.setOrientation(LinearLayout.VERTICAL);
		mMainLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		setLabel(label);

		// the button view comes last in the main layout
		mMainLayout.addView(getCommandButtonsLayout());

		// resize for commands
		mMainLayout.invalidate();
	}

	protected TContentViewType setContentView(TContentViewType contentView) {
		// A second call throws. The content view goes into the horizontal command-button row,
		// ahead of any buttons added when the item is appended.
		if (mContentView != null)
			throw new RuntimeException(
					"#setContentView should only be called once.");
		mContentView = contentView;
		getCommandButtonsLayout().addView(contentView);
		return contentView;
	}

	public TContentViewType getContentView() {
		return mContentView;
	}

	@Override
	public void setItemBackgroundColor(int newBackgroundColor) {
		setBackgroundColorStateSensitive(getContentView(), newBackgroundColor);
	}

	@Override
	protected View getClickListenerView() {
		return getContentView();
	}

	@Override
	@SuppressWarnings("deprecation")
	public void setLabel(String label) {
		// The label view is made only by the first non-empty label; null or "" before that adds
		// nothing, and later values just replace the text.
		if (mLabel == null) {
			if (label != null && !label.equals("")) {
				mLabel = new TextView(MIDlet.getContext());

				mLabel.setTextColor(0xf0000000);

				mLabel.setLayoutParams(new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				mMainLayout.addView(mLabel, 0);
			}

		}
		if (mLabel != null) {
			mLabel.setText(label);
		}
	}

	public Font getFont() {
		return Font.getDefaultFont();
	}

	@Override
	public String getLabel() {
		if (mLabel != null) {
			return mLabel.getText().toString();
		} else {
			return null;
		}
	}

	@Override
	public View getView() {
		return mMainLayout;
	}

	@Override
	public void setItemTextColor(int newForegroundColor) {
		// Only TextView content takes the color; other content views are left unchanged.
		TContentViewType textView = getContentView();
		if (textView instanceof TextView) {
			((TextView) textView).setTextColor(newForegroundColor);
		}
	}

	public void setFont(Font font) {
		TContentViewType textView = getContentView();
		if (textView instanceof TextView) {
			((TextView) textView).setTypeface(font.getTypeface());
			((TextView) textView).setTextSize(font.getTextSize());
		}
	}

	/**
	 * use this function only for StringItems/TextFields etc where the content
	 * is normally a String.
	 * 
	 * @return "" if the content is no TextView or has no text
	 */
	public String getText() {
		String str = "";
		TContentViewType textView = getContentView();
		if (textView instanceof TextView) {
			CharSequence sequence = ((TextView) textView).getText();
			str = (sequence != null) ? sequence.toString() : "";
		}
		return str;
	}

	public void setText(String text) {
		TContentViewType textView = getContentView();
		if (textView instanceof TextView) {
			((TextView) textView).setText(text);
		}
	}
}
