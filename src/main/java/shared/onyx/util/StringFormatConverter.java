/*
 * Rewrites a Java-style format string into numbered placeholders. Each %d, %f or %s, with any
 * width or precision digits, becomes {0}, {1} and so on in order, and %% becomes a single %. The
 * digits between % and the letter are dropped.
 */
package shared.onyx.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringFormatConverter 
{
    /**
     * Group 1 is the literal text before a %, group 2 the optional digits and dots, and group 3
     * the conversion letter or a second %.
     */
    private static Pattern pattern = Pattern.compile("([^%]*)%([0-9.]*)([dfs%])");
    
    private StringFormatConverter()
    {
    }    
    
    public static String toCsharpFormat(final String javaStringFormat)
    {
        final Matcher matcher = pattern.matcher(javaStringFormat);
        final StringBuilder sb = new StringBuilder();
        int lastIndex = 0;
        int formatGroupNumber = 0;
        
        while (matcher.find()) 
        {
            final String before = matcher.group(1);
            final String format = matcher.group(2);
            final String control = matcher.group(3);
            sb.append(before);
            sb.append(toCShapFormatOne(formatGroupNumber, format, control.charAt(0)));
            lastIndex = matcher.end();
            // %% uses no argument, so it does not advance the placeholder number: "Hi %s, %.2f%%"
            // becomes "Hi {0}, {1}%".
            if (control.charAt(0) != '%') { formatGroupNumber += 1; }
        }

        // Text after the last match is appended, or the whole string when no placeholder was found.
        if (lastIndex >= 0)
        {
            sb.append(javaStringFormat.substring(lastIndex));
        }
        
        return sb.toString();
    }
    
    private static String toCShapFormatOne(final int formatGroupNumber, final String format, final char controlChar)
    {
        if (controlChar == '%') { return "%"; }
        return "{" + formatGroupNumber + "}";
    }
}
