/*
 * Wraps an org.json array so callers see unchecked errors and this package's types. Getters
 * delegate by index and turn any JSONException, such as a missing index or wrong type, into a
 * RuntimeException via JSONObject.fail. get and put translate nested objects and arrays with wrap
 * and unwrap, so the underlying array holds only org.json values.
 */
package onyx.json;

import org.json.JSONException;

/**
 * A JSON array, handed on to org.json like JSONObject.
 */
public class JSONArray {
	/**
	 * Package-private so that JSONObject.unwrap can reach the org.json array without copying.
	 */
	final org.json.JSONArray mJson;

	public JSONArray() {
		this(new org.json.JSONArray());
	}

	public JSONArray(String source) {
		try {
			mJson = new org.json.JSONArray(source);
		} catch (JSONException e) {
			// Malformed text surfaces as a RuntimeException rather than a JSONException.
			throw JSONObject.fail(e);
		}
	}

	/**
	 * Shares the given array, so changes made through either object are visible in both.
	 */
	JSONArray(org.json.JSONArray json) {
		mJson = json;
	}

	public int length() {
		return mJson.length();
	}

	public Object get(int index) {
		try {
			// Each call creates a new wrapper around the same nested org.json object.
			return JSONObject.wrap(mJson.get(index));
		} catch (JSONException e) {
			throw JSONObject.fail(e);
		}
	}

	public String getString(int index) {
		try {
			return mJson.getString(index);
		} catch (JSONException e) {
			throw JSONObject.fail(e);
		}
	}

	public boolean getBoolean(int index) {
		try {
			return mJson.getBoolean(index);
		} catch (JSONException e) {
			throw JSONObject.fail(e);
		}
	}

	public int getInt(int index) {
		try {
			return mJson.getInt(index);
		} catch (JSONException e) {
			throw JSONObject.fail(e);
		}
	}

	public long getLong(int index) {
		try {
			return mJson.getLong(index);
		} catch (JSONException e) {
			throw JSONObject.fail(e);
		}
	}

	public double getDouble(int index) {
		try {
			return mJson.getDouble(index);
		} catch (JSONException e) {
			throw JSONObject.fail(e);
		}
	}

	public JSONObject getJSONObject(int index) {
		try {
			return new JSONObject(mJson.getJSONObject(index));
		} catch (JSONException e) {
			throw JSONObject.fail(e);
		}
	}

	public JSONArray put(Object value) {
		// Appends at the end; a JSONObject or JSONArray of this package is stored as the org.json
		// object it wraps.
		mJson.put(JSONObject.unwrap(value));
		return this;
	}

	public String toString() {
		return mJson.toString();
	}
}
