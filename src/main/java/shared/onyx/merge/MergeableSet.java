/*
 * Set whose merge returns a new set holding the union of both sets and leaves both operands
 * unchanged.
 */
package shared.onyx.merge;

import java.util.HashSet;

public class MergeableSet<T> extends HashSet<T> implements IMergeable
{
    public MergeableSet(T initialValue)
    {
        add(initialValue);
    }

    public MergeableSet()
    {
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public IMergeable merge(IMergeable otherMergeable)
    {
        MergeableSet<T> newSet = new MergeableSet<T>();
        newSet.addAll(this);
        // The other operand must be a MergeableSet, or the cast throws.
        newSet.addAll((MergeableSet<T>) otherMergeable);
        return newSet;
    }
    
}
