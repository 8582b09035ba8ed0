package onyx.sql;

import java.util.Map;
import java.util.Set;

/**
 * Database binds these values in the order keySet() iterates, and that order must match the column
 * order of the statement they are bound to; where arguments are bound after all values.
 */
public interface IContentValues {

    /**
     * Sets the value of the given key to the given value.
     * 
     * @param key
     *            The key to modify
     * @param value
     *            The value
     */
    void put(String key, String value);

    /**
     * Stores the given integer 'value' for the 'key' key.
     * 
     * @param key
     *            The key
     * @param value
     *            The value
     */
    void put(String key, int value);

    /**
     * Stores the given long 'value' for the 'key' key.
     * 
     * @param key
     *            The key
     * @param value
     *            The value
     */
    void put(String key, long value);

    /**
     * Stores the given boolean 'value' for the 'key' key.
     * 
     * @param key
     *            The key
     * @param value
     *            The value
     */
    void put(String key, boolean value);

    /**
     * Stores the given short 'value' for the 'key' key.
     * 
     * @param key
     *            The key
     * @param value
     *            The value
     */
    void put(String key, short value);

    /**
     * Stores the given double 'value' for the 'key' key.
     * 
     * @param key
     *            The key
     * @param value
     *            The value
     */
    void put(String key, double value);

    /**
     * Stores the given single byte (blob) 'value' for the 'key' key.
     * 
     * @param key
     *            The key
     * @param value
     *            The value
     */
    void put(String key, byte value);

    /**
     * Stores the given byte array (blob) 'value' for the 'key' key.
     * 
     * @param key
     *            The key
     * @param value
     *            The value
     */
    void put(String key, byte[] value);

    /**
     * Remove a value with the given key from the current object.
     * 
     * @param key
     *            The key
     */
    void remove(String key);

    /**
     * Clear the contents of _this_ object so that it would have zero length.
     */
    void clear();

    /** @return The set of keys of the currently contained values. */
    Set<String> keySet();

    /**
     * This method allows access to the value associated with the given key only as an object.
     * 
     * @param key
     *            The key
     * @return The associated value
     */
    Object get(String key);

    /**
     * Retrieve the current value for the provided key and return it as a String.
     * 
     * @param key
     *            The key
     * @return The current value for the key cast into a String.
     */
    String getAsString(String key);

    /**
     * Retrieve the current value for the provided key and return it as a Long.
     * 
     * @param key
     *            The key
     * @return The current value for the key cast into a Long.
     */
    Long getAsLong(String key);

    /**
     * Retrieve the current value for the provided key and return it as a Integer.
     * 
     * @param key
     *            The key
     * @return The current value for the key cast into an Integer.
     */
    public Integer getAsInteger(String key);

    /**
     * Retrieve the current value for the provided key and return it as a Float.
     * 
     * @param key
     *            The key
     * @return The current value for the key cast into a Float.
     */
    Float getAsFloat(String key);

    /**
     * Retrieve the current value for the provided key and return it as a byte array.
     * 
     * @param key
     *            The key
     * @return The current value for the key cast into a byte[].
     */
    byte[] getAsByteArray(String key);

    /**
     * Retrieve the current value for the provided key and return it as a short.
     * 
     * @param key
     *            The key
     * @return The current value for the key cast into a short.
     */
    Short getAsShort(String key);

    /** @return The size of _this_ object. */
    int size();

    /**
     * Test of the provided key's presence in the object.
     * 
     * @param key
     *            The key
     * @return True if success, false otherwise.
     */
    boolean containsKey(String key);

    /**
     * Store a <code>null</code> reference for the given key.
     * 
     * @param key
     *            The key
     */
    void putNull(String key);

    /** @return A valueset of <code>Map of (String, Object)</code>. */
    Set<Map.Entry<String, Object>> valueSet();

    /**
     * Insert all of the provided pairs into _this_ object. Note that the current objects content will be expanded,
     * replaced or supplemented according to the content of the provided values.
     * 
     * @param values
     *            The content to put in _this_ object.
     */
    void putAll(IContentValues values);
    
}
