/*
 * Holds a string together with an integer index; toString gives text such as "s=abc i=3".
 */
package shared.onyx.util;

public class StringAndIndex
{
    public String mString;
    public int    mIndex;

    public StringAndIndex(final String s, final int i)
    {
        mString = s;
        mIndex = i;
    }

    @Override
    public String toString()
    {
        return "s=" + mString + " i=" + mIndex;
    }
}
