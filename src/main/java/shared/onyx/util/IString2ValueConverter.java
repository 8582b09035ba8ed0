/*
 * Converts a String into a value returned as Object.
 */
package shared.onyx.util;

public interface IString2ValueConverter {
	Object convertFromString(String value);
}
