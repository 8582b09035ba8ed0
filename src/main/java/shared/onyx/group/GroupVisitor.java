/*
 * Callback that receives each group's key and entries from ByKeyGrouper.
 */
package shared.onyx.group;

import shared.onyx.util.VectorNS;

public interface GroupVisitor<T>
{
    public void visitGroup(NamedGroupKey key_, VectorNS<T> list_);
}
