/*
 * Builds JSON text one call at a time and checks each call against the current mode. Entering an
 * array or object pushes the parent's mode, and leaving it pops that mode back. For example,
 * object().key("a").value(1).key("b").value(true).endObject() writes {"a":1,"b":true} and leaves
 * mode at 'd'.
 */
package com.fentavel.org.json;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes one JSON text to a Writer in cascade style: object/endObject, array/endArray, key and
 * value, adding the commas and colons itself. mode is 'i' before the first value, 'o' inside an
 * object waiting for a key, 'k' after a key, 'a' inside an array, and 'd' once the text is done.
 */
public class JSONWriter {

	private static final int MAXDEPTH = 200;

	protected char mode;
	protected Writer writer;
	/**
	 * Holds the parent modes of the open arrays and objects; top counts them, and MAXDEPTH caps
	 * how deep they can nest.
	 */
	private final char[] stack = new char[MAXDEPTH];
	private int top;
	/**
	 * True once the current level holds an element, so the next array value or key is preceded by
	 * a comma.
	 */
	private boolean comma;

	public JSONWriter(Writer w) {
		this.mode = 'i';
		this.writer = w;
	}

	private JSONWriter append(String text) throws JSONException {
		if (text == null) {
			throw new JSONException("Null pointer");
		}
		// A value may be written only at top level, after a key, or inside an array; a value where
		// an object expects a key is rejected.
		if (mode != 'a' && mode != 'k' && mode != 'i') {
			throw new JSONException("Value out of sequence.");
		}
		try {
			// Commas between object members are written by key, so only array elements get one
			// here.
			if (comma && mode == 'a') {
				writer.write(',');
			}
			writer.write(text);
		} catch (IOException e) {
			throw new JSONException(e);
		}
		// After a key's value, the object waits for the next key; a top-level value ends the text.
		if (mode == 'k') {
			mode = 'o';
		} else if (mode == 'i') {
			mode = 'd';
		}
		comma = true;
		return this;
	}

	public JSONWriter array() throws JSONException {
		return begin('a', "[");
	}

	public JSONWriter object() throws JSONException {
		return begin('o', "{");
	}

	private JSONWriter begin(char m, String c) throws JSONException {
		if (mode == 'o' || mode == 'd') {
			throw new JSONException("Misplaced " + (m == 'a' ? "array." : "object."));
		}
		if (top >= MAXDEPTH) {
			throw new JSONException("Nesting too deep.");
		}
		// The bracket goes through append before the push, so the saved mode is the one after it:
		// 'd' at top level, and 'o' after a key.
		append(c);
		stack[top++] = mode;
		mode = m;
		comma = false;
		return this;
	}

	public JSONWriter endArray() throws JSONException {
		return end('a', ']');
	}

	public JSONWriter endObject() throws JSONException {
		return end('o', '}');
	}

	private JSONWriter end(char m, char c) throws JSONException {
		if (mode != m || top == 0) {
			throw new JSONException(m == 'a' ? "Misplaced endArray." : "Misplaced endObject.");
		}
		try {
			writer.write(c);
		} catch (IOException e) {
			throw new JSONException(e);
		}
		mode = stack[--top];
		comma = true;
		return this;
	}

	public JSONWriter key(String s) throws JSONException {
		if (s == null) {
			throw new JSONException("Null key.");
		}
		if (mode != 'o') {
			throw new JSONException("Misplaced key.");
		}
		try {
			if (comma) {
				writer.write(',');
			}
			writer.write(org.json.JSONObject.quote(s));
			writer.write(':');
		} catch (IOException e) {
			throw new JSONException(e);
		}
		comma = false;
		mode = 'k';
		return this;
	}

	public JSONWriter value(boolean b) throws JSONException {
		return append(b ? "true" : "false");
	}

	public JSONWriter value(double d) throws JSONException {
		return value(Double.valueOf(d));
	}

	public JSONWriter value(long l) throws JSONException {
		return append(Long.toString(l));
	}

	public JSONWriter value(Object o) throws JSONException {
		if (o == null) {
			return append("null");
		}
		if (o instanceof JSONString) {
			return append(((JSONString) o).toJSONString());
		}
		if (o instanceof Number) {
			try {
				return append(org.json.JSONObject.numberToString((Number) o));
			} catch (org.json.JSONException e) {
				throw new JSONException(e);
			}
		}
		if (o instanceof Boolean || o instanceof JSONObject || o instanceof JSONArray) {
			return append(o.toString());
		}
		return append(org.json.JSONObject.quote(o.toString()));
	}
}
