/*
 * Wraps org.json.JSONObject behind an API whose errors are unchecked: every JSONException becomes
 * a RuntimeException that keeps the message and the cause. wrap and unwrap translate nested values
 * at the boundary, so the underlying object stores only org.json types while callers see this
 * package's types. A dirty flag records put and remove until the caller clears it.
 */
package onyx.json;

import java.util.Iterator;

import org.json.JSONException;

/**
 * A JSON object, handed on to org.json. Its errors are unchecked, nested objects and arrays come
 * back as views of this package, and put/remove mark the map dirty until setMapDirty(false).
 */
public class JSONObject {
	/**
	 * Package-private so JSONArray and unwrap can reach the org.json object.
	 */
	final org.json.JSONObject mJson;
	/**
	 * Never set by parsing or the constructors: only put and remove raise it, and only setMapDirty
	 * lowers it. Changes made through a nested wrapper from getJSONObject mark only that wrapper.
	 */
	private boolean mMapDirty;

	public JSONObject() {
		this(new org.json.JSONObject());
	}

	public JSONObject(String source) {
		// Text goes through JSONTokener, the same path as stream input.
		this(new JSONTokener(source));
	}

	public JSONObject(JSONTokener x) {
		try {
			// open() yields a fresh org.json tokener over the whole text on each call.
			mJson = new org.json.JSONObject(x.open());
		} catch (JSONException e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	/**
	 * Shares rather than copies the given object, so wrappers from getJSONObject write straight
	 * into their parent.
	 */
	JSONObject(org.json.JSONObject json) {
		mJson = json;
	}

	/** Wraps org.json values into this package's types. */
	static Object wrap(Object value) {
		// Each call creates a new wrapper, so two gets of the same key give different wrappers,
		// with separate dirty flags, over one org.json object.
		if (value instanceof org.json.JSONObject) {
			return new JSONObject((org.json.JSONObject) value);
		}
		if (value instanceof org.json.JSONArray) {
			return new JSONArray((org.json.JSONArray) value);
		}
		return value;
	}

	/** Unwraps this package's types for org.json. */
	static Object unwrap(Object value) {
		if (value instanceof JSONObject) {
			return ((JSONObject) value).mJson;
		}
		if (value instanceof JSONArray) {
			return ((JSONArray) value).mJson;
		}
		return value;
	}

	/**
	 * Returned rather than thrown, so callers can write throw fail(e) and the compiler sees that
	 * the branch ends.
	 */
	static RuntimeException fail(JSONException e) {
		return new RuntimeException(e.getMessage(), e);
	}

	/** The names of the object, or null when it has none. */
	public static String[] getNames(JSONObject jo) {
		if (jo.length() == 0) {
			return null;
		}
		// Sized from length(), then filled from the key iterator, which yields each name once.
		String[] names = new String[jo.length()];
		Iterator<String> keys = jo.mJson.keys();
		for (int i = 0; keys.hasNext(); i++) {
			names[i] = keys.next();
		}
		return names;
	}

	public int length() {
		return mJson.length();
	}

	public boolean has(String key) {
		return mJson.has(key);
	}

	public boolean isNull(String key) {
		return mJson.isNull(key);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Iterator<Object> keys() {
		// The raw cast lets the String iterator pass as Iterator<Object>; its elements are still
		// Strings.
		return (Iterator) mJson.keys();
	}

	public String getString(String key) {
		try {
			return mJson.getString(key);
		} catch (JSONException e) {
			throw fail(e);
		}
	}

	public boolean getBoolean(String key) {
		try {
			return mJson.getBoolean(key);
		} catch (JSONException e) {
			throw fail(e);
		}
	}

	public int getInt(String key) {
		try {
			return mJson.getInt(key);
		} catch (JSONException e) {
			throw fail(e);
		}
	}

	public long getLong(String key) {
		try {
			return mJson.getLong(key);
		} catch (JSONException e) {
			throw fail(e);
		}
	}

	public double getDouble(String key) {
		try {
			return mJson.getDouble(key);
		} catch (JSONException e) {
			throw fail(e);
		}
	}

	public JSONObject getJSONObject(String key) {
		try {
			return new JSONObject(mJson.getJSONObject(key));
		} catch (JSONException e) {
			throw fail(e);
		}
	}

	public JSONArray getJSONArray(String key) {
		try {
			return new JSONArray(mJson.getJSONArray(key));
		} catch (JSONException e) {
			throw fail(e);
		}
	}

	/** The value as text, or "" when it is missing. */
	public String optString(String key) {
		return mJson.optString(key);
	}

	public JSONObject put(String key, Object value) {
		try {
			// Values of this package are unwrapped first. org.json rejects NaN or infinite numbers
			// with a JSONException, and in that case the dirty flag stays unchanged.
			mJson.put(key, unwrap(value));
		} catch (JSONException e) {
			throw fail(e);
		}
		// Set only after the put has succeeded.
		mMapDirty = true;
		return this;
	}

	public Object remove(String key) {
		// Marked dirty even when the key was absent and nothing changed; a missing key gives null,
		// which wrap passes through.
		mMapDirty = true;
		return wrap(mJson.remove(key));
	}

	public boolean isMapDirty() {
		return mMapDirty;
	}

	public void setMapDirty(boolean dirty) {
		mMapDirty = dirty;
	}

	public String toString() {
		return mJson.toString();
	}

	/** Pretty-printed with the given indent per level. */
	public String toString(int indentFactor) {
		try {
			// org.json declares JSONException here, and it is made unchecked like in the getters.
			return mJson.toString(indentFactor);
		} catch (JSONException e) {
			throw fail(e);
		}
	}
}
