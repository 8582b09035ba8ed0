/*
 * Maps a type name to one cached value; add replaces any earlier entry and returns it.
 */
package shared.onyx.json;

import java.util.HashMap;

class EntityCache<T>
{
	private HashMap<String, T> mEntityCache = new HashMap<String, T>();

	public T get(String type)
	{
		return mEntityCache.get(type);
	}

	public T add(String type, T e)
	{
		mEntityCache.put(type, e);
		return e;
	}
}
