/*
 * A string-keyed map of column values backed by a HashMap, filled through typed puts and converted
 * on read. The typed getters return the stored value when it already fits and otherwise parse its
 * string form, logging and returning null when parsing fails. A missing key and an explicit null
 * both read as null. Equality and hash codes follow the backing map's contents.
 */
package shared.onyx.sql;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import shared.onyx.log.OnyxLogger;
import onyx.sql.IContentValues;

public final class ContentValues implements IContentValues {
    public static final String TAG = "ContentValues";

    private HashMap<String, Object> mValues;
    
    /**
     * Starts with room for eight entries.
     */
    public ContentValues() {
        mValues = new HashMap<String, Object>(8);
    }
    
    /**
     * A load factor of 1.0 lets size entries fit before the table resizes.
     */
    public ContentValues(int size) {
        mValues = new HashMap<String, Object>(size, 1.0f);
    }
    
    /**
     * Copies the entries into a new map, so later puts on either object do not affect the other;
     * the value objects themselves are shared.
     */
    public ContentValues(ContentValues from) {
        mValues = new HashMap<String, Object>(from.mValues);
    }
    
    /**
     * Takes the given map itself, not a copy.
     */
    private ContentValues(HashMap<String, Object> values) {
        mValues = values;
    }
    
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ContentValues)) {
            return false;
        }
        return mValues.equals(((ContentValues) object).mValues);
    }

    @Override
    public int hashCode() {
        return mValues.hashCode();
    }
    
    public void put(String key, String value) {
        mValues.put(key, value);
    }

    /**
     * Entries from other overwrite existing keys; other must not be null.
     */
    public void putAll(IContentValues other) {
        for (Map.Entry<String, Object> entry : other.valueSet()) {
            mValues.put(entry.getKey(), entry.getValue());
        }
    }
    
    public void put(String key, byte value) {
        mValues.put(key, value);
    }
    
    public void put(String key, short value) {
        mValues.put(key, value);
    }
    
    public void put(String key, int value) {
        mValues.put(key, value);
    }

    public void put(String key, long value) {
        mValues.put(key, value);
    }

    public void put(String key, double value) {
        mValues.put(key, value);
    }

    public void put(String key, boolean value) {
        mValues.put(key, value);
    }
    
    public void put(String key, byte[] value) {
        mValues.put(key, value);
    }
    
    /**
     * Stores the key with a null value, so containsKey reports it while every getter returns null.
     */
    public void putNull(String key) {
        mValues.put(key, null);
    }
    
    public int size() {
        return mValues.size();
    }
    
    public void remove(String key) {
        mValues.remove(key);
    }

    public void clear() {
        mValues.clear();
    }
    
    public boolean containsKey(String key) {
        return mValues.containsKey(key);
    }

    public Object get(String key) {
        return mValues.get(key);
    }

    public String getAsString(String key) {
        Object value = mValues.get(key);
        return value != null ? value.toString() : null;
    }

    /**
     * Any Number narrows through longValue, so a stored 3.7 reads as 3; other types fall back to
     * parsing toString, so "42" reads as 42 and "abc" logs and yields null.
     */
    public Long getAsLong(String key) {
        Object value = mValues.get(key);
        try {
            return value != null ? ((Number) value).longValue() : null;
        } catch (ClassCastException e) {
            try {
                return Long.valueOf(value.toString());
            } catch (NumberFormatException e2) {
                OnyxLogger.error(
                        "ContentValues" +
                        "Cannot parse Long value for " + value + " at key " + key);
                return null;
            }
        }
    }
    
    /**
     * Unlike the other numeric getters this casts to Integer directly, so a stored Long or Short
     * also takes the string path: Long 5 reads back as 5, while Double 2.5 fails to parse and
     * yields null.
     */
    public Integer getAsInteger(String key) {
        Object value = mValues.get(key);
        try {
            return value != null ? (Integer) value : null;
        } catch (ClassCastException e) {
            try {
                return Integer.valueOf(value.toString());
            } catch (NumberFormatException e2) {
                OnyxLogger.error(
                        "ContentValues" +
                        "Cannot parse Integer value for " + value + " at key " + key);
                return null;
            }
        }
    }

    /**
     * Narrowing through shortValue wraps out-of-range numbers, e.g. a stored int 70000 reads as
     * 4464.
     */
    public Short getAsShort(String key) {
        Object value = mValues.get(key);
        try {
            return value != null ? ((Number) value).shortValue() : null;
        } catch (ClassCastException e) {
            try {
                return Short.valueOf(value.toString());
            } catch (NumberFormatException e2) {
                OnyxLogger.error(
                        "ContentValues" +
                        "Cannot parse Short value for " + value + " at key " + key);
                return null;
            }
        }
    }
    
    /**
     * A stored String such as "1.5" is parsed through Float.valueOf.
     */
    public Float getAsFloat(String key) {
        Object value = mValues.get(key);
        try {
            return value != null ? ((Number) value).floatValue() : null;
        } catch (ClassCastException e) {
            try {
                return Float.valueOf(value.toString());
            } catch (NumberFormatException e2) {
                OnyxLogger.error(
                        "ContentValues" +
                        "Cannot parse Float value for " + value + " at key " + key);
                return null;
            }
        }
    }
    
    /**
     * Returns null for any value that is not a byte array, with no conversion.
     */
    public byte[] getAsByteArray(String key) {
        Object value = mValues.get(key);
        if (value instanceof byte[]) {
            return (byte[]) value;
        } else {
            return null;
        }
    }
    
    /**
     * The returned sets are live views of the backing map, so changes through them change this
     * object.
     */
    public Set<Map.Entry<String, Object>> valueSet() {
        return mValues.entrySet();
    }
    
    public Set<String> keySet() {
        return mValues.keySet();
    }
    
	/**
	 * Entries appear as key=value separated by single spaces in HashMap iteration order, e.g. "a=1
	 * b=null" when b holds null.
	 */
	public String toString() {
		StringBuilder v = new StringBuilder();
		Iterator<String> si = mValues.keySet().iterator();
		while (si.hasNext()) {
			String key = si.next();
			String value = getAsString(key);
			if (v.length() > 0) {
				v.append(" ");
			}
			v.append(key + "=" + value);
		}
		
		return v.toString();
	}
}
