/*
 * Holds a command's label, optional long label, type, priority, image and dialog button. As a
 * CharSequence it delegates to the short label, so a widget can take the Command as its text, and
 * onMenuItemClick can read it back and cast it. Equality is by identity, because equals is not
 * overridden.
 */
package javax.microedition.lcdui;

import onyx.microedition.lcdui.ICommandEx;

/**
 * An action the user can pick. The command is its own label as a CharSequence, so it can stand
 * as the text of a dialog button or the title of a menu item and be read back from it.
 */
public class Command implements CharSequence, ICommandEx {

	public static final int SCREEN = 1;
	public static final int BACK = 2;
	public static final int CANCEL = 3;
	public static final int OK = 4;
	public static final int HELP = 5;
	public static final int EXIT = 7;
	public static final int ITEM = 8;

	/**
	 * A public, mutable field; getCommandType reads the same value.
	 */
	public int commandType;

	/**
	 * The dialog button that shows this command, set by the form that placed it there.
	 */
	public android.widget.Button mButton;

	private String mLabel;
	private String mLongLabel;
	private int mPriority;
	private Image mImage;
	private boolean mDisplayAsButton;

	public Command(String label, int commandType, int priority) {
		this(label, null, commandType, priority);
	}

	public Command(String shortLabel, String longLabel, int commandType, int priority) {
		// The short label is required; a null long label is allowed.
		if (shortLabel == null) {
			throw new NullPointerException();
		}
		mLabel = shortLabel;
		mLongLabel = longLabel;
		this.commandType = commandType;
		mPriority = priority;
	}

	public String getLabel() {
		return mLabel;
	}

	public String getLongLabel() {
		return mLongLabel;
	}

	public int getCommandType() {
		return commandType;
	}

	public int getPriority() {
		return mPriority;
	}

	public Image getImage() {
		return mImage;
	}

	/**
	 * The long label doubles as the icon name, as the extra settings groups pass it.
	 */
	public String getImageName() {
		return mLongLabel;
	}

	public boolean isDisplayAsButton() {
		return mDisplayAsButton;
	}

	public void setImage(Image image) {
		mImage = image;
	}

	public void setDisplayAsButton(boolean b) {
		mDisplayAsButton = b;
	}

	public void setButtonDisabled(boolean b) {
		// This does nothing until a form has set mButton. true disables the button.
		if (mButton != null) {
			mButton.setEnabled(!b);
		}
	}

	public int length() {
		return mLabel.length();
	}

	public char charAt(int index) {
		return mLabel.charAt(index);
	}

	public CharSequence subSequence(int start, int end) {
		return mLabel.subSequence(start, end);
	}

	@Override
	public String toString() {
		// Views that call toString on their text see the label.
		return mLabel;
	}
}
