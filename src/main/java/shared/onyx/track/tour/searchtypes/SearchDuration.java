/*
 * A fixed set of duration filter choices, each pairing a number with a display text. The constants
 * register in all in declaration order, and fromValue searches them.
 */
package shared.onyx.track.tour.searchtypes;

import fendelor.lang.StringTable;
import shared.onyx.util.IVectorNsRead;
import shared.onyx.util.VectorNS;

public class SearchDuration {
	/**
	 * Filled by the constructor, so it must stay above the constants.
	 */
	public static IVectorNsRead<SearchDuration> all = new VectorNS<SearchDuration>();

	final public static SearchDuration DURATION_NO = new SearchDuration(0,
			StringTable.mDifficultyEgal);
	final public static SearchDuration DURATION_1 = new SearchDuration(1,
			StringTable.mDifficulty1h);
	final public static SearchDuration DURATION_2 = new SearchDuration(2,
			StringTable.mDifficulty2h);
	final public static SearchDuration DURATION_4 = new SearchDuration(4,
			StringTable.mDifficulty4h);

	private int value;
	private String name;

	private SearchDuration(int value, String name) {
		this.value = value;
		this.name = name;
		((VectorNS<SearchDuration>) all).add(this);
	}

	public int getValue() {
		return value;
	}

	public static SearchDuration fromValue(int value) {
		for (SearchDuration sd : all)
			if (sd.getValue() == value)
				return sd;
		// Unmatched values, such as 3, give DURATION_NO rather than the nearest duration.
		return DURATION_NO;
	}

	public String toString() {
		return name;
	}
}
