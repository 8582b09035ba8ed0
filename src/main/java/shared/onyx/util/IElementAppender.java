/*
 * Appends one element of type T and returns an int.
 */
package shared.onyx.util;

public interface IElementAppender<T> {
	int append(T element);
}
