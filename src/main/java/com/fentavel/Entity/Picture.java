package com.fentavel.Entity;

import com.fentavel.org.json.JSONException;
import com.fentavel.org.json.JSONObject;

import java.io.Serializable;

/**
 * A picture of a goods, given by the server as the JSON text of an object.
 */
public class Picture implements Serializable {

	private static final long serialVersionUID = 1L;

	public String smallUrl;

	public String getSmallUrl() {
		return smallUrl;
	}

	public static Picture getInfo(String str) {
		Picture picture = new Picture();
		try {
			JSONObject json = new JSONObject(str);
			if (!json.isNull("smallUrl")) picture.smallUrl = json.getString("smallUrl");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return picture;
	}
}
