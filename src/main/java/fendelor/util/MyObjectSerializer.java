/*
 * Turns objects into text and back: the text holds the class name and toString, and reading goes
 * through reflection.
 */
package fendelor.util;

/**
 * Stores an object as "class name:state", where the state is its toString(). An object is read back
 * through its public no-argument constructor and its fromString(String) method.
 */
public class MyObjectSerializer {
	private static final char SEPARATOR = ':';

	public static String doObject2String(Object obj) {
		return obj.getClass().getName() + SEPARATOR + obj.toString();
	}

	public static Object doString2Object(String str) throws Exception {
		int idx = str.indexOf(SEPARATOR);
		// idx <= 0 rejects text with no separator and text that starts with one, such as ":x".
		if (idx <= 0) {
			throw new Exception("MyObjectSerializer - no class name in \"" + str + "\"");
		}
		// Only the first separator splits, so the state may contain colons: "a.B:1:2" gives class
		// a.B and state "1:2".
		Object obj = Class.forName(str.substring(0, idx)).newInstance();
		try {
			obj.getClass().getMethod("fromString", String.class).invoke(obj, str.substring(idx + 1));
		} catch (java.lang.reflect.InvocationTargetException e) {
			// An Exception thrown inside fromString is unwrapped and rethrown as itself. A cause
			// that is not an Exception keeps the wrapper.
			Throwable cause = e.getCause();
			throw cause instanceof Exception ? (Exception) cause : e;
		}
		return obj;
	}
}
