package com.fentavel.org.json;

/**
 * The checked error of the app's JSON classes: bad text, a missing key or a value of the wrong type.
 */
public class JSONException extends Exception {

	private static final long serialVersionUID = 1L;

	public JSONException(String message) {
		super(message);
	}

	public JSONException(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
