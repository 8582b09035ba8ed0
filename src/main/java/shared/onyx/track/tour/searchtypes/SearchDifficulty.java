/*
 * A fixed set of difficulty filter choices, each pairing a number with a display text. Each
 * constant adds itself to all in declaration order as it is built, and fromValue searches that
 * list.
 */
package shared.onyx.track.tour.searchtypes;

import fendelor.lang.StringTable;
import shared.onyx.util.IVectorNsRead;
import shared.onyx.util.VectorNS;

public class SearchDifficulty {
	/**
	 * Must be declared before the constants, since static fields initialize in textual order and
	 * the constructor adds to this list.
	 */
	public static IVectorNsRead<SearchDifficulty> all = new VectorNS<SearchDifficulty>();

	final public static SearchDifficulty DIFFICULTY_NO = new SearchDifficulty(
			0, StringTable.mDifficultyEgal);
	final public static SearchDifficulty DIFFICULTY_EASY = new SearchDifficulty(
			1, StringTable.mDifficultyLeicht);
	final public static SearchDifficulty DIFFICULTY_MEDIUM = new SearchDifficulty(
			2, StringTable.mDifficultyMittel);
	final public static SearchDifficulty DIFFICULTY_HARD = new SearchDifficulty(
			3, StringTable.mDifficultySchwer);

	private int value;
	private String name;

	private SearchDifficulty(int value, String name) {
		this.value = value;
		this.name = name;
		((VectorNS<SearchDifficulty>) all).add(this);
	}

	public int getValue() {
		return value;
	}

	public static SearchDifficulty fromValue(int value) {
		for (SearchDifficulty sd : all)
			if (sd.getValue() == value)
				return sd;
		// Unknown values, such as 7, fall back to DIFFICULTY_NO.
		return DIFFICULTY_NO;
	}

	public String toString() {
		return name;
	}
}
