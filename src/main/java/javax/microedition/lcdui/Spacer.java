/*
 * Builds either a blank view with a minimum size or a labelled header, whose gap view of the given
 * height goes before the label.
 */
package javax.microedition.lcdui;

import android.view.View;
import android.view.ViewGroup;

import javax.microedition.midlet.MIDlet;

/**
 * Empty space in a form, or a group header: a title with some space above it.
 */
public class Spacer extends ItemWithLabelBase<View> {

	public Spacer(int minWidth, int minHeight) {
		// No label, so only the blank content view takes space.
		super(null);
		View v = new View(MIDlet.getContext());
		setContentView(v);
		setMinimumSize(minWidth, minHeight);
	}

	public Spacer(String title) {
		this(title, 0);
	}

	/**
	 * A header with the title, space pixels below the item before it.
	 */
	public Spacer(String title, int space) {
		super(title);
		View gap = new View(MIDlet.getContext());
		gap.setMinimumHeight(space);
		((ViewGroup) getView()).addView(gap, 0);
		setContentView(new View(MIDlet.getContext()));
	}

	public void setMinimumSize(int minWidth, int minHeight) {
		getContentView().setMinimumWidth(minWidth);
		getContentView().setMinimumHeight(minHeight);
	}
}
