/*
 * Converts enum constants to and from strings and positions, using reflection on the class that is
 * passed in.
 */
package onyx.reflect;

public class EnumHelper
{
	public static String toString(Class enumType, Object value)
	{
		return value.toString();
	}
	
	/**
	 * Returns the first constant whose toString equals strValue exactly, with case counting. A
	 * null or unknown string throws. enumType must be an enum class, or getEnumConstants yields
	 * null.
	 */
	public static Object parseFromString(Class enumType, String strValue) throws Exception
	{
		Object ret = null;
		
		// get values
		Object[] allValues = enumType.getEnumConstants();
		
		// iterate
		for (int i = 0; i < allValues.length; i++)
		{
			// compare
			String cur = allValues[i].toString();
			
			if (cur.equals(strValue) == true)
			{
				ret = allValues[i];
				break;
			}
		}	
		
		// check
		if (ret == null)
			throw new Exception("Unknown enum value \"" + strValue + "\" in enum \"" + enumType.getName());
		
		return ret;
	}
	
	/**
	 * The index is the position in declaration order, found by identity comparison, so it matches
	 * the constant's ordinal.
	 */
	public static int toInt(Class enumType, Object val) throws Exception
	{
		// get values
		Object[] allValues = enumType.getEnumConstants();

		// iterate
		for (int i = 0; i < allValues.length; i++)
		{
			// check
			if (allValues[i] == val)
				return i;
		}
		
		throw new Exception("toInt(\"" + enumType.getName() + "\", \"" + val + "\") - Uknown value!");
		
	}	
	
	/**
	 * Inverse of toInt: index 0 gives the first declared constant. Anything outside 0 to length-1
	 * throws.
	 */
	public static Object parseFromIndex(Class enumType, int index) throws Exception
	{
		// get values
		Object[] allValues = enumType.getEnumConstants();
		
		// check
		if ((index < 0) || (index >= allValues.length))
			throw new Exception("parseFromIndex(\"" + enumType.getName() + "\", \"" + index + "\") - Out of range max: " + allValues.length + "!");
	
		return allValues[index];
	}
}
