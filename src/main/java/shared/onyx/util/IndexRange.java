package shared.onyx.util;

public final class IndexRange {
	public int startIdx;
	public int endIdx;

	public IndexRange(int idx) {
		startIdx = endIdx = idx;
	}

	public IndexRange(int startIdx, int endIdx) {
		this.startIdx = startIdx;
		this.endIdx = endIdx;
	}

	static final int AUTO_CLOSE_DISTANCE = 20;
	
	/**
	 * The range grows only by an index at most 20 past either end: the range 10-15 accepts 30 as
	 * its new end, but it rejects 36 and any index already inside.
	 */
	public boolean tryAdd(int idx) {
		if (idx > endIdx && idx <= endIdx + AUTO_CLOSE_DISTANCE) {
			endIdx = idx;
			return true;
		}
		if (idx < startIdx && idx >= startIdx - AUTO_CLOSE_DISTANCE) {
			startIdx = idx;
			return true;
		}
		return false;
	}

	@Override
	public String toString() {
		return "Range(" + startIdx + "-" + endIdx + ") diff " + (endIdx - startIdx);
	}

	/**
	 * Expects lower to start no later than higher. The two merge when higher starts within 20 of
	 * lower's end, and outRange may be lower itself.
	 */
	public static boolean mergeRange(IndexRange lower, IndexRange higher, IndexRange outRange) {
		if (higher.startIdx <= lower.endIdx + AUTO_CLOSE_DISTANCE) {
			int bc = Math.min(lower.startIdx, higher.startIdx);
			int ec = Math.max(lower.endIdx, higher.endIdx);
			outRange.startIdx = bc;
			outRange.endIdx = ec;
			return true;
		}		
		return false;
	}

	public static VectorNS<IndexRange> mergeRanges(VectorNS<IndexRange> ranges) {
		if (ranges.size() == 0)
			return ranges;
		// Sorts in place by start, then folds each range into the current one, changing it. Merged
		// entries become null and are removed, so the same vector comes back shorter.
		ranges.sort(new IComparator() {
			public int compare(Object o1, Object o2) {
				IndexRange r1 = (IndexRange) o1;
				IndexRange r2 = (IndexRange) o2;
				return r1.startIdx - r2.startIdx;
			}
		});
		int count = ranges.size();
		IndexRange ir1 = ranges.elementAt(0);
		for (int c = 1; c < count; c++) {
			IndexRange ir2 = ranges.elementAt(c);
			// merge
			if(mergeRange(ir1, ir2, ir1)){
				// set null, replace later			
				ranges.setElementAt(null, c);
			} else {
				ir1 = ir2;
			}
		}
		ranges.removeNullValues();
		return ranges;
	}	
}
