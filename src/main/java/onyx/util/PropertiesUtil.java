/*
 * Reads a string property and converts it to the default value's class through that class's String
 * constructor, so default 5 with "12" gives Integer 12; a missing name returns the default
 * unchanged.
 */
package onyx.util;

import java.lang.reflect.Constructor;
import java.util.Hashtable;

@SuppressWarnings({ "rawtypes", "unchecked" })
public final class PropertiesUtil
{
	private PropertiesUtil()
	{
	}
	
	public static <T> T getPropertyTyped(Hashtable props, String name, T defaultVal) throws Exception
	{
		T returnVal = defaultVal;
		String stringVal = (String)props.get(name);
		if( stringVal != null)
		{
			Constructor constructor = defaultVal.getClass().getConstructor(new Class[] { String.class });
			returnVal = (T)constructor.newInstance(new Object[] { stringVal } );
		}

		return returnVal;
	}
}
