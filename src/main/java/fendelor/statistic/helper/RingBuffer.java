/*
 * Int front end to RingBufferFloat: values are widened on insert and the mean is rounded back.
 */
package fendelor.statistic.helper;

/**
 * The window of RingBufferFloat, also for whole numbers such as altitudes.
 */
public class RingBuffer extends RingBufferFloat {
	public RingBuffer(int capacity) {
		super(capacity);
	}

	public void insertElement(int value) {
		insertElement((float) value);
	}

	/**
	 * The mean rounded to the nearest whole number, 0 for an empty window.
	 */
	public int calcMeanInt() {
		// Adding 0.5 before floor rounds halves upward: a mean of 2.5 gives 3, and a mean of -2.5
		// gives -2.
		return (int) Math.floor(calcMean() + 0.5f);
	}
}
