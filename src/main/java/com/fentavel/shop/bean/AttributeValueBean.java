package com.fentavel.shop.bean;

import com.fentavel.org.json.JSONException;
import com.fentavel.org.json.JSONObject;

import java.io.Serializable;

/**
 * One value of a goods attribute; display 1 marks it as chosen.
 */
public class AttributeValueBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String attr_value;
	public int display;

	public AttributeValueBean() {
	}

	public AttributeValueBean(JSONObject json) throws JSONException {
		if (!json.isNull("attr_value")) attr_value = json.getString("attr_value");
	}
}
