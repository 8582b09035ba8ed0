/*
 * Groups a list's elements by a NamedGroupKey taken from each element, sorts the groups with
 * GroupKeyComparator, then hands each key with its entries to a GroupVisitor in that sorted order.
 */
package shared.onyx.group;

import fendelor.util.CollectionHelper;
import fendelor.util.ElementGroup;
import shared.onyx.util.IComparator;
import onyx.microedition.lcdui.ValueExtractor;
import shared.onyx.util.VectorNS;

public class ByKeyGrouper<T>
{
    /**
     * The comparator has no fields, so this one instance serves every visitGroups call.
     */
    private final IComparator comparator = new GroupKeyComparator<T>();

    private ValueExtractor<T, NamedGroupKey> keyExtractor;

    public ByKeyGrouper(ValueExtractor<T, NamedGroupKey> key_extractor_)
    {
        keyExtractor = key_extractor_;
    }

    public void visitGroups(VectorNS<T> list_, GroupVisitor<T> visitor_)
    {
        VectorNS<ElementGroup<T, NamedGroupKey>> groups = CollectionHelper.groupBy(list_, keyExtractor)
                                       .getSorted(comparator);
        for (ElementGroup<T, NamedGroupKey> group : groups)
        {
            visitor_.visitGroup(group.Key, group.Entries);
        }
    }
}
