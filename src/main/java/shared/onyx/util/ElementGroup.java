/*
 * Holds a group key together with the list of elements collected under it. Callers add to the
 * public Entries directly, and elementCount reports the list's size.
 */
package shared.onyx.util;

// *****************************************************************************
public class ElementGroup <ElementType, GroupKeyType>
{
	public GroupKeyType					Key;
	public VectorNS<ElementType>	Entries = new VectorNS<ElementType>();

	// -------------------------------------------------------------------------
	public ElementGroup (GroupKeyType key)
	{
		Key = key;
	}

	// -------------------------------------------------------------------------
	public int elementCount()
	{
		return Entries.size();
	}
}
