/*
 * Defines a fixed set of three places a command can be shown, each with a numeric id and a
 * localized name, with equality and hashing by id alone.
 */
package fendelor.apps.common;

import fendelor.lang.StringTable;

public class AppCommandVisibility {

	public static final AppCommandVisibility Hidden = new AppCommandVisibility(0, StringTable.mAppCmdsVisNo);
	public static final AppCommandVisibility BottomLeft = new AppCommandVisibility(1, StringTable.mAppCmdsVisLeft);
	public static final AppCommandVisibility BottomRight = new AppCommandVisibility(2, StringTable.mAppCmdsVisRight);

	public static final AppCommandVisibility AllVisibilities[] = { Hidden, BottomLeft, BottomRight };

	/**
	 * Linear search over AllVisibilities: fromId(2) gives BottomRight, while an unknown id such as
	 * 3 gives null.
	 */
	public static AppCommandVisibility fromId(int id) {

		AppCommandVisibility ret = null;

		for (AppCommandVisibility cur : AllVisibilities) {
			if (cur.getId() == id) {
				ret = cur;
				break;
			}
		}

		return ret;
	}

	private String mName;
	private int mId;

	private AppCommandVisibility(int id, String displayName) {
		mId = id;
		mName = displayName;
	}

	public int getId() {
		return mId;
	}

	public String getName() {
		return mName;
	}

	/**
	 * Text conversion yields the localized name, for example when a value is shown as text.
	 */
	public String toString() {
		return mName;
	}

	/**
	 * Hashing by id matches equals, so equal visibilities also hash alike.
	 */
	public int hashCode() {
		return getId();
	}

	public boolean equals(Object other) {

		return other instanceof AppCommandVisibility && getId() == ((AppCommandVisibility) other).getId();
	}
}
