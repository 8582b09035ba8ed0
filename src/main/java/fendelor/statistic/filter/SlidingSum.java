package fendelor.statistic.filter;

/**
 * This is an implementation of type sliding sum. It was developed to decrease the time for
 * calculating the sum. It can set values with functions and return the sum of
 * it. The values are inserted into an array, where the previous account is
 * stored. Every time the index of the array is moving onward. In the hindermost
 * is the oldest value. When the value at the index is changed, the new value
 * will calculate with the previous one. After every added value the index of
 * the array will increase 1
 *
 */

//TODO One instance can currently only work for multiple inputs of a certain arity, consequently we have add functions with a fixed number of inputs
public class SlidingSum {
    /**
     * Ring of windowLen slots, each a vector of vectorlen ints. mSum holds, per component, the sum
     * over all slots, and everything starts at zero.
     */
    private int[][] mWindow;
    private int[] mSum;
    private int mNextValueIndex;


    /**
     * Example: with window 3, adding 1, 2, 3 and 4 leaves a sum of 9, because the 1 is dropped
     * when the fourth value overwrites its slot.
     */
    public SlidingSum(int windowLen, int vectorlen) {
        mWindow = new int[windowLen][];

        for (int i = 0; i < windowLen; ++i) {
            mWindow[i] = new int[vectorlen];
        }

        mSum = new int[vectorlen];
        mNextValueIndex = 0;
    }

    /**
     * The fixed-arity adds update only the first components of a slot. Other components keep what
     * that slot held and still count in their sums, so feed one instance with only one arity.
     */
    public void add(int value) {
        // first: remove the old value at the index from mSum
        mSum[0] -= mWindow[mNextValueIndex][0];

        // afterwards: add the new value to mSum and store it in mWindow
        mSum[0] += value;
        // The old value must be subtracted before it is overwritten. Storing first would lose the
        // value leaving the window.
        mWindow[mNextValueIndex][0] = value;

        // afterwards: move the index on by 1
        mNextValueIndex = (mNextValueIndex + 1) % mWindow.length;
    }

    /**
     * Needs a vectorlen of at least 2.
     */
    public void add(int value1, int value2) {
        // first: remove the old value at the index from mSum
        mSum[0] -= mWindow[mNextValueIndex][0];

        // afterwards: add the new value to mSum and store it in mWindow
        mSum[0] += value1;
        mWindow[mNextValueIndex][0] = value1;

        // first: remove the old value at the index from mSum
        mSum[1] -= mWindow[mNextValueIndex][1];

        // afterwards: add the new value to mSum and store it in mWindow
        mSum[1] += value2;
        mWindow[mNextValueIndex][1] = value2;

        // afterwards: move the index on by 1
        mNextValueIndex = (mNextValueIndex + 1) % mWindow.length;
    }

    /**
     * Needs a vectorlen of at least 3.
     */
    public void add(int value1, int value2, int value3) {
        // first: remove the old value at the index from mSum
        mSum[0] -= mWindow[mNextValueIndex][0];

        // afterwards: add the new value to mSum and store it in mWindow
        mSum[0] += value1;
        mWindow[mNextValueIndex][0] = value1;

        // first: remove the old value at the index from mSum
        mSum[1] -= mWindow[mNextValueIndex][1];

        // afterwards: add the new value to mSum and store it in mWindow
        mSum[1] += value2;
        mWindow[mNextValueIndex][1] = value2;

        // first: remove the old value at the index from mSum
        mSum[2] -= mWindow[mNextValueIndex][2];

        // afterwards: add the new value to mSum and store it in mWindow
        mSum[2] += value3;
        mWindow[mNextValueIndex][2] = value3;

        // afterwards: move the index on by 1
        mNextValueIndex = (mNextValueIndex + 1) % mWindow.length;
    }

    /**
     * The regression uses this form for x, y, x squared and x times y. Needs a vectorlen of at
     * least 4, or it throws ArrayIndexOutOfBoundsException.
     */
    public void add(int value1, int value2, int value3, int value4) {
        // first: remove the old value at the index from mSum
        mSum[0] -= mWindow[mNextValueIndex][0];

        // afterwards: add the new value to mSum and store it in mWindow
        mSum[0] += value1;
        mWindow[mNextValueIndex][0] = value1;

        // first: remove the old value at the index from mSum
        mSum[1] -= mWindow[mNextValueIndex][1];

        // afterwards: add the new value to mSum and store it in mWindow
        mSum[1] += value2;
        mWindow[mNextValueIndex][1] = value2;

        // first: remove the old value at the index from mSum
        mSum[2] -= mWindow[mNextValueIndex][2];

        // afterwards: add the new value to mSum and store it in mWindow
        mSum[2] += value3;
        mWindow[mNextValueIndex][2] = value3;

        // first: remove the old value at the index from mSum
        mSum[3] -= mWindow[mNextValueIndex][3];

        // afterwards: add the new value to mSum and store it in mWindow
        mSum[3] += value4;
        mWindow[mNextValueIndex][3] = value4;

        // afterwards: move the index on by 1
        mNextValueIndex = (mNextValueIndex + 1) % mWindow.length;
    }

