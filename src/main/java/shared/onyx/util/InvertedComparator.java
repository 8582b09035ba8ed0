/*
 * Wraps another comparator and negates its result, reversing the sort order.
 */
package shared.onyx.util;

public class InvertedComparator implements IComparator {

    private IComparator mOrigComparator;

    public InvertedComparator(IComparator comparator) {
        mOrigComparator = comparator;
    }

    public int compare(Object o1, Object o2) {
        return mOrigComparator.compare(o1, o2) * (-1); 
    }

}
