/*
 * Static helpers that map null to "", turn a null reference or a false condition into an unchecked
 * exception, and compare two references null-safely.
 */
package shared.onyx.util;

/**
 * Null-safe object helpers.
 */
public final class ObjectCheck
{
	// --- PUBLIC PART ----------------------------------------------
	
	public static String toString(Object o)
	{
		return o != null ? o.toString() : "";
	}
	
	public static void requireNonNull(Object objectReference, String description) {
		if (objectReference == null)
			throw new NullPointerException(description);  
	}
	
	public static void check(boolean expression, String description) {
		if (!expression)
			throw new RuntimeException(description);  
	}
	
	public static boolean areEqual(Object o1, Object o2)
	{
		// Identity is checked first; otherwise o1.equals decides, so an asymmetric equals can give
		// different results when the arguments are swapped.
		if (o1 == o2)
			return true;

		if (o1 == null && o2 == null)
			return true;
		
		// only one is null
		if (o1 == null || o2 == null)
			return false;
		
		// using .equals
		return o1.equals(o2);
	}
}
