package com.fentavel.Entity;

import com.fentavel.org.json.JSONException;
import com.fentavel.org.json.JSONObject;

import java.io.Serializable;

/**
 * The answer to a goods comment. Text that is not JSON, or has no "state", leaves state null.
 */
public class CommentGoodsState implements Serializable {

	private static final long serialVersionUID = 1L;

	public WeiYuanState state;

	public CommentGoodsState(String content) {
		try {
			JSONObject json = new JSONObject(content);
			if (!json.isNull("state")) state = new WeiYuanState(json.getJSONObject("state"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
