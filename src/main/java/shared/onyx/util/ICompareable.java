/*
 * Compares this object with another, returning an int ordering value.
 */
package shared.onyx.util;

public interface ICompareable {
  int compareTo(Object other);
}
