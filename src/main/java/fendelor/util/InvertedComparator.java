/*
 * Reverses a wrapped comparator's ordering by negating each result, so ascending sorts become
 * descending.
 */
package fendelor.util;
import shared.onyx.util.IComparator;

public class InvertedComparator implements IComparator {
    private IComparator mOrigComparator;


    public InvertedComparator(IComparator origComparator) {
        mOrigComparator = origComparator;
    }

    public int compare(Object o1, Object o2) {
        return mOrigComparator.compare(o1, o2) * -1;
    }
}
