/*
 * A fixed set of distance filter choices, each a number paired with a display text. Each constant
 * adds itself to all in declaration order, and lookups go by position or by number.
 */
package shared.onyx.track.tour.searchtypes;

import fendelor.lang.StringTable;
import shared.onyx.util.IVectorNsRead;
import shared.onyx.util.VectorNS;

public class SearchDistance {
	public static IVectorNsRead<SearchDistance> all = new VectorNS<SearchDistance>();

	final public static SearchDistance DISTANCE_NO = new SearchDistance(0,
			StringTable.mDifficultyEgal);
	final public static SearchDistance DISTANCE_5 = new SearchDistance(5,
			StringTable.mDifficulty5km);
	final public static SearchDistance DISTANCE_20 = new SearchDistance(20,
			StringTable.mDifficulty20km);
	final public static SearchDistance DISTANCE_50 = new SearchDistance(50,
			StringTable.mDifficulty50km);
	final public static SearchDistance DISTANCE_100 = new SearchDistance(100,
			StringTable.mDifficulty100km);
	/**
	 * Alias for DISTANCE_20, returned by both lookups when nothing matches.
	 */
	final public static SearchDistance DEFAULT = DISTANCE_20;

	private int value;
	private String name;

	private SearchDistance(int value, String name) {
		this.value = value;
		this.name = name;
		((VectorNS<SearchDistance>) all).add(this);
	}

	public int getValue() {
		return value;
	}

	/**
	 * The index is the position in declaration order: 0 gives DISTANCE_NO and 3 gives DISTANCE_50.
	 * Out-of-range indexes give DEFAULT.
	 */
	public static SearchDistance fromIndex(int index) {
		if (index < 0 || index >= all.size())
			return DEFAULT;
		return all.get(index);
	}

	public static SearchDistance fromValue(int value) {
		for (SearchDistance sd : all)
			if (sd.getValue() == value)
				return sd;
		return DEFAULT;
	}

	public String toString() {
		return name;
	}
}
