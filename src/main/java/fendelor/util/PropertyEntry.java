/*
 * Package-private record that pairs a property value with its record id and type info.
 */
package fendelor.util;

/**
 * One property of PropertyManagerMe: its value, the id of the record that stores it (negative
 * while it has none) and its type info.
 */
class PropertyEntry {
	String mString;
	int mIndex;
	PropertyTypeInfo mTypeInfo;

	PropertyEntry(String value, int recordId) {
		mString = value;
		mIndex = recordId;
	}

	/**
	 * Entry declared by type before any value exists: its value is null and its index is -1.
	 */
	PropertyEntry(PropertyTypeInfo typeInfo) {
		mIndex = -1;
		mTypeInfo = typeInfo;
	}

	public String toString() {
		return mString;
	}
}
