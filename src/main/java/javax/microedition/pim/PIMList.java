/*
 * Stores Contact items in a Vector, so order, indexing and synchronized access come from Vector,
 * and subclasses only decide which fields they support.
 */
package javax.microedition.pim;

import java.util.Vector;

/**
 * A list of PIM items, e.g. the contacts of a ContactList.
 */
public abstract class PIMList extends Vector<Contact> {
	private static final long serialVersionUID = 1L;

	/**
	 * Whether the items of this list carry the field (e.g. Contact.TEL).
	 */
	public abstract boolean isSupportedField(int field);
}
