/*
 * Contract for an object that can be closed, where closing may throw any exception.
 */
package onyx.util;

public interface ICloseable {

	public void close() throws Exception;

}
