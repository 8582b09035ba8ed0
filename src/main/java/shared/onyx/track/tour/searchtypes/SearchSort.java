/*
 * A fixed set of sort orders, each pairing a number with a display text. Each constant adds itself
 * to all, and fromValue maps a stored number back to its constant.
 */
package shared.onyx.track.tour.searchtypes;

import fendelor.lang.StringTable;
import shared.onyx.util.IVectorNsRead;
import shared.onyx.util.VectorNS;

public class SearchSort {
	/**
	 * Declared before the constants so it exists when their constructors add to it.
	 */
	public static IVectorNsRead<SearchSort> all = new VectorNS<SearchSort>();

	final public static SearchSort SORT_DISTANCE = new SearchSort(0,
			StringTable.mSortDistance);
	final public static SearchSort SORT_BY_NAME = new SearchSort(1,
			StringTable.mSortName);
	final public static SearchSort SORT_BY_SCHWIERIGKEIT = new SearchSort(2,
			StringTable.mSortDifficulty);
	final public static SearchSort SORT_BY_HOEHENMETER = new SearchSort(3,
			StringTable.mSortHohe);
	final public static SearchSort SORT_BY_ERLEBNIS = new SearchSort(4,
			StringTable.mSortErlebnis);

	private int value;
	private String name;

	private SearchSort(int value, String name) {
		this.value = value;
		this.name = name;
		((VectorNS<SearchSort>) all).add(this);
	}

	public int getValue() {
		return value;
	}

	public static SearchSort fromValue(int value) {
		for (SearchSort ss : all)
			if (ss.getValue() == value)
				return ss;
		// Unknown values, such as 9, sort by distance.
		return SORT_DISTANCE;
	}

	public String getName() {
		return name;
	}

	public String toString() {
		return getName();
	}

}
