/*
 * Immutable contact with exactly one name and one number, read through getString by field
 * constant. Both name constants map to the same name. Only index 0 is accepted, and any other
 * index or field throws an unchecked exception rather than returning null.
 */
package javax.microedition.pim;

/**
 * One contact: a name and a phone number.
 */
public class Contact {
	public static final int FORMATTED_NAME = 105;
	public static final int NAME = 106;
	public static final int TEL = 115;

	private final String mName;
	private final String mNumber;

	public Contact(String name, String number) {
		mName = name;
		mNumber = number;
	}

	/**
	 * FORMATTED_NAME and NAME give the name, TEL the number; each field holds one value (index 0).
	 */
	public String getString(int field, int index) {
		// Checked before the field, so a bad index fails even when the field is unsupported.
		if (index != 0) {
			throw new IndexOutOfBoundsException("index " + index);
		}
		switch (field) {
		case FORMATTED_NAME:
		case NAME:
			return mName;
		case TEL:
			return mNumber;
		default:
			throw new IllegalArgumentException("Unsupported field " + field);
		}
	}
}
