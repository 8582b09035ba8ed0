/*
 * Compares ElementGroups by their NamedGroupKey strings for the sort in ByKeyGrouper.
 */
package shared.onyx.group;

import fendelor.util.ElementGroup;
import shared.onyx.util.IComparator;

class GroupKeyComparator<T> implements IComparator
{
    public int compare(Object a, Object b)
    {
        ElementGroup<T, NamedGroupKey> group1 = (ElementGroup<T, NamedGroupKey>) a;
        ElementGroup<T, NamedGroupKey> group2 = (ElementGroup<T, NamedGroupKey>) b;
        // The keys are taken crosswise, so compare returns a positive value when a's key sorts
        // before b's, which reverses String order.
        String key1 = (group2.Key).getKey();
        String key2 = (group1.Key).getKey();
        return key1.compareTo(key2);
    }
}
