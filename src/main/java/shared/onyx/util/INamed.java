/*
 * Object that exposes its name as a String value.
 */
package shared.onyx.util;

public interface INamed {
	
	String getName();
}
