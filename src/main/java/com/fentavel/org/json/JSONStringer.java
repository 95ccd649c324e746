package com.fentavel.org.json;

import java.io.StringWriter;

/**
 * JSONStringer provides a quick and convenient way of producing JSON text. The
 * texts produced strictly conform to JSON syntax rules. No whitespace is added,
 * so the results are ready for transmission or storage. Each instance of
 * JSONStringer can produce one JSON text.
 * <p>
 * A JSONStringer instance provides a value method for appending values to the
 * text, and a key method for adding keys before values in objects. There are
 * array and endArray methods that make and bound array values, and object and
 * endObject methods which make and bound object values. All of these methods
 * return the JSONWriter instance, permitting cascade style. For example,
 * <pre>
 * myString = new JSONStringer().object().key(&quot;JSON&quot;).value(&quot;Hello, World!&quot;)
 * 		.endObject().toString();</pre> which produces the string
 * 
 * <pre>
 * {&quot;JSON&quot;:&quot;Hello, World!&quot;}</pre>
 * <p>
 * The first method called must be array or object. There are no methods for
 * adding commas or colons. JSONStringer adds them if they are needed.
 */
public class JSONStringer extends JSONWriter {
	/**
	 * Make a fresh JSONStringer. It can be used to build one JSON text.
	 */
	public JSONStringer() {
		// A StringWriter buffers the whole text in memory so toString() can hand it back as one
		// string.
		super(new StringWriter());
	}

	/**
	 * Return the JSON text. This method is used to obtain the product of the
	 * JSONStringer instance. It will return <code>null</code> if there was a
	 * problem in the construction of the JSON text (such as the calls to
	 * <code>array</code> were not properly balanced with calls to
	 * <code>endArray</code>).
	 * 
	 * @return The JSON text.
	 */
	@Override
	public String toString() {
		// Text is returned only in JSONWriter's done state 'd'. An unfinished or unbalanced build
		// gives null instead of a truncated JSON fragment.
		return this.mode == 'd' ? this.writer.toString() : null;
	}
}
