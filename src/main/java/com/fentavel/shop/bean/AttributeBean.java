/*
 * Reads a goods attribute from the app's JSON object: its name and, in order, one
 * AttributeValueBean for each element of attr_value.
 */
package com.fentavel.shop.bean;

import com.fentavel.org.json.JSONArray;
import com.fentavel.org.json.JSONException;
import com.fentavel.org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A goods attribute (e.g. colour) with its values.
 */
public class AttributeBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String attr_name;
	public List<AttributeValueBean> attr_value;

	public AttributeBean() {
	}

	public AttributeBean(JSONObject json) throws JSONException {
		// A missing or null key leaves its field null. An attr_value element that is not an object
		// throws JSONException, and the whole bean fails.
		if (!json.isNull("attr_name")) attr_name = json.getString("attr_name");
		if (!json.isNull("attr_value")) {
			JSONArray array = json.getJSONArray("attr_value");
			attr_value = new ArrayList<AttributeValueBean>();
			for (int i = 0; i < array.length(); i++) {
				attr_value.add(new AttributeValueBean(array.getJSONObject(i)));
			}
		}
	}
}
