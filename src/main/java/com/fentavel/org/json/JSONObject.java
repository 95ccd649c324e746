/*
 * Wraps one host org.json object and passes each lookup to it. Any host JSONException is thrown
 * again as the app's checked JSONException, which keeps the cause and its message. Nested objects
 * and arrays come back wrapped in the app's own types.
 */
package com.fentavel.org.json;

/**
 * The app's JSON object. It hands on to the host's org.json and turns its errors into the app's
 * checked JSONException. getString gives the JSON text of an object or array value.
 */
public class JSONObject {

	private final org.json.JSONObject json;

	public JSONObject(String source) throws JSONException {
		try {
			this.json = new org.json.JSONObject(source);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	/**
	 * Stores the given host object as it is, so a nested wrapper from getJSONObject reads the same
	 * underlying data.
	 */
	JSONObject(org.json.JSONObject json) {
		this.json = json;
	}

	/**
	 * True for a missing key as well as for a JSON null. Beans such as AttributeBean check it
	 * first, so an absent key leaves the field unset instead of throwing.
	 */
	public boolean isNull(String key) {
		return json.isNull(key);
	}

	public String getString(String key) throws JSONException {
		try {
			return json.getString(key);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public int getInt(String key) throws JSONException {
		try {
			return json.getInt(key);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public long getLong(String key) throws JSONException {
		try {
			return json.getLong(key);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public double getDouble(String key) throws JSONException {
		try {
			return json.getDouble(key);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public JSONObject getJSONObject(String key) throws JSONException {
		try {
			return new JSONObject(json.getJSONObject(key));
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public JSONArray getJSONArray(String key) throws JSONException {
		try {
			return new JSONArray(json.getJSONArray(key));
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
