/*
 * Converts a string to an Integer or a Double, chosen by a Class argument, using one shared
 * converter per type. Any other class makes convert throw.
 */
package fendelor.util;

public class String2ValueConverter {
    private static IString2ValueConverter integerConverter = new IString2ValueConverter()
    {
        @Override
        public Object convertFromString(String value)
        {
            return Integer.valueOf(value);
        }
    };
    
    private static IString2ValueConverter doubleConverter = new IString2ValueConverter()
    {
        @Override
        public Object convertFromString(String value)
        {
            return Double.valueOf(value);
        }
    };

    
    /**
     * The result is cast to the caller's type parameter without a check, so requesting
     * Double.class while assigning to Integer fails with ClassCastException at the call site. A
     * malformed number throws NumberFormatException from valueOf.
     */
    @SuppressWarnings("unchecked")
    public static <DestinationType> DestinationType convert(String value, Class destinationType) throws Exception
    {
        IString2ValueConverter converter = getConverter(destinationType);
        
        if (converter == null)
        {
            throw new Exception("No converter found for type \"" + destinationType + "\"!");
        }
        
        return (DestinationType) converter.convertFromString(value);
    }


    /**
     * Matches by class identity, so primitive classes such as int.class get no converter and
     * return null.
     */
    private static IString2ValueConverter getConverter(Class destinationType)
    {
        IString2ValueConverter converter = null;
        
        if(destinationType == Integer.class)
        {
            converter = integerConverter;
        }
        else if(destinationType == Double.class)
        {
            converter = doubleConverter;
        }

        return converter;
    }
}
