/*
 * A static in-memory map from connection string to MIDlet class name. A later registration for the
 * same string overwrites the earlier one, and the filter is not stored.
 */
package javax.microedition.io;

import java.util.Hashtable;

/**
 * Which MIDlet class is started for an incoming connection ("sms://:7500" and the like).
 */
public class PushRegistry {
	private static final Hashtable<String, String> mRegistry = new Hashtable<String, String>();

	public static void registerConnection(String connection, String midlet, String filter) {
		// Hashtable rejects null keys and values with NullPointerException.
		mRegistry.put(connection, midlet);
	}

	/**
	 * Null when no MIDlet is registered for the connection, or for a null connection.
	 */
	public static String getMIDlet(String connection) {
		return connection == null ? null : mRegistry.get(connection);
	}
}
