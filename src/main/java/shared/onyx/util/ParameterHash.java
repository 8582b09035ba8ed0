package shared.onyx.util;

import java.util.Enumeration;
import java.util.Iterator;
import fendelor.util.MyHashtable;

/**
 * A MyHashtable that is filled from, and written back to, a string of the form "k1=v1;k2=v2;".
 */
public class ParameterHash extends MyHashtable
{
    /**
     *
     * Constructor: creates an empty hash, you must use 'fromString' to fill it from a
     * string, or use the 'setvalue' methods.
     */
    public ParameterHash() { super(); }

    public ParameterHash(String str) {
    	fromString(str);
    }
    
    public ParameterHash(String str, char delimeter) {
    	fromString(str, delimeter);
    }    
    
    /**
     *
     * Get a string '{key}={value};{key}={value};...' and convert it into a hash
     */
    public void fromString(String s)
    {
        fillHashFromString(this, s);
    }
    
    public void fromString(String s, char delimeter)
    {
        fillHashFromString(this, s, delimeter);
    }    

    /**
     *
     * Convert this hash into a string '{key}={value};{key}={value};...'
     */
    public String toString()
    {
        return createStringFromHash(this);
    }

    public void add(ParameterHash other) {
    	
    	Object k, v;
    	// Values from other overwrite entries with the same key. Entries present only here are
    	// kept.
    	Iterator i = other.keySet().iterator();
    	while (i.hasNext()) {
    		k = i.next();
    		v = other.get(k);
    		put(k,v);
    	}
    }

    /**
     *
     * Get a string '{key}={value};{key}={value};...' and convert it into a hash
     */
    public static void fillHashFromString(final MyHashtable ht, final String sAllKeysAndValues)
    {
        fillHashFromString(ht, sAllKeysAndValues, ';');
    }

    public static void fillHashFromString(final MyHashtable ht, final String sAllKeysAndValues, char delimeter)
    {
        // Null arguments leave ht untouched. Otherwise ht is cleared first, so the string replaces
        // the previous contents instead of merging with them.
        if (ht == null || sAllKeysAndValues == null)
            return;

        ht.clear();
        int i;
        String[] sKeysAndValues = StringHelper.split(sAllKeysAndValues, delimeter, -1);
        String[] spl2;
        for (i = 0; i < sKeysAndValues.length; i++)
        {
            spl2 = StringHelper.split2(sKeysAndValues[i], '=');
            if (spl2.length > 0)
            {
                // A segment without '=' becomes a key with an empty value, so "a=1;b" gives a="1"
                // and b="".
                if (spl2.length < 2)
                {
                    ht.put(spl2[0], "");
                }
                else
                {
                    ht.put(spl2[0], spl2[1]);
                }
            }
        }
    }
    
    /**
     *
     * Convert this hash into a string '{key}={value};{key}={value};...'
     */
    public static String createStringFromHash(final MyHashtable ht)
    {
        Enumeration key = ht.keys();
        StringBuffer sb = new StringBuffer();
        String sKey;
        while (key.hasMoreElements())
        {
            // Keys and values must be Strings or the casts throw. Every entry ends with ';', as in
            // "a=1;b=2;", even when another delimiter was used for parsing.
            sKey = (String) key.nextElement();
            sb.append(sKey);
            sb.append("=");
            sb.append((String) ht.get(sKey));
            sb.append(";");
        }
        return sb.toString();
    }
}
