/*
 * One method that maps any object to a String for display.
 */
package fendelor.util;

/**
 * Turns a value into the text that a pane shows for it.
 */
public interface Format {
	String parseObject(Object obj);
}
