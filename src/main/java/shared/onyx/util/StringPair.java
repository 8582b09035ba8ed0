/*
 * Immutable pair of two strings, fixed at construction and possibly null; the getters return them
 * as stored.
 */
package shared.onyx.util;

/**
 * Two strings, as a split returns them.
 */
public class StringPair
{
    private final String first;
    private final String second;

    public StringPair(String first_, String second_)
    {
        first = first_;
        second = second_;
    }

    public String getFirst()
    {
        return first;
    }

    public String getSecond()
    {
        return second;
    }
}
