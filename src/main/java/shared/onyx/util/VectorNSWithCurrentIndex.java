package shared.onyx.util;

/**
* A VectorNS that additionally keeps track of a current index.
*/
public class VectorNSWithCurrentIndex<T> extends VectorNS<T>
{
	private int currentIndex;

	/**
	 * Only resets the current index to zero; the elements are kept.
	 */
	public void clear()
	{
		this.currentIndex = 0;
	}

	public final void setCurrentIndex(int currentIndex)
	{
		this.currentIndex = currentIndex;
	}
	
	public final int getCurrentIndex()
	{
		return this.currentIndex;
	}
	
	public T getElement(int currentIndex, int delta)
	{
		// Wraps around: with size 5, index 3 and delta 4 give element 2. An empty vector throws
		// ArithmeticException.
		return this.get((currentIndex + delta) % this.size());
	}	
}
