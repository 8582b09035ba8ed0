/*
 * Contract for a key-value row of column data: typed puts, an explicit null put, removal, and
 * getters that return the value converted to a requested type or null. valueSet exposes the
 * entries so one instance can be copied into another through putAll.
 */
package shared.onyx.sql;

import java.util.Map;
import java.util.Set;

public interface IContentValues {
	void put(String key, String value);

	void putAll(IContentValues other);

	void put(String key, byte value);

	void put(String key, short value);

	void put(String key, int value);

	void put(String key, long value);

	void put(String key, double value);

	void put(String key, boolean value);

	void put(String key, byte[] value);

	void putNull(String key);

	int size();

	void remove(String key);

	void clear();

	boolean containsKey(String key);

	Object get(String key);

	String getAsString(String key);

	Long getAsLong(String key);

	Integer getAsInteger(String key);

	Short getAsShort(String key);

	Float getAsFloat(String key);

	byte[] getAsByteArray(String key);

	Set<Map.Entry<String, Object>> valueSet();

	Set<String> keySet();


}
