/*
 * The two search modes, each pairing a number with a display text. They are registered in a
 * private list that only fromValue reads.
 */
package shared.onyx.track.tour.searchtypes;

import fendelor.lang.StringTable;
import shared.onyx.util.VectorNS;

public class SearchMode {
	/**
	 * Must precede the constants, because their constructors add to it.
	 */
	private static VectorNS<SearchMode> all = new VectorNS<SearchMode>();

	final public static SearchMode SEARCH_MODE_POS = new SearchMode(0,
			StringTable.mSearchModeAktuelleKartenPos);
	final public static SearchMode SEARCH_MODE_TOUR_NAME = new SearchMode(1,
			StringTable.mSearchModeTourenName);

	private int value;
	private String name;

	private SearchMode(int value, String name) {
		this.value = value;
		this.name = name;
		all.add(this);
	}

	public int getValue() {
		return value;
	}

	public static SearchMode fromValue(int value) {
		for (SearchMode sm : all)
			if (sm.getValue() == value)
				return sm;
		// Any unknown value selects the position-based mode.
		return SEARCH_MODE_POS;
	}

	public String toString() {
		return name;
	}
}
