/*
 * Parses a template once, split by StringHelper at '@', and fills it with coordinate values on
 * each formatXyz call. The character after a marker picks the value: X inserts x, Y inserts y, Z
 * inserts the zone number and K the zone letter. The rest of each segment is copied as text.
 */
package shared.onyx.util;
import fendelor.util.StringHelper;

public class StringFormater
{
    private String[] mStringSegments;
    private char[]   mStringVariables;

    public StringFormater(final String sFmt)
    {
        final String[] stringSeq = StringHelper.split(sFmt, '@', 'c');
        // Index 0 stays unused because the first segment has no marker before it.
        mStringVariables = new char[stringSeq.length];
        mStringSegments = stringSeq;

        // every segment after the first starts with its variable character
        for (int i = 1; i < mStringSegments.length; i++)
        {
            mStringVariables[i] = mStringSegments[i].charAt(0);
            mStringSegments[i] = mStringSegments[i].substring(1);
        }
    }

    public String formatXyz(final int x, final int y, final int zone)
    {
        return formatXyz(x, y, zone, null);
    }

    public String formatXyz(final int x, final int y, final int zone, final String zoneLetter)
    {
        final StringBuffer sb = new StringBuffer();
        // The text before the first marker is copied as is.
        sb.append(mStringSegments[0]);
        for (int i = 1; i < mStringSegments.length; i++)
        {
            final char c = mStringVariables[i];
            if (c == 'X')
            {
                sb.append(x);
            }
            else if (c == 'Y')
            {
                sb.append(y);
            }
            else if (c == 'Z')
            {
                sb.append(zone);
            }
            else if (c == 'K' && zoneLetter != null)
            {
                sb.append(zoneLetter);
            }
            sb.append(mStringSegments[i]);
        }
        return sb.toString();
    }
}
