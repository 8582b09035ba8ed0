package shared.onyx.merge;

@SuppressWarnings("unchecked")
public final class MergeUtil
{
    /**
     * Merge b over a. If one value is null the other one is returned,
     * if a is mergeable both are merged, otherwise an exception is thrown.
     * 
     * @return the merge result of both values
     */
    public static <T> T merge(T a, T b)
    {
        if (a == null)
            return b;
        
        if (b == null)
            return a;
        
        if (a instanceof IMergeable)
            return (T) ((IMergeable)a).merge((IMergeable) b);
        
        // Reached when both are non-null and a is not IMergeable.
        throw new RuntimeException("Merge not possible " + a + " /  " + b);
    }
}
