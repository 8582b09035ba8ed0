/*
 * Maps an element of the input type to a long value.
 */
package shared.onyx.util;

public interface LongValueExtractor<InputType> {
    long extractValue(InputType element);
}
