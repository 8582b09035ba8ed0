/*
 * Holds the data for one row of a list adapter, built either from a text and icon or from a
 * ListItem, whose fields are copied and whose description and icons decide the row type. The
 * mChilds list allows rows to be nested. equals and hashCode both use only the text.
 */
package javax.microedition.lcdui;

import java.util.ArrayList;

import onyx.microedition.lcdui.ListItem;

/**
 * One row of a list adapter. mType picks the row layout: 0 text, 1 icon and text, 2 icon and two
 * texts (3 the same, aligned), 4 icon, text and right icon, 5 the same with a second text, 6 icon,
 * two texts and a rating. Two holders are equal when their texts are, and a holder also equals
 * its text, so lists of holders can be searched by name.
 */
public class DataHolder {
	public String mText;
	public String mText2;
	public Image mIcon;
	public Image mIcon2;
	/**
	 * Stays -1 unless a ListItem supplies its id.
	 */
	public int mId = -1;
	public int mRating = -1;
	public int mType;
	public boolean mOptions;
	public boolean mSelected;
	public ListItem mItem;
	public Command[] mCommands;
	public ArrayList<DataHolder> mChilds;

	public DataHolder(String text, Image icon) {
		mText = text;
		mIcon = icon;
		// Only types 0 and 1 can come from this constructor.
		mType = icon != null ? 1 : 0;
	}

	public DataHolder(ListItem item) {
		mItem = item;
		mText = item.mText;
		mIcon = item.mIcon;
		mIcon2 = item.mRightIcon;
		mId = item.mId;
		mRating = item.mRating;
		mOptions = item.mOptions;
		mCommands = item.mCommands;
		String description = item.mDescriptionText;
		// An empty description counts as none, so it never produces a two-text row.
		mText2 = description != null && description.length() > 0 ? description : null;
		// The checks run in order of precedence. A rating of 0 or more gives type 6 even with a
		// right icon or options set. Next, a right icon or options give 4, or 5 with a
		// description. Next, a description alone gives 2, or 3 when aligned.
		if (mRating > -1) {
			mType = 6;
		} else if (mIcon2 != null || mOptions) {
			mType = mText2 != null ? 5 : 4;
		} else if (mText2 != null) {
			mType = item.mAligned ? 3 : 2;
		} else {
			mType = mIcon != null ? 1 : 0;
		}
	}

	public String getText() {
		return mText;
	}

	public Image getIcon() {
		return mIcon;
	}

	@Override
	public boolean equals(Object o) {
		// A holder is compared through its text, so holder.equals("Home") is true when mText is
		// "Home". A null mText never equals anything.
		if (o instanceof DataHolder) {
			o = ((DataHolder) o).mText;
		}
		return o instanceof String && o.equals(mText);
	}

	@Override
	public int hashCode() {
		// Hashes the text only, which matches equals.
		return mText != null ? mText.hashCode() : 0;
	}
}
