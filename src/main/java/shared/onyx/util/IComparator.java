/*
 * Compares two objects, returning an int that orders them.
 */
package shared.onyx.util;

public interface IComparator {
	int compare(Object left, Object right);
}
