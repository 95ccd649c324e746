/*
 * Wraps one host org.json array and turns each failed read into the app's checked JSONException,
 * so callers only have to catch one error type.
 */
package com.fentavel.org.json;

/**
 * The app's JSON array, handing on to the host's org.json like JSONObject.
 */
public class JSONArray {

	private final org.json.JSONArray array;

	/**
	 * Package-private, so JSONObject.getJSONArray can wrap the host array it already holds without
	 * parsing it again.
	 */
	JSONArray(org.json.JSONArray array) {
		this.array = array;
	}

	public int length() {
		return array.length();
	}

	public String getString(int index) throws JSONException {
		try {
			return array.getString(index);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public JSONObject getJSONObject(int index) throws JSONException {
		try {
			return new JSONObject(array.getJSONObject(index));
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	@Override
	public String toString() {
		return array.toString();
	}
}
