/*
 * Keeps a weighted moving average of integers over a sliding window. It does this with a
 * two-channel sliding sum: one channel for value times weight, the other for the weights.
 */
package fendelor.statistic.filter;

public class WeightedAverageFilter {

	private int mWindowLen;

	private SlidingSum mSlidingSum;

	public WeightedAverageFilter(int windowLen) {
		this.mWindowLen = windowLen;
		mSlidingSum = new SlidingSum(windowLen, 2);
	}

	public int getValue() {
		int sumWeightedValues = mSlidingSum.getSum(0);
		int sumWeights = mSlidingSum.getSum(1);
		// With no weight in the window, the divisor becomes 1, which avoids dividing by zero. The
		// result uses integer division: values 10 and 20 with weights 2 and 1 give 40 / 3 = 13.
		if (sumWeights <= 0)
			sumWeights = 1;
		return sumWeightedValues / sumWeights;
	}

	public int filterValue(int value, int weight) {
		mSlidingSum.add(value * weight, weight);
		return getValue();
	}

	@Override
	public String toString() {
		return "WeightedAverageFilter(WindowLength: " + mWindowLen + ")";
	}

}
