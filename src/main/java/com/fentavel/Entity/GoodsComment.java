package com.fentavel.Entity;

import com.fentavel.org.json.JSONException;
import com.fentavel.org.json.JSONObject;

import java.io.Serializable;

/**
 * One comment on a goods: its text and its star rating.
 */
public class GoodsComment implements Serializable {

	private static final long serialVersionUID = 1L;

	public String content;
	public int star;

	public GoodsComment() {
	}

	public GoodsComment(JSONObject json) throws JSONException {
		if (!json.isNull("content")) content = json.getString("content");
		if (!json.isNull("star")) star = json.getInt("star");
	}
}
