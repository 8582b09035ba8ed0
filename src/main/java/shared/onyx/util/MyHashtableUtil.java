/*
 * Builds a debug list of differences between two tables by running the private pass once in each
 * direction.
 */
package shared.onyx.util;

import fendelor.util.MyHashtable;

import java.util.Enumeration;

public final class MyHashtableUtil {
	// --- CONSTRUCTION ---------------------------------------------
	
	private MyHashtableUtil()
	{}
	
	// --- PUBLIC PART ----------------------------------------------
	
	public static VectorNS<String> dbgDiff(MyHashtable mht1, MyHashtable mht2) {
		VectorNS<String> diff = new VectorNS<String>();
		dbgDiff(mht1, mht2, "1-", true, diff);
		// The reverse pass only reports keys missing from mht1, and bChanged is false so differing
		// values aren't listed twice. E.g. {a=1,b=2} against {b=3,c=4} gives 1-only:a=1,
		// changed:b=2 => 3 and 2-only:c=4.
		dbgDiff(mht2, mht1, "2-", false, diff);
		return diff;
	}
	
	
	// --- PRIVATE PART ---------------------------------------------
	
	private static void dbgDiff(MyHashtable mht1, MyHashtable mht2, String pre, boolean bChanged, VectorNS<String> diff) {
		Enumeration e1 = mht1.keys();
		while (e1.hasMoreElements()) {
			Object k = e1.nextElement();
			Object o1 = mht1.get(k);
			Object o2 = mht2.get(k);
			if (o2 == null) {
				diff.add(pre + "only:" + k + "=" + o1);
			}
			else {
				if (bChanged && !o1.equals(o2)) {
					diff.add("changed:" + k + "=" + o1 + " => " + o2);
				}
			}	
		}
	}
}
