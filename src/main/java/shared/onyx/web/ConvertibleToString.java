/*
 * Lets an object supply a string form of itself through getString.
 */
package shared.onyx.web;

public interface ConvertibleToString {
    public String getString();
}
