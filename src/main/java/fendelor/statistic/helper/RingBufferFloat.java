/*
 * Keeps a fixed-capacity circular window of floats together with a running sum and a running sum
 * of squares. Because of these sums, the mean and the sample standard deviation are computed in
 * constant time without walking the array. Once the window is full, each insert replaces the
 * oldest value and takes that value back out of both sums.
 */
package fendelor.statistic.helper;

public class RingBufferFloat
{
	private float[]	mWindow     = null;
	private int		mWindowSize = 0;
	private int		mElementPointer = 0;
	private int		mElementCount = 0;
	private int		mElementLast = 0;
	private float	mSumX = 0;
	private float	mSumXX = 0;
	
	public RingBufferFloat(int _capacity)
	{
		mWindowSize = _capacity;
		this.mWindow = new float[_capacity];
		for (int i = 0; i < mWindowSize; i++)
		{
			mWindow[i] = 0;
		}
	}
	
	public int size()
	{
		return mElementCount;
	}
	
	public boolean isEmpty()
	{
		return mElementCount == 0;
	}
	
	public boolean isFull()
	{
		return mElementCount == mWindowSize;
	}
	
	public void insertElement(float _value)
	{
		insertInternal(_value);
	}
	
	/**
	 * Sample standard deviation with n-1 in the divisor; Math.max clamps the small negative
	 * variances that float rounding can produce. Example: values 2 and 4 give sumX 6 and sumXX 20,
	 * so (20 - 36/2) / 1 = 2 and the result is about 1.414.
	 */
	public float calcDeviation()
	{
		if (mElementCount > 1)
		{
			return (float) Math.sqrt(Math.max(0f, (mSumXX - pow2(mSumX) / mElementCount) / (mElementCount - 1)));
		}
		return 0;
	}
	
	public float calcMean()
	{
		if (mElementCount > 0)
		{
			return mSumX / mElementCount;
		}
		return 0;
	}
	
	/**
	 * Only the counters and sums are cleared; the array keeps its old contents, and later inserts
	 * overwrite them from index 0.
	 */
	public void deleteElements()
	{
		mElementCount = 0;
		mElementPointer = 0;
		mElementLast = 0;
		mSumX = 0;
		mSumXX = 0;
	}

	public float getLatestElement()
	{
		return mWindow[mElementLast];
	}
	
	/**
	 * Example with capacity 3: after inserting 1, 2 and 3 the window is full and sumX is 6.
	 * Inserting 4 overwrites index 0, so sumX becomes 6 - 1 + 4 = 9 and the mean is 3.
	 */
	private void insertInternal(float _value)
	{
		if (mElementCount != mWindowSize)
		{
			mElementCount++;
		}
		else
		{
			mSumX -= mWindow[mElementPointer];
			mSumXX -= pow2(mWindow[mElementPointer]);
		}
		mWindow[mElementPointer] = _value;
		mSumX += _value;
		mSumXX += pow2(_value);
		// mElementLast is recorded before the pointer advances, so getLatestElement returns the
		// value just written even when the pointer wraps to 0.
		mElementLast = mElementPointer;
		mElementPointer++;
		if (mElementPointer == mWindowSize)
		{
			mElementPointer = 0;
		}
	}
	
	private float pow2(float _base)
	{
		return _base * _base;
	}
}
