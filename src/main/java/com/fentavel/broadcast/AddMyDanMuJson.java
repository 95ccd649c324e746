/*
 * Parses the server reply to posting a comment into live_id, user_id and content from "data" and
 * the status fields from "state". Null or empty input leaves every field at its default: -1 for
 * the ids and codes, empty text for the strings and 0 for time.
 */
package com.fentavel.broadcast;

import com.fentavel.org.json.JSONException;
import com.fentavel.org.json.JSONObject;

import java.io.Serializable;

public class AddMyDanMuJson implements Serializable {

	private static final long serialVersionUID = 1L;
	public int code = -1;
	public String errorMsg = "";
	public String debugMsg = "";
	/**
	 * -1 remains when "data" lacks live_id, and the same holds for user_id.
	 */
	public int live_id = -1;
	public int user_id = -1;
	public String content = "";
	public long time;

	public AddMyDanMuJson() {
	}

	public AddMyDanMuJson(String reqString) {

		if (reqString != null) {
			try {
				if (!reqString.equals("")) {
					JSONObject obj = new JSONObject(reqString);
					JSONObject childObj;
					String str;
					if (!obj.isNull("data")) {
						childObj = obj.getJSONObject("data");
						if (childObj != null && !childObj.equals("")) {

							if (!childObj.isNull("live_id"))
								live_id = childObj.getInt("live_id");

							if (!childObj.isNull("user_id"))
								user_id = childObj.getInt("user_id");

							if (!childObj.isNull("content"))
								content = childObj.getString("content");
						}
					}
					if (!obj.isNull("state")) {
						// The state value must have a non-empty string form before it is read
						// again as an object for code, msg, debugMsg and time.
						str = obj.getString("state");
						if (str != null && !str.equals("")) {
							childObj = obj.getJSONObject("state");
							if (!childObj.isNull("code"))
								code = childObj.getInt("code");

							if (!childObj.isNull("msg"))
								errorMsg = childObj.getString("msg");

							if (!childObj.isNull("debugMsg"))
								debugMsg = childObj.getString("debugMsg");

							if (!childObj.isNull("time"))
								time = childObj.getLong("time");
						}
					}
				}

			} catch (JSONException e) {
				// Parsing stops at the first JSONException, and earlier fields keep their parsed
				// values.
				e.printStackTrace();
			}
		}
	}
}
