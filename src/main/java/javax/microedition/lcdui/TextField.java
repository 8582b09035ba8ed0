/*
 * Wraps an EditText for text entry. maxSize becomes a LengthFilter, the constraints become the
 * input type, and a TextWatcher passes every change on to notifyStateChanged. mSetting is raised
 * around the writes made by setString, so only the user's own edits are reported. The constructor
 * adds the watcher last, so the initial text is not reported either.
 */
package javax.microedition.lcdui;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;

import javax.microedition.midlet.MIDlet;

/**
 * An editable text with a label. The constraints are the input type of the field: ANY takes any
 * text over several lines, the other values are Android input types (EMAILADDR is plain text,
 * PHONENUMBER a phone number, 0x1002 a signed number). The text never grows beyond maxSize
 * characters. Edits by the user are reported to the ItemStateListener.
 */
public class TextField extends ItemWithLabelBase<EditText> {

	public static final int ANY = 0;
	public static final int EMAILADDR = 1;
	public static final int PHONENUMBER = 3;

	private int mMaxSize;
	private int mConstraints;
	/**
	 * True while setString writes, so that the watcher skips notifying.
	 */
	private boolean mSetting;

	public TextField(String label, String text, int maxSize, int constraints) {
		super(label);
		EditText edit = new EditText(MIDlet.getContext());
		setContentView(edit);
		setMaxSize(maxSize);
		setConstraints(constraints);
		setString(text);
		edit.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				if (!mSetting) {
					notifyStateChanged();
				}
			}
		});
	}

	public String getString() {
		return getText();
	}

	public void setString(String text) {
		mSetting = true;
		try {
			// Null is stored as empty text.
			setText(text != null ? text : "");
		} finally {
			// Cleared in finally, so a failing setText doesn't leave notifications switched off.
			mSetting = false;
		}
	}

	/**
	 * A text shown in the empty field.
	 */
	public void setHint(String hint) {
		getContentView().setHint(hint);
	}

	public int size() {
		return getContentView().length();
	}

	public int getMaxSize() {
		return mMaxSize;
	}

	/**
	 * Returns the new maximum; a longer text is cut to it.
	 */
	public int setMaxSize(int maxSize) {
		// Zero or negative sizes throw before anything changes.
		if (maxSize <= 0) {
			throw new IllegalArgumentException("maxSize " + maxSize);
		}
		mMaxSize = maxSize;
		EditText edit = getContentView();
		edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxSize) });
		if (edit.length() > maxSize) {
			// Example: "abcdef" with maxSize 4 becomes "abcd" through setString, so the cut is not
			// reported as a user change.
			setString(getString().substring(0, maxSize));
		}
		return maxSize;
	}

	public int getConstraints() {
		return mConstraints;
	}

	public void setConstraints(int constraints) {
		mConstraints = constraints;
		// ANY becomes multi-line text; any other value is used unchanged as the Android input
		// type.
		getContentView().setInputType(constraints == ANY
				? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE : constraints);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		getContentView().setEnabled(enabled);
		getView().setEnabled(enabled);
	}
}
