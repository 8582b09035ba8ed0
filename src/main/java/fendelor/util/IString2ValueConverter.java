/*
 * Turns a text value into an object chosen by the implementer.
 */
package fendelor.util;

// Converters
public interface IString2ValueConverter {
	Object convertFromString(String value);
}
