/*
 * Holds one comment entry read from a JSON object. comment_id, live_id, user_id, content and
 * add_time are copied as strings when present, and state is left unset.
 */
package com.fentavel.broadcast;

import com.fentavel.Entity.WeiYuanState;
import com.fentavel.org.json.JSONException;
import com.fentavel.org.json.JSONObject;

import java.io.Serializable;

public class BroadDanMuBean implements Serializable {
	public WeiYuanState state;

	public String comment_id;

	public String live_id;

	public String user_id;

	public String content;

	public String add_time;

	public BroadDanMuBean() {
	}

	/**
	 * Missing keys stay null, and a JSONException from any read reaches the caller.
	 */
	public BroadDanMuBean(JSONObject obj) throws JSONException {

		if (obj != null && !obj.equals("")) {

			if (!obj.isNull("comment_id"))
				comment_id = obj.getString("comment_id");

			if (!obj.isNull("live_id"))
				live_id = obj.getString("live_id");

			if (!obj.isNull("user_id"))
				user_id = obj.getString("user_id");

			if (!obj.isNull("content"))
				content = obj.getString("content");

			if (!obj.isNull("add_time"))
				add_time = obj.getString("add_time");
		}
	}
}
