/*
 * Keeps values by string key; add replaces any earlier entry for that key and returns the value it
 * stored.
 */
package onyx.json;

import java.util.HashMap;

class EntityCache<T> {

    private HashMap<String, T> mEntityCache = new HashMap<String, T>();


    public T get(String key) {
        return mEntityCache.get(key);
    }

    public T add(String key, T newValue) {
        mEntityCache.put(key, newValue);
        return newValue;
    }

}
