package com.fentavel.shop.bean;

import com.fentavel.org.json.JSONArray;
import com.fentavel.org.json.JSONException;
import com.fentavel.org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The delivery methods of an address: the answer's "data" array. Text that is not JSON, or has no
 * data, leaves childlist empty.
 */
public class ShippingMethodEntity {

	public List<ShippingMethodBean> childlist = new ArrayList<ShippingMethodBean>();

	public ShippingMethodEntity(String content) {
		try {
			JSONObject json = new JSONObject(content);
			if (!json.isNull("data")) {
				JSONArray array = json.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					childlist.add(new ShippingMethodBean(array.getJSONObject(i)));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
