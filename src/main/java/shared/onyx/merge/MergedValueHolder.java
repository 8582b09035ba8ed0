/*
 * Accumulates values across threads: each merge folds the new value over the held one through
 * MergeUtil, and getValueAndClear hands the result out and resets it to null.
 */
package shared.onyx.merge;

public class MergedValueHolder<T>
{
    private T value;
    private Object lock = new Object();

    public MergedValueHolder<T> merge(T newValue)
    {
        synchronized (lock)
        {
            value = MergeUtil.merge(value, newValue);
            return this;
        }
    }
    
    public T getValueAndClear()
    {
        synchronized (lock)
        {
            T tempValue = value;
            value = null;
            return tempValue;
        }
    }
}
