/*
 * Holds a value that is read and written as String.
 */
package shared.onyx.util;

public interface IValueHolder {
	String getValue() ;
	void setValue(String strValue) ;
}
