/*
 * Chooses tick spacing for the range 0..total: a whole-number divider and a count whose product is
 * at least total. floor aligns other values to the same divider.
 */
package shared.onyx.plot2d.data;

public class DividerInfo {
	
	private int divider;
	private int count;

	private DividerInfo(int divider, int count) {
		this.divider = divider;
		this.count = count;
	}
	
	/**
	 * For example, 1234 gives divider 100 and count 13. For 3000, divider 100 would need 30 ticks,
	 * so calcNearest10Divider(3) gives 5 and the result is divider 500 with count 6.
	 */
	public static DividerInfo get(double total) {
		int divider = calcNiceDivider(total);
		int count = (int)((total / (double)divider) + .5);
		if (count > 15) {
			// too many divisions: make the divider 2, 5 or 10 times coarser
			int nearestDivider10Divider = calcNearest10Divider(count / 10);
			divider *= nearestDivider10Divider;
			count = (int)((total / (double)divider) + .5);
		}
		// Round-to-nearest can undercount; this keeps count * divider at or above total.
		if (count * divider < total) {
			count++;
		}
		
		return new DividerInfo(divider, count);
	}
	
	public int getDivider() {
		return this.divider;
	}
	
	public int getCount() {
		return this.count;
	}

	public int getTotal() {
		return divider * count;
	}

	/**
	 * Rounds down: with divider 100, 250 gives 200 and -150 gives -200.
	 */
	public int floor(double f) {
		int dv = divider;
		int xDiv = (int)Math.floor(f / dv);
		f = xDiv * dv;
		return (int)f;
	}

	/**
	 * Rounds log10 to the nearest whole number, so 58 gives 100 and 30 gives 10.
	 */
	private static int maxPow10(double a) {
		double e = Math.log10(a);
		int p = (int)(e+ .5);
		return (int)Math.pow(10, p);
	}

	static int calcNearest10Divider(int count) {
		if (count >= 8) return 10;
		if (count >= 3) return 5;
		if (count >= 2) return 2;
		return 1;
		
	}

	private static int calcNiceDivider(double total) {
		return maxPow10(total/10);
	}

	public String toString() {
		return "divider:"+divider+" count:"+count+" total:"+getTotal();
	}

}
