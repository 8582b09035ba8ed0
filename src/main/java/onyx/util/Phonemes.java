/*
 * Normalizes names into a rough phonetic spelling and scores how alike two names are. fromString
 * lowercases, turns separators into spaces, and applies a fixed chain of replacements that merge
 * accents, doubled letters and sound-alike spellings, then drops a trailing parenthesized part.
 * similarity removes all spaces, normalizes both names this way, and scores the share of the
 * longer name covered by their common prefix and suffix.
 */
package onyx.util;

/**
 * This class applies some rules to change an address to a more homogeneous
 * representation. This is done so that we can calculate more accurately
 * how similar two strings are.
 *
 */
public class Phonemes {
	static int c = 0;
	/**
	 * Turns hyphens, dots, slashes and apostrophes into spaces, and returns null unchanged.
	 */
	private static String consolidateWhiteSpaceChars(String str) {
		if (str == null) {
			return str;
		}
		return str.replace('-', ' ').replace('.', ' ').replace('/', ' ').replace('\'', ' ');
	}
	/**
	 * Also removes every space, so word boundaries don't affect the comparison.
	 */
	private static String consolidateAndStripWhiteSpaceChars(String str) {
		if (str == null) {
			return str;
		}
		str = consolidateWhiteSpaceChars(str);
		return str.replaceAll(" ", "");
	}

	/**
	 * Null or empty input is returned as given. Each replacement runs on the previous one's
	 * output, so their order decides the result: "schloss" becomes "sloss" by sch→s, then "slos"
	 * by ss→s. replaceAll takes regular expressions, whereas replace takes literal text.
	 */
	public static String fromString(String str) {
		String p = str;
		if (p != null && p.length() > 0) {
			p = consolidateWhiteSpaceChars(p.toLowerCase()).replaceAll("`", "").replaceAll("'", "").replaceAll("hütte", "alm").replace("gasthof", "gasthaus").replace("wirtshaus", "gasthaus").replace("restaurant", "gasthaus").replace('à', 'a').replace('á', 'a').replace('é', 'e').replace('ó', 'o').replace('ú', 'u').replace('č', 'c').replace('ç', 'c').replace('ś', 's').replace('ż', 'z').replaceAll("sankt ", "st ").replaceAll("saint ", "st ").replaceAll("st. ", "st ").replaceAll("äu", "eu").replaceAll("oi", "eu").replaceAll("oy", "eu").replace('ž', 'z').replaceAll("zz", "z").replaceAll("z", "ts").replace('d', 't').replace("dt", "t").replaceAll("th", "t").replaceAll("tt", "t").replaceAll("nn", "n").replace('š', 's').replace('ß', 's').replaceAll("sch", "s").replaceAll("sh", "s").replaceAll("ss", "s").replaceAll("ah", "a").replaceAll("aa", "a").replaceAll("rh", "r").replaceAll("rr", "r").replaceAll("el", "l").replaceAll("ll", "l").replaceAll("öh", "ö").replace('v', 'f').replaceAll("ph", "f").replaceAll("ff", "f").replaceAll("gh", "g").replaceAll("gg", "g").replace('g', 'k').replaceAll("ck", "k").replaceAll("kk", "k").replaceAll("mm", "m").replaceAll("bb", "b").replace('b', 'p').replaceAll("pp", "p").replaceAll("ei", "ai").replaceAll("ieh", "i").replaceAll("ie", "i").replaceAll("ih", "i").replace('y', 'i').replaceAll("ii", "i").replaceAll("eh", "e").replaceAll("ee", "e").replaceAll("uh", "u").replaceAll("ou", "u").replaceAll("uu", "u").replaceAll("üh", "ü").replaceAll("eau", "o").replaceAll("oh", "o").replaceAll("oo", "o").replaceAll("x", "ks").replaceAll("ff", "f").replaceAll("qu", "q").replaceAll("wh", "w");
			// Drops a trailing parenthesized part, so "x (y)" becomes "x". This happens only when
			// the last '(' is not the first character and its ')' ends the string.
			int start = p.lastIndexOf('(');
			if (start > 0) {
				int end = p.indexOf(')', start);
				if (end == p.length() - 1) {
					p = p.substring(0, start).trim();
				}
			}
		}
		return p;
	}
	public static double similarity(String name1, String name2) {
		double similarity = 0.0;
		// Two nulls score 1 and a single null scores 0. A name starting with "{o" always scores 0.
		if (name1 == null || name2 == null) {
			return (name1 == name2) ? 1.0 : 0.0;
		} else if (name1.startsWith("{o") || name2.startsWith("{o")) {
			return 0.0;
		}

		String p1 = fromString(consolidateAndStripWhiteSpaceChars(name1));
		String p2 = fromString(consolidateAndStripWhiteSpaceChars(name2));

		// "kastaus" is what "gasthaus", "gasthof", "wirtshaus" and "restaurant" all normalize to,
		// so that word is left out of the match.
		p1 = p1.replaceAll("kastaus", "");
		p2 = p2.replaceAll("kastaus", "");

		int beginning = 0;
		int p1Position = 0;
		int p2Position = 0;
		int end = 0;
		while (beginning < p1.length() && beginning < p2.length() && p1.charAt(beginning) == p2.charAt(beginning)) {
			beginning++;
		}

		p1Position = p1.length()-1;
		p2Position = p2.length()-1;
		// Counts the common suffix from both ends, stopping at the prefix length so no character
		// is counted twice.
		while (p1Position >= beginning && p2Position >= beginning && p1.charAt(p1Position) == p2.charAt(p2Position)) {
			p1Position--;
			p2Position--;
		}
		end = p1.length()-1 - p1Position;
		int sameLen = beginning + end;

		// Names that both normalize to empty strings are equal.
		double pLen = Math.max(p1.length(), p2.length());
		if (pLen == 0) return 1.0;
		// The score is the shared prefix plus suffix over the longer length. For example, "slos"
		// vs "slot" shares a prefix of 3 and a suffix of 0, giving 3/4 = 0.75.
		return similarity = 1.0 - (pLen - sameLen) / pLen;
	}
}
