/*
 * Fits y = A + B·x over the latest windowLength integer pairs. It keeps the sums of x, y, x² and
 * xy in a SlidingSum, so each add costs the same fixed work. The calorie calculators pass distance
 * as x and altitude as y and use B as the slope.
 */
package fendelor.statistic.filter;

/**
 * This is an implementation of a sliding linear linearRegression algorithm.
 */
public class SlidingLinearRegression {

    private static final int SUM_X = 0;
    private static final int SUM_Y = 1;
    private static final int SUM_XX = 2;
    private static final int SUM_XY = 3;

    private int mWindowLength;

    private SlidingSum mSlidingSum;
    private boolean mUpToDate;

    private double mA, mB;

    public SlidingLinearRegression(int windowLength) {
        mWindowLength = windowLength;
        mSlidingSum = new SlidingSum(windowLength, 4);
    }

    public void add(int x, int y) {

        mSlidingSum.add(x, y, x * x, x * y);

        mUpToDate = false;
    }

    public double getA() {
        requestCalculateCoefficients();
        return mA;
    }

    public double getB() {
        requestCalculateCoefficients();
        return mB;
    }

    private void requestCalculateCoefficients() {
        if (!mUpToDate) {
            int sumX = mSlidingSum.getSum(SUM_X);
            int sumY = mSlidingSum.getSum(SUM_Y);
            int sumXX = mSlidingSum.getSum(SUM_XX);
            int sumXY = mSlidingSum.getSum(SUM_XY);

            int n = mWindowLength;
            // n is the full window length even before the window fills, so empty slots count as
            // (0,0) points. A zero denominator keeps the previous A and B. Example with n=2 and
            // points (0,0),(10,1): B=(20-10)/(200-100)=0.1 and A=0.5-0.5=0.
            if (n * sumXX - sumX * sumX != 0) {
                // B = (n * sumXY - sumX * sumY)/(n * sumXX - sumX * sumX)
                mB = (double) (n * sumXY - sumX * sumY) / (double) (n * sumXX - sumX * sumX);
                // mA = (sumY - B * sumX)/n
                mA = (double) sumY / (double) n - (mB * sumX) / (double) n;
            }
        }
    }
}
