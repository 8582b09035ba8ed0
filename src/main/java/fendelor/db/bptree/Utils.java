package fendelor.db.bptree;

public class Utils {

	/**
	 * @param key
	 * @param searchKey
	 * @return 0 if key starts with searchKey (ignoring case), otherwise the result of compare(key, searchKey)
	 */
	public static int matches(String key, String searchKey) {

		int value;
		searchKey = toUpperCase(searchKey);

		if (toUpperCase(key).regionMatches(true, 0, searchKey, 0, searchKey.length () )) {
			value=0;

		} else
			value = compare(key,searchKey);
		return value;

	}
	 
	public static String toUpperCase(String s) {
		return s.toUpperCase();
	}

	public static int compare(String s1, String s2) {
		return toUpperCase(s1).compareTo(toUpperCase(s2));
	}

	public static boolean equalsIgnoreCase(String s1, String s2) {
		return toUpperCase(s1).equals(toUpperCase(s2));
	}
}
