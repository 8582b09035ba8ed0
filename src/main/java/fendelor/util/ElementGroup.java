/*
 * Pairs a group key with a VectorNS list of the elements collected under it; both fields are
 * public and mutable.
 */
package fendelor.util;
import shared.onyx.util.VectorNS;

public class ElementGroup<ElementType, GroupKeyType> {
    public GroupKeyType Key;
    public VectorNS<ElementType> Entries = new VectorNS<ElementType>();
    public ElementGroup(GroupKeyType key) {
        Key = key;
    }
}
