/*
 * Turns a string into an Integer or a Double, choosing the parser by the requested class. convert
 * looks up the converter and throws when the class is neither type. Parse errors from valueOf pass
 * through to the caller.
 */
package shared.onyx.util;
import fendelor.util.IString2ValueConverter;

public class String2ValueConverter
{
    private static IString2ValueConverter integerConverter = new IString2ValueConverter()
    {
        public Object convertFromString(final String value) { return Integer.valueOf(value); }
    };

    private static IString2ValueConverter doubleConverter = new IString2ValueConverter()
    {
        public Object convertFromString(final String value) { return Double.valueOf(value); }
    };

    @SuppressWarnings("unchecked")
    public static <DestinationType> DestinationType convert(final String value, final Class cls) throws Exception
    {
        final IString2ValueConverter converter = getConverter(cls);
        if (converter == null) { throw new Exception("No converter found for type \"" + cls + "\"!"); }

        // The cast is unchecked, so asking for a DestinationType that differs from cls fails only
        // where the caller uses the result.
        return (DestinationType)converter.convertFromString(value);
    }

    private static IString2ValueConverter getConverter(final Class cls)
    {
        if (cls == Integer.class) { return integerConverter; }
        if (cls == Double.class) { return doubleConverter; }
        return null;
    }
}