    /**
     * Needs a vectorlen of at least 5.
     */
    public void add(int value1, int value2, int value3, int value4, int value5) {
        // first: remove the old value at the index from mSum
        mSum[0] -= mWindow[mNextValueIndex][0];

        // afterwards: add the new value to mSum and store it in mWindow
        mSum[0] += value1;
        mWindow[mNextValueIndex][0] = value1;

        // first: remove the old value at the index from mSum
        mSum[1] -= mWindow[mNextValueIndex][1];

        // afterwards: add the new value to mSum and store it in mWindow
        mSum[1] += value2;
        mWindow[mNextValueIndex][1] = value2;

        // first: remove the old value at the index from mSum
        mSum[2] -= mWindow[mNextValueIndex][2];

        // afterwards: add the new value to mSum and store it in mWindow
        mSum[2] += value3;
        mWindow[mNextValueIndex][2] = value3;

        // first: remove the old value at the index from mSum
        mSum[3] -= mWindow[mNextValueIndex][3];

        // afterwards: add the new value to mSum and store it in mWindow
        mSum[3] += value4;
        mWindow[mNextValueIndex][3] = value4;

        // first: remove the old value at the index from mSum
        mSum[4] -= mWindow[mNextValueIndex][4];

        // afterwards: add the new value to mSum and store it in mWindow
        mSum[4] += value5;
        mWindow[mNextValueIndex][4] = value5;

        // afterwards: move the index on by 1
        mNextValueIndex = (mNextValueIndex + 1) % mWindow.length;
    }

    /**
     * Needs a vectorlen of at least 6.
     */
    public void add(int value1, int value2, int value3, int value4, int value5, int value6) {
        // first: remove the old value at the index from mSum
        mSum[0] -= mWindow[mNextValueIndex][0];

        // afterwards: add the new value to mSum and store it in mWindow
        mSum[0] += value1;
        mWindow[mNextValueIndex][0] = value1;

        // first: remove the old value at the index from mSum
        mSum[1] -= mWindow[mNextValueIndex][1];

        // afterwards: add the new value to mSum and store it in mWindow
        mSum[1] += value2;
        mWindow[mNextValueIndex][1] = value2;

        // first: remove the old value at the index from mSum
        mSum[2] -= mWindow[mNextValueIndex][2];

        // afterwards: add the new value to mSum and store it in mWindow
        mSum[2] += value3;
        mWindow[mNextValueIndex][2] = value3;

        // first: remove the old value at the index from mSum
        mSum[3] -= mWindow[mNextValueIndex][3];

        // afterwards: add the new value to mSum and store it in mWindow
        mSum[3] += value4;
        mWindow[mNextValueIndex][3] = value4;

        // first: remove the old value at the index from mSum
        mSum[4] -= mWindow[mNextValueIndex][4];

        // afterwards: add the new value to mSum and store it in mWindow
        mSum[4] += value5;
        mWindow[mNextValueIndex][4] = value5;

        // first: remove the old value at the index from mSum
        mSum[5] -= mWindow[mNextValueIndex][5];

        // afterwards: add the new value to mSum and store it in mWindow
        mSum[5] += value6;
        mWindow[mNextValueIndex][5] = value6;

        // afterwards: move the index on by 1
        mNextValueIndex = (mNextValueIndex + 1) % mWindow.length;
    }

    /**
     * Updates components 0 to values.length - 1. An array longer than vectorlen throws
     * ArrayIndexOutOfBoundsException, and a shorter one leaves the rest of the slot unchanged.
     */
    public void add(int[] values) {
        int[][] wnd = mWindow;
        int limit = values.length;
        for (int i = 0; i < limit; ++i) {
            // take the current sum
            int sum = mSum[i];
            // remove old value
            sum -= wnd[mNextValueIndex][i];
            // add new value
            sum += values[i];
            // into sum
            mSum[i] = sum;

            // afterwards: store the new value in mWindow
            wnd[mNextValueIndex][i] = values[i];
        }

        // afterwards: move the index on by 1
        mNextValueIndex = (mNextValueIndex + 1) % mWindow.length;
    }

    /**
     * idx must be below vectorlen. Sums are int and wrap on overflow.
     */
    public int getSum(int idx) {
        return mSum[idx];
    }

}
